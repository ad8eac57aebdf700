package listeners;

/**
 * The folder creation result callback, under the name the storage operations of the backup use
 * (see {@link app.callback2.ResultListener}).
 */
public interface CreateFolderListener extends app.callback2.ResultListener {
}
