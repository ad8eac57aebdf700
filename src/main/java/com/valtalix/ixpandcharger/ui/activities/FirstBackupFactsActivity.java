/*
 * Shows a fixed facts screen about the first backup, with a back arrow in the toolbar and text
 * that switches to a secure-backup variant when that setting is on.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.prefs.AppSettings;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;

public class FirstBackupFactsActivity extends BaseActivity
{

    @BindView(R.id.toolbar)
     Toolbar mToolbar;
    @BindView(R.id.tvFirstBackupDetails)
     TextView tvFirstBackupDetails;

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_first_backup_facts);
        // Binding must follow setContentView so the views exist, and precede setSupportActionBar
        // because mToolbar is null until bound.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        // When the setting is off, the layout's own text stays in place.
        if(AppSettings.isSecureBackupEnabled())
        tvFirstBackupDetails.setText(getString(R.string.str_first_secure_backup_facts_details));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The home arrow acts as back, and the call still falls through to super for the return
        // value.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
