/*
 * Wires a RestoreSelectionDialog to its layout. The constructor looks up each view in source by
 * resource id, casts it into a field of the dialog, and attaches listeners that route taps to the
 * dialog's handlers. All five lookups use findRequiredView, so every one of these ids is expected
 * in source.
 */
package com.valtalix.ixpandcharger.ui.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valtalix.ixpandcharger.R;

public class RestoreSelectionDialog_ViewBinding implements Unbinder {
  public RestoreSelectionDialog_ViewBinding(RestoreSelectionDialog target, View source) {
    target.tvTitle = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvMessage = viewbinding.ButterKnifeUtils.castView(viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'"), R.id.tvMessage, "field 'tvMessage'", TextView.class);
    View view;
    // One lookup serves both the field and the listener, which is why the description string names
    // both of them.
    view = viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.tvSome, "field 'tvSome' and method 'onSomeClicked'");
    target.tvSome = viewbinding.ButterKnifeUtils.castView(view, R.id.tvSome, "field 'tvSome'", TextView.class);
    view.setOnClickListener(new RestoreSelectionDialog_ViewBinding$SomeClickListener(target));
    view = viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.btnAll, "field 'btnAll' and method 'onAllClicked'");
    target.btnAll = viewbinding.ButterKnifeUtils.castView(view, R.id.btnAll, "field 'btnAll'", TextView.class);
    view.setOnClickListener(new RestoreSelectionDialog_ViewBinding$AllClickListener(target));
    // The close icon gets only a listener, and no field of the dialog keeps it.
    view = viewbinding.ButterKnifeUtils.findRequiredView(source, R.id.ivCloseDialog, "method 'onCloseDialogClick'");
    view.setOnClickListener(new RestoreSelectionDialog_ViewBinding$CloseDialogClickListener(target));
  }

  /**
   * unbind clears nothing, so the dialog's fields keep the views set in the constructor.
   */
  @Override
  public void unbind() {
  }
}
