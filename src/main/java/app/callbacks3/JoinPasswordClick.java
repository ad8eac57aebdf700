/*
 * Handles clicks on the join-password screen: kind 0 submits the entered password, and other kinds
 * forward the click to the join button.
 */
package app.callbacks3;

import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.JoinSidelinkPasswordFragment;

public final class JoinPasswordClick implements View.OnClickListener {
    public final int kind;
    public final JoinSidelinkPasswordFragment fragment;

    public JoinPasswordClick(JoinSidelinkPasswordFragment joinSidelinkPasswordFragment, int i) {
        this.kind = i;
        this.fragment = joinSidelinkPasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        JoinSidelinkPasswordFragment joinSidelinkPasswordFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = JoinSidelinkPasswordFragment.attemptCount;
                joinSidelinkPasswordFragment.submitPassword();
                return;
            default:
                // performClick runs whatever listener the join button has, so this path and a
                // direct tap on the button behave the same.
                joinSidelinkPasswordFragment.binding.joinButton.performClick();
                return;
        }
    }
}
