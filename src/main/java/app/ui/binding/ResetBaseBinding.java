/*
 * Holds four views shared by reset screens: the reset button, the reset layout, the progress
 * layout and the back icon, each fixed at construction. It passes no component and 0 observable
 * fields to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ResetBaseBinding extends ViewDataBinding  {

  public final Button resetButton;
  public final ConstraintLayout resetLayout;
  public final ConstraintLayout resetProgressLayout;
  public final AppCompatImageView backIcon;
  public ResetBaseBinding(View view, Button resetButton, ConstraintLayout resetLayout, ConstraintLayout resetProgressLayout, AppCompatImageView backIcon) {
    super(null, view, 0);
    this.resetButton = resetButton;
    this.resetLayout = resetLayout;
    this.resetProgressLayout = resetProgressLayout;
    this.backIcon = backIcon;
  }
}
