/*
 * Tests the permission screens through Robolectric's permission shadows. Continue on the general
 * screen must request notifications. On the location screen, refusing background location opens an
 * explanation dialog. On the Bluetooth screen, a permanent refusal leads to the app's system
 * settings page, and a grant made there finishes the screen when it resumes. Results are fed in by
 * calling onRequestPermissionsResult directly, with -1 as Android's denied value.
 */
package com.valtalix.ixpandcharger.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.dialogs.MessageDialog;
import com.valtalix.ixpandcharger.ui.fragments.AllPermissionsFragment;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.AppState;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Rule
    public final AppState state = new AppState();

    @Test
    public void thePermissionScreenShowsItsFragmentWhoseContinueStartsThePrompts() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        AllPermissionsFragment fragment = (AllPermissionsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.all_permissions_fragment);
        // The activity keeps the fragment it hosts as its callback; assertSame demands the very
        // same instance, not an equal one.
        assertSame(fragment, activity.callback);
        activity.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Checks only that POST_NOTIFICATIONS is among the permissions requested, not the order or
        // the full set.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void keepingLocationOnlyWhileInUseExplainsAllTheTime() {
        // Foreground location is granted in advance, so Continue on the location screen asks only
        // for background location, as the check below requires.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationPermissionActivity.class)
                .putExtra("extra_is_backup_config_ob_flow_android11", true);
        LocationPermissionActivity activity = Robolectric.buildActivity(LocationPermissionActivity.class, intent).setup().get();

        activity.findViewById(R.id.btnContinue).performClick();
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The user keeps "only while using the app".
        activity.onRequestPermissionsResult(LocationPermissionActivity.REQUEST_CODE_LOCATION,
                new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new int[] {-1});
        // The dialog is shown through the fragment manager, so the looper must run before the
        // fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("LocationPermissionDialog");
        assertNotNull(dialog.getDialog());
        // The dialog's message must be the same text as the screen's "allow all the time"
        // subtitle, compared as plain strings.
        assertEquals(activity.binding.subAllowAllTime.getText().toString(), ((android.widget.TextView) dialog.getDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void aBluetoothPermissionRefusedForGoodLeadsToTheAppSettingsAndAGrantThereEndsTheScreen() {
        org.robolectric.android.controller.ActivityController<BluetoothPermissionActivity> controller =
                Robolectric.buildActivity(BluetoothPermissionActivity.class).setup();
        BluetoothPermissionActivity activity = controller.get();
        activity.findViewById(R.id.btnContinue).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Refused with "don't ask again": the system offers no rationale.
        activity.onRequestPermissionsResult(BluetoothPermissionActivity.REQUEST_CODE_BLUETOOTH, asked, new int[] {-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog dialog = (MessageDialog) activity.getSupportFragmentManager().findFragmentByTag("BluetoothSettingsDialog");
        dialog.getDialog().findViewById(R.id.tvOk).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own detail page through a package: URI.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Pausing and resuming makes the screen check its permissions again on resume. Finding
        // them granted, it ends with RESULT_OK and finishes.
        controller.pause().resume();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
