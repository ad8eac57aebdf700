/*
 * Accepts a file name only when it begins with "event", ignoring the directory.
 */
package app.crash.events;

import java.io.File;
import java.io.FilenameFilter;

public final class EventFileFilter implements FilenameFilter {
   @Override
   public final boolean accept(File dir, String name) {
      return name.startsWith("event");
   }
}
