/*
 * Runnable, posted by ImageLoadCallback after a failed thumbnail load, that shows the
 * default_progress drawable in its image view.
 */
package app.callbacks2;

import com.valtalix.ixpandcharger.R;

public final class SetPlaceholderImageTask implements Runnable {
    public final ImageLoadCallback holder;

    public SetPlaceholderImageTask(ImageLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.imageView.setImageResource(R.drawable.default_progress);
    }
}
