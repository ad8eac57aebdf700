/*
 * Keeps the backup settings as public fields that mirror one private SharedPreferences file.
 * Construct it, then call load(), which reads every stored key into the fields; until then the
 * fields hold their declared defaults or null. Each setter updates its field and writes the change
 * at once with its own editor and commit(). A null value removes the key, so the matching read
 * returns null again. Maps keyed by MediaType2 are stored as JSON objects keyed by constant name,
 * with path sets joined by File.pathSeparator.
 */
package app.backup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;
import app.backup2.MediaType2;
import storage.StorageType;

public final class BackupPreferences {
    /**
     * One Gson instance serves every JSON map this class reads or writes.
     */
    public static final Gson gson = new Gson();
    /**
     * These three are static, so each constructor overwrites them for every instance, and load()
     * also replaces parallelismLevel from storage.
     */
    public static int memoryClassMb;
    public static int defaultThreads;
    public static int parallelismLevel;

    public final Context context;

    /**
     * Stays false until load(), which sets it to true when the key was never stored.
     */
    public boolean isContactsInsertSuccess = false;
    public String backupRootPath;
    public String sourceSerial;
    public String destinationSerial;

    public String contactsBackupPath;


    public String calendarBackupPath;
    public Date lastContactsBackupDate;
    public StorageType destinationType;
    public StorageType sourceType;
    public String bleDeviceSerial;
    public EnumSet<MediaType2> mediaTypes;
    /**
     * This map and sourceExcludePaths are raw maps from MediaType2 to a HashSet of path strings,
     * as readPathMap builds them; each is null when nothing is stored.
     */
    public HashMap sourceIncludePaths;
    public HashMap sourceExcludePaths;
    /**
     * Null rather than empty: setMediaBackupPath drops an emptied map and removes its stored key.
     */
    public HashMap<MediaType2, String> mediaBackupPaths;
    public Date lastVideosBackupDate;
    public Date lastPhotosBackupDate;
    /**
     * 1048576 bytes is 1024 × 1024; load() replaces it only when maxVcfChunkSize is stored.
     */
    public int maxVcfChunkSize = 1048576;
    /**
     * load() puts back 3000 whenever the key is absent, so a change made to this field without
     * storing it is lost on the next load.
     */
    public int maxCountForSingleBackup = 3000;
    public int lastBackedUpPhotoId = 0;
    public int lastBackedUpVideoId = 0;
    /**
     * -1 means no count has been set; only setTotalItemsToBeBackedUp changes it.
     */
    public int totalItemsToBeBackedUp = -1;
    public boolean isDwHttpPasswordChanged = false;
    public String dwHttpPassword;
    public Set<String> documentMimeTypes;


    public BackupPreferences(Context context) {
        this.context = context;
        ActivityManager am =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryClassMb = am.getMemoryClass(); // per-app heap in MB

        // A new instance resets parallelismLevel for all instances until its own load() reads the
        // stored value.
        defaultThreads = 2;
        parallelismLevel = 1;
    }

    /**
     * Long.MAX_VALUE marks a missing key, so an absent key reads as null and any stored
     * millisecond count becomes a Date; for example, 0 gives the epoch. putDate removes the key
     * for null, so null survives a round trip.
     */
    public static Date readDate(SharedPreferences prefs, String key) {
        long v = prefs.getLong(key, Long.MAX_VALUE);
        return (v == Long.MAX_VALUE) ? null : new Date(v);
    }

    /**
     * contains() is checked first so that a missing key gives null while a stored -1 still reads
     * as -1; the getInt default is never returned.
     */
    public static Integer readInt(SharedPreferences prefs, String key) {
        return prefs.contains(key) ? prefs.getInt(key, -1) : null;
    }

    /**
     * Decodes a JSON object of constant name to joined paths, such as {"IMAGES":"/a:/b:"} with ':'
     * as the separator, into IMAGES mapped to the set {"/a","/b"}. split() drops the trailing
     * empty piece, and the pieces are trimmed with blank ones skipped. Returns null when the key
     * is absent or the JSON yields no map.
     */
    public static HashMap readPathMap(SharedPreferences prefs, String key) {
        String json = prefs.getString(key, null);
        Map map = null;
        if (json != null) {
            Type type = new StringMapTypeToken().getType();
            map = (Map) gson.fromJson(new StringReader(json), TypeToken.get(type));
        }
        if (map == null) return null;

        HashMap pathMap = new HashMap();
        for (Object k : map.keySet()) {
            String val = (String) map.get((String) k);
            String[] paths = val.split(File.pathSeparator);
            HashSet fileSet = new HashSet();
            for (int i = 0; i < paths.length; i++) {
                String path = paths[i];
                path = path.trim();
                if (!path.isEmpty()) {
                    fileSet.add(path);
                }
            }
            // valueOf throws IllegalArgumentException for a stored name that no MediaType2
            // constant has, which makes load() fail.
            pathMap.put(MediaType2.valueOf((String) k), fileSet);
        }
        return pathMap;
    }

    public String getMediaBackupPath(MediaType2 mediaType) {
        return (mediaBackupPaths != null ? mediaBackupPaths.get(mediaType) : null);
    }

    /**
     * Read from storage on every call rather than cached by load(); null when never stored.
     */
    public String getFirmwareVersion() {
        final SharedPreferences preferences = getPreferences();
        return preferences.getString("currentFirmwareVersion", null);
    }

    public Set<String> getDocumentMimeTypes() {
        return documentMimeTypes;
    }

    /**
     * Every read and write goes through this one named file in private mode, so all instances see
     * the same stored values.
     */
    public SharedPreferences getPreferences() {
        return context.getSharedPreferences("EverestPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Reads the keys in order; an enum name that valueOf doesn't know throws and leaves the later
     * fields unread. Absent keys give null, except for the counters and flags, which keep or reset
     * to the defaults noted below.
     */
    public void load() {
        final SharedPreferences preferences = getPreferences();
        calendarBackupPath = preferences.getString("calendarBackupPath", null);
        final Date lastCalendarBackupDate = readDate(preferences, "lastCalendarBackupDate");
        final Date lastCalendarRestoreDate = readDate(preferences, "lastCalendarRestoreDate");
        contactsBackupPath = preferences.getString("contactsBackupPath", null);
        lastContactsBackupDate = readDate(preferences, "lastContactsBackupDate");
        final Date lastContactsRestoreDate = readDate(preferences, "lastContactsRestoreDate");
        final String destinationStorageLocationType = preferences.getString("destinationStorageLocationType", null);
        destinationType = ((destinationStorageLocationType == null) ? null : StorageType.valueOf(destinationStorageLocationType));
        destinationSerial = preferences.getString("destinationStorageLocationSerial", null);
        final String sourceStorageLocationType = preferences.getString("sourceStorageLocationType", null);
        sourceType = ((sourceStorageLocationType == null) ? null : StorageType.valueOf(sourceStorageLocationType));
        sourceSerial = preferences.getString("sourceStorageLocationSerial", null);
        bleDeviceSerial = preferences.getString("bleOs3DeviceSerialNumber", null);
        // An absent key gives null, while a stored empty set gives an empty EnumSet, so null and
        // empty mean different things here.
        Set<String> types = preferences.getStringSet("mediaTypesForBackup", null);
        if (types == null) {
            mediaTypes = null;
        } else {
            mediaTypes = EnumSet.noneOf(MediaType2.class);
            for (String type : types) {
                mediaTypes.add(MediaType2.valueOf(type));
            }
        }
        // Keeps the set object that getStringSet returned; getDocumentMimeTypes hands out that
        // same object.
        documentMimeTypes = preferences.getStringSet("documentMimeTypes", null);
        sourceIncludePaths = readPathMap(preferences, "sourceIncludePaths");
        sourceExcludePaths = readPathMap(preferences, "sourceExcludePaths");
        // Uses the same JSON decoding as readPathMap, but each value stays one directory string
        // instead of being split.
        String json = preferences.getString("mediaBackupPaths", null);
        Map map = null;
        if (json != null) {
            Type type = new StringMapTypeToken().getType();
            map = (Map) gson.fromJson(new StringReader(json), TypeToken.get(type));
        }
        if (map == null) {
            mediaBackupPaths = null;
        } else {
            mediaBackupPaths = new HashMap<MediaType2, String>();
            for (Object keyType : map.keySet()) {
                final String key = (String) keyType;
                final String value = (String) map.get(key);
                mediaBackupPaths.put(MediaType2.valueOf(key), value);
            }
        }
        final Date lastFilesRestoreDate = readDate(preferences, "lastMediaRestoreDate");
        final Date lastFilesBackupDate = readDate(preferences, "lastMediaBackupDate");
        lastVideosBackupDate = readDate(preferences, "lastVideosBackupDate");
        lastPhotosBackupDate = readDate(preferences, "lastPhotosBackupDate");
        // With no stored value the field keeps what it holds, which is 1048576 on a fresh
        // instance.
        Integer maxVcfSize = readInt(preferences, "maxVcfChunkSize");
        if (maxVcfSize != null) {
            maxVcfChunkSize = maxVcfSize.intValue();
        }
        // The keys end in "ID" while the fields end in "Id"; the setters below write the same
        // keys.
        Integer value = readInt(preferences, "lastBackedUpPhotoID");
        if (value != null) {
            lastBackedUpPhotoId = value.intValue();
        }
        value = readInt(preferences, "lastBackedUpVideoID");
        if (value != null) {
            lastBackedUpVideoId = value.intValue();
        }
        value = readInt(preferences, "maxCountForSingleBackup");
        if (value != null) {
            maxCountForSingleBackup = value.intValue();
        } else {
            maxCountForSingleBackup = 3000;
        }
        // A missing key counts as success, so with nothing stored the flag reads true.
        Boolean bool = null;
        if (preferences.contains("isContactsInsertSuccess")) {
            bool = preferences.getBoolean("isContactsInsertSuccess", true);
        }

        if (bool != null) {
            isContactsInsertSuccess = bool.booleanValue();
        } else {
            isContactsInsertSuccess = true;
        }
        // With the key missing, this flag reads false.
        bool = false;
        if (preferences.contains("isDWHTTPPasswordChanged")) {
            bool = preferences.getBoolean("isDWHTTPPasswordChanged", false);
        }
        if (bool != null) {
            isDwHttpPasswordChanged = bool.booleanValue();
        } else {
            isDwHttpPasswordChanged = false;
        }

        dwHttpPassword = preferences.getString("dWHTTPPassword", null);
        backupRootPath = preferences.getString("backupRootPath", null);
        // --- Multithreading knobs ---
        Integer p = readInt(preferences, "parallelismLevel");
        // The field is static, so this value reaches every instance; it is 1 when nothing is
        // stored.
        parallelismLevel = (p != null ? p : 1);
    }

    /**
     * Null removes the key so that readDate gives null; commit() writes synchronously on the
     * calling thread, and its boolean result is ignored.
     */
    public void putDate(String key, final Date date) {
        final SharedPreferences.Editor edit = getPreferences().edit();
        if (date != null) {
            edit.putLong(key, date.getTime());
        } else {
            edit.remove(key);
        }
        edit.commit();
    }

    /**
     * Takes the value before the key, unlike putString and putDate; null removes the key so that
     * readInt returns null.
     */
    public void putInt(Integer value, String key) {
        final SharedPreferences.Editor edit = getPreferences().edit();
        if (value != null) {
            edit.putInt(key, value);
        } else {
            edit.remove(key);
        }
        edit.commit();
    }

    public void putString(String key, String value) {
        final SharedPreferences.Editor edit = getPreferences().edit();
        if (value != null) {
            edit.putString(key, value);
        } else {
            edit.remove(key);
        }
        edit.commit();
    }

    /**
     * Serializes the whole map with Gson into one string value that replaces the earlier one; null
     * removes the key.
     */
    public void putJsonMap(String key, HashMap map) {
        final SharedPreferences.Editor edit = getPreferences().edit();
        if (map != null) {
            edit.putString(key, gson.toJson(map));
        } else {
            edit.remove(key);
        }
        edit.commit();
    }

    /**
     * Writes a separator after every path, so {"/a","/b"} becomes "/a:/b:" in set iteration order,
     * stored under the constant's name. An empty set becomes "" and reads back as an empty set.
     */
    public void putPathMap(String key, final Map<MediaType2, Set<String>> map) {
        if (map == null) {
            putJsonMap(key, null);
        } else {
            final HashMap pathMap = new HashMap();
            for (Object k : map.keySet()) {
                Set<String> val = map.get((MediaType2) k);
                StringBuilder sb = new StringBuilder();

                for (String path : val) {
                    sb.append(path);
                    sb.append(File.pathSeparator);
                }
                pathMap.put(((MediaType2) k).name(), sb.toString());
            }
            putJsonMap(key, pathMap);
        }
    }

    /**
     * Removing or changing the directory for IMAGES or VIDEO also clears that type's last backup
     * date; storing the same directory again keeps it. For example, changing IMAGES from "/x" to
     * "/y" clears lastPhotosBackupDate.
     */
    public void setMediaBackupPath(MediaType2 mediaType, String directory) {
        if (mediaBackupPaths == null) {
            mediaBackupPaths = new HashMap<MediaType2, String>();
        }

        if (directory == null) {
            mediaBackupPaths.remove(mediaType);
            if(mediaType.equals(MediaType2.IMAGES)){
                clearLastPhotosBackupDate();
            }
            else if(mediaType.equals(MediaType2.VIDEO)){
                clearLastVideosBackupDate();
            }
        } else {
            final String old = mediaBackupPaths.get(mediaType);
            if (old == null || old.equals(directory) == false) {
                if(mediaType.equals(MediaType2.IMAGES)){
                    clearLastPhotosBackupDate();
                }
                else if(mediaType.equals(MediaType2.VIDEO)){
                    clearLastVideosBackupDate();
                }
            }
            mediaBackupPaths.put(mediaType, directory);
        }

        // Removing the last entry turns the map back to null, matching what load() gives when
        // nothing is stored.
        if (mediaBackupPaths.isEmpty()) {
            mediaBackupPaths = null;
        }

        // Rewrites the whole map with constant names as keys, the form that load() decodes.
        if (mediaBackupPaths == null) {
            putJsonMap("mediaBackupPaths", null);
        } else {
            final HashMap pathMap = new HashMap();
            for (Object k : mediaBackupPaths.keySet()) {
                pathMap.put(((MediaType2) k).name(), mediaBackupPaths.get((MediaType2) k));
            }
            putJsonMap("mediaBackupPaths", pathMap);
        }

    }

    /**
     * A null or different path clears the contacts backup and restore dates, while the same path
     * keeps them. Each write commits on its own, so the three are not one atomic change.
     */
    public void setContactsBackupPath(String path) {
        if (path == null || !path.equals(contactsBackupPath)) {
            lastContactsBackupDate = null;
            putDate("lastContactsBackupDate", null);
            putDate("lastContactsRestoreDate", null);
        }
        contactsBackupPath = path;
        putString("contactsBackupPath", path);
    }


    /**
     * Stores the constant's name, which load() turns back into StorageType.OS3 with valueOf; the
     * serial is left as it was.
     */
    public void setDestinationToOs3() {
        destinationType = StorageType.OS3;
        putString("destinationStorageLocationType", "OS3");
    }

    /**
     * Clears both the field and the stored key so a later load() also reads null;
     * clearLastVideosBackupDate does the same for videos.
     */
    public void clearLastPhotosBackupDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        lastPhotosBackupDate = null;
        putDate("lastPhotosBackupDate", null);
    }

    public void clearLastVideosBackupDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        lastVideosBackupDate = null;
        putDate("lastVideosBackupDate", null);
    }

    /**
     * Stores the constant names as a string set; null removes the key, which load() reads back as
     * null rather than an empty set.
     */
    public void setMediaTypes(final EnumSet<MediaType2> mediaTypes) {
        this.mediaTypes = mediaTypes;
        if (mediaTypes == null) {
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.remove("mediaTypesForBackup");
            edit.commit();
        } else {
            final HashSet<String> set = new HashSet<String>();
            for (MediaType2 mediaType : mediaTypes) {
                set.add(mediaType.name());
            }
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putStringSet("mediaTypesForBackup", set);
            edit.commit();
        }
    }

    /**
     * Replaces this media type's set and rewrites the whole stored map through putPathMap, which
     * expects MediaType2 keys and String sets.
     */
    public void setSourceExcludePath(MediaType2 abstractMediaType, HashSet excludeList) {
        if (sourceExcludePaths == null) {
            sourceExcludePaths = new HashMap();
        }

        sourceExcludePaths.put(abstractMediaType, excludeList);
        if (sourceExcludePaths != null && sourceExcludePaths.isEmpty()) {
            sourceExcludePaths = null;
        }

        putPathMap("sourceExcludePaths", sourceExcludePaths);
    }

    /**
     * Mirrors setSourceExcludePath for the include map and its key.
     */
    public void setSourceIncludePath(MediaType2 abstractMediaType, HashSet includeList) {
        if (sourceIncludePaths == null) {
            sourceIncludePaths = new HashMap();
        }

        sourceIncludePaths.put(abstractMediaType, includeList);
        if (sourceIncludePaths != null && sourceIncludePaths.isEmpty()) {
            sourceIncludePaths = null;
        }

        putPathMap("sourceIncludePaths", sourceIncludePaths);
    }

    /**
     * The int is boxed, so this always stores a value and never removes the key.
     */
    public void setTotalItemsToBeBackedUp(int totalItemsToBeBackedUp) {
        this.totalItemsToBeBackedUp = totalItemsToBeBackedUp;
        putInt(totalItemsToBeBackedUp, "totalItemsToBeBackedUp");
    }

    public int getMemoryClassMb() {
        return memoryClassMb;
    }

    /** setMediaBackupPath under the name the verify service calls. */
    public void setBackupPath(MediaType2 mediaType, String directory) {
        setMediaBackupPath(mediaType, directory);
    }

    /**
     * Writes the field and the key that load() reads; setLastBackedUpVideoId does the same for
     * videos.
     */
    public void setLastBackedUpPhotoId(int id) {
        lastBackedUpPhotoId = id;
        putInt(id, "lastBackedUpPhotoID");
    }

    public void setLastBackedUpVideoId(int id) {
        lastBackedUpVideoId = id;
        putInt(id, "lastBackedUpVideoID");
    }

    /** The serial of the backup destination, stored with its type. */
    public void setSerialNumber(String serial) {
        // Only the serial changes: destinationType and its stored key stay as they are, and null
        // removes the stored serial.
        destinationSerial = serial;
        putString("destinationStorageLocationSerial", serial);
    }

    /** The date of the last contacts backup, kept with the contacts backup path. */
    public void setContactsBackupDate(Date date) {
        lastContactsBackupDate = date;
        putDate("lastContactsBackupDate", date);
    }

    /** The largest chunk a file read task asks for at once: 1 MiB. */
    public int getPageSize() {
        // A fixed value, not read from storage and independent of maxVcfChunkSize, although both
        // start at 1048576.
        return 1048576;
    }

    /** getMemoryClassMb under the name the file read task calls. */
    public int getClassMemoryInMb() {
        return getMemoryClassMb();
    }
}
