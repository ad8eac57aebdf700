/*
 * Sends a click on a custom view through the fragment's onOptionsItemSelected with the menu item
 * captured at construction, so tapping the view acts like selecting that menu item.
 */
package app.callbacks3;

import android.view.MenuItem;
import android.view.View;

import com.valtalix.ixpandcharger.ui.fragments.PhotosFragment;

public final class PhotosMenuClickListener implements View.OnClickListener {
    public final PhotosFragment fragment;

    public final MenuItem menuItem;

    public PhotosMenuClickListener(PhotosFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View v) {
        fragment.onOptionsItemSelected(menuItem);
    }
}
