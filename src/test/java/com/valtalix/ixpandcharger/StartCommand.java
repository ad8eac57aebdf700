/*
 * Starts ChargerStub in a temporary folder and gives the Robolectric device what the app expects
 * at launch: a key store, mounted storage, a battery state and the charger's address in
 * preferences. All of this is in place before the launcher intent builds LaunchActivity. After the
 * looper has run, print walks the window's view tree for visible text, and the charger and
 * WorkManager delegate are torn down at the end.
 */
package com.valtalix.ixpandcharger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.impl.WorkManagerImpl;

import app.prefs.AppSettings;

import chargerstub.ChargerStub;

import com.valtalix.ixpandcharger.ui.activities.LaunchActivity;

import java.nio.file.Files;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README.md): starts the charger stand-in on this machine and points the app at
 * it, builds the real App, launches LaunchActivity as the launcher does and prints what the screen
 * shows. Run with `mvn -B -q test -Dtest=StartCommand`; the name keeps
 * it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {
    @Test
    public void start() throws Exception {
        ChargerStub charger = new ChargerStub();
        // Port 0 leaves the choice of port to the server; getPort then gives the port actually
        // bound.
        charger.start(Files.createTempDirectory("charger").toFile(), 0);
        keystorestub.AndroidKeyStoreStandIn.install(); // the phone's key store
        // A phone's mounted storage and battery state, which the host lacks by default.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Sent as sticky, so later registrations for battery changes get this state at once; level
        // 100 of scale 100 is a full battery.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100));
        // commit writes synchronously, so the address and port are stored before the activity
        // starts.
        AppSettings.getPrefs().edit().putString("key_dw_known_ip_address", "127.0.0.1")
                .putInt("key_dw_known_port", charger.getPort()).commit();
        System.out.println("Charger stand-in: http://127.0.0.1:" + charger.getPort() + ChargerStub.API);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LaunchActivity.class.getName());
        // setup takes the activity through create, start, resume and visible, as a launch from the
        // home screen would.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
        // The sleep gives threads started by the launch time to post their results before two
        // seconds of looper time are run.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        // Only the first activity the screen started is reported; null means it stayed on this
        // screen.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        System.out.println("Next screen started: " + (next == null ? "none" : next.getComponent().getClassName()));
        // Stops the server and clears the static WorkManager delegate, so this run's WorkManager
        // does not carry over.
        charger.stop();
        WorkManagerImpl.setDelegate(null);
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed, as "ClassName: text".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list rather than a tree.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
