/*
 * Shows the legal screen: a toolbar with a back arrow and no title, plus four tappable rows whose
 * handlers LegalActivity_ViewBinding wires up. Two rows open EULAActivity inside the app and pass
 * it a file name, a title and a screen tag as extras. The other two pass a web URL from string
 * resources to whatever app handles ACTION_VIEW. The toolbar arrow and the back key both leave
 * through onBackPressed.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import app.charger.support.DeviceHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

public class LegalActivity extends BaseActivity {

    @BindView(R.id.toolbar_legal)
    Toolbar mToolbar;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        // Must come after setContentView so the toolbar exists, and before setSupportActionBar,
        // which reads mToolbar.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // With an empty title, the toolbar shows only the back indicator set below.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
    }

    @OnClick(R.id.relativelayout_end_user_licensing_agreement)
    public void onEndUserLicencingAgreementClick() {
        Intent intent = new Intent(this, EULAActivity.class);
        intent.putExtra("WEB_URL", getString(R.string.eula_file_name));
        intent.putExtra("TITLE", getString(R.string.end_user_license_agreement));
        intent.putExtra("LOCALYTICS_SCREEN_TAG", "EULA Screen");
        DeviceHelper.startActivityNoAnimation(this, intent);
    }

    @OnClick(R.id.relativelayout_open_source_attributions)
    public void onOpenSourceAttributionsClick() {
        Intent intent = new Intent(this, EULAActivity.class);
        // Unlike the EULA row, this file name is a literal, not a string resource.
        intent.putExtra("WEB_URL", "ixpand_base_app_licence.txt");
        intent.putExtra("TITLE", getString(R.string.open_source_attributions));
        intent.putExtra("LOCALYTICS_SCREEN_TAG", "OpenSource Attribution Screen");
        DeviceHelper.startActivityNoAnimation(this, intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The arrow goes through onBackPressed so it leaves the same way as the back key; super is
        // still called for every item.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.rlPrivacyStatement)
    public void onPrivacyStatementClick() {
        // Any exception, such as no app being able to handle the URL, is shown as a short toast
        // instead of ending the app.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(getResources().getString(R.string.nav_privacy_statement_url)));
            DeviceHelper.startActivityNoAnimation(this, intent);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.rlTermsAndService)
    public void onTermsAndServiceClick() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(getResources().getString(R.string.nav_terms_services_url)));
            // This row calls startActivity directly, while the privacy row goes through
            // DeviceHelper.
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
