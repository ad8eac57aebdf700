/*
 * Handles one click by building a view intent for the help link and starting it through
 * DeviceHelper, falling back to a toast if anything throws. The fragment supplies the resources,
 * the activity and the toast context.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.valtalix.ixpandcharger.R;
import com.valtalix.ixpandcharger.ui.fragments.ActivitiesFragment;

import app.charger.support.DeviceHelper;

/**
 * "Learn more" on the charger connection error card, which only the OS3 cause shows: opens the
 * help page in a browser. mode 0 is the only mode; cause is the connection error cause.
 */
public final class ViewBackupRestoreClickListener implements View.OnClickListener {
    public final ActivitiesFragment fragment;
    public final String cause;
    public final int mode;

    public ViewBackupRestoreClickListener(ActivitiesFragment fragment, String cause, int mode) {
        this.fragment = fragment;
        this.cause = cause;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // With this flag the browser can start in a task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The link is read from the str_help_url string resource, so it can differ by locale
            // without any code change.
            intent.setData(Uri.parse(fragment.getResources().getString(R.string.str_help_url)));
            // Any exception thrown while building or starting the intent lands in the catch below,
            // so the click never escapes with an error.
            DeviceHelper.startActivityNoAnimation(fragment.getActivity(), intent);
        } catch (Exception e) {
            // No app can open the link: the error is shown instead of crashing the click.
            Toast.makeText(fragment.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
