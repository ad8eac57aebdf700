package app.backup;

/**
 * Kind of a file entry; stored and read back by name (valueOf).
 */
public enum FileType {
    PHOTO,
    VIDEO,
    AUDIO,
    DOCUMENT,
    FOLDER
}
