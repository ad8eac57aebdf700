/*
 * Runs a deferred step: reads the key stored under index in owner.a, then either hands result.a to
 * the callback found through owner.e or, when none is there, drops the key from owner.g and keeps
 * result.a in owner.f.
 */
package androidx.activity;

import d.g_2;

public final class k_2 implements Runnable{
    public final m_2$a j;
    public final int h;
    public final e.a_2.a_3 i;

    public k_2(m_2$a owner, int index, e.a_2.a_3 result) {
        this.j = owner;
        this.h = index;
        this.i = result;
    }

    @Override
    public final void run() {
        m_2$a owner = this.j;
        int index = this.h;
        e.a_2.a_3 result = this.i;
        g_2 activityResultRegistryOwner = owner;
        String  mKey = (String) activityResultRegistryOwner.a.get(index);
        if (mKey != null) {
            d.b_2 mCallback;
            g_2.a_2 mActivityResultCaller = (g_2.a_2) activityResultRegistryOwner.e.get(mKey);
            if (mActivityResultCaller == null || (mCallback = mActivityResultCaller.a) == null) {
                activityResultRegistryOwner.g.remove(mKey);
                activityResultRegistryOwner.f.put(mKey, result.a);
                return;
            }
            // The callback fires only if the key was still in owner.d, so one key delivers at most
            // once.
            if (activityResultRegistryOwner.d.remove(mKey)) {
                mCallback.a(result.a);
            }
        }
    }
}
