/*
 * Stand-in for the storage callback interface of the native encrypted-container engine (the
 * engine's JNI library is not available). The engine does all of its container I/O through this
 * interface; app.filesystem.VaultFileSystem implements it over the current storage location.
 * Open modes: bit 1 read, bit 2 write, bit 8 truncate, bit 0x20 synchronous.
 */
package com.example.vaultjni;

/**
 * Declares only the callbacks: path-based calls report success as booleans or longs, while reads,
 * writes, seeks and resizes go through the int handle that open returns.
 */
public interface FileSystemInterface {

    boolean atEnd(int handle);

    int close(int handle);

    boolean copy(String source, String target);

    long created(String fileName);

    String[] entryList(String path, int filters, int specs);

    boolean exists(String filePath);

    boolean isDir(String filePath);

    boolean isFile(String filePath);

    long lastModified(String filePath);

    long lastRead(String fileName);

    boolean mkpath(String path);

    int open(String filePath, int openMode);

    int openMode(int fileHandle);

    long pos(int fileHandle);

    long read(int fileHandle, byte[] data, long maxSize);

    boolean remove(String path);

    boolean rename(String oldFile, String newFile);

    boolean resize(int handle, long size);

    boolean rmdir(String dirPath);

    boolean seek(int fileHandle, long pos);

    long size(String path);

    long size(int fileHandle);

    long write(int fileHandle, byte[] data, long maxSize);
}
