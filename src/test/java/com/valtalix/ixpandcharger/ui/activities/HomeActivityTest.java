/*
 * Drives the home screen of an onboarded user under Robolectric. openHome stores the licence and
 * onboarding values, runs the real launch through LaunchActivityTest.launch, and builds whatever
 * screen that launch started, so every test begins from the same route as the app. The tests check
 * the three tabs and the title that follows the selected tab, that a swipe leaves the locked pager
 * on its first page, and that the toolbar button, the drawer entries and the account card each
 * start the expected screen. ScreenWalkTest also uses slide and openHome. tapOpens takes the next
 * started intent off the activity's shadow, so it must run before anything else reads that queue.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import app.prefs.AppSettings;

import com.google.android.material.tabs.TabLayout;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.widget.NoScrollViewPager;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public final AppState state = new AppState();

    /** An onboarded user's start: the launcher's LaunchActivity opens the home screen. */
    static HomeActivity openHome() throws InterruptedException {
        // commit writes synchronously, so both values are stored before LaunchActivity reads them
        // inside launch.
        AppSettings.getPrefs().edit().putBoolean("eulaAccepted", true)
                .putString("onboardingCompleted", "ONBOARDING_COMPLETED").commit();
        // launch has already run LaunchActivity's delayed step, so its routing is queued as a
        // started intent; getNextStartedActivity removes that intent from the queue.
        Intent home = shadowOf(LaunchActivityTest.launch()).getNextStartedActivity();
        // The activity is built from the intent the launch actually started, not from a bare one,
        // and setup takes it through create, start and resume.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        // Runs whatever resume posted to the main looper, so the tests see a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The drawer and the pager slide as they are drawn; nothing draws here, so each frame's step is taken by hand. */
    static void slide(android.view.View view) {
        // 60 frames of 16 ms is 960 ms of looper time. After each step, computeScroll moves the
        // view to where its scroller stands at that clock.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.computeScroll();
        }
    }

    /** Taps the view and returns the screen that tap started, created and shown. */
    static <T extends android.app.Activity> T tapOpens(android.app.Activity from, int id, Class<T> screen) {
        // ButterKnife's click listeners ignore a second tap until the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick calls the listener directly without hit testing, so drawer entries respond
        // here even while the drawer is closed.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing class names means a wrong target reports both names.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The calling activity stays resumed underneath, so one screen can start several others in
        // a row without returning to it.
        T opened = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    static String textIn(android.view.View row) {
        // This only suits rows whose first child is a TextView, such as the account card and the
        // guide rows; any other layout throws ClassCastException.
        return ((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString();
    }

    @Test
    public void homeShowsActivitiesPhotosAndContactsTabs() throws InterruptedException {
        HomeActivity activity = openHome();
        TabLayout tabs = activity.binding.tabLayout;
        // The tabs are expected in the order home, photos and videos, contacts.
        assertEquals(3, tabs.getTabCount());
        assertEquals(activity.getString(R.string.str_home), tabs.getTabAt(0).getText());
        assertEquals(activity.getString(R.string.str_photos_videos), tabs.getTabAt(1).getText());
        assertEquals(activity.getString(R.string.str_contacts), tabs.getTabAt(2).getText());

        tabs.getTabAt(1).select();
        // Runs anything the selection posted before the toolbar title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.str_photos_videos), activity.txtTitle.getText().toString());
    }

    @Test
    public void swipingTheHomePagerDoesNotChangeTheTab() throws InterruptedException {
        HomeActivity activity = openHome();
        NoScrollViewPager pager = activity.binding.viewPager;
        // Mid-height keeps every point of the gesture inside the pager.
        int y = pager.getHeight() / 2;
        long start = SystemClock.uptimeMillis();
        // A swipe right to left over most of the pager's width, which an unlocked pager turns to the next tab.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The finger starts at 90% of the width (i = 0) and ends at 10% (i = 10), moving 8% of
            // the width each step.
            float x = pager.getWidth() * (0.9f - 0.08f * i);
            // The events are 20 ms apart, 200 ms in all, so the swipe covers both a long distance
            // and a quick motion.
            MotionEvent event = MotionEvent.obtain(start, start + 20L * i, action, x, y, 0);
            pager.dispatchTouchEvent(event);
            // Returns the obtained event to the pool, pairing each obtain with a recycle.
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Staying on page 0 shows that NoScrollViewPager consumed the drag.
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void theToolbarButtonOpensTheDrawer() throws InterruptedException {
        HomeActivity activity = openHome();
        androidx.appcompat.widget.Toolbar toolbar = activity.binding.toolbar;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is found as the toolbar's ImageButton child; every ImageButton
            // in the toolbar gets clicked.
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // isDrawerOpen turns true only once the opening slide has finished, so the frames must be
        // stepped first.
        slide(activity.binding.drawerLayout);
        assertTrue(activity.binding.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws InterruptedException {
        HomeActivity activity = openHome();
        // Every entry is clicked from the same home activity with the drawer closed, which works
        // because performClick skips hit testing.
        tapOpens(activity, R.id.navFreeUp, FreeUpSpaceActivity.class);
        tapOpens(activity, R.id.navSettings, SettingsActivity.class);
        tapOpens(activity, R.id.navHelp, HelpActivity.class);
        tapOpens(activity, R.id.navAbout, AboutActivity.class);
        CustomerSupportActivity support = tapOpens(activity, R.id.tvCustomerSupport, CustomerSupportActivity.class);
        // The welcome text shows the support screen got through setup, not just that it was
        // started.
        assertEquals(support.getString(R.string.str_customer_support), support.tvWelcome.getText().toString());
    }

    @Test
    public void signedOutTheDrawersAccountCardSaysSignInAndOpensTheAccountLogIn() throws InterruptedException {
        HomeActivity activity = openHome();
        // With no sign-in stored by this test, the card's first text reads Sign in.
        assertEquals(activity.getString(R.string.str_sign_in), textIn(activity.mUserAccountMaterialCardView));
        tapOpens(activity, R.id.mlUserAccount, LogInActivity.class);
    }

    @Test
    public void productGuideEntryOpensTheGuidesWithTheirPages() throws InterruptedException {
        HomeActivity activity = openHome();
        ProductGuideOptionActivity options = tapOpens(activity, R.id.navProductGuide, ProductGuideOptionActivity.class);
        // After onboarding the pre-onboarding tour title and Continue are hidden with their group.
        assertFalse(options.findViewById(R.id.txtProductTourTitle).isShown());
        assertFalse(options.findViewById(R.id.btnContinue).isShown());
        // The rows bound as signalQualityLayout and internetStatusLayout carry the charger and
        // backup guide titles.
        assertEquals(options.getString(R.string.str_charger_guide_title), textIn(options.binding.signalQualityLayout));
        assertEquals(options.getString(R.string.str_backup_guide_title), textIn(options.binding.internetStatusLayout));
        // This row opens the guide pager, whose first page title must match the first entry of
        // charger_title_array.
        ProductGuideActivity guide = tapOpens(options, R.id.rlChargerMyPhone, ProductGuideActivity.class);
        assertEquals(guide.getResources().getStringArray(R.array.charger_title_array)[0],
                ((TextView) guide.binding.pager.findViewById(R.id.txtTitle)).getText().toString());
    }
}
