/*
 * Binds an error layout that has a close button, with a LinearLayout root. The constructor maps
 * nine slots through the id table. It hands CloseToolbarBinding the close button (slot 8) as
 * button, subTitleText (slot 6) as title and the toolbar (slot 2), then marks the binding dirty
 * and requests a rebind. executeBindings only clears the flag, because the layout has no bound
 * expressions.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class ErrorCloseBinding extends app.ui.binding.CloseToolbarBinding {

	/**
	 * Slots 1 to 8 in layout order; slot 0 is the root, which the constructor reads directly.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public ErrorCloseBinding(View rootView) {
		// 9 is the highest slot (8) plus one.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 9, viewIndexes));
	}

	private ErrorCloseBinding(View rootView, Object[] mappedBindings) {
		// title receives subTitleText from slot 6, not tvWelcome from slot 5, so text set through
		// title lands in the subtitle view.
		super(rootView, ((android.widget.Button) mappedBindings[8]), ((android.widget.TextView) mappedBindings[6]), ((androidx.appcompat.widget.Toolbar) mappedBindings[2]));
	
		com.google.android.material.appbar.AppBarLayout appbarlayout = ((com.google.android.material.appbar.AppBarLayout) mappedBindings[1]);
		android.widget.Button btnClose = ((android.widget.Button) mappedBindings[8]);
		androidx.constraintlayout.widget.ConstraintLayout clErrorLayout = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[3]);
		// Slot 7 is typed as a plain View, so any view class under dummyFiller passes this cast.
		android.view.View dummyFiller = ((android.view.View) mappedBindings[7]);
		android.widget.RelativeLayout llErrorBg = ((android.widget.RelativeLayout) mappedBindings[4]);
		android.widget.TextView subTitleText = ((android.widget.TextView) mappedBindings[6]);
		androidx.appcompat.widget.Toolbar toolbar = ((androidx.appcompat.widget.Toolbar) mappedBindings[2]);
		android.widget.TextView tvWelcome = ((android.widget.TextView) mappedBindings[5]);
		((android.widget.LinearLayout) mappedBindings[0]).setTag(null);
		// Lets the binding be looked up later from the root view under the dataBinding key.
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// This overwrites the -1L initializer; a value of 1 keeps hasPendingBindings true
			// until the scheduled pass.
			dirtyFlags = 1L;
		}

		// Schedules executeBindings, which sets dirtyFlags back to 0.
		this.requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			if(this.dirtyFlags == 0L) {
				return false;
			}
			return true;
		}
	}

	@Override
	public final void executeBindings() {
		
		synchronized (this) {
			this.dirtyFlags = 0L;
		}
	}

	
	static {
		viewIndexes = new android.util.SparseIntArray();

		viewIndexes.put(R.id.appbar_layout, 1);
		viewIndexes.put(R.id.toolbar, 2);
		viewIndexes.put(R.id.clErrorLayout, 3);
		viewIndexes.put(R.id.llErrorBg, 4);
		viewIndexes.put(R.id.tvWelcome, 5);
		viewIndexes.put(R.id.subTitleText, 6);
		viewIndexes.put(R.id.dummyFiller, 7);
		viewIndexes.put(R.id.btnClose, 8);
	}
}
