/*
 * Holds the button, the image and two text views that a subclass extracts from its layout, as
 * final fields set once in the constructor; the ViewDataBinding super call gets no binding
 * component and zero observed fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AllDoneBindingBase extends ViewDataBinding {

  public final Button allDoneButton;

  public final ImageView guideImage;

  public final TextView subtitleText;

  public final TextView titleText;

  public AllDoneBindingBase(View root, Button allDoneButton,
      ImageView guideImage, TextView subtitleText, TextView titleText) {
    super(null, root, 0);
    this.allDoneButton = allDoneButton;
    this.guideImage = guideImage;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }
}
