/*
 * Tells the user that charging isn't supported and offers a customer-support button that opens a
 * help link. onCreate binds the subtitle view and the button's click through ButterKnife. The
 * subtitle then shows two description strings separated by a blank line.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valtalix.ixpandcharger.R;

public class ChargingNotSupportedActivity extends AppCompatActivity {

    @BindView(R.id.subTitleText)
    TextView subTitleText;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_not_supported);
        ButterKnife.bind(this);

        // "%s\n\n%s" leaves one empty line between desc1 and desc2.
        String formattedSubTitle = String.format("%s\n\n%s",
                getString(R.string.str_charging_not_supported_desc1),
                getString(R.string.str_charging_not_supported_desc2));
        subTitleText.setText(formattedSubTitle);
    }

    @OnClick
    public void onCustomerSupportClick() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(getResources().getString(R.string.charging_not_supported_help_url)));
            startActivity(browserIntent);
        } catch (Exception exception) {
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
