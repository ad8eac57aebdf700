/*
 * Shows the charger locations from Actions.LOCATIONS with the saved choice marked. The saved index
 * is read from shared preferences, and the activity registers itself as the adapter's listener for
 * selection events.
 */
package com.valtalix.ixpandcharger.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.device.Actions;
import app.prefs.AppSettings;
import app.ui.binding.ListBindingBase;
import app.ui.interaction.ChargerLocationAdapter;
import butterknife.ButterKnife;

import com.valtalix.ixpandcharger.R;

import base.BaseActivity;
import androidx.databinding.DataBindingUtil;

import java.util.Arrays;
import java.util.List;

public class ChargerLocationActivity extends BaseActivity implements ChargerLocationAdapter.ChargerLocationListener {

    public ListBindingBase binding;
    public ChargerLocationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_charger_location);
        // ButterKnife binding runs after data binding has set the content view, because it needs
        // the inflated views.
        ButterKnife.bind(ChargerLocationActivity.this);

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);

        binding.listView.setLayoutManager(new LinearLayoutManager(this));

        // Falls back to -1 when no location has been stored yet, and the adapter is given that
        // index as its selection.
        int position = AppSettings.getPreferences().getInt("KEY_ONBOARDED_DEVICE_LOCATION", -1);
        /*! Reference the locations available !*/
        final List<String> locationLists = Arrays.asList(Actions.LOCATIONS);

        // The locations, selection and listener are all set on the adapter before it is attached
        // to the RecyclerView.
        adapter = new ChargerLocationAdapter();
        adapter.locations = locationLists;
        adapter.selectedIndex = position;
        adapter.listener = this;
        binding.listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow takes the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
