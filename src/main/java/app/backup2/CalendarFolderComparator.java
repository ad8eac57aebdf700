/*
 * Compares two FileEntry2 entries by parsing the part of each name after the prefix with the date
 * format passed in, which listBackupFolders also hands to its listing.
 */
package app.backup2;

import logging.Logger;
import app.backup.FileEntry2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

// Orders "Calendar_" backup folders newest first by the timestamp in their names
public final class CalendarFolderComparator implements Comparator {
   public final String prefix;
   public final DateFormat format;

   public CalendarFolderComparator(SimpleDateFormat format) {
      this.prefix = "Calendar_";
      this.format = format;
   }

   @Override
   public final int compare(Object first, Object second) {
      DateFormat format = this.format;
      String name1 = ((FileEntry2) first).name;
      String name2 = ((FileEntry2) second).name;
      String prefix = this.prefix;
      int result = 0;
      // If either name lacks the prefix, the pair compares as 0, and the stable Collections.sort
      // keeps its original relative order.
      if (name1.startsWith(prefix) && name2.startsWith(prefix)) {
         String folder1Str = name1.substring(prefix.length());
         String folder2Str = name2.substring(prefix.length());

         try {
            Date date1 = format.parse(folder1Str);
            Date date2 = format.parse(folder2Str);
            // Example: the first name ends in 10-00-00-000 and the second in 11-00-00-000, so the
            // result is 1 and the later folder sorts ahead.
            result = date1.getTime() < date2.getTime() ? 1 : -1;
         } catch (Exception e) {
            e.printStackTrace();
            String msg = "Failed to parse calendar backup folder name";
            Object[] args = new Object[0];
            Logger.tree.error(msg, args);
         }
      }

      return result;
   }
}
