/*
 * Binds a WebView error screen on a ConstraintLayout root. The constructor maps seven slots and
 * passes six views to ConnectingBinding2 in the order btnAct (5), iDontHaveCharger (6), llErrorBg
 * (2), tvConnectingTop (3), tvLoadingDesc (4) and webviewBg (1). It then marks the binding dirty
 * and requests a rebind. executeBindings only resets dirtyFlags.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class WebViewErrorBinding extends app.ui.binding.ConnectingBinding2 {

	/**
	 * Six ids take slots 1 to 6; slot 0 is the root.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public WebViewErrorBinding(View rootView) {
		// The size 7 is the highest slot (6) plus one.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 7, viewIndexes));
	}

	private WebViewErrorBinding(View rootView, Object[] mappedBindings) {
		// Reordering these casts changes which view each ConstraintLayout field gets, or fails
		// with ClassCastException where the types differ.
		super(rootView, ((android.widget.Button) mappedBindings[5]), ((android.widget.Button) mappedBindings[6]), ((android.widget.RelativeLayout) mappedBindings[2]), ((android.widget.TextView) mappedBindings[3]), ((android.widget.TextView) mappedBindings[4]), ((android.webkit.WebView) mappedBindings[1]));
	
		android.widget.Button btnAct = ((android.widget.Button) mappedBindings[5]);
		android.widget.Button iDontHaveCharger = ((android.widget.Button) mappedBindings[6]);
		android.widget.RelativeLayout llErrorBg = ((android.widget.RelativeLayout) mappedBindings[2]);
		android.widget.TextView tvConnectingTop = ((android.widget.TextView) mappedBindings[3]);
		android.widget.TextView tvLoadingDesc = ((android.widget.TextView) mappedBindings[4]);
		((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[0]).setTag(null);
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// This uses 2 instead of 1; any non-zero value marks the binding as pending.
			dirtyFlags = 2L;
		}

		// Schedules the pass in which executeBindings zeroes the flag.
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

		viewIndexes.put(R.id.webviewBg, 1);
		viewIndexes.put(R.id.llErrorBg, 2);
		viewIndexes.put(R.id.tvConnectingTop, 3);
		viewIndexes.put(R.id.tvLoadingDesc, 4);
		viewIndexes.put(R.id.btnAct, 5);
		viewIndexes.put(R.id.iDontHaveCharger, 6);
	}
}
