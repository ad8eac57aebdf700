/*
 * Binds a setup screen with a loading panel and three manual Wi-Fi panels, a sidelink one, a
 * direct-link one and a direct-link retry one, each with a title, description and action button. A
 * 26-slot array is filled by resource id, and seventeen of its entries go to the base class in a
 * fixed order. After the root tag is cleared and the binding stored on the root, a rebind is
 * requested, and executeBindings only clears the flag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.valtalix.ixpandcharger.R;

public final class SidelinkSetupBinding extends SidelinkBindingBase {
   /**
    * Slots run from 1 to 25 with slot 0 as the root, so mapBindings is asked for 26.
    */
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.loadingLayout, 1);
      viewIds.put(R.id.webviewBg, 2);
      viewIds.put(R.id.loadingTextView, 3);
      viewIds.put(R.id.manualWiFiLayout, 4);
      viewIds.put(R.id.manualSLWifiLayout, 5);
      viewIds.put(R.id.tvSLTitle, 6);
      viewIds.put(R.id.rlSLErrorBg, 7);
      viewIds.put(R.id.tvSLDesc, 8);
      viewIds.put(R.id.dummyFiller1, 9);
      viewIds.put(R.id.btnActSidelink, 10);
      viewIds.put(R.id.manualDLWiFiLayout, 11);
      viewIds.put(R.id.tvDLTitle, 12);
      viewIds.put(R.id.tvDLDesc, 13);
      viewIds.put(R.id.ivWifiSample, 14);
      viewIds.put(R.id.dummyFiller, 15);
      viewIds.put(R.id.btnActDirectLink, 16);
      viewIds.put(R.id.manualDLWiFiRetryLayout, 17);
      viewIds.put(R.id.tvDLRetryTitle, 18);
      viewIds.put(R.id.tvDLRetryDesc, 19);
      viewIds.put(R.id.tvBullet1, 20);
      viewIds.put(R.id.tvBulletPoint1, 21);
      viewIds.put(R.id.tvBullet2, 22);
      viewIds.put(R.id.tvBulletPoint2, 23);
      viewIds.put(R.id.dummyFiller2, 24);
      viewIds.put(R.id.btnActRetryDirectLink, 25);
   }

   public SidelinkSetupBinding(View view) {
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 26, viewIds));
   }

   private SidelinkSetupBinding(View view, Object[] views) {
      // Argument order: buttons for direct link 16, retry 25 and sidelink 10; loading layout 1 and
      // text 3; panel layouts 11, 17 and 5; scroll view 4; text views 23, 13, 19, 18, 12, 8 and 6;
      // web view 2. The text views share a type, so a misordered slot still runs but shows text in
      // the wrong place.
      super(view, ((Button)views[16]), ((Button)views[25]), ((Button)views[10]), ((ConstraintLayout)views[1]), ((TextView)views[3]), ((ConstraintLayout)views[11]), ((ConstraintLayout)views[17]), ((ConstraintLayout)views[5]), ((NestedScrollView)views[4]), (TextView)views[23], (TextView)views[13], (TextView)views[19], (TextView)views[18], (TextView)views[12], (TextView)views[8], (TextView)views[6], (WebView)views[2]);
      Button directLinkButton = (Button)views[16];
      Button retryDirectLinkButton = (Button)views[25];
      Button sidelinkButton = (Button)views[10];
      View filler = (View)views[15];
      View sidelinkFiller = (View)views[9];
      View retryFiller = (View)views[24];
      ImageView wifiSampleImage = (ImageView)views[14];
      ConstraintLayout loadingLayout = (ConstraintLayout)views[1];
      TextView loadingText = (TextView)views[3];
      ConstraintLayout directLinkLayout = (ConstraintLayout)views[11];
      ConstraintLayout directLinkRetryLayout = (ConstraintLayout)views[17];
      ConstraintLayout sidelinkLayout = (ConstraintLayout)views[5];
      NestedScrollView manualWifiLayout = (NestedScrollView)views[4];
      RelativeLayout sidelinkErrorBackground = (RelativeLayout)views[7];
      TextView bulletText1 = (TextView)views[20];
      TextView bulletText2 = (TextView)views[22];
      TextView bulletPointText1 = (TextView)views[21];
      ((ConstraintLayout)views[0]).setTag(null);
      view.setTag(R.id.dataBinding, this);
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
