package listeners;

/**
 * The file listing result callback, under the name the storage operations of the backup use
 * (see {@link app.callback2.ProgressListener}).
 */
public interface ListingCallback extends app.callback2.ProgressListener {
}
