/*
 * Wraps a welcome error layout whose views a caller has already resolved, passing the root and a
 * ConstraintLayout straight to SingleLayoutBinding. Because dirtyFlags starts at 0 and the
 * constructor never sets it or requests a rebind, hasPendingBindings returns false unless
 * something assigns the public field.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class ErrorWelcomeBinding extends app.ui.binding.SingleLayoutBinding {

	public static final android.util.SparseIntArray viewIndexes;
	/**
	 * Defaults to 0, unlike the sibling bindings that start at -1.
	 */
	public long dirtyFlags;

	
	public ErrorWelcomeBinding(View rootView, androidx.constraintlayout.widget.ConstraintLayout dataRoot) {
		// Neither mapBindings nor setTag is called here; both views come from the caller.
		super(rootView, dataRoot);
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

		// Five ids are mapped to slots 1 to 5.
		viewIndexes.put(R.id.llErrorBg, 1);
		viewIndexes.put(R.id.ivErrorBg, 2);
		viewIndexes.put(R.id.tvWelcome, 3);
		viewIndexes.put(R.id.subTitleText, 4);
		viewIndexes.put(R.id.btnContinue, 5);
	}
}
