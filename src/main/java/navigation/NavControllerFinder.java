/*
 * Two static lookups that behave identically and find a NavController by view id; the private
 * constructor prevents instances.
 */
package navigation;

import android.app.Activity;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

/**
 * Looks up the NavController of the nav host view with the given id in an activity; both names
 * hand straight to Navigation.findNavController, which throws if the view has no controller.
 */
public final class NavControllerFinder {

    private NavControllerFinder() {
    }

    public static NavController find(Activity activity, int viewId) {
        return Navigation.findNavController(activity, viewId);
    }

    public static NavController findNavController(Activity activity, int viewId) {
        return Navigation.findNavController(activity, viewId);
    }
}
