/*
 * Observes the view id chosen in the photo filter dialog and applies it to the photos fragment.
 * Each of the three filter ids sets the matching PhotoFilters type on filterLiveData, updates the
 * filter label and closes the dialog. The cancel id only closes the dialog, and any other id is
 * ignored.
 */
package app.callbacks3;

import androidx.lifecycle.Observer;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;
import com.valtalix.ixpandcharger.ui.widget.PhotosFilterDialogFragment;

import ui.connection.PhotoFilters;

public final class PhotosFilterObserver implements Observer<Integer> {
    public final PhotosFragment fragment;

    public final PhotosFilterDialogFragment dialog;

    public PhotosFilterObserver(PhotosFragment fragment, PhotosFilterDialogFragment dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onChanged(Integer id) {
        // Unboxing a null Integer here throws NullPointerException, so only non-null ids may be
        // posted to the observed LiveData.
        int viewId = id;
        switch (viewId) {
            case R.id.bottomCancel:
                dialog.dismiss();
                break;
            case R.id.tvAll:
                fragment.filterLiveData.setValue(PhotoFilters.Type.ALL);
                fragment.filterLabel.setText(fragment.getResources().getString(R.string.str_all));
                dialog.dismiss();
                break;
            case R.id.tvPhotos:
                fragment.filterLiveData.setValue(PhotoFilters.Type.PHOTOS);
                fragment.filterLabel.setText(fragment.getString(R.string.str_photos));
                dialog.dismiss();
                break;
            case R.id.tvVideos:
                fragment.filterLiveData.setValue(PhotoFilters.Type.VIDEOS);
                dialog.dismiss();
                fragment.filterLabel.setText(fragment.getString(R.string.str_videos));
                break;
            default:
                break;
        }
    }
}
