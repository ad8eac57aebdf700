/*
 * Wires the nine views of a photo timeline row into a PhotoTimelineAdapter.ViewHolder by resource
 * id. Each lookup goes through findViewById and then ButterKnifeUtils.castView with the field's
 * label and expected class. The holder's fields are filled once, in the constructor, and nothing
 * is released afterwards.
 */
package com.valtalix.ixpandcharger.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

/**
 * Binding object for PhotoTimelineAdapter.ViewHolder; its whole effect happens in the constructor.
 */
public class PhotoTimelineAdapter$ViewHolder_ViewBinding implements Unbinder {

    public PhotoTimelineAdapter$ViewHolder_ViewBinding(
            PhotoTimelineAdapter.ViewHolder h,
            View view
    ) {

        // findViewById returns null when the inflated layout has no view with this id; that result
        // goes to castView unchanged, together with the id and label that identify the field.
        h.cbSelect = ButterKnifeUtils.castView(
                view.findViewById(R.id.cbSelect),
                R.id.cbSelect,
                "field 'cbSelect'",
                CheckBox.class
        );

        h.tvDate = ButterKnifeUtils.castView(
                view.findViewById(R.id.tvDate),
                R.id.tvDate,
                "field 'tvDate'",
                TextView.class
        );

        h.imgFile = ButterKnifeUtils.castView(
                view.findViewById(R.id.imgFile),
                R.id.imgFile,
                "field 'imgFile'",
                ImageView.class
        );

        h.imgErrorFile = ButterKnifeUtils.castView(
                view.findViewById(R.id.imgErrorFile),
                R.id.imgErrorFile,
                "field 'imgErrorFile'",
                ImageView.class
        );

        h.tvName = ButterKnifeUtils.castView(
                view.findViewById(R.id.tvName),
                R.id.tvName,
                "field 'tvName'",
                TextView.class
        );

        h.tvSize = ButterKnifeUtils.castView(
                view.findViewById(R.id.tvSize),
                R.id.tvSize,
                "field 'tvSize'",
                TextView.class
        );

        // The video overlay views are bound for every row; the adapter shows or hides their
        // container per entry.
        h.mVideoViewLinearLayout = ButterKnifeUtils.castView(
                view.findViewById(R.id.linearlayout_video_view),
                R.id.linearlayout_video_view,
                "field 'mVideoViewLinearLayout'",
                LinearLayout.class
        );

        h.mVideoTimeTextView = ButterKnifeUtils.castView(
                view.findViewById(R.id.textview_video_time),
                R.id.textview_video_time,
                "field 'mVideoTimeTextView'",
                TextView.class
        );

        h.mVideoPlayImageView = ButterKnifeUtils.castView(
                view.findViewById(R.id.imageview_video_play),
                R.id.imageview_video_play,
                "field 'mVideoPlayImageView'",
                ImageView.class
        );
    }

    /**
     * Does nothing, so the holder keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
