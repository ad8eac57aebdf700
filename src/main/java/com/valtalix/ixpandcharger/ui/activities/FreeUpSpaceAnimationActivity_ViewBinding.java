/*
 * Assigns FreeUpSpaceAnimationActivity's video view and size label from the inflated view by id,
 * each cast to its field's type, so both are set before onCreate reads the intent extra and calls
 * setText.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import viewbinding.ButterKnifeUtils;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class FreeUpSpaceAnimationActivity_ViewBinding implements Unbinder {

    /**
     * The activity's two fields must stay non-private for these direct writes.
     */
    public FreeUpSpaceAnimationActivity_ViewBinding(FreeUpSpaceAnimationActivity activity, View view) {
        activity.videoAnimView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.videoAnimView, "field 'videoAnimView'"), R.id.videoAnimView, "field 'videoAnimView'", VideoView.class);
        activity.tvFreedUpSpaceSize = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(view, R.id.tvFreedUpSpaceSize, "field 'tvFreedUpSpaceSize'"), R.id.tvFreedUpSpaceSize, "field 'tvFreedUpSpaceSize'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
