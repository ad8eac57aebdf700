/*
 * Stores crash-report events as one file per event inside a session folder, then trims that folder
 * back to the event limit read from the current settings. The static helpers read and write whole
 * files as UTF-8 and delete lists of files. The listing methods gather report files from three
 * store folders in a fixed order and session folder names in descending string order. One sequence
 * counter per instance numbers every event file this store writes.
 */
package app.crash.events;

import android.util.Log;

import androidx.activity.i_2;

import app.crash.common.EventLimits;
import app.crash.common.ModeFilenameFilter;
import app.crash.model.Report;
import app.crash.serialization.ReportSerializer;
import app.crash.settings.SettingsController;
import app.crash.settings.SettingsProvider;
import app.ordering.EventOrderComparator;
import app.sorting.FileSortComparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

public final class EventStore {
   public final EventLimits limits;
   public final SettingsProvider settings;
   public final FileStore store;
   /**
    * Starts at 0 for each EventStore; getAndIncrement gives each persisted event a distinct index,
    * even when several threads persist at once.
    */
   public final AtomicInteger sequence;
   public static final int maxEvents;
   public static final ReportSerializer serializer;
   public static final FileSortComparator comparator;
   public static final EventFileFilter eventFileFilter;
   public static final Charset UTF8 = Charset.forName("UTF-8");

   public EventStore(FileStore store, SettingsController settings, EventLimits limits) {
      this.sequence = new AtomicInteger(0);
      this.store = store;
      this.settings = settings;
      this.limits = limits;
   }

   /**
    * The boolean result of delete is ignored, so a file that cannot be removed is skipped silently
    * and the loop goes on.
    */
   public static void deleteFiles(List<File> files) {
      for (File file : files) {
         file.delete();
      }
   }

   /**
    * Reads the whole file in 8192-byte chunks into memory before decoding it.
    */
   public static String readFile(File file) throws IOException {
      byte[] buffer = new byte[8192];
      ByteArrayOutputStream output = new ByteArrayOutputStream();

      try (FileInputStream input = new FileInputStream(file)) {
         int read;
         // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so "> 0"
         // stops only at the end.
         while ((read = input.read(buffer)) > 0) {
            output.write(buffer, 0, read);
         }
      }

      // Decoding once over all bytes keeps a multi-byte UTF-8 character intact even when it is
      // split across two chunks.
      return new String(output.toByteArray(), UTF8);
   }

   public static void writeFile(File file, String content) throws IOException {
      // FileOutputStream replaces any existing content; try-with-resources closes the writer,
      // which flushes the encoded text before returning.
      try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
         writer.write(content);
      }
   }

   /**
    * Primary and secondary report files are merged and sorted together with the shared comparator.
    */
   public final ArrayList<File> listAllFiles() {
      ArrayList files = new ArrayList();
      files.addAll(FileStore.toList(this.store.primaryReportsDir.listFiles()));
      files.addAll(FileStore.toList(this.store.secondaryReportsDir.listFiles()));
      Collections.sort(files, comparator);
      List reports = FileStore.toList(this.store.reportsDir.listFiles());
      Collections.sort(reports, comparator);
      // Files from reportsDir are sorted on their own and appended after the others, so they
      // always come last whatever the comparator decides.
      files.addAll(reports);
      return files;
   }

   public final NavigableSet<String> listSessionIds() {
      // The TreeSet drops duplicate names and sorts them by natural String order; descendingSet
      // reverses that, so "a", "c", "b" come back as c, b, a.
      return (new TreeSet(FileStore.toList(this.store.sessionsDir.list()))).descendingSet();
   }

   public final void persistEvent(Report.Session.Event event, String sessionId, boolean withSuffix) {
      // The constructor only accepts a SettingsController, so this cast holds for any instance
      // built through it.
      int eventLimit = ((SettingsController) this.settings).getSettings().session.eventLimit;
      String serialized = ReportSerializer.encoder.encode(event);
      int index = this.sequence.getAndIncrement();
      // "%010d" zero-pads the index to ten digits, so 42 becomes "0000000042"; every non-negative
      // int fits in ten digits, which keeps string order equal to numeric order. An underscore is
      // passed as the third part only when withSuffix is true.
      String fileName = i_2.e("event", String.format(Locale.US, "%010d", index), withSuffix ? "_" : "");

      try {
         writeFile(this.store.getSessionFile(sessionId, fileName), serialized);
      } catch (IOException e) {
         StringBuilder message = new StringBuilder();
         message.append("Could not persist event for session ");
         message.append(sessionId);
         Log.w("FirebaseCrashlytics", message.toString(), e);
      }

      ModeFilenameFilter filter = new ModeFilenameFilter(1);
      File sessionDir = new File(this.store.sessionsDir, sessionId);
      // Creates the session folder if needed before it is listed for trimming.
      sessionDir.mkdirs();
      List eventFiles = FileStore.toList(sessionDir.listFiles(filter));
      Collections.sort(eventFiles, new EventOrderComparator(3));
      // Files are deleted from the front of the sorted list until no more than the limit remain;
      // with 20 files and a limit of 15, the first 5 in sorted order are removed.
      int remaining = eventFiles.size();

      // Delete event files in sorted order until no more than the limit remain
      for (File file : (List<File>) eventFiles) {
         if (remaining <= eventLimit) {
            break;
         }
         FileStore.deleteFile(file);
         remaining--;
      }
   }

   static {
      comparator = new FileSortComparator(2);
      eventFileFilter = new EventFileFilter();
      maxEvents = 15;
      serializer = new ReportSerializer();
   }

   /** The store's root folder, in which marker files are made. */
   public File getDirectory() {
      return this.store.rootDir;
   }
}
