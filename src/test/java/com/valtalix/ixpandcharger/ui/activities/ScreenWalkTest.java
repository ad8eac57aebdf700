/*
 * Walks the app screen by screen with real MotionEvents sent through each window, drawn with
 * native graphics so views get real sizes. touch requires a view to be shown with its centre on
 * screen, then taps that centre; touchOpens adds that the tap started the expected activity, and
 * builds it. checkScreen walks the view tree with collectFaults. It skips whatever outOfSight
 * judges hidden by design, and checks that each control or non-empty text has a size, is not
 * covered according to touchTaker, and lies on screen. placeInWindow scrolls each view into view
 * first, so checks change scroll positions as they go.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.valtalix.ixpandcharger.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testing.AppState;

/**
 * The way in from the app's start on a phone of 360 by 740 dp, by touches at the controls' places:
 * every control and text shown on each screen has a size and lies on the screen (after scrolling
 * to it), and each touch reaches its control.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    @Rule
    public final AppState state = new AppState();

    @Test
    public void fromTheStartEveryScreenShowsItsControlsAndTakesTheirTouches() throws Exception {
        // A first run: the licence, the analytics choice, then the way to the charger.
        LaunchActivity launch = LaunchActivityTest.launch();
        // Nothing is stored before this launch, so the first-run licence is showing.
        checkScreen(launch, "launch");
        LocalyticsActivity analytics = touchOpens(launch, launch.findViewById(R.id.btn_continue), LocalyticsActivity.class);
        checkScreen(analytics, "analytics");
        LetsFindChargerActivity find = touchOpens(analytics, analytics.findViewById(R.id.btnAgreeToShare), LetsFindChargerActivity.class);
        checkScreen(find, "let's find the charger");
        // find stays resumed underneath, so both of its buttons are tapped from it; the
        // don't-have-a-device screen is only checked.
        checkScreen(touchOpens(find, find.findViewById(R.id.btnDontHaveDevice), DontHaveDeviceActivity.class), "don't have a charger");
        checkScreen(touchOpens(find, find.findViewById(R.id.btnNext), DiscoveryActivity.class), "discovery");

        // Onboarded on the charger, the next start opens the home screen.
        state.onboardedOnCharger();
        // openHome stores its own values and launches afresh, apart from the activities built
        // above.
        HomeActivity home = HomeActivityTest.openHome();
        checkScreen(home, "home");
        // Each tab is tapped by position and its page slid fully into place before checking, so
        // outOfSight treats only the current page as visible; the order ends back on tab 0.
        for (int tab : new int[] {1, 2, 0}) {
            touch(home, home.binding.tabLayout.getTabAt(tab).view);
            assertEquals(tab, home.binding.viewPager.getCurrentItem());
            HomeActivityTest.slide(home.binding.viewPager);
            checkScreen(home, "home tab " + tab);
        }

        // The drawer is reopened before every entry because touch requires the entry to be shown
        // and on screen.
        openDrawer(home);
        checkScreen(home, "drawer");
        SettingsActivity settings = touchOpens(home, home.findViewById(R.id.navSettings), SettingsActivity.class);
        checkScreen(settings, "settings");
        // Rows 0 and 2 of the settings list open these screens, so a change to the list's order
        // changes which screen each index opens.
        checkScreen(touchOpens(settings, settings.binding.recyclerView.getChildAt(0), AutoBackupSettingsActivity.class), "auto backup");
        checkScreen(touchOpens(settings, settings.binding.recyclerView.getChildAt(2), ChargerSettingsActivity.class), "charger settings");

        openDrawer(home);
        checkScreen(touchOpens(home, home.findViewById(R.id.mlUserAccount), LogInActivity.class), "log in");
        openDrawer(home);
        checkScreen(touchOpens(home, home.findViewById(R.id.navFreeUp), FreeUpSpaceActivity.class), "free up space");
        openDrawer(home);
        HelpActivity help = touchOpens(home, home.findViewById(R.id.navHelp), HelpActivity.class);
        checkScreen(help, "help");
        openDrawer(home);
        AboutActivity about = touchOpens(home, home.findViewById(R.id.navAbout), AboutActivity.class);
        checkScreen(about, "about");
        // Clearing the cache asks first, in a dialog, once the charger is connected and photos may be read.
        assertTrue(state.connect());
        // Grants these permissions on the shadow application, so a permission check by the row
        // passes without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        touch(about.getWindow(), about.findViewById(R.id.rlClearCache));
        // The dialog is taken from the first fragment, so it must be the about screen's only
        // fragment.
        Dialog confirm = ((DialogFragment) about.getSupportFragmentManager().getFragments().get(0)).getDialog();
        // The check runs against the dialog's own window, whose decor view sets the screen
        // rectangle.
        checkScreen(confirm.getWindow(), "clear cache dialog");
        touch(confirm.getWindow(), confirm.findViewById(R.id.tvCancel));
        // Cancel must remove the dialog fragment, leaving the manager empty.
        assertTrue(about.getSupportFragmentManager().getFragments().isEmpty());
        // home is still resumed, so the drawer is reopened on it for the last entry.
        openDrawer(home);
        checkScreen(touchOpens(home, home.findViewById(R.id.navProductGuide), ProductGuideOptionActivity.class), "guides");
    }

    private static void openDrawer(HomeActivity home) {
        for (int i = 0; i < home.binding.toolbar.getChildCount(); i++) {
            if (home.binding.toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                // The button is touched at its place rather than clicked, so its size and position
                // are checked too.
                touch(home, home.binding.toolbar.getChildAt(i));
            }
        }
        HomeActivityTest.slide(home.binding.drawerLayout);
        assertTrue(home.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Touches the view and returns the screen that the touch started, created and shown. */
    private static <T extends Activity> T touchOpens(Activity from, View view, Class<T> screen) {
        touch(from, view);
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent gives an assertion message naming the touched view instead of a
        // NullPointerException.
        assertEquals("touch on " + name(view), screen.getName(), next == null ? null : next.getComponent().getClassName());
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    /** A finger's tap at the middle of the view, once it is scrolled onto the screen. */
    private static void touch(Activity activity, View view) {
        touch(activity.getWindow(), view);
    }

    private static void touch(Window screen, View view) {
        // ButterKnife's click listeners ignore a second tap until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // isShown needs the view and all its ancestors visible and attached.
        assertTrue(name(view) + " is shown", view.isShown());
        Rect place = placeInWindow(view);
        View window = screen.getDecorView();
        assertTrue(name(view) + " at " + place + " lies on the screen",
                !place.isEmpty() && new Rect(0, 0, window.getWidth(), window.getHeight()).contains(place.centerX(), place.centerY()));
        long time = SystemClock.uptimeMillis();
        // Down and up share one time and one point, a tap with no movement, so the click fires on
        // up.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(time, time, action, place.exactCenterX(), place.exactCenterY(), 0);
            // The window's callback is its activity or dialog, so the event goes through its
            // dispatchTouchEvent and down the view tree as a real touch would.
            screen.getCallback().dispatchTouchEvent(event);
            event.recycle();
        }
        // Runs what the click posted, so any started activity is recorded before touchOpens reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every control, field and text shown on the screen has a size and a place on the screen. */
    private static void checkScreen(Activity activity, String screen) {
        checkScreen(activity.getWindow(), screen);
    }

    private static void checkScreen(Window screen, String name) {
        // Runs pending layout and posted work before the tree is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View window = screen.getDecorView();
        List<String> faults = new ArrayList<>();
        collectFaults(window, new Rect(0, 0, window.getWidth(), window.getHeight()), faults);
        assertTrue(name + ": " + faults, faults.isEmpty());
    }

    private static void collectFaults(View view, Rect screen, List<String> faults) {
        // The return comes before the recursion, so a skipped view's whole subtree is skipped with
        // it.
        if (view.getVisibility() != View.VISIBLE || outOfSight(view)) {
            return;
        }
        // && binds tighter than ||. A view is checked if it has a click listener and shows some
        // content, or is a field, a toggle, or a TextView with text; other views are not checked,
        // but their children are still visited.
        boolean used = view.hasOnClickListeners() && !hidesAllItHolds(view) || view instanceof EditText
                || view instanceof CompoundButton || view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (used) {
            Rect place = placeInWindow(view);
            // Only views with click listeners are hit-tested from the root at their centre; fields
            // and texts stand as their own takers.
            View taker = place.isEmpty() || !view.hasOnClickListeners() ? view : touchTaker(view.getRootView(), place.centerX(), place.centerY());
            if (place.isEmpty()) {
                faults.add(name(view) + " is 0 px " + place);
            } else if (taker != view && !isInside(taker, view)) {
                faults.add(name(view) + " is covered by " + (taker == null ? "nothing" : name(taker)) + " at " + place);
            } else if (!screen.contains(place) && (place.width() <= screen.width() && place.height() <= screen.height()
                    || !Rect.intersects(screen, place))) {
                faults.add(name(view) + " lies off the screen " + place);
            }
        }
        // Recursion continues into the children even when the group itself was checked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectFaults(((ViewGroup) view).getChildAt(i), screen, faults);
            }
        }
    }

    /** A control whose content the code has hidden, as the drawer's account row when signed out. */
    private static boolean hidesAllItHolds(View view) {
        // A view that is not a group, or has no children, counts as showing its content.
        if (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() == 0) {
            return false;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            // Only GONE hides a child here; an INVISIBLE child still counts as shown.
            if (((ViewGroup) view).getChildAt(i).getVisibility() != View.GONE) {
                return false;
            }
        }
        return true;
    }

    /** The view that a touch at this place in the window goes to, as the views hand touches on. */
    private static View touchTaker(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Views that don't cover the point, and their whole subtrees, can't take the touch.
        if (!rectInWindow(view).contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            List<View> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Inserting each child at the front reverses the drawing order, so children drawn
                // later, which lie on top, are asked first. The stable sort then puts higher Z
                // first and keeps that order among equal Z.
                children.add(0, ((ViewGroup) view).getChildAt(i));
            }
            children.sort((a, b) -> Float.compare(b.getZ(), a.getZ()));
            for (View child : children) {
                View taker = touchTaker(child, x, y);
                if (taker != null) {
                    return taker;
                }
            }
        }
        // A view takes the touch only when no child did and it is clickable or long clickable;
        // otherwise null lets the caller try the next sibling or the parent.
        return view.isClickable() || view.isLongClickable() ? view : null;
    }

    private static boolean isInside(View view, View group) {
        // Walks up from the taker's parent; a null taker yields false.
        for (ViewParent parent = view == null ? null : view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    /** A closed drawer, the screen under an open one and a pager's other pages are out of sight by design. */
    private static boolean outOfSight(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof DrawerLayout) {
            // A DrawerLayout child with a gravity is a drawer; the child without one is the
            // content.
            boolean drawer = ((DrawerLayout.LayoutParams) view.getLayoutParams()).gravity != Gravity.NO_GRAVITY;
            // A closed drawer is out of sight, and the content counts as hidden while the start
            // drawer is open.
            return drawer ? !((DrawerLayout) parent).isDrawerOpen(view) : ((DrawerLayout) parent).isDrawerOpen(GravityCompat.START);
        }
        if (parent instanceof ViewPager) {
            // Page position relative to the pager's scroll: with a width of 1080 and a scroll of
            // 1080, page 1 at left 1080 gives 0 and is seen, while page 0 gives -1080 and is
            // skipped.
            int left = view.getLeft() - ((ViewPager) parent).getScrollX();
            return left < 0 || left >= ((ViewPager) parent).getWidth();
        }
        return false;
    }

    /** The view's rectangle in its window, after its scrolling parents have brought it into view. */
    private static Rect placeInWindow(View view) {
        // immediate set to true makes scrolling parents jump without animation; the idle then runs
        // the layout the scroll posts.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return rectInWindow(view);
    }

    private static Rect rectInWindow(View view) {
        int[] at = new int[2];
        // Window coordinates match the decor-sized screen rectangle used by touch and checkScreen.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String name(View view) {
        // Fault messages name the view by class, resource entry name and text; views without an id
        // show only class and text.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text;
    }
}
