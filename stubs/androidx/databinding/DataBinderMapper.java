/*
 * Stand-in for androidx.databinding:databinding-runtime's DataBinderMapper, which the package
 * registry does not serve: turns a view inflated from a known layout into that layout's binding.
 */
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Unlike the library's class, this stub has no getLayoutId or convertBrIdToString, and its
 * getDataBinder methods take no DataBindingComponent.
 */
public abstract class DataBinderMapper {

    /** Binding for a layout whose root is one view, or null if the layout is not this mapper's. */
    public abstract ViewDataBinding getDataBinder(View view, int layoutId);

    /** Binding for a layout whose root is several views (a merge), or null. */
    public abstract ViewDataBinding getDataBinder(View[] views, int layoutId);

    /** Mappers this one relies on for layouts of other modules. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
