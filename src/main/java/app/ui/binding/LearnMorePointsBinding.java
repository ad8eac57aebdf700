/*
 * Binds one Learn More bullet row. The constructor maps three slots and clears the tag on the
 * ConstraintLayout root. It passes the point text in slot 2 to SingleTextBinding, marks the
 * binding dirty and requests a rebind. executeBindings only zeroes dirtyFlags.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class LearnMorePointsBinding extends app.ui.binding.SingleTextBinding {

	/**
	 * The bullet view goes to slot 1 and the point text to slot 2.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public LearnMorePointsBinding(View rootView) {
		// The size 3 holds the root at index 0 and the two mapped views.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 3, viewIndexes));
	}

	private LearnMorePointsBinding(View rootView, Object[] mappedBindings) {
		// The bullet in slot 1 is not passed on, so it is not exposed.
		super(rootView, ((android.widget.TextView) mappedBindings[2]));
	
		androidx.constraintlayout.widget.ConstraintLayout learnMorePointsViewId = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[0]);
		android.widget.TextView txtBullet = ((android.widget.TextView) mappedBindings[1]);
		android.widget.TextView txtLearMorePoints = ((android.widget.TextView) mappedBindings[2]);
		// Slot 0 is the root of this row, cast to ConstraintLayout before its tag is cleared.
		learnMorePointsViewId.setTag(null);
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Non-zero, so hasPendingBindings is true until the rebind scheduled below has run.
			dirtyFlags = 1L;
		}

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

		viewIndexes.put(R.id.txtBullet, 1);
		viewIndexes.put(R.id.txtLearMorePoints, 2);
	}
}
