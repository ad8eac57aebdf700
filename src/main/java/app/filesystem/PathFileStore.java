package app.filesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A FileStore written with plain operation names; FileStore's numbered names are routed to the
 * plain ones here.
 */
public interface PathFileStore extends FileStore {
}
