/*
 * Binds a layout with an app bar, toolbar, background, header, description and one button, finding
 * each view once by resource id and handing the button, toolbar and description to the base class.
 * The public constructor builds the view array, and the private one casts the slots, registers the
 * binding on the root and requests a rebind. executeBindings only clears the dirty flags, because
 * no view here takes a value from data.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.valtalix.ixpandcharger.R;

public final class ChargerPinBinding extends ToolbarPinBindingBase {
   /**
    * Maps each resource id to its slot in the array returned by mapBindings; slot 0 is the root
    * and has no entry.
    */
   public static final SparseIntArray viewIds = new SparseIntArray();
   public long dirtyFlags = -1L;

   static {
      viewIds.put(R.id.appbar_layout, 1);
      viewIds.put(R.id.toolbar, 2);
      viewIds.put(R.id.rl_bg, 3);
      viewIds.put(R.id.tv_header, 4);
      viewIds.put(R.id.tv_desc, 5);
      viewIds.put(R.id.btn_charger_pin, 6);
   }

   public ChargerPinBinding(View view) {
      // The size 7 is the highest slot, 6, plus one, so every entry of viewIds fits in the array.
      this(view, androidx.databinding.ViewDataBinding.mapBindings(view, 7, viewIds));
   }

   private ChargerPinBinding(View view, Object[] views) {
      // The base receives slot 6 as its button, slot 2 as its toolbar and slot 5, the description,
      // as its title view.
      super(view, ((Button)views[6]), ((Toolbar)views[2]), ((TextView)views[5]));
      AppBarLayout appBarLayout = (AppBarLayout)views[1];
      Button chargerPinButton = (Button)views[6];
      RelativeLayout background = (RelativeLayout)views[3];
      Toolbar toolbar = (Toolbar)views[2];
      TextView descText = (TextView)views[5];
      TextView headerText = (TextView)views[4];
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
