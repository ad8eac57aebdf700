package x0;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * DataBindingUtil under the short name some adapters use: b inflates a row layout into its
 * binding without attaching it to the parent (the RecyclerView attaches rows itself).
 */
public final class c_2 {

    private c_2() {
    }

    public static ViewDataBinding b(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, false);
    }
}
