/*
 * Defers one call: invoke passes the held m_2 to m_2.G and returns its result.
 */
package androidx.activity;

public final class e_2 implements yf.a_2 {
    public final m_2 h;

    public e_2(m_2 activity) {
        this.h = activity;
    }

    @Override
    public final Object invoke() {
        return m_2.G(h);
    }
}
