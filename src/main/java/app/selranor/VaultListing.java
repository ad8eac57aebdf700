/*
 * Holds a directory listing read by Gson. The dir object holds entry, a list of entries, each with
 * name, path, size, mtime, a directory flag and owner details. getEntries returns the stored list
 * itself, which is null when the entry key is missing.
 */
package app.selranor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// VaultListing describes a vault directory listing response.
public final class VaultListing {
  // The listed directory.
  @SerializedName("dir") private VaultDirectory directory;

  public VaultDirectory getDirectory() {
    return directory;
  }

  // VaultDirectory holds the entries of a listed directory.
  public static final class VaultDirectory {
    /**
     * An empty JSON array gives an empty list, while a missing key gives null.
     */
    @SerializedName("entry") private List<SelraNorEntry> entries;

    public List<SelraNorEntry> getEntries() {
      return entries;
    }
  }

  public static final class SelraNorEntry {
    /**
     * Primitive fields take false or 0 when their key is absent, so a missing size reads the same
     * as an empty file, unlike the boxed fields of VaultFileResponse.
     */
    @SerializedName("is_dir") private boolean isDir;
    @SerializedName("path") private String path;
    @SerializedName("name") private String name;
    @SerializedName("mtime") private long mTime;
    @SerializedName("size") private long size;
    @SerializedName("dir_count") private int dirCount;
    @SerializedName("mode") private int mode;
    @SerializedName("owner_id") private int ownerId;
    @SerializedName("group_id") private int groupId;
    @SerializedName("permissions") private String permissions;
    @SerializedName("owner_name") private String ownerName;
    @SerializedName("group_name") private String groupName;
    /**
     * Typed as String, so Gson's string adapter reads a JSON true as the text "true" rather than a
     * flag.
     */
    @SerializedName("is_linked") private String isLinked;

    public String getName() {
      return name;
    }

    public String getPath() {
      return path;
    }

    public long getSize() {
      return size;
    }

    public long getMTime() {
      return mTime;
    }

    public boolean isDir() {
      return isDir;
    }

    @Override
    public String toString() {
      // isLinked is quoted like the text fields, so an entry prints isLinked='true' while the
      // boolean prints isDir=true.
      return "SelraNorEntry{"
          + "isDir="
          + isDir
          + ", path='"
          + path
          + '\''
          + ", name='"
          + name
          + '\''
          + ", mTime="
          + mTime
          + ", size="
          + size
          + ", dirCount="
          + dirCount
          + ", mode="
          + mode
          + ", ownerId="
          + ownerId
          + ", groupId="
          + groupId
          + ", permissions='"
          + permissions
          + '\''
          + ", ownerName='"
          + ownerName
          + '\''
          + ", groupName='"
          + groupName
          + '\''
          + ", isLinked='"
          + isLinked
          + '\''
          + '}';
    }
  }
}
