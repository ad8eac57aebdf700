/*
 * Stand-in for the file information record of the native encrypted-container engine (the
 * engine's JNI library is not available). Callers read it only through its text form, one
 * "key: value" line per field between braces (see VaultFileSystem2.parseFileInfo); dates are in
 * seconds, errorCode uses the engine's codes (0 none, 8 item not found).
 */
package com.example.vaultjni;

/**
 * Holds six final fields, each set once by the constructor; toString writes every field on its own
 * line and inserts the name exactly as given.
 */
public final class FileEntry {

    public final String name;
    public final boolean isDirectory;
    public final long size;
    public final long createdDate;
    public final long modifiedDate;
    public final int errorCode;

    public FileEntry(String name, boolean isDirectory, long size, long createdDate, long modifiedDate, int errorCode) {
        this.name = name;
        this.isDirectory = isDirectory;
        this.size = size;
        this.createdDate = createdDate;
        this.modifiedDate = modifiedDate;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "FileEntry {\n"
                + " name: " + name + "\n"
                + " isDirectory: " + isDirectory + "\n"
                + " size: " + size + "\n"
                + " createdDate: " + createdDate + "\n"
                + " modifiedDate: " + modifiedDate + "\n"
                + " errorCode: " + errorCode + "\n"
                + "}";
    }
}
