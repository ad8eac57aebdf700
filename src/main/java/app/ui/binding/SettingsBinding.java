/*
 * Binds the settings screen, whose root is a ConstraintLayout. The constructor maps four slots and
 * passes the rvSettings list from slot 3 to RecyclerBinding. It then marks the binding dirty and
 * requests a rebind. executeBindings only clears the flag, because no values are bound.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class SettingsBinding extends app.ui.binding.RecyclerBinding {

	/**
	 * Three ids take slots 1 to 3 (back icon, header, list); slot 0 is the root.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public SettingsBinding(View rootView) {
		// The size 4 is the highest slot plus one.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 4, viewIndexes));
	}

	private SettingsBinding(View rootView, Object[] mappedBindings) {
		// The back icon and header are not passed on, so they are not reachable through this
		// binding's fields.
		super(rootView, ((androidx.recyclerview.widget.RecyclerView) mappedBindings[3]));
	
		androidx.appcompat.widget.AppCompatImageView ivBack = ((androidx.appcompat.widget.AppCompatImageView) mappedBindings[1]);
		androidx.recyclerview.widget.RecyclerView rvSettings = ((androidx.recyclerview.widget.RecyclerView) mappedBindings[3]);
		android.widget.TextView tvSettingsHeader = ((android.widget.TextView) mappedBindings[2]);
		((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[0]).setTag(null);
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// This uses 2 instead of 1; only zero versus non-zero is checked, so the behaviour is
			// the same.
			dirtyFlags = 2L;
		}

		// Schedules executeBindings, which drops dirtyFlags to 0.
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

		viewIndexes.put(R.id.ivBack, 1);
		viewIndexes.put(R.id.tvSettingsHeader, 2);
		viewIndexes.put(R.id.rvSettings, 3);
	}
}
