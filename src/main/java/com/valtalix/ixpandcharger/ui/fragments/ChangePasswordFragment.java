/*
 * Runs a password-entry form. onCreateView inflates and binds the layout, reads an SSID argument
 * and adds watchers to the two password fields. Those watchers gate the submit button through
 * updateSubmitButton. The binding field is shared state: the watchers and updateSubmitButton both
 * use it, so they can only work after onCreateView has set it. The direct-link callbacks log their
 * name, and a successful set also hands a DispatchRunnable to the host activity's UI thread when
 * an activity is attached.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.device.CopySsidLongClickListener;

import app.ui.binding.FormBaseBinding;

import app.callbacks2.DispatchingClickListener;

import app.callbacks4.DispatchRunnable;

import com.valtalix.ixpandcharger.R;

import com.valtalix.ixpandcharger.ui.activities.DiscoveryActivity;

import delegates.DirectLinkDelegate;
import delegates.SsidDelegate;

import listeners.FragmentClickListener;

import logging.Logger;

import ui.connection.ConnectionViewModel;

import androidx.databinding.DataBindingUtil;

public class ChangePasswordFragment extends Fragment implements SsidDelegate, DirectLinkDelegate {

    public static final int DEFAULT_VALUE;

    public FormBaseBinding binding;

    public String directLinkPassword;

    public int navHostId;

    /**
     * Defaults to an empty string so the field is non-null when the arguments carry no SSID.
     */
    public String networkSsid = "";

    static {
        DEFAULT_VALUE = 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProvider keyed on the activity returns the activity-scoped instance, so
        // fragments of the same activity share one ConnectionViewModel.
        ConnectionViewModel connectionViewModel = new ViewModelProvider(getActivity()).get(ConnectionViewModel.class);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        binding = (FormBaseBinding) DataBindingUtil.bind(view);
        View headerView = binding.headerView;
        if (headerView != null) {
            headerView.setOnLongClickListener(new CopySsidLongClickListener(getActivity()));
        }
        // Hosted by a DiscoveryActivity, this stores R.id.discovery_parent_fragment. Any other
        // host, including a null activity, gets R.id.wifi_change_nav_host_fragment.
        navHostId = getActivity() instanceof DiscoveryActivity ?
                R.id.discovery_parent_fragment : R.id.wifi_change_nav_host_fragment;

        // The button starts disabled, and only updateSubmitButton, called from the watchers below,
        // changes that.
        binding.submitButton.setEnabled(false);
        BaseBundle arguments = getArguments();
        // containsKey keeps the empty default when the key is absent. A key mapped to null or to a
        // non-string value still makes getString return null.
        if (arguments != null && arguments.containsKey("extra_key_dorreza_ssid")) {
            networkSsid = getArguments().getString("extra_key_dorreza_ssid");
        }
        binding.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s1) {
                // WE DO NOTHING HERE.
            }

            @Override
            public void beforeTextChanged(CharSequence s1, int start, int count, int after) {
                // WE DO NOTHING HERE.
            }

            @Override
            public void onTextChanged(CharSequence s1, int start, int before, int count) {
                // Each watcher first checks the other field (the j_2.b result must be at least 8)
                // and only then judges its own new text. While the other field is below 8, the
                // button keeps its previous state. Example: with j_2.b giving 8 for the confirm
                // field, typing a 7th password character disables the button and the 8th enables
                // it.
                if (androidx.datastore.preferences.protobuf.j_2.b(binding.confirmPasswordInput) >= 8) {
                    ChangePasswordFragment.updateSubmitButton(ChangePasswordFragment.this, s1.toString());
                }
            }
        });
        binding.confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s1) {
                // WE DO NOTHING HERE.
            }

            @Override
            public void beforeTextChanged(CharSequence s1, int start, int count, int after) {
                // WE DO NOTHING HERE.
            }

            @Override
            public void onTextChanged(CharSequence s1, int start, int before, int count) {
                if (androidx.datastore.preferences.protobuf.j_2.b(binding.passwordInput) >= 8) {
                    ChangePasswordFragment.updateSubmitButton(ChangePasswordFragment.this, s1.toString());
                }
            }
        });
        binding.backButton.setOnClickListener(new FragmentClickListener(7, this));
        binding.submitButton.setOnClickListener(new DispatchingClickListener(13, this));
        // binding.getRoot() is the root view that the binding was built from.
        return binding.getRoot();
    }

    /**
     * The button is enabled with the normal rounded background once str has 8 or more characters,
     * and disabled with the disabled background otherwise. For example, length 7 disables it and
     * length 8 enables it.
     */
    public static void updateSubmitButton(ChangePasswordFragment obj, String str) {
        obj.getClass();
        if (str.length() >= 8) {
            obj.binding.submitButton.setEnabled(true);
            obj.binding.submitButton.setBackground(obj.getResources().getDrawable(R.drawable.button_rounded));
            return;
        }
        obj.binding.submitButton.setEnabled(false);
        obj.binding.submitButton.setBackground(obj.getResources().getDrawable(R.drawable.button_rounded_disabled));
    }


    @Override
    public void onDirectLinkPasswordChanged(String newDirectLinkPassword, int previousPasswordType) {
    }

    @Override
    public void onSetDirectLinkPasswordSuccess() {
        Logger.instance.log("onSetDirectLinkPasswordSuccess", new Object[0]);
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, and then the success work is
        // dropped. runOnUiThread runs the task at once on the UI thread and posts it otherwise.
        if (activity != null) {
            activity.runOnUiThread(new DispatchRunnable(15, this));
        }
    }

    @Override
    public void onSetDirectLinkPasswordFailed() {
        Logger.instance.log("onSetDirectLinkPasswordFailed", new Object[0]);
    }

    @Override
    public void onDirectLinkConfigNotReady() {
        Logger.instance.log("onDirectLinkConfigNotReady", new Object[0]);
    }

    @Override
    public void onSetDirectLinkRequestSent() {
        Logger.instance.log("onSetDirectLinkRequestSent", new Object[0]);
    }

    @Override
    public void onVerifyDirectLinkPassword(boolean authenticated) {
        Logger.instance.log("onVerifyDirectLinkPassword", new Object[0]);
    }
}
