/*
 * Binds one bullet-point row whose root is a ConstraintLayout. The constructor maps three slots,
 * passes the text in slot 2 to ErrorPointsBaseBinding, then marks the binding dirty and requests a
 * rebind. executeBindings only clears that flag.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class ErrorPointsBinding extends app.ui.binding.ErrorPointsBaseBinding {

	/**
	 * txtBullet goes to slot 1 and txtErrorPoints to slot 2; slot 0 is the root.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public ErrorPointsBinding(View rootView) {
		// The array size 3 covers slots 0 to 2.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 3, viewIndexes));
	}

	private ErrorPointsBinding(View rootView, Object[] mappedBindings) {
		// Only the point text is exposed; the bullet view in slot 1 is not passed on.
		super(rootView, ((android.widget.TextView) mappedBindings[2]));
	
		android.widget.TextView txtBullet = ((android.widget.TextView) mappedBindings[1]);
		android.widget.TextView txtErrorPoints = ((android.widget.TextView) mappedBindings[2]);
		((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[0]).setTag(null);
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Non-zero, so hasPendingBindings returns true until the scheduled pass runs.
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
		viewIndexes.put(R.id.txtErrorPoints, 2);
	}
}
