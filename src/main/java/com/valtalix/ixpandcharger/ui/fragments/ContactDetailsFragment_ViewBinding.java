/*
 * Binds ContactDetailsFragment's view fields. The constructor looks up each id under the given
 * source view through ButterKnifeUtils.findRequiredView, casts the result to the field's type with
 * castView, and assigns it straight into the target's field. The quoted field names are passed to
 * both helpers as descriptions of the field being bound.
 */
package com.valtalix.ixpandcharger.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import viewbinding.ButterKnifeUtils;

import com.valtalix.ixpandcharger.R;

/**
 * Holds no reference to the target or the source, so unbind has nothing of its own to release.
 */
public class ContactDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Must run after the layout is inflated, since every lookup searches source. The target's fields
   * are written directly, so they must stay visible to this package.
   */
  public ContactDetailsFragment_ViewBinding(ContactDetailsFragment target, View source) {
    target.circularView = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.circularView, "field 'circularView'"), R.id.circularView, "field 'circularView'", ImageView.class);
    target.circularViewError = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.circularViewError, "field 'circularViewError'"), R.id.circularViewError, "field 'circularViewError'", ImageView.class);
    target.tvName = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'", TextView.class);
    // The four RecyclerView fields declared together in the fragment each get a different id here:
    // rv_contactDetails, rv_phone_details, rv_address_details and rv_email_details.
    target.rv_contactDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.rv_contactDetails, "field 'rv_contactDetails'"), R.id.rv_contactDetails, "field 'rv_contactDetails'", RecyclerView.class);
    // Several ids differ from their field names; for example, rv_phone_details goes into
    // rvPhoneDetails. The quoted description always uses the field name.
    target.rvPhoneDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.rv_phone_details, "field 'rvPhoneDetails'"), R.id.rv_phone_details, "field 'rvPhoneDetails'", RecyclerView.class);
    target.rvAddress = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.rv_address_details, "field 'rvAddress'"), R.id.rv_address_details, "field 'rvAddress'", RecyclerView.class);
    target.rvEmailDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.rv_email_details, "field 'rvEmailDetails'"), R.id.rv_email_details, "field 'rvEmailDetails'", RecyclerView.class);
    target.tvContactName = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tvContactName, "field 'tvContactName'"), R.id.tvContactName, "field 'tvContactName'", TextView.class);
    // The birthday row id cl_birthday_details fills the field spelled clBirtdayDetails, so
    // renaming either side means changing this line.
    target.clBirtdayDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.cl_birthday_details, "field 'clBirtdayDetails'"), R.id.cl_birthday_details, "field 'clBirtdayDetails'", ConstraintLayout.class);
    target.tvBirthdayDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tv_birthday_details, "field 'tvBirthdayDetails'"), R.id.tv_birthday_details, "field 'tvBirthdayDetails'", TextView.class);
    target.clPhoneticNameDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.cl_phonetic_name_details, "field 'clPhoneticNameDetails'"), R.id.cl_phonetic_name_details, "field 'clPhoneticNameDetails'", ConstraintLayout.class);
    target.tvPhoneticNameDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tv_phonetic_name_details, "field 'tvPhoneticNameDetails'"), R.id.tv_phonetic_name_details, "field 'tvPhoneticNameDetails'", TextView.class);
    // The website and note ids use capitalized words (cl_Website_details, tv_Note_details),
    // matching the layout resource names as written.
    target.clWebsitDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.cl_Website_details, "field 'clWebsitDetails'"), R.id.cl_Website_details, "field 'clWebsitDetails'", ConstraintLayout.class);
    target.tvWebsiteDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tv_Website_details, "field 'tvWebsiteDetails'"), R.id.tv_Website_details, "field 'tvWebsiteDetails'", TextView.class);
    target.clNoteDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.cl_Note_details, "field 'clNoteDetails'"), R.id.cl_Note_details, "field 'clNoteDetails'", ConstraintLayout.class);
    target.tvNoteDetails = ButterKnifeUtils.castView(ButterKnifeUtils.findRequiredView(source, R.id.tv_Note_details, "field 'tvNoteDetails'"), R.id.tv_Note_details, "field 'tvNoteDetails'", TextView.class);
  }

  /**
   * Clears nothing, so the target's fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
