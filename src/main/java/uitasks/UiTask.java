/*
 * Kind-switched Runnable: kind 19 runs androidx.activity.n_2 with 12 and the target, which must be
 * an OS3DiscoveryErrorFragment, inline rather than posted; other kinds do nothing.
 */
package uitasks;

import com.valtalix.ixpandcharger.ui.fragments.OS3DiscoveryErrorFragment;

/**
 * Main-thread step with a kind and a target. Kind 19: a discovery retry found no charger, so the
 * discovery error screen shows its error layout again (the same step it runs when first shown).
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 19:
                new androidx.activity.n_2(12, (OS3DiscoveryErrorFragment) target).run();
                return;
            default:
                return;
        }
    }
}
