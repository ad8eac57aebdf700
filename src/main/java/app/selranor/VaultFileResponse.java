/*
 * Holds the attributes of one file, read by Gson from the file object of a reply. Getters expose
 * only the directory flag, size and modification time. The fields carry no @Expose, so a Gson
 * instance that excludes unexposed fields would leave every one of them null.
 */
package app.selranor;

import com.google.gson.annotations.SerializedName;

/** VaultFileResponse describes a response carrying the attributes of a single vault file. */
public final class VaultFileResponse {
  public FileDetails getFile() {
    return file;
  }

  /** FileDetails describes the content of the "file" field. */
  public static final class FileDetails {
    /**
     * Boxed types keep each field null when its key is missing, so callers can tell an absent
     * value apart from false or zero and must check before unboxing.
     */
    @SerializedName("is_dir") private Boolean isDir;
    @SerializedName("size") private Long size;
    @SerializedName("path") private String path;
    @SerializedName("mtime") private Long mTime;
    @SerializedName("mode") private Integer mode;
    @SerializedName("owner_id") private Integer ownerId;
    @SerializedName("group_id") private Integer groupId;
    @SerializedName("permissions") private String permissions;
    @SerializedName("owner_name") private String ownerName;
    @SerializedName("group_name") private String groupName;
    @SerializedName("is_linked") private Boolean isLinked;

    public Boolean isDir() {
      return isDir;
    }

    public Long getSize() {
      return size;
    }

    public Long getMTime() {
      return mTime;
    }

    /**
     * Returns the same field as isDir; either can be null.
     */
    public Boolean getDirectory() {
      return isDir;
    }

    /** The response carries no creation time; the modification time stands in for it. */
    public Long getCreated() {
      return mTime;
    }

    @Override
    public String toString() {
      // String fields print inside single quotes, so a null path prints as path='null' and looks
      // the same as the text null.
      return "FileDetails{"
          + "isDir="
          + isDir
          + ", size="
          + size
          + ", path='"
          + path
          + '\''
          + ", mTime="
          + mTime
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
          + ", isLinked="
          + isLinked
          + '}';
    }
  }

  @SerializedName("file") private FileDetails file;
}
