/*
 * Looks up ivBack and progressBar in the given root view, stores them in the activity's fields,
 * and attaches a BackClickListener to ivBack. findRequiredView throws an IllegalStateException
 * naming the field if a view is missing. unbind does nothing, so the fields and the click listener
 * stay in place after it.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.valtalix.ixpandcharger.R;

public class ChooseProfileActivity_ViewBinding implements Unbinder {

    public ChooseProfileActivity_ViewBinding(ChooseProfileActivity chooseProfileActivity, View view) {
        View ivBack = Utils.findRequiredView(view, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
        chooseProfileActivity.ivBack = Utils.findRequiredViewAsType(ivBack, R.id.ivBack, "field 'ivBack'", ImageView.class);
        ivBack.setOnClickListener(new BackClickListener(chooseProfileActivity));
        chooseProfileActivity.mProgressBar = Utils.findRequiredViewAsType(Utils.findRequiredView(view, R.id.progressBar, "field 'mProgressBar'"), R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
