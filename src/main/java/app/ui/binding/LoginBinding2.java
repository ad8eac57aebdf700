/*
 * Binds a login layout whose button, title and subtitle show text from a UsbInfoViewModel, while
 * the other views are only located and passed to the base. The constructor fills a 14-slot array,
 * sets the initial-binding bit and requests a rebind; setViewModel stores the model, sets the
 * model bit and requests another. executeBindings takes and clears the flags under the lock, then
 * writes the model's values into the three text views, or nulls when no model is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import ui.connection.UsbInfoViewModel;

public final class LoginBinding2 extends EmailLoginBindingBase {
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      // Only slots 4 to 13 are keyed by id here; slots 0 to 3 are not looked up through this
      // table.
      viewIds.put(R.id.webViewLayout, 4);
      viewIds.put(R.id.webviewBg, 5);
      viewIds.put(R.id.tvConnectingTop, 6);
      viewIds.put(R.id.dataLayout, 7);
      viewIds.put(R.id.rlHeader, 8);
      viewIds.put(R.id.ivBack, 9);
      viewIds.put(R.id.input_layout_email, 10);
      viewIds.put(R.id.input_email, 11);
      viewIds.put(R.id.input_layout_password, 12);
      viewIds.put(R.id.input_password, 13);
   }

   public LoginBinding2(View view) {
      // 14 slots: the highest id slot, 13, plus one.
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 14, viewIds));
   }

   private LoginBinding2(View view, Object[] views) {
      super(view, ((Button)views[3]), ((ConstraintLayout)views[7]), ((EditText)views[11]), ((TextInputLayout)views[10]), ((TextInputLayout)views[12]), ((EditText)views[13]), (TextView)views[2], (TextView)views[1], (ConstraintLayout)views[4], (WebView)views[5]);
      Button mainButton = (Button)views[3];
      ConstraintLayout dataLayout = (ConstraintLayout)views[7];
      EditText emailText = (EditText)views[11];
      TextInputLayout emailInputLayout = (TextInputLayout)views[10];
      TextInputLayout passwordInputLayout = (TextInputLayout)views[12];
      EditText passwordText = (EditText)views[13];
      AppCompatImageView backImage = (AppCompatImageView)views[9];
      RelativeLayout headerLayout = (RelativeLayout)views[8];
      TextView connectingText = (TextView)views[6];
      // Slots 1 to 5 become the title, subtitle, content container and web view of the base, in
      // the order the base constructor expects.
      // Clearing the binding tags on the expression-bound views keeps them from being looked up
      // again as binding markers.
      this.actionButton.setTag(null);
      ((ConstraintLayout)views[0]).setTag(null);
      this.titleView.setTag(null);
      this.subtitleView.setTag(null);
      view.setTag(R.id.dataBinding, this);
      synchronized(this) {
         // Value 2 sets only the initial-binding bit, so the first executeBindings writes the
         // three views even if setViewModel is never called.
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public final void executeBindings() {
      long flags;
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // Copied once into a local, so the null check and the three field reads below all use the
      // same model.
      UsbInfoViewModel model = this.viewModel;
      // bit 0: view model changed, bit 1: initial binding
      long changed = flags & 3L;
      String name;
      String type;
      String address;
      // Example: flags 2 with no model gives changed 2 and takes the else branch, so all three
      // views get null; flags 1 after setViewModel with a model reads its name, type and address.
      if (changed != 0L && model != null) {
         name = model.name;
         type = model.type;
         address = model.address;
      } else {
         address = null;
         name = null;
         type = null;
      }

      // With neither bit set the views keep their current text, so a pass with flags 0 writes
      // nothing.
      if (changed != 0L) {
         // The model's type goes to the button, address to the title and name to the subtitle.
         TextViewBindingAdapter.setText(this.actionButton, type);
         TextViewBindingAdapter.setText(this.titleView, address);
         TextViewBindingAdapter.setText(this.subtitleView, name);
      }

   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void setViewModel(UsbInfoViewModel viewModel) {
      this.viewModel = viewModel;
      synchronized(this) {
         // OR keeps a still-pending initial bit: if the first pass has not run yet the flags
         // become 3, and one executeBindings covers both.
         this.dirtyFlags |= 1L;
      }

      synchronized(this) {
      }

      // Schedules executeBindings rather than running it, so the text changes on a later pass, not
      // within this call.
      this.requestRebind();
   }
}
