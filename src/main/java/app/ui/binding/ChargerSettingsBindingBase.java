/*
 * Holds seven views of a layout in final fields, each assigned once by the constructor in
 * parameter order; the subclass decides which view goes to which parameter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.databinding.ViewDataBinding;

public abstract class ChargerSettingsBindingBase extends ViewDataBinding {

  public final ImageView editIcon;

  /**
   * This field is the AppCompat Toolbar, not android.widget.Toolbar, so a subclass must pass that
   * widget type.
   */
  public final Toolbar toolbar;

  public final TextView locationValue;

  public final EditText nameInput;

  public final TextView passwordLabel;

  public final TextView ssidValue;

  public final TextView passwordValue;

  public ChargerSettingsBindingBase(View root, ImageView editIcon,
      Toolbar toolbar, TextView locationValue, EditText nameInput,
      TextView passwordLabel, TextView ssidValue,
      TextView passwordValue) {
    // Calls the ViewDataBinding constructor with null, the root view and 0; the same call appears in
    // every base in this package.
    super(null, root, 0);
    this.editIcon = editIcon;
    this.toolbar = toolbar;
    this.locationValue = locationValue;
    // nameInput is typed EditText, so a subclass has to cast its view to EditText before this
    // constructor runs.
    this.nameInput = nameInput;
    this.passwordLabel = passwordLabel;
    this.ssidValue = ssidValue;
    this.passwordValue = passwordValue;
  }
}
