package viewbinding;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click listener the generated _ViewBinding classes extend: ButterKnife's debouncing listener,
 * which ignores further taps until the current one has been handled. Subclasses implement doClick.
 */
public abstract class ClickListener extends DebouncingOnClickListener {
}
