/*
 * Bottom sheet with All, Photos, Videos and Cancel options. Each click handler posts the tapped
 * view's resource ID to selectionResult, which the host observes to learn the choice.
 * ButterKnife.bind in onCreateView finds PhotosFilterDialogFragment_ViewBinding by class name and
 * attaches the listeners that call these handlers.
 */
package com.valtalix.ixpandcharger.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.MutableLiveData;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valtalix.ixpandcharger.R;

public class PhotosFilterDialogFragment extends BottomSheetDialogFragment {
    /**
     * Carries a layout view ID, not an enum, so observers compare it against R.id values. Cancel
     * is reported the same way and does not dismiss the sheet here.
     */
    public final MutableLiveData<Integer> selectionResult = new MutableLiveData<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photos_bottom_sheet, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick
    public void allClicked() {
        // postValue delivers later on the main thread. If two clicks post before it runs,
        // observers see only the last value.
        this.selectionResult.postValue(R.id.tvAll);
    }

    @OnClick
    public void photosClicked() {
        this.selectionResult.postValue(R.id.tvPhotos);
    }

    @OnClick
    public void videosClicked() {
        this.selectionResult.postValue(R.id.tvVideos);
    }

    @OnClick
    public void cancelClicked() {
        this.selectionResult.postValue(R.id.bottomCancel);
    }
}
