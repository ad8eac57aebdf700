/*
 * Binds a Learn More sheet whose root is a ConstraintLayout. The constructor maps four slots and
 * passes ButtonRecyclerBinding the Got It button (slot 3) and the learnMorePoints list (slot 2).
 * It then marks the binding dirty and asks for a rebind. executeBindings only resets dirtyFlags,
 * since the layout binds no data.
 */
package app.ui.binding;

import android.view.View;

import com.valtalix.ixpandcharger.R;

final public class LearnMoreBinding extends app.ui.binding.ButtonRecyclerBinding {

	/**
	 * Three ids map to slots 1 to 3; the root keeps slot 0.
	 */
	public static final android.util.SparseIntArray viewIndexes;
	public long dirtyFlags = -1L;

	
	public LearnMoreBinding(View rootView) {
		// The array size 4 is the highest slot (3) plus one.
		this(rootView, androidx.databinding.ViewDataBinding.mapBindings(rootView, 4, viewIndexes));
	}

	private LearnMoreBinding(View rootView, Object[] mappedBindings) {
		// The heading text in slot 1 is not passed on and is reachable only through a local here.
		super(rootView, ((android.widget.Button) mappedBindings[3]), ((androidx.recyclerview.widget.RecyclerView) mappedBindings[2]));
	
		android.widget.Button btnGotIt = ((android.widget.Button) mappedBindings[3]);
		androidx.recyclerview.widget.RecyclerView learnMorePoints = ((androidx.recyclerview.widget.RecyclerView) mappedBindings[2]);
		android.widget.TextView textView3 = ((android.widget.TextView) mappedBindings[1]);
		((androidx.constraintlayout.widget.ConstraintLayout) mappedBindings[0]).setTag(null);
		// Stores this binding on the root under the dataBinding key.
		rootView.setTag(R.id.dataBinding, this);
		synchronized (this) {
			// Set to 1 so the binding reports pending work until the requested pass clears it.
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

		viewIndexes.put(R.id.textView3, 1);
		viewIndexes.put(R.id.learnMorePoints, 2);
		viewIndexes.put(R.id.btnGotIt, 3);
	}
}
