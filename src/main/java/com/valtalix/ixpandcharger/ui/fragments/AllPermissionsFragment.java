/*
 * Runs the onboarding screen that asks for media, contacts and, on newer Android, notification
 * permissions before backup setup, then moves on to the next setup screen. Continue starts a chain
 * of permission requests, and onRequestPermissionsResult picks the next step by request code:
 * notifications lead to media, media leads to contacts, and the contacts result calls
 * navigateToNextScreen. navigateToNextScreen picks the location, battery or sign-up screen and
 * finishes the host activity. When the notification prompt is raised through the activity, the
 * notificationPermissionRequested flag lets the chain resume in onResume. Setup attempt counters
 * and analytics flags are kept in AppSettings preferences.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;

import base.BaseActivity;

import app.ui.binding.FragmentAllPermissionsBinding;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.ui.activities.BatteryUnrestrictedActivity;
import com.valtalix.ixpandcharger.ui.activities.LocationPermissionActivity;
import com.valtalix.ixpandcharger.ui.activities.PermissionActivity;
import com.valtalix.ixpandcharger.ui.activities.ProductGuideOptionActivity;
import com.valtalix.ixpandcharger.ui.activities.ReducePrivateAccessSignupActivity;

import androidx.databinding.DataBindingUtil;

import logging.Logger;

import androidx.core.app.ActivityCompat;

import app.prefs.AppSettings;

import app.charger.support.DeviceHelper;

/**
 * Implements PermissionActivity.PermissionCallback and sets itself as that activity's callback in
 * onViewCreated when hosted there.
 */
public class AllPermissionsFragment extends Fragment implements PermissionActivity.PermissionCallback
{
    /**
     * These codes route results in onRequestPermissionsResult: the media and notification codes
     * start the next request, and the contacts code ends the chain.
     */
    private static final int REQUEST_CODE_MEDIA_PERMISSION = 20001;
    private static final int REQUEST_CODE_CONTACTS_PERMISSION = 20002;
    /**
     * Matched only in onActivityResult, where the outcome is just logged.
     */
    private static final int REQUEST_CODE_EXTERNAL_STORAGE_SETTINGS = 20004;
    private static final int REQUEST_CODE_POST_NOTIFICATION_PERMISSION = 20009;

    /**
     * Set in onCreateView. onViewCreated and navigateToNextScreen dereference it, so neither may
     * run before the view is created.
     */
    public FragmentAllPermissionsBinding binding;

    /**
     * Set when the notification prompt goes through ActivityCompat. onResume clears it and
     * continues with the media request once the system dialog hands control back.
     */
    public boolean notificationPermissionRequested = false;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the all-files-access settings code is handled, and only on API 30 and above, where
        // Environment.isExternalStorageManager exists. Nothing but a log line results.
        if(requestCode == REQUEST_CODE_EXTERNAL_STORAGE_SETTINGS)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            {
                Logger.logger.log("All files access, granted - " + Environment.isExternalStorageManager());
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(com.valtalix.ixpandcharger.R.layout.fragment_all_permissions, container, false);
        // Data binding provides the typed views. ButterKnife.bind then attaches the Continue and
        // Later handlers from AllPermissionsFragment_ViewBinding.
        binding = (FragmentAllPermissionsBinding) DataBindingUtil.bind(view);
        ButterKnife.bind(this, binding.getRoot());

        // The host must be a BaseActivity, or this cast throws ClassCastException. The toolbar
        // becomes the action bar, so getSupportActionBar is non-null for the calls that add the
        // back arrow and clear the title.
        BaseActivity activity = (BaseActivity) getActivity();
        activity.setSupportActionBar(binding.toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setTitle("");
        activity.getSupportActionBar().setHomeAsUpIndicator(com.valtalix.ixpandcharger.R.drawable.back);

        return binding.getRoot();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Grant results are never inspected. Each step moves on whether the user allowed or
        // denied, so a denial does not stop the flow.
        if(requestCode == REQUEST_CODE_MEDIA_PERMISSION)
        {
            //Request again for contacts
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_CONTACTS_PERMISSION);
        }
        else if(requestCode == REQUEST_CODE_CONTACTS_PERMISSION)
        {
            // Contacts is the last request in each path started from onContinue, so its result
            // ends the chain here.
            navigateToNextScreen();
        }
        else if(requestCode == REQUEST_CODE_POST_NOTIFICATION_PERMISSION)
        {
            // Reached only if the notification result is delivered to the fragment; the flow then
            // continues with the media request.
            requestMediaPermissions();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // After onContinue raises the notification prompt, the fragment resumes once the dialog
        // closes. Clearing the flag first keeps later resumes from asking for media again.
        if(notificationPermissionRequested) {
            notificationPermissionRequested = false;
            requestMediaPermissions();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        binding.titleText.setText(getResources().getString(com.valtalix.ixpandcharger.R.string.allow_access_for_backup));
        binding.photoImage.setImageResource(com.valtalix.ixpandcharger.R.drawable.photo_access);
        // The photo image is given a drawable but hidden, so only the permission list and the
        // texts show. The description fills its placeholder with the photos, videos and contacts
        // string.
        binding.photoImage.setVisibility(View.GONE);
        binding.permissionsLayout.setVisibility(View.VISIBLE);
        binding.descriptionText.setText(
                getString(com.valtalix.ixpandcharger.R.string.allow_access_for_backup_description, getString(com.valtalix.ixpandcharger.R.string.str_photos_vides_contacts)));
        Activity activity = getActivity();
        // If Activity is not null and is alive, set the callback
        if(activity != null && !activity.isFinishing())
        {
            // The callback is set only when the host is a PermissionActivity; other hosts get no
            // callback.
            if(activity instanceof PermissionActivity)
            {
                PermissionActivity permissionActivity = (PermissionActivity) activity;
                permissionActivity.callback = this;
            }
        }
        // With storage and contacts already granted, Continue is skipped. The attempt is still
        // counted, and the flow goes straight on and finishes the host activity.
        if(DeviceHelper.hasStoragePermission(getActivity()) && DeviceHelper.hasContactsPermissions(getActivity()))
        {
            logBackupSetupStarted();
            navigateToNextScreen();
        }
    }

    /**
     * Counts a backup setup attempt. The over-all count from before this call is saved as the
     * current-session value, then the over-all count goes up by one. For example, over-all 2 gives
     * session 2 and over-all 3, and a first run gives 0 and 1. It then reports
     * BACKUP_SETUP_STARTED and flags that the completed event should be sent.
     */
    public static void logBackupSetupStarted()
    {
        int retryCount = AppSettings.getPrefs().getInt("KEY_BACKUP_SETUP_RETRY_COUNT_OVER_ALL", 0);
        SharedPreferences.Editor editor = AppSettings.getPrefs().edit();
        editor.putInt("KEY_BACKUP_SETUP_RETRY_COUNT_CURRENT_SESSION", retryCount);
        editor.apply();

        retryCount++;
        SharedPreferences.Editor finalRetryCount = AppSettings.getPrefs().edit();
        finalRetryCount.putInt("KEY_BACKUP_SETUP_RETRY_COUNT_OVER_ALL", retryCount);
        finalRetryCount.apply();
        AnalyticsReporter.reportSuccess(AnalyticsEvents.AnalyticsCategory.ONBOARDING, AnalyticsEvents.AnalyticsEvent.BACKUP_SETUP_STARTED, "Backup Setup Started");

        SharedPreferences.Editor backupSetupCompletedEventShouldBeSent = AppSettings.getPrefs().edit();
        backupSetupCompletedEventShouldBeSent.putBoolean("KEY_SHOULD_SEND_BACKUP_SETUP_COMPLETED_EVENT", true);
        backupSetupCompletedEventShouldBeSent.apply();
    }

    /**
     * Picks the request by API level. API 28 and lower ask for storage and contacts in one prompt
     * under the contacts code, so that result navigates at once. API 29 to 32 start with the media
     * request. API 33 and above ask for POST_NOTIFICATIONS once, remembered in
     * KEY_IS_NOTIFICATION_PERMISSION_ATTEMPTED, and go straight to media on later taps.
     */
    @OnClick
    public void onContinue()
    {
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_CONTACTS_PERMISSION);
            }
            else
            {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}, REQUEST_CODE_CONTACTS_PERMISSION);
            }
        }
        else if(Build.VERSION.SDK_INT == Build.VERSION_CODES.Q)
        {
            requestMediaPermissions();
        }
        else if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
        {
            requestMediaPermissions();
        }
        else
        {
            // The attempted flag is stored before the prompt is shown, so a later tap, even after
            // a dismissed or failed prompt, skips notifications and asks for media.
            boolean notificationPermissionAttempted = AppSettings.getPrefs().getBoolean("KEY_IS_NOTIFICATION_PERMISSION_ATTEMPTED", false);
            if(notificationPermissionAttempted == false) {
                notificationPermissionRequested = true;
                androidx.activity.h_2.l("KEY_IS_NOTIFICATION_PERMISSION_ATTEMPTED", true);
                try {
                    // ActivityCompat delivers this result to the activity rather than the
                    // fragment, which is why the flag above lets onResume carry the chain on. An
                    // exception is only logged, and the flags stay set.
                    ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE_POST_NOTIFICATION_PERMISSION);
                } catch(Exception e) {
                    Logger.logException(e);
                }
            } else {
                requestMediaPermissions();
            }
        }
        // requestPermissions returns at once, so the attempt is counted and the state set to
        // TURN_ON_BACKUP before any permission result arrives.
        logBackupSetupStarted();
        AppSettings.setBackupState(AppSettings.BackupState.TURN_ON_BACKUP);
    }

    /**
     * Marks backup configuration as done, then leaves this screen. If AppSettings reports backup
     * not configured, it opens the product guide without animation; otherwise it finishes the host
     * activity. Either way the backup state is recorded as LATER.
     */
    @OnClick
    public void onLater()
    {
        AppSettings.setBackupConfigState(AppSettings.BackupConfigState.BACKUP_CONFIGURED);
        if(!AppSettings.isBackupConfigured())
        {
            Intent intent = new Intent(getActivity(), ProductGuideOptionActivity.class);
            DeviceHelper.startActivityNoAnimation(getActivity(), intent);
        }
        else
        {
            getActivity().finish();
        }
        AppSettings.setBackupState(AppSettings.BackupState.LATER);
    }

    /**
     * The result of this request leads to the contacts request. API 33 and above use the granular
     * image and video permissions; older levels use the external storage pair.
     */
    public final void requestMediaPermissions()
    {
        //it can be tiramisu level
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, REQUEST_CODE_MEDIA_PERMISSION);
        }
        else
        {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_MEDIA_PERMISSION);
        }
    }

    /**
     * Shows the progress overlay, sets TURN_ON_BACKUP and, if the host is still alive, opens
     * exactly one next screen and finishes the host. Location is checked first. An API 31 device
     * lacking location goes to LocationPermissionActivity even with battery optimization on; with
     * location granted it goes to BatteryUnrestrictedActivity. Once AppSettings reports the backup
     * flow handled, both checks are skipped and ReducePrivateAccessSignupActivity opens.
     */
    public final void navigateToNextScreen()
    {
        binding.progressLayout.setVisibility(View.VISIBLE);
        AppSettings.setBackupState(AppSettings.BackupState.TURN_ON_BACKUP);
        Activity activity = getActivity();
        // If Activity is not null and is alive, navigate to next
        if(activity != null && !activity.isFinishing())
        {
            Intent intent;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !AppSettings.isBackupFlowHandled() && !DeviceHelper.hasAllLocationPermissions(activity))
            {
                // Unlike the other two targets, the location screen gets the Android 11 onboarding
                // extra and no task-clearing flags.
                intent = new Intent(activity, LocationPermissionActivity.class);
                intent.putExtra("extra_is_backup_config_ob_flow_android11", true);
            }
            else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppSettings.isBackupFlowHandled() && !DeviceHelper.isBatteryOptimizationDisabled(activity))
            {
                intent = new Intent(activity, BatteryUnrestrictedActivity.class);
                // NEW_TASK together with CLEAR_TASK makes the target the only activity in a fresh
                // task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            else
            {
                intent = new Intent(activity, ReducePrivateAccessSignupActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            DeviceHelper.startActivityNoAnimation(activity, intent);
            activity.finish();
        }
    }
}
