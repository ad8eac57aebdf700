/*
 * Screen shown while previously backed-up content is verified. It registers a
 * VerifyConnectionCallback with DeviceConnectionManager, starts the connection process and
 * observes four LiveData streams of VerifyPreviousBackedUpContentService with itself as lifecycle
 * owner. The back button is ignored, so the screen closes through code, for example
 * ContinueRunnable or FinishActivityRunnable. onDestroy unregisters the callback that onCreate
 * added.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.services.VerifyPreviousBackedUpContentService;

import app.device.DeviceConnectionManager;

import app.callbacks2.ActivityStateObserver;
import app.callbacks2.VerifyConnectionCallback;
import app.dispatch.ActionRunnable;

public class VerifyPreviousBackedUpContentActivity extends base.BaseActivity {
    /**
     * Kept so the same instance can be removed from DeviceConnectionManager in onDestroy; null
     * when none is registered.
     */
    public VerifyConnectionCallback chargingListener;
    public static final int DEFAULT_VALUE;
    @BindView(R.id.tvProgress)
    TextView tvProgress;

    @SuppressLint({"SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 26 gets orientation -1 (unspecified); every other level is locked to 1 (portrait).
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.verifying_background)));
        setContentView(R.layout.activity_verify_previously_backedup_content);
        // Fills tvProgress from the inflated layout, so it must run after setContentView and
        // before tvProgress is used.
        ButterKnife.bind(this);
        // The text starts at 0 progress; flag 63 is Html.FROM_HTML_MODE_COMPACT.
        this.tvProgress.setText(Html.fromHtml(getString(R.string.str_verifying_progress, Integer.valueOf(0)), 63));
        // Removing any earlier listener first keeps at most one listener from this activity
        // registered.
        if (this.chargingListener != null) {
            DeviceConnectionManager.getInstance().removeListener(this.chargingListener);
        }
        this.chargingListener = new VerifyConnectionCallback(this);
        DeviceConnectionManager.getInstance().addListener(this.chargingListener);
        DeviceConnectionManager.getInstance().startConnectionProcess(true, false);
        // Each observer is tied to this activity's lifecycle, so it stops receiving values once
        // the activity is destroyed.
        VerifyPreviousBackedUpContentService.progress.observe(this, new MultiEventObserver(2 ,this));
        VerifyPreviousBackedUpContentService.contactsCompleted.observe(this, new ActivityLiveDataObserver(2, this));
        VerifyPreviousBackedUpContentService.vaultRetry.observe(this, new LiveDataDispatchObserver(1, this));
        VerifyPreviousBackedUpContentService.resetDone.observe(this, new ActivityStateObserver(0, this));
    }

    /**
     * Empty and without a call to super, so the system back button never closes this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Unregistered and nulled before super.onDestroy, so a repeated call does nothing.
        if (this.chargingListener != null) {
            DeviceConnectionManager.getInstance().removeListener(this.chargingListener);
            this.chargingListener = null;
        }
        super.onDestroy();
    }

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Posted once the contacts step has reported: ends the verification as a completed connection
     * does (onboarding marked done, indexingDone published, screen closed). Runs on the main
     * thread.
     */
    public static final class ContinueRunnable implements Runnable {
        public final VerifyPreviousBackedUpContentActivity activity;

        public ContinueRunnable(VerifyPreviousBackedUpContentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Runs ActionRunnable directly on the current thread rather than posting it.
            new ActionRunnable(12, activity).run();
        }
    }
}
