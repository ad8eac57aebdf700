/*
 * Wraps an ActionClickListener built from kind and target and forwards every click to it, so all
 * the behaviour lives in ActionClickListener.
 */
package callbacks;

import android.view.View;

import app.ui.interaction.ActionClickListener;

/**
 * The shared ActionClickListener under the name the product guide pages use; kind and target go
 * to it unchanged (kind 5: the guide's "all done" button).
 */
public final class PagerClickListener implements View.OnClickListener {
    public final ActionClickListener delegate;

    public PagerClickListener(int kind, Object target) {
        // Each listener builds its own delegate; none is shared.
        this.delegate = new ActionClickListener(kind, target);
    }

    @Override
    public final void onClick(View v) {
        delegate.onClick(v);
    }
}
