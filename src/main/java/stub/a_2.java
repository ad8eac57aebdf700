package stub;

import test.runner.c_2;
import test.runner.f_2;

/**
 * Every method throws a NullPointerException when it is called.
 */
public final class a_2 extends lf.a_2 implements c_2 {
    @Override
    public final int a() {
        throw null;
    }

    @Override
    public final void b(f_2 result) {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
