/*
 * Shows the charger-not-connected screen and, each time onCreate runs, reports a connectivity
 * failure to analytics saying the phone is on a different network. A ConnectionViewModel is
 * obtained from a ViewModelProvider scoped to this activity.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsEvents;
import analytics.AnalyticsReporter;
import app.ui.binding.BaseBinding;
import ui.connection.ConnectionViewModel;
import com.valtalix.ixpandcharger.R;
import base.BaseActivity;
import androidx.databinding.DataBindingUtil;

public class ChargerNotConnectedActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_charger_not_connected);
        ConnectionViewModel connectionViewModel = new ViewModelProvider(this).get(ConnectionViewModel.class);

        // This also runs when the activity is recreated, for example after a rotation, so one
        // visit can log more than one event.
        AnalyticsReporter.reportFailure(AnalyticsEvents.AnalyticsCategory.CONNECTIVITY,
                "ChargerNotFound",
                AnalyticsEvents.AnalyticsEvent.DIFFERENT_NETWORK,
                "Phone connected to a different network");
    }
}
