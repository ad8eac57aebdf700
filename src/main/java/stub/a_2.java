/*
 * A Test whose countTestCases, run and toString methods each throw null, which raises a
 * NullPointerException on every call.
 */
package stub;

import test.runner.Test;
import test.runner.TestResult;

public final class a_2 extends test.runner.AssertionHelper implements Test {
    @Override
    public final int countTestCases() {
        throw null;
    }

    @Override
    public final void run(TestResult result) {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
