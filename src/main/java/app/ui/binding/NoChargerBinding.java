/*
 * Binds a charger-not-found screen with a title, banner image, subtitle, filler view and two
 * buttons, giving only the two buttons to the base class. The constructor fills a 9-slot array by
 * resource id, clears the root's tag, stores itself on the root and requests one rebind;
 * executeBindings then just clears the flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valtalix.ixpandcharger.R;

public final class NoChargerBinding extends ButtonPairBinding {
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.clContainerLayout, 1);
      viewIds.put(R.id.tvTitle, 2);
      viewIds.put(R.id.clBannerImage, 3);
      viewIds.put(R.id.charger_image, 4);
      viewIds.put(R.id.tvSubtitleChargerNotFound, 5);
      viewIds.put(R.id.dummyFiller, 6);
      viewIds.put(R.id.btnNext, 7);
      viewIds.put(R.id.btnDontHaveDevice, 8);
   }

   public NoChargerBinding(View view) {
      // 9 slots: the ids use 1 to 8, and slot 0 is the root, which is cast to LinearLayout below.
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 9, viewIds));
   }

   private NoChargerBinding(View view, Object[] views) {
      // The base gets slot 8, the don't-have-device button, first and slot 7, the next button,
      // second; both are Buttons, so swapping the two indexes still compiles but reverses their
      // roles in the base.
      super(view, ((Button)views[8]), ((Button)views[7]));
      Button dontHaveDeviceButton = (Button)views[8];
      Button nextButton = (Button)views[7];
      ImageView chargerImage = (ImageView)views[4];
      ConstraintLayout bannerImageLayout = (ConstraintLayout)views[3];
      ConstraintLayout containerLayout = (ConstraintLayout)views[1];
      View filler = (View)views[6];
      TextView subtitleText = (TextView)views[5];
      TextView titleText = (TextView)views[2];
      ((LinearLayout)views[0]).setTag(null);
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
