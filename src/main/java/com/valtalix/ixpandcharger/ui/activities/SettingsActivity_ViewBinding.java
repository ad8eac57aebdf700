/*
 * Generated ButterKnife binding that finds the back icon in SettingsActivity's layout, casts it to
 * ImageView and sets a click listener built from the activity; unbind clears nothing.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class SettingsActivity_ViewBinding implements Unbinder
{
    public SettingsActivity_ViewBinding(SettingsActivity target, View source)
    {
        View view = butterknife.internal.Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onBackClick'");
        target.ivBack = butterknife.internal.Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        view.setOnClickListener(new SettingsActivity_ViewBinding$BackClickListener(target));
    }

    @Override
    public void unbind()
    {
    }
}
