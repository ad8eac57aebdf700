/*
 * Bottom sheet with Largest, Smallest and Cancel options. Each handler posts the tapped view's
 * resource ID to selectionResult for an observing host. ButterKnife.bind finds
 * PhotosSortDialogFragmnet_ViewBinding by this exact class name, so renaming either class breaks
 * the click wiring.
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

public class PhotosSortDialogFragmnet extends BottomSheetDialogFragment {
    /**
     * Observers receive R.id.tvLargest, R.id.tvSmallest or R.id.bottomCancel. Cancel only reports
     * and leaves dismissal to whoever observes.
     */
    public final MutableLiveData<Integer> selectionResult = new MutableLiveData<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Same call order as the other sheets: superclass step first, then setStyle.
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.photos_sort_bottom_sheet, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick
    public void largestClicked() {
        // postValue coalesces: several posts before the main thread runs yield only the last value
        // to observers.
        this.selectionResult.postValue(R.id.tvLargest);
    }

    @OnClick
    public void smallestClicked() {
        this.selectionResult.postValue(R.id.tvSmallest);
    }

    @OnClick
    public void cancelClicked() {
        this.selectionResult.postValue(R.id.bottomCancel);
    }
}
