/*
 * Shows the screen for a generated PIN. The layout is inflated through data binding, and the
 * message comes from a string resource with the stored PIN inserted and rendered as HTML. The
 * got-it button is handed an ActionClickListener.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.ui.binding.GotItBindingBase;

import com.valtalix.ixpandcharger.R;

import app.callbacks2.ActionClickListener;

import app.prefs.AppSettings;

public class PinGeneratedFragment extends Fragment {
  public GotItBindingBase binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // attachToParent is false because the fragment manager adds the returned root view to the
    // container itself.
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pin_generated, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    binding.messageText.setText(Html.fromHtml(getString(R.string.str_pin_generated_desc, AppSettings.getPin())));
    // The action code 12 and this fragment are passed to ActionClickListener, which decides what
    // the tap does.
    binding.gotItButton.setOnClickListener(new ActionClickListener(12, this));
  }
}
