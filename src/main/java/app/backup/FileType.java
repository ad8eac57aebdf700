/*
 * Each constant holds a fixed MIME string in a final field that the constructor sets. FOLDER uses
 * the document-provider directory type, and DOCUMENT uses the generic byte-stream type.
 */
package app.backup;

/**
 * Kind of a file entry; stored and read back by name (valueOf). Callers switch on the ordinal
 * (0 photo, 1 video, 2 audio), so the order must stay. Each kind carries the MIME type used when a
 * file of that kind is created.
 */
public enum FileType {
    PHOTO("image/*"),
    VIDEO("video/*"),
    AUDIO("audio/*"),
    DOCUMENT("application/octet-stream"),
    FOLDER("vnd.android.document/directory");

    /**
     * Set once per constant and never null for the five constants shown.
     */
    private final String mimeType;

    FileType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getMimeType() {
        return mimeType;
    }
}
