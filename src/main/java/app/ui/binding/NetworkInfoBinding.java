/*
 * Binds a network-entry screen that also holds a failure panel, an admin failure panel and a
 * Wi-Fi-connected panel, all found once by resource id in a 44-slot view array. The base receives
 * only the root, with no binding component and no observable fields. The constructor casts each
 * slot to its expected class, clears the root's tag, registers the binding on the root and
 * requests a rebind. executeBindings only resets the dirty flags, because no view here takes a
 * value from data, and hasPendingBindings reports whether that reset is still to come.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valtalix.ixpandcharger.R;

public final class NetworkInfoBinding extends SimpleBinding2 {
   /**
    * Resource id to slot index; ids take slots 1 to 43, and slot 0 is the root, which has no entry
    * here.
    */
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.clDataLayout, 1);
      viewIds.put(R.id.appbar_layout, 2);
      viewIds.put(R.id.toolbar, 3);
      viewIds.put(R.id.webview_progress_animation, 4);
      viewIds.put(R.id.textview_header, 5);
      viewIds.put(R.id.whole_layout, 6);
      viewIds.put(R.id.textview_enter_network_information, 7);
      viewIds.put(R.id.constraintlayout_other_network, 8);
      viewIds.put(R.id.constraintlayout_network_name, 9);
      viewIds.put(R.id.view_name, 10);
      viewIds.put(R.id.constraintlayout_name, 11);
      viewIds.put(R.id.textview_network_name, 12);
      viewIds.put(R.id.edittext_network_name, 13);
      viewIds.put(R.id.view_network_name, 14);
      viewIds.put(R.id.constraintlayout_security, 15);
      viewIds.put(R.id.constraintlayout_security_info, 16);
      viewIds.put(R.id.textview_security, 17);
      viewIds.put(R.id.textview_security_type, 18);
      viewIds.put(R.id.view_security, 19);
      viewIds.put(R.id.constraintlayout_password, 20);
      viewIds.put(R.id.constraintlayout_password_info, 21);
      viewIds.put(R.id.textview_password, 22);
      viewIds.put(R.id.edittext_password, 23);
      viewIds.put(R.id.etPassword, 24);
      viewIds.put(R.id.view8, 25);
      viewIds.put(R.id.btnContinue, 26);
      viewIds.put(R.id.clSidelinkFailedLayout, 27);
      viewIds.put(R.id.llErrorBg, 28);
      viewIds.put(R.id.tvWelcome, 29);
      viewIds.put(R.id.sideLinkFailSubtitle, 30);
      viewIds.put(R.id.btnRetry, 31);
      viewIds.put(R.id.btnChooseAnotherNetwork, 32);
      viewIds.put(R.id.clSidelinkFailedLayoutAdmin, 33);
      viewIds.put(R.id.tvWelcomeAdmin, 34);
      viewIds.put(R.id.llErrorBgAdmin, 35);
      viewIds.put(R.id.subTitleTextAdmin, 36);
      viewIds.put(R.id.subTitleTextAdminPin, 37);
      viewIds.put(R.id.btnRetryAdmin, 38);
      viewIds.put(R.id.btnChooseAnotherNetworkAdmin, 39);
      viewIds.put(R.id.clWifiConnected, 40);
      viewIds.put(R.id.tvWifiConnectedHeader, 41);
      viewIds.put(R.id.ivWifiConnected, 42);
      viewIds.put(R.id.tvWifiConnectedDesc, 43);
   }

   public NetworkInfoBinding(View view) {
      // 44 is the highest slot, 43, plus one; adding an id at slot 44 means raising this count as
      // well, or the array is too short for it.
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 44, viewIds));
   }

   private NetworkInfoBinding(View view, Object[] views) {
      // A null binding component and zero observable fields; no child view is handed to the base
      // class.
      super(null, view, 0);
      AppBarLayout appBarLayout = (AppBarLayout)views[2];
      // Each cast checks the view's class at run time, so changing a view's class in the layout
      // without changing it here throws ClassCastException when the binding is built.
      Button chooseAnotherNetworkButton = (Button)views[32];
      Button chooseAnotherNetworkAdminButton = (Button)views[39];
      Button continueButton = (Button)views[26];
      Button retryButton = (Button)views[31];
      Button retryAdminButton = (Button)views[38];
      ConstraintLayout dataLayout = (ConstraintLayout)views[1];
      ConstraintLayout sidelinkFailedLayout = (ConstraintLayout)views[27];
      ConstraintLayout sidelinkFailedAdminLayout = (ConstraintLayout)views[33];
      ConstraintLayout wifiConnectedLayout = (ConstraintLayout)views[40];
      // Slots 11 and 21 are cast to LinearLayout and slot 16 to RelativeLayout while their
      // neighbours are ConstraintLayouts; each type must match the class declared for that id in
      // the layout, whatever the id name suggests.
      LinearLayout nameLayout = (LinearLayout)views[11];
      ConstraintLayout networkNameLayout = (ConstraintLayout)views[9];
      ConstraintLayout otherNetworkLayout = (ConstraintLayout)views[8];
      ConstraintLayout passwordLayout = (ConstraintLayout)views[20];
      LinearLayout passwordInfoLayout = (LinearLayout)views[21];
      ConstraintLayout securityLayout = (ConstraintLayout)views[15];
      RelativeLayout securityInfoLayout = (RelativeLayout)views[16];
      EditText networkNameEdit = (EditText)views[13];
      // Slot 23, edittext_password, is the TextInputLayout and slot 24, etPassword, is the
      // TextInputEditText inside it; the id names do not show which is which.
      TextInputLayout passwordInputLayout = (TextInputLayout)views[23];
      TextInputEditText passwordEdit = (TextInputEditText)views[24];
      AppCompatImageView wifiConnectedImage = (AppCompatImageView)views[42];
      RelativeLayout errorBackground = (RelativeLayout)views[28];
      RelativeLayout errorAdminBackground = (RelativeLayout)views[35];
      TextView sideLinkFailSubtitle = (TextView)views[30];
      TextView subtitleAdminText = (TextView)views[36];
      TextView subtitleAdminPinText = (TextView)views[37];
      TextView enterNetworkInfoText = (TextView)views[7];
      TextView headerText = (TextView)views[5];
      TextView networkNameText = (TextView)views[12];
      TextView passwordText = (TextView)views[22];
      TextView securityText = (TextView)views[17];
      TextView securityTypeText = (TextView)views[18];
      Toolbar toolbar = (Toolbar)views[3];
      TextView welcomeText = (TextView)views[29];
      TextView welcomeAdminText = (TextView)views[34];
      // Slots 41 and 43 are cast to AppCompatTextView, a TextView subclass, so a plain TextView at
      // either id would fail this cast.
      AppCompatTextView wifiConnectedDescText = (AppCompatTextView)views[43];
      AppCompatTextView wifiConnectedHeaderText = (AppCompatTextView)views[41];
      View passwordDivider = (View)views[25];
      View nameDivider = (View)views[10];
      View networkNameDivider = (View)views[14];
      View securityDivider = (View)views[19];
      WebView progressWebView = (WebView)views[4];
      ConstraintLayout wholeLayout = (ConstraintLayout)views[6];
      ((ConstraintLayout)views[0]).setTag(null);
      view.setTag(R.id.dataBinding, this);
      synchronized(this) {
         // Any nonzero value counts as pending; 1 marks the single initial pass that requestRebind
         // schedules.
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public final void executeBindings() {
      synchronized(this) {
         // Reset under the same lock that hasPendingBindings takes, so a reader never sees a
         // partly written long.
         this.dirtyFlags = 0L;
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
}
