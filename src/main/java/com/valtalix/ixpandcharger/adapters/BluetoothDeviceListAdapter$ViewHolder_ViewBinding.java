/*
 * Binds the three row views of a Bluetooth device list entry to the holder's fields, using the
 * required-view lookup and passing each field's name along with its view id and expected class.
 */
package com.valtalix.ixpandcharger.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

import viewbinding.ButterKnifeUtils;

public class BluetoothDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public BluetoothDeviceListAdapter$ViewHolder_ViewBinding(BluetoothDeviceListAdapter.ViewHolder target,
      View source) {
    target.tvSLName = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvSLName, "field 'tvSLName'"), R.id.tvSLName, "field 'tvSLName'", TextView.class);
    target.tvSLSerial = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvSLSerial, "field 'tvSLSerial'"), R.id.tvSLSerial, "field 'tvSLSerial'", TextView.class);
    target.btnConnect = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.btnConnect, "field 'btnConnect'"), R.id.btnConnect, "field 'btnConnect'", TextView.class);
  }

  /**
   * unbind clears nothing, so the holder keeps its view references after it.
   */
  @Override
  public void unbind() {
  }
}
