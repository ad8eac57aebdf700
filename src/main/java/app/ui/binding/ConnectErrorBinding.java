/*
 * Binds an error screen with two variants, a plain one and an admin one, each with a retry button,
 * a connect-to-Wi-Fi button, a layout and subtitle text. The views are found once by resource id
 * into a 15-slot array, and nine of them go to the base class in a fixed order. After construction
 * the binding is flagged dirty and a rebind is requested; executeBindings just clears the flag, so
 * no data flows into these views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

public final class ConnectErrorBinding extends TwoButtonsBinding {
   /**
    * Each id gets its own slot from 1 to 14; slot 0 is the root, so mapBindings is asked for 15
    * slots.
    */
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.clErrorLayout, 1);
      viewIds.put(R.id.llErrorBg, 2);
      viewIds.put(R.id.tvWelcome, 3);
      viewIds.put(R.id.subTitleText, 4);
      viewIds.put(R.id.btnRetry, 5);
      viewIds.put(R.id.btnConnectToChargerWifi, 6);
      viewIds.put(R.id.clErrorLayoutAdmin, 7);
      viewIds.put(com.valtalix.ixpandcharger.R.id.scrollView, 8);
      viewIds.put(R.id.tvWelcomeAdmin, 9);
      viewIds.put(R.id.llErrorBgAdmin, 10);
      viewIds.put(R.id.subTitleTextAdmin, 11);
      viewIds.put(R.id.subTitleTextAdminPin, 12);
      viewIds.put(R.id.btnRetryAdmin, 13);
      viewIds.put(R.id.btnConnectToChargerWifiAdmin, 14);
   }

   public ConnectErrorBinding(View view) {
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 15, viewIds));
   }

   private ConnectErrorBinding(View view, Object[] views) {
      // The base receives buttons in pairs, plain then admin: connect Wi-Fi (6, 14), retry (5,
      // 13), then the two error layouts (1, 7) and three subtitle views (4, 11, 12); since
      // same-typed views are interchangeable to the compiler, a wrong slot number here still runs
      // but wires the wrong view.
      super(view, ((Button)views[6]), ((Button)views[14]), ((Button)views[5]), ((Button)views[13]), ((ConstraintLayout)views[1]), ((ConstraintLayout)views[7]), ((TextView)views[4]), ((TextView)views[11]), ((TextView)views[12]));
      Button connectToChargerWifiButton = (Button)views[6];
      Button connectToChargerWifiAdminButton = (Button)views[14];
      Button retryButton = (Button)views[5];
      Button retryAdminButton = (Button)views[13];
      ConstraintLayout errorLayout = (ConstraintLayout)views[1];
      ConstraintLayout errorAdminLayout = (ConstraintLayout)views[7];
      RelativeLayout errorBackground = (RelativeLayout)views[2];
      RelativeLayout errorAdminBackground = (RelativeLayout)views[10];
      ScrollView scrollView = (ScrollView)views[8];
      TextView subtitleText = (TextView)views[4];
      TextView subtitleAdminText = (TextView)views[11];
      TextView subtitleAdminPinText = (TextView)views[12];
      TextView welcomeText = (TextView)views[3];
      TextView welcomeAdminText = (TextView)views[9];
      ((LinearLayout)views[0]).setTag(null);
      view.setTag(R.id.dataBinding, this);
      // Setting 1 under the lock makes hasPendingBindings report true until the scheduled
      // executeBindings resets it to 0.
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public final void executeBindings() {
      synchronized(this) {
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
