/*
 * Applies the choice made in the photos filter sheet to the home screen. The observed value is the
 * view id of the tapped option. All, Photos and Videos each set the matching filter type on the
 * home activity's photo filters, update the filter label and dismiss the sheet, while Cancel only
 * dismisses it. Any other id is ignored and leaves the sheet open.
 */
package com.valtalix.ixpandcharger.ui.activities;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.widget.PhotosFilterDialogFragment;

import ui.connection.PhotoFilters;

/**
 * Handles the option picked in the photos filter sheet
 */
public final class HomeFilterObserver implements Observer<Integer>
{

    public final HomeActivity homeActivity;

    /**
     * Dismissed after any of the four recognised ids, so a pick closes it.
     */
    public final PhotosFilterDialogFragment photosFilterDialogFragment;

    /**
     * Constructor
     *
     * @param homeActivity home activity instance
     * @param photosFilterDialogFragment filter sheet that is dismissed after a pick
     */
    public HomeFilterObserver ( HomeActivity homeActivity , PhotosFilterDialogFragment photosFilterDialogFragment ) {
        this.homeActivity = homeActivity;
        this.photosFilterDialogFragment = photosFilterDialogFragment;
    }

    @Override
    public final void onChanged ( @NonNull Integer integer )
    {
        // The Integer is unboxed for the switch, so it must not be null, as the annotation states.
        switch ( integer )
        {
            case R.id.tvAll:
                homeActivity.photoFilters.setFilterType(PhotoFilters.FilterType.ALL);
                homeActivity.tvFilter.setText(homeActivity.getResources().getString(R.string.str_all));
                photosFilterDialogFragment.dismiss();
                break;
            case R.id.tvPhotos:
                homeActivity.photoFilters.setFilterType(PhotoFilters.FilterType.PHOTOS);
                homeActivity.tvFilter.setText(homeActivity.getResources().getString(R.string.str_photos));
                photosFilterDialogFragment.dismiss();
                break;
            case R.id.tvVideos:
                homeActivity.photoFilters.setFilterType(PhotoFilters.FilterType.VIDEOS);
                // For Videos the sheet is dismissed before the label is set, while the other two
                // options set the label first; both steps run in the same call either way.
                photosFilterDialogFragment.dismiss();
                homeActivity.tvFilter.setText(homeActivity.getResources().getString(R.string.str_videos));
                break;
            case R.id.bottomCancel:
                photosFilterDialogFragment.dismiss();
                break;
            default:
                // Unknown ids change nothing, not even the sheet.
                break;
        }
    }
}
