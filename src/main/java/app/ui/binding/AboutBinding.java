/*
 * Binds an About screen layout whose root is a LinearLayout. The constructor has mapBindings fill
 * an eight-slot array from the id table in the static block, passes the button in slot 7 and the
 * toolbar in slot 2 to ButtonToolbarBinding, then marks the binding dirty and requests a rebind.
 * executeBindings only clears dirtyFlags, so that rebind sets no view values and simply ends the
 * pending state.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class AboutBinding extends app.ui.binding.ButtonToolbarBinding {

	/**
	 * Maps each id to its slot in the array mapBindings fills; slot 0 is not listed because the
	 * constructor reads the root from index 0.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public AboutBinding(View rootView) {
		// The size 8 has to exceed the highest slot in viewIndexes, which is 7; a listed view
		// missing from the layout leaves its slot null.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 8, viewIndexes));
	}

	private AboutBinding(View rootView, Object[] mappedBindings) {
		// These casts throw ClassCastException if the layout holds a different view type under the
		// mapped id.
		super(rootView, ((android.widget.Button) mappedBindings[7]), ((androidx.appcompat.widget.Toolbar) mappedBindings[2]));
	
		com.google.android.material.appbar.AppBarLayout appbarlayout = ((com.google.android.material.appbar.AppBarLayout) mappedBindings[1]);
		android.widget.Button btnConnectToChargerWifi = ((android.widget.Button) mappedBindings[7]);
		androidx.constraintlayout.widget.ConstraintLayout clErrorLayout = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[3]);
		android.widget.RelativeLayout llErrorBg = ((android.widget.RelativeLayout) mappedBindings[4]);
		android.widget.TextView subTitleText = ((android.widget.TextView) mappedBindings[6]);
		androidx.appcompat.widget.Toolbar toolbar = ((androidx.appcompat.widget.Toolbar) mappedBindings[2]);
		android.widget.TextView tvWelcome = ((android.widget.TextView) mappedBindings[5]);
		((android.widget.LinearLayout) mappedBindings[0]).setTag(null);
		// Stores this binding on the root under the dataBinding key so it can be fetched from the
		// view later.
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// This runs after super() and after the -1L field initializer, so a new instance holds
			// 1.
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

		viewIndexes.put(R.id.appbar_layout, 1);
		viewIndexes.put(R.id.toolbar_about, 2);
		viewIndexes.put(R.id.clErrorLayout, 3);
		viewIndexes.put(R.id.llErrorBg, 4);
		viewIndexes.put(R.id.tvWelcome, 5);
		viewIndexes.put(R.id.subTitleText, 6);
		viewIndexes.put(R.id.btnConnectToChargerWifi, 7);
	}
}
