/*
 * Options sheet for a viewed item with a first action, Delete and Cancel, each posting the tapped
 * view's ID to selectionResult. Callers set the static flags alreadyOnPhone and deletable before
 * showing. onCreateView reads them once to pick the text, colour and enabled state of the two
 * options.
 */
package com.valtalix.ixpandcharger.ui.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.valtalix.ixpandcharger.R;

public class ViewerOptionsDialogFragment extends BottomSheetDialogFragment {
    /**
     * Observers receive R.id.tvAlready, R.id.tvDelete or R.id.bottomCancel; cancel does not
     * dismiss the sheet here.
     */
    public final MutableLiveData<Integer> selectionResult = new MutableLiveData<>();

    @BindView(R.id.tvAlready)
    TextView tvAlreadyOnPhoneOrRestore;

    @BindView(R.id.tvDelete)
    TextView tvDeleteOption;

    /**
     * Static, so every instance shares it and it keeps its value between showings. It must be set
     * before the view is created, because later changes do not restyle an open sheet.
     */
    public static boolean alreadyOnPhone = false;

    /**
     * Defaults to true, so Delete shows red and enabled unless a caller clears it.
     */
    public static boolean deletable = true;
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewer_bottom_sheet, container, false);
        // Binding has to come first because it assigns the two TextView fields that the following
        // branches dereference.
        ButterKnife.bind(this, view);

        // False gives a grey, disabled already-on-the-phone label; true gives an enabled, black
        // restore label. A disabled view performs no click, so allReadyClicked is reachable only
        // in the restore state.
        if (!alreadyOnPhone) {
            tvAlreadyOnPhoneOrRestore.setEnabled(false);
            tvAlreadyOnPhoneOrRestore.setTextColor(getResources().getColor(R.color.colorTextGrey));
            tvAlreadyOnPhoneOrRestore.setText(getResources().getString(R.string.already_on_the_phone));
        } else {
            tvAlreadyOnPhoneOrRestore.setEnabled(true);
            tvAlreadyOnPhoneOrRestore.setTextColor(getResources().getColor(R.color.colorTextBlack));
            tvAlreadyOnPhoneOrRestore.setText(getResources().getString(R.string.restore));
        }

        // When not deletable, Delete turns grey and disabled, so a tap cannot reach deleteClicked.
        // Otherwise it is enabled and plain red.
        if (!deletable) {
            tvDeleteOption.setEnabled(false);
            tvDeleteOption.setTextColor(getResources().getColor(R.color.colorTextGrey));
        } else {
            tvDeleteOption.setEnabled(true);
            tvDeleteOption.setTextColor(Color.RED);
        }

        return view;
    }

    @OnClick
    public void allReadyClicked() {
        // postValue coalesces: if several posts happen before the main thread runs, only the last
        // reaches observers.
        this.selectionResult.postValue(R.id.tvAlready);
    }

    @OnClick
    public void deleteClicked() {
        this.selectionResult.postValue(R.id.tvDelete);
    }

    @OnClick
    public void cancelClicked() {
        this.selectionResult.postValue(R.id.bottomCancel);
    }
}
