/*
 * Holds final references to a main screen's views: a drawer with its navigation view, a toolbar
 * with a title and menu button, tabs above a pager, a list and two constraint layouts. A subclass
 * supplies each view, and the constructor only stores them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valtalix.ixpandcharger.ui.widget.NoScrollViewPager;

import androidx.databinding.ViewDataBinding;

public abstract class MainBindingBase extends ViewDataBinding {
  public final Button menuButton;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout contentLayout;

  public final DrawerLayout drawerLayout;

  public final NavigationView navigationView;

  public final RecyclerView listView;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final TextView titleView;

  public final NoScrollViewPager viewPager;

  /**
   * Parameters go by position, and headerLayout and contentLayout are both ConstraintLayout, so a
   * caller that swaps them still compiles.
   */
  public MainBindingBase(View root,
      Button menuButton, ConstraintLayout headerLayout, ConstraintLayout contentLayout,
      DrawerLayout drawerLayout, NavigationView navigationView, RecyclerView listView,
      TabLayout tabLayout, Toolbar toolbar, TextView titleView, NoScrollViewPager viewPager) {
    // No binding component and zero observed local fields are passed, so ViewDataBinding has
    // nothing here to rebind.
    super(null, root, 0);
    this.menuButton = menuButton;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.drawerLayout = drawerLayout;
    this.navigationView = navigationView;
    this.listView = listView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.viewPager = viewPager;
  }
}
