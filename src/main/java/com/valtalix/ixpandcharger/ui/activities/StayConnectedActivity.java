/*
 * Shows guidance for staying on a network, with a continue action that opens the system Wi-Fi
 * settings. When a side link is configured, the description names the SSID from the intent extra.
 * Otherwise it names the saved home network and embeds its saved password, covered by a
 * CopyPasswordSpan. ButterKnife binds the views and routes the continue button to onContinueClick.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

import app.callbacks2.CopyPasswordSpan;
import app.charger.support.DeviceHelper;
import app.prefs.AppSettings;
import spans.SafeLinkMovementMethod;
import base.BaseActivity;

public class StayConnectedActivity extends BaseActivity {
    public static final int RESULT_CODE_UNUSED = 0;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.textMoreInfoDesc)
    TextView textMoreInfoDesc;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stay_connected);
        // Must follow setContentView so the bound views exist; the toolbar is used right after.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        if (AppSettings.isSideLinkConfigured()) {
            String ssid = getIntent().getStringExtra("extra_key_wifi_ssid");
            String desc = getString(R.string.str_sl_stay_connected_desc, ssid);
            textMoreInfoDesc.setText(Html.fromHtml(desc));
        } else {
            String ssid = AppSettings.getHomeNetworkName();
            String password = AppSettings.getHomeNetworkPassword();
            // The password is HTML-escaped before going into the HTML template, so characters such
            // as < or & display literally. The SSID fills two placeholders.
            String desc = getString(R.string.str_dl_stay_connected_desc, ssid, ssid, TextUtils.htmlEncode(password),
                    getString(R.string.str_long_press_password));
            Spanned spanned = Html.fromHtml(desc);
            SpannableString spannableString = new SpannableString(spanned);
            CopyPasswordSpan copyPasswordSpan = new CopyPasswordSpan(this, password);
            // Searched in the rendered text, where escaping is undone. A password a&b is inserted
            // as a&amp;b but appears as a&b, so indexOf finds it and the span covers its three
            // characters from the first match.
            int passwordIndex = spanned.toString().indexOf(password);
            int fromIndex = spanned.toString().indexOf(password);

            spannableString.setSpan(copyPasswordSpan, passwordIndex, fromIndex + password.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textMoreInfoDesc.setText(spannableString);
            // A link movement method lets the span receive taps; the transparent highlight keeps
            // tapped text from being tinted.
            textMoreInfoDesc.setMovementMethod(SafeLinkMovementMethod.getInstance());
            textMoreInfoDesc.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * Has no ids here; the binding class attaches it to the btnAct view.
     */
    @OnClick
    public void onContinueClick() {
        setResult(Activity.RESULT_OK);
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        DeviceHelper.finishWithoutAnimation(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is treated as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
