/*
 * Fills the free-up-space row holder's fields from an inflated row. Each view is looked up with
 * plain findViewById rather than the required lookup that the Bluetooth row binding uses. The same
 * holder class serves header rows and grid or list file rows, whose layouts hold different subsets
 * of these ids. The adapter checks fields such as tvDate, tvName, clSize and cbSelect for null
 * before using them.
 */
package com.valtalix.ixpandcharger.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class FreeUpSpaceTimelineAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FreeUpSpaceTimelineAdapter$ViewHolder_ViewBinding(FreeUpSpaceTimelineAdapter.ViewHolder target,
      View source) {
    // Each line passes the found view, its id and a field label to castView along with the
    // expected widget class.
    target.cbSelect = ButterKnifeUtils.castView(source.findViewById(R.id.cbSelect), R.id.cbSelect, "field 'cbSelect'", CheckBox.class);
    target.tvDate = ButterKnifeUtils.castView(source.findViewById(R.id.tvDate), R.id.tvDate, "field 'tvDate'", TextView.class);
    target.imgFile = ButterKnifeUtils.castView(source.findViewById(R.id.imgFile), R.id.imgFile, "field 'imgFile'", ImageView.class);
    target.clSize = ButterKnifeUtils.castView(source.findViewById(R.id.clSize), R.id.clSize, "field 'clSize'", ConstraintLayout.class);
    target.tvSize = ButterKnifeUtils.castView(source.findViewById(R.id.tvSize), R.id.tvSize, "field 'tvSize'", TextView.class);
    target.tvName = ButterKnifeUtils.castView(source.findViewById(R.id.tvName), R.id.tvName, "field 'tvName'", TextView.class);
    target.imgErrorFile = ButterKnifeUtils.castView(source.findViewById(R.id.imgErrorFile), R.id.imgErrorFile, "field 'imgErrorFile'", ImageView.class);
    target.mFileSizeRelativeLayout = ButterKnifeUtils.castView(source.findViewById(R.id.relativelayout_file_size), R.id.relativelayout_file_size, "field 'mFileSizeRelativeLayout'", RelativeLayout.class);
    target.mVideoViewLinearLayout = ButterKnifeUtils.castView(source.findViewById(R.id.linearlayout_video_view), R.id.linearlayout_video_view, "field 'mVideoViewLinearLayout'", LinearLayout.class);
    target.mVideoTimeTextView = ButterKnifeUtils.castView(source.findViewById(R.id.textview_video_time), R.id.textview_video_time, "field 'mVideoTimeTextView'", TextView.class);
  }

  /**
   * Nothing is released here; the holder keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
