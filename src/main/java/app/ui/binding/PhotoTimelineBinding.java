/*
 * Binding for a photo timeline screen that receives its content layout and list view ready-made
 * and hands them to its superclass. It does not map views, tag the root or request a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valtalix.ixpandcharger.R;

public final class PhotoTimelineBinding extends PhotoTimelineBindingBase {
  /**
   * Twelve slots for the progress, list, empty state, header, filter and sort views; the
   * constructor here does not read the table.
   */
  public static final SparseIntArray viewIndexes;

  static {
    viewIndexes = new SparseIntArray();
    viewIndexes.put(R.id.progressBar, 1);
    viewIndexes.put(R.id.rvPhotoTimeline, 2);
    viewIndexes.put(R.id.emptyLayout, 3);
    viewIndexes.put(R.id.emptyMediaIcon, 4);
    viewIndexes.put(R.id.clHeaderTop, 5);
    viewIndexes.put(R.id.btnTimeline, 6);
    viewIndexes.put(R.id.btnFilter, 7);
    viewIndexes.put(R.id.tvFilter, 8);
    viewIndexes.put(R.id.ivFilter, 9);
    viewIndexes.put(R.id.btnSort, 10);
    viewIndexes.put(R.id.tvSort, 11);
    viewIndexes.put(R.id.ivSort, 12);
  }

  public long dirtyFlags;

  public PhotoTimelineBinding(View root, ConstraintLayout contentLayout,
      RecyclerView listView) {
    super(root, contentLayout, listView);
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
      // dirtyFlags starts at zero and this class writes only zero, so this returns false unless
      // other code sets the field.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
}
