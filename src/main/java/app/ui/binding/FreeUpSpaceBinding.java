/*
 * Binding for a screen with a drawer, a content frame, a month list, a toolbar and a size label,
 * which takes these views from the caller and passes them straight to its superclass. It walks no
 * layout, tags no view and requests no rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;

public final class FreeUpSpaceBinding extends FreeUpSpaceBindingBase {
  /**
   * Slot numbers 1 to 9 for view ids; the constructor here takes its views as arguments and does
   * not read this table.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.appbar_layout, 1);
    viewIndexes.put(R.id.toolbar, 2);
    viewIndexes.put(R.id.content_frame, 3);
    viewIndexes.put(R.id.rlFreeUpSpace, 4);
    viewIndexes.put(R.id.tvFreeUpSpaceSize, 5);
    viewIndexes.put(R.id.progressOverlay, 6);
    viewIndexes.put(R.id.progressSpinner, 7);
    viewIndexes.put(R.id.timeline_view, 8);
    viewIndexes.put(R.id.rvMonth, 9);
  }

  /**
   * Starts at zero and this class only ever writes zero, so hasPendingBindings returns false
   * unless other code sets this public field.
   */
  public long dirtyFlags;

  public FreeUpSpaceBinding(View root, DrawerLayout drawerLayout,
      FrameLayout contentFrame, RelativeLayout rlFreeUpSpace,
      RecyclerView rvMonth, Toolbar toolbar,
      TextView tvFreeUpSpaceSize) {
    super(root, drawerLayout, contentFrame, rlFreeUpSpace, rvMonth, toolbar, tvFreeUpSpaceSize);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0L;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
