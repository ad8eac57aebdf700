/*
 * Binds a drawer-based layout with a ConstraintLayout root into MainBindingBase's ten widget
 * fields. mapBindings fills a 27-slot array; the private constructor casts the slots it needs,
 * clears the tags of the root and the navigation view, registers this binding on the root and
 * marks a rebind. executeBindings then zeroes dirtyFlags without writing any view, and
 * hasPendingBindings reports whether any flag bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.widget.NoScrollViewPager;

import androidx.databinding.ViewDataBinding;

public final
class TimelineBinding extends MainBindingBase {


    // layout view ids mapped to their index in the bindings array
    public static final SparseIntArray viewIndex;

    static {
        viewIndex = new SparseIntArray();
        // Indices start at 2; slot 1, read below as the NavigationView, has no entry in this map.
        viewIndex.put(R.id.drawer_layout, 2);
        viewIndex.put(R.id.viewpager, 3);
        viewIndex.put(R.id.appbar, 4);
        viewIndex.put(R.id.toolbar, 5);
        viewIndex.put(R.id.txtTitle, 6);
        viewIndex.put(R.id.tabs, 7);
        viewIndex.put(R.id.tabItem, 8);
        viewIndex.put(R.id.tabItem2, 9);
        viewIndex.put(R.id.tabItem3, 10);
        viewIndex.put(R.id.rlFilterLayout, 11);
        viewIndex.put(R.id.clHeaderTop, 12);
        viewIndex.put(R.id.btnTimeline, 13);
        viewIndex.put(R.id.btnFilter, 14);
        viewIndex.put(R.id.tvFilter, 15);
        viewIndex.put(R.id.ivFilter, 16);
        viewIndex.put(R.id.btnRestore, 17);
        viewIndex.put(R.id.btnSelect, 18);
        viewIndex.put(R.id.ivSelect, 19);
        viewIndex.put(R.id.tvSelect, 20);
        viewIndex.put(R.id.btnSelectSmall, 21);
        viewIndex.put(R.id.ivSelectMode, 22);
        viewIndex.put(R.id.timeline_view, 23);
        viewIndex.put(R.id.rvMonth, 24);
        viewIndex.put(R.id.progressOverlay, 25);
        viewIndex.put(R.id.progressSpinner, 26);
    }


    /**
     * Same value as -1L; the constructor body replaces it with 1.
     */
    public           long                  dirtyFlags = 0xffffffffffffffffL;


    public
    TimelineBinding(View view) {
        this(view, ViewDataBinding.mapBindings(view, 27, viewIndex));
    }

    private
    TimelineBinding(View view, Object[] bindings) {
        // Casts must match the layout: btnSelect and btnSelectSmall are read as ConstraintLayout,
        // not Button, while btnRestore at slot 17 is a Button. Argument order follows
        // MainBindingBase's constructor, from slot 17 through slot 3.
        super(view,
        (Button               ) bindings[17],
        (ConstraintLayout     ) bindings[18],
        (ConstraintLayout     ) bindings[21],
        (DrawerLayout         ) bindings[ 2],
        (NavigationView       ) bindings[ 1],
        (RecyclerView         ) bindings[24],
        (TabLayout            ) bindings[ 7],
        (Toolbar              ) bindings[ 5],
        (TextView             ) bindings[20],
        (NoScrollViewPager    ) bindings[ 3]
        );


        ((ConstraintLayout) bindings[0]).setTag(null);
        // Throws if the inherited navigationView is null, and since that happens before the root
        // is tagged, the root would be left without this binding.
        this.navigationView.setTag(null);
        view.setTag(R.id.dataBinding, this);

        synchronized (this) {
            this.dirtyFlags  = 0x1L;
        }

        this.requestRebind();
    }


    @Override
    public final void
    executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0x0L;
        }
    }

    @Override
    public final boolean
    hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0x0L)   return true;
        }
        return false;
    }
}
