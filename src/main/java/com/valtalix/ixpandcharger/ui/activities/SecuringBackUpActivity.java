/*
 * Activity that shows backup progress for a charger and ignores the back key. On create it
 * observes the status and error LiveData of BackupNotifier2 and starts a connection through
 * DeviceConnectionManager with a ConnectionStatusListener. Its panes (connecting, preparing,
 * complete, failed, paused and the connection error card) are switched by helpers such as
 * showConnectingState, which also starts the backup service. ConnectionErrorUpdater fills the
 * error card. onDestroy clears both LiveData values and unregisters the listener.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.card.MaterialCardView;
import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.SecuringBackUpService;

import app.callbacks2.ConnectionStatusListener;

import app.device.Actions;
import app.device.CopySsidLongClickListener;
import app.device.DeviceConnectionManager;

import app.charger.support.BackupNotifier2;
import app.charger.support.DeviceHelper;

import app.thumbnail.OperationItem;
import app.thumbnail.ThumbnailManager;

import vault.VaultManager;

import base.App2;

public class SecuringBackUpActivity extends androidx.appcompat.app.AppCompatActivity
{
    /**
     * Both values are fetched from the container when the activity is constructed;
     * VaultDeleteCallback reads vaultManager to drop a deleted vault's sessions.
     */
    public final ThumbnailManager backupManager = App2.container.thumbnailManagerProvider.get();
    public final VaultManager vaultManager = App2.container.getVaultManager();

    /**
     * These views are null until ButterKnife.bind runs in onCreate;
     * SecuringBackUpActivity_ViewBinding assigns them.
     */
    @BindView(R.id.clBackupPreparingParent)
    View clBackupPreparingParent;
    @BindView(R.id.clBackupCompleteParent)
    View clBackupCompleteParent;
    @BindView(R.id.clBackupFailedParent)
    View clBackupFailedParent;
    @BindView(R.id.clBackupPausedParent)
    View clBackupPausedParent;
    @BindView(R.id.we_are_secu)
    TextView tvSecureDesc;
    @BindView(R.id.containerCardView)
    MaterialCardView containerCardView;
    @BindView(R.id.clConnectingToChargerParent)
    View clConnectingToChargerParent;
    @BindView(R.id.containerConnectionError)
    View connectingChargerCard;

    public OperationItem backupStatus;
    public static final int NONE_CODE = 0;
    /**
     * The one listener this screen keeps registered; startConnection2 replaces it and onDestroy
     * removes it.
     */
    public ConnectionStatusListener connectionListener;

    /**
     * Opens manual Wi-Fi setup on top and then restarts the connection attempt behind it.
     */
    public static void openManualWiFiConnection(SecuringBackUpActivity activity)
    {
        activity.startActivity(new Intent(activity, ManualWiFiConnectionActivity.class));
        activity.startConnection2();
        activity.connectingChargerCard.setVisibility(View.GONE);
    }

    /**
     * Shows only the connecting pane and then starts the backup service; any exception is logged
     * and swallowed rather than thrown.
     */
    public static void showConnectingState(SecuringBackUpActivity activity)
    {
        try
        {
            activity.connectingChargerCard.setVisibility(View.GONE);
            activity.clConnectingToChargerParent.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the card's space in the layout.
            activity.containerCardView.setVisibility(View.INVISIBLE);
            activity.clBackupPreparingParent.setVisibility(View.GONE);
            activity.clBackupCompleteParent.setVisibility(View.GONE);
            activity.clBackupFailedParent.setVisibility(View.GONE);
            activity.clBackupPausedParent.setVisibility(View.GONE);
            activity.startBackupService();
        }
        catch (Exception e)
        {
            timber.log.Timber.Forest.e(e, e.getMessage());
        }
    }

    @Override
    public void onBackPressed()
    {
        // Purposely Blocking Back key
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_securing_backup);
        ButterKnife.bind(this);

        tvSecureDesc.setOnLongClickListener(new CopySsidLongClickListener(this));

        // Both observers are tied to this activity's lifecycle, so updates reach it only while it
        // is started and stop once it is destroyed.
        BackupNotifier2.getInstance().statusLiveData.observe(this, new SwitchingLiveDataObserver(0, this));
        try
        {
            BackupNotifier2.getInstance().errorLiveData.observe(this, new MultiEventObserver(1, this));
        }
        catch (Exception e)
        {
            timber.log.Timber.Forest.e(e, e.getMessage());

        }

        startConnection2();

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A LiveData hands its latest value to each new observer, so clearing both values keeps a
        // later screen from replaying this run's last status or error.
        BackupNotifier2.getInstance().statusLiveData.setValue(null);
        BackupNotifier2.getInstance().errorLiveData.setValue(null);
        if (connectionListener != null)
        {
            DeviceConnectionManager.getInstance().removeListener(connectionListener);
        }
    }

    public void startBackupService()
    {
        // The service's static flag prevents a second start while a backup is running.
        if (!SecuringBackUpService.backupRunning)
        {
            timber.log.Timber.Forest.d("startBackupService");
            Intent backupServiceIntent = new Intent(this, SecuringBackUpService.class);
            backupServiceIntent.setAction(Actions.START_BACKUP);
            // From API 26 the start goes through the helper's foreground path; earlier versions
            // use startService.
            if (Build.VERSION.SDK_INT >= 26)
            {
                DeviceHelper.startForegroundServiceSafely(this, backupServiceIntent);
            }
            else
            {
                startService(backupServiceIntent);
            }
        }
    }

    public void startConnection2()
    {
        timber.log.Timber.Forest log = timber.log.Timber.Forest;
        log.d("startConnection()");
        clConnectingToChargerParent.setVisibility(View.VISIBLE);
        connectingChargerCard.setVisibility(View.GONE);
        log.d("startConnection");
        // Removing the old listener before adding a new one keeps callbacks from arriving twice
        // after a retry.
        if (connectionListener != null)
        {
            DeviceConnectionManager.getInstance().removeListener(connectionListener);
        }
        connectionListener = new ConnectionStatusListener(1, this);
        DeviceConnectionManager.getInstance().addListener(connectionListener);
        DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
    }

    /**
     * Back to the connecting pane with a fresh connection attempt, as after leaving manual Wi-Fi
     * setup or retrying Bluetooth.
     */
    public void resetConnectionViews()
    {
        startConnection2();
    }
}
