/*
 * Binds the connecting screen, which combines a password form with a WebView, on a
 * ConstraintLayout root. The constructor maps sixteen slots through the id table and passes nine
 * of them to PasswordWebBinding, which also exposes them under alias names. It then marks the
 * binding dirty and requests a rebind. executeBindings only clears the flag, since nothing is
 * bound from data.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class WebViewConnectingBinding extends app.ui.binding.PasswordWebBinding {

	/**
	 * Fifteen ids take slots 1 to 15; slot 0 is the root.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public WebViewConnectingBinding(View rootView) {
		// The size 16 is the highest slot (15) plus one.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 16, viewIndexes));
	}

	private WebViewConnectingBinding(View rootView, Object[] mappedBindings) {
		// The argument order maps slots to fields as follows. button is btnBack (15), secondButton
		// is btnContinue (14), title is btnResendCode (13), dataLayout is slot 4, passwordInput is
		// etPassword (12), passwordLayout is slot 11, description is tvDescription (9),
		// webViewLayout is slot 1 and webView is webviewBg (2). Through the base class aliases,
		// verifyButton and submitButton are btnContinue, resendCodeText is btnResendCode and
		// progressBar is the slot 1 layout.
		super(rootView, ((android.widget.Button) mappedBindings[15]), ((android.widget.Button) mappedBindings[14]), ((android.widget.TextView) mappedBindings[13]), ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[4]), ((com.google.android.material.textfield.TextInputEditText) mappedBindings[12]), ((com.google.android.material.textfield.TextInputLayout) mappedBindings[11]), ((android.widget.TextView) mappedBindings[9]), ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[1]), ((android.webkit.WebView) mappedBindings[2]));
	
		com.google.android.material.appbar.AppBarLayout appbarlayout = ((com.google.android.material.appbar.AppBarLayout) mappedBindings[5]);
		android.widget.Button btnBack = ((android.widget.Button) mappedBindings[15]);
		android.widget.Button btnContinue = ((android.widget.Button) mappedBindings[14]);
		// btnResendCode is cast to TextView, which is the type title expects.
		android.widget.TextView btnResendCode = ((android.widget.TextView) mappedBindings[13]);
		androidx.constraintlayout.widget.ConstraintLayout dataLayout = ((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[4]);
		com.google.android.material.textfield.TextInputEditText etPassword = ((com.google.android.material.textfield.TextInputEditText) mappedBindings[12]);
		com.google.android.material.textfield.TextInputLayout etPasswordLayout = ((com.google.android.material.textfield.TextInputLayout) mappedBindings[11]);
		android.widget.ImageView ivBack = ((android.widget.ImageView) mappedBindings[7]);
		androidx.appcompat.widget.Toolbar toolbar = ((androidx.appcompat.widget.Toolbar) mappedBindings[6]);
		android.widget.TextView tvConnectingTop = ((android.widget.TextView) mappedBindings[3]);
		android.widget.TextView tvDescription = ((android.widget.TextView) mappedBindings[9]);
		android.widget.TextView tvDetailedDescription = ((android.widget.TextView) mappedBindings[10]);
		// tvTitle in slot 8 and tvDetailedDescription in slot 10 are not passed to super, so they
		// exist only as locals here.
		android.widget.TextView tvTitle = ((android.widget.TextView) mappedBindings[8]);
		((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[0]).setTag(null);
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Set to 1 so hasPendingBindings is true until the requested pass clears it.
			dirtyFlags = 1L;
		}

		// Requests the pass that runs executeBindings.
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

		viewIndexes.put(R.id.webViewLayout, 1);
		// The webviewBg id is the view cast to WebView and used as webView.
		viewIndexes.put(R.id.webviewBg, 2);
		viewIndexes.put(R.id.tvConnectingTop, 3);
		viewIndexes.put(R.id.dataLayout, 4);
		viewIndexes.put(R.id.appbar_layout, 5);
		viewIndexes.put(R.id.toolbar, 6);
		viewIndexes.put(R.id.ivBack, 7);
		viewIndexes.put(R.id.tvTitle, 8);
		viewIndexes.put(R.id.tvDescription, 9);
		viewIndexes.put(R.id.tvDetailedDescription, 10);
		viewIndexes.put(R.id.etPasswordLayout, 11);
		viewIndexes.put(R.id.etPassword, 12);
		viewIndexes.put(R.id.btnResendCode, 13);
		viewIndexes.put(R.id.btnContinue, 14);
		viewIndexes.put(R.id.btnBack, 15);
	}
}
