/*
 * Exposes a FileStore through FileSystemInterface by giving out integer handles that map to
 * FileHandle records, each holding a path, an input stream, an output stream and the open mode.
 * Path-based calls such as exists, copy, rename and mkpath go straight to the store. Handle-based
 * calls (read, write, seek, pos, size, atEnd, resize, close) first look the handle up in the
 * handles map and return a failure value when it is absent. Stream positions are read and set
 * through static helpers that know three stream families: plain file streams through their
 * FileChannel, and the Os3 and Vault streams through their public position or offset field. When a
 * handle holds two plain file streams, read, write and seek realign them so both share one
 * position.
 */
package app.filesystem;

import com.example.vaultjni.FileSystemInterface;
import com.valtalix.everest.sdk.os3.OS3Exception;

import logging.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.ConcurrentHashMap;

import prisario.VaultInputStream;
import prisario.VaultOutputStream;
import vault.os3.Os3InputStream;
import vault.os3.Os3OutputStream;

public final class VaultFileSystem implements FileSystemInterface {

  /**
   * Static, so one counter serves every instance. It is incremented just before each new handle is
   * stored, so with a start of 1 the first id handed out is 2.
   */
  public static int nextHandleId = 1;
  /**
   * Static and shared by all instances. open, read, resize, seek and write store the exception
   * they catch here. It is overwritten by later failures and is not cleared on success.
   */
  public static Exception lastError;
  /**
   * Keyed by the id returned from open. Every handle-based method except closeHandle checks
   * containsKey before use, and closeHandle removes the entry once both streams are closed.
   */
  public final ConcurrentHashMap<Integer, FileHandle> handles = new ConcurrentHashMap<>();
  public final FileStore storage;

  public VaultFileSystem(FileStore storage) {
    this.storage = storage;
  }

  /**
   * Returns -1 for a stream of any other type, or when the channel position can't be read. Here an
   * IOException is logged and swallowed rather than thrown. For a FileInputStream the value is the
   * channel position, which advances with each read.
   */
  public static long getInputPosition(InputStream inputStream) {
    long ret = -1;
    if (inputStream instanceof FileInputStream) {
      try {
        FileChannel channel = ((FileInputStream) inputStream).getChannel();
        ret = channel.position();
        Logger.instance.info(
            String.format("getIPosition: file input stream get position  %d", ret));
      } catch (IOException e) {
        e.printStackTrace();
        Logger.instance.error("pos: some other I/O error occurs");
      }
    }
    if (inputStream instanceof Os3InputStream) {
      ret = ((Os3InputStream) inputStream).position;
      Logger.instance.info(
          String.format("getIPosition: output stream get position  %d", ret));
    }
    if (inputStream instanceof VaultInputStream) {
      ret = ((VaultInputStream) inputStream).offset;
      Logger.instance.info(
          String.format("getIPosition: output stream get position  %d", ret));
    }
    return ret;
  }

  /**
   * Stream types other than the three handled here are left unchanged without notice. Unlike the
   * getter, a channel error propagates as IOException.
   */
  public static void setInputPosition(InputStream inputStream, long position)
      throws IOException {
    if (inputStream instanceof Os3InputStream) {
      ((Os3InputStream) inputStream).position = position;
      Logger.instance.verbose(
          String.format("setIPosition: os3 input stream position sets %d",
              position));
    }

    if (inputStream instanceof VaultInputStream) {
      ((VaultInputStream) inputStream).offset = ((int) position);
      Logger.instance.verbose(
          String.format("setIPosition: usb input stream position sets %d",
              position));
    }

    if (inputStream instanceof FileInputStream) {
      FileChannel fC = ((FileInputStream) inputStream).getChannel();
      // A FileChannel accepts a position past the end of the file; a later read there returns
      // end-of-file.
      fC.position(position);
      Logger.instance.verbose(
          String.format("setIPosition: file input stream position sets %d", position));
    }
  }

  /**
   * Mirrors getInputPosition for the output side: -1 for other stream types or a channel error,
   * which is logged and not thrown.
   */
  public static long getOutputPosition(OutputStream outputStream) {
    long ret = -1;

    if (outputStream instanceof FileOutputStream) {
      try {
        FileChannel channel = ((FileOutputStream) outputStream).getChannel();
        ret = channel.position();
        Logger.instance.info(
            String.format("getOPosition: file output stream get position  %d", ret));
      } catch (IOException e) {
        e.printStackTrace();
        Logger.instance.error("pos: some other I/O error occurs. Reason:" + e.getMessage());
      }
    }
    if (outputStream instanceof Os3OutputStream) {
      ret = ((Os3OutputStream) outputStream).position;
      Logger.instance.info(
          String.format("getOPosition: os3 output stream get position  %d", ret));
    }
    if (outputStream instanceof VaultOutputStream) {
      ret = ((VaultOutputStream) outputStream).offset;
      Logger.instance.info(
          String.format("getOPosition: usb output stream get position  %d", ret));
    }
    return ret;
  }

  public static void setOutputPosition(OutputStream outputStream,
      long position) throws IOException {

    if (outputStream instanceof Os3OutputStream) {
      ((Os3OutputStream) outputStream).position = position;
      Logger.instance.verbose(
          String.format("setOPosition: os3 output stream position sets %d",
              position));
    }

    if (outputStream instanceof VaultOutputStream) {
      ((VaultOutputStream) outputStream).offset = (position);
      Logger.instance.verbose(
          String.format("setOPosition: usb output stream position sets %d",
              position));
    }

    if (outputStream instanceof FileOutputStream) {
      FileChannel fC = ((FileOutputStream) outputStream).getChannel();
      // Setting a position beyond the current end is allowed; a later write there grows the file.
      fC.position(position);
      Logger.instance.info(
          String.format("setOPosition: file output stream position sets %d",
              position));
    }
  }

  // Moves both file streams to the further of their two positions.
  public static void syncStreamPositions(InputStream is, OutputStream os)
      throws IOException {
    // Only a pair of plain file streams is touched. Any other pairing, including a null stream, is
    // skipped because instanceof is false for null.
    if ((is instanceof FileInputStream) && (os instanceof FileOutputStream)) {
      try {
        long ipos = getInputPosition(is);
        long opos = getOutputPosition(os);
        // Example: after reading 100 bytes the input is at 100 while the output is still at 0, so
        // both streams are set to 100.
        long max = ipos >= opos ? ipos : opos;
        setInputPosition(is, max);
        setOutputPosition(os, max);
      } catch (IOException e) {
        e.printStackTrace();
        Logger.instance.error("synchronize: sets position error");
        // Rethrown so that read, write and seek can record lastError and report failure.
        throw e;
      }
    }
  }

  /**
   * Closes the input stream before the output stream. If a close throws, the exception leaves
   * before remove, so the entry stays in the map. close checks that the handle exists before
   * calling this.
   */
  public void closeHandle(int handleId) throws IOException {
    FileHandle handle = handles.get(handleId);
    Object[] obj = new Object[0];
    Logger.instance.info("close input stream", obj);
    if (handle.input != null) {
      handle.input.close();
    }
    if (handle.output != null) {
      handle.output.close();
    }
    // Reached only when both closes have succeeded.
    handles.remove(handleId);
    Logger.instance.debug("SelraNorInterface close returns 0");
  }

  /**
   * Opens both an input and an output stream on the same path, which gives the "rw" and "rws"
   * modes their two-stream handles. Returns the new id, or -1 on IOException. If opening the
   * output stream fails after the input stream opened, no handle is stored.
   */
  public int registerHandle(int openMode, String path) {

    final FileStore storage = this.storage;
    try {
      InputStream iS = storage.openInputStream(path);
      OutputStream oS = storage.openOutputStream(path);
      nextHandleId++;
      handles.put(nextHandleId, new FileHandle(path, iS, oS, openMode));
      // bit 8: truncate on open
      if ((openMode & 8) != 0) {
        // resize gets the id just stored. It only truncates a FileOutputStream output, and its
        // result is ignored here.
        resize(nextHandleId, 0);
      }
      return nextHandleId;
    } catch (IOException e) {
      e.printStackTrace();
      Object[] obj = {e.getMessage()};
      Logger.instance.error("putInFileHandleIOStream: open Stream error. Message: %s", obj);
      return -1;
    }
  }

  @Override
  public boolean atEnd(int handle) {
    Object[] obj = new Object[0];
    Logger.instance.debug("PrivateAccess Vault  FileSystemInterface atEnd", obj);
    // An unknown handle counts as not at end, so read goes on to fail later with -1.
    if (!handles.containsKey(handle)) {
      Logger.instance.info("atEnd: file descriptor not found");
      return false;
    }
    Logger.instance.debug("atEnd fd is %s", handle);
    final FileHandle selraNorEntry = handles.get(handle);
    // True when either stream's position is at or past the stored file's size, which is fetched
    // from the store on each call. Example: size 10 and input position 10 gives true; input
    // position 9 and no output gives false.
    return (selraNorEntry.input != null && getInputPosition(selraNorEntry.input) >= size(handle)) || selraNorEntry.output != null && getOutputPosition(selraNorEntry.output) >= size(handle);
  }

  @Override
  public int close(int handle) {
    Object[] objc = {handle};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface close %s", objc);
    // An unknown handle is reported as success (0). -1 comes only from a failing stream close.
    if (!handles.containsKey(handle)) {
      Logger.instance.error("close: file descriptor not found");
      Logger.instance.debug("SelraNorInterface close returns 0");
      return 0;
    }

    try {
      closeHandle(handle);
      return 0;
    } catch (IOException e) {
      e.printStackTrace();
      String message = String.format("close : close file %d error", handle);
      Object[] objc1 = {};
      Logger.instance.error(message, objc1);
      Logger.instance.debug("SelraNorInterface close returns -1");
      return -1;
    }
  }

  @Override
  public boolean copy(String source, String target) {
    return storage.copy(source, target);
  }

  @Override
  public long created(String fileName) {

    Object[] obj = new Object[0];
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface created", obj);
    return storage.created(fileName);
  }

  /**
   * filters and specs are not used; the store's list alone decides the entries returned.
   */
  @Override
  public String[] entryList(String path, int filters, int specs) {
    Object[] obj = new Object[]{path};
    Logger.instance.debug("PrivateAccess  Vault FileSystemInterface entryList path: %s", obj);
    return storage.list(path);
  }

  @Override
  public boolean exists(String filePath) {
    Object[] obj = new Object[0];
    String message = "PrivateAccess Vault FileSystemInterface checks is File exists: " + filePath;
    Logger.instance.info(message, obj);
    boolean ret = storage.exists(filePath);
    Logger.instance.info("checks exists for " + filePath + " return" + ret);
    return ret;
  }

  @Override
  public boolean isDir(String filePath) {
    Object[] obj = {filePath};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface isDir path: %s", obj);
    // Any existing path that the store does not report as a file is treated as a directory.
    if (exists(filePath)) {
      return !isFile(filePath);
    }
    return false;
  }

  @Override
  public boolean isFile(String filePath) {
    Object[] objc = {filePath};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface isFile path: %s", objc);
    boolean ret = storage.isFile(filePath);
    Object[] objc1 = {ret};
    Logger.instance.debug("isFile %s", objc1);
    return ret;
  }

  @Override
  public long lastModified(String filePath) {
    Object[] obj = new Object[0];
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface lastModified", obj);
    return storage.lastModified(filePath);
  }

  @Override
  public long lastRead(String fileName) {
    Object[] obj = new Object[0];
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface lastRead", obj);
    return storage.lastRead(fileName);
  }

  @Override
  public boolean mkpath(String path) {
    Object[] obj = new Object[]{path};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface mkpath path: %s", obj);
    return storage.mkdirs(path);
  }

  @Override
  public int open(String filePath, int openMode) {
    FileStore storage = this.storage;
    String msg = "PrivateAccess Vault FileSystemInterface open: " + filePath + " in mode" + openMode;
    Object[] objc2 = {};
    Logger.instance.info(msg, objc2);
    // open mode bits: 1 read, 2 write, 0x20 together with read and write selects "rws"
    final String modeString;
    // Examples: 0x23 gives "rws". 3 (read and write) and 2 (write only) both give "rw". 1, 0 and
    // 0x21 without the write bit give "r". The second test reduces to the write bit being set.
    if ((openMode & 1) != 0 && (openMode & 2) != 0 && (openMode & 0x20) != 0) {
      modeString = "rws";
    } else if ((openMode & 1) != 0 && (openMode & 2) != 0 || (openMode & 1) == 0 && (openMode & 2) != 0) {
      modeString = "rw";
    } else {
      modeString = "r";
    }
    try {
      // A missing file is created only for writable modes. For "r" a missing path falls through to
      // openInputStream, whose failure yields -1. A createFile that returns false gives -1 without
      // setting lastError.
      if (!storage.exists(filePath) && !modeString.equals("r") && !modeString.equals(33) && !storage.createFile(filePath)) {
        return -1;
      }
    } catch (IOException iO) {
      Object[] obj = {filePath};
      Logger.instance.error(iO, "open: createFile %s failed, return -1", obj);
      lastError = iO;
      return -1;
    }
    // "r" handles get only an input stream with a null output, so write rejects them and pos
    // reports the input position. "rw" and "rws" are handled identically by registerHandle.
    switch (modeString) {
      case "r":
        try {
          InputStream iS = storage.openInputStream(filePath);
          nextHandleId++;
          handles.put(nextHandleId, new FileHandle(filePath, iS, null, openMode));
          return nextHandleId;
        } catch (IOException e) {
          Object[] obj = {e.getMessage()};
          e.printStackTrace();
          Logger.instance.error("putInFileHandleInputStream: open InputStream error. Message: %s", obj);
          return -1;
        }
      case "rw":
        return registerHandle(openMode, filePath);
      case "rws":
        Logger.instance.info("open: Select RWS mode.");
        return registerHandle(openMode, filePath);
    }
    Logger.tag("yc.c").error("open: return -1, path %s ", filePath);
    return -1;
  }

  /**
   * Returns the raw mode bits passed to open, not the derived "r"/"rw"/"rws" string, or -1 for an
   * unknown handle.
   */
  @Override
  public int openMode(int fileHandle) {
    Object[] obj = new Object[0];
    Logger.instance.debug("PrivateAccess Vault  FileSystemInterface openMode : ", obj);
    if (!handles.containsKey(fileHandle)) {
      Logger.instance.info(String.format("openMode: file not found by descriptor %d", fileHandle));
      return -1;
    }
    Logger.instance.debug("openMode : %s ", fileHandle);
    final FileHandle selraNorEntry = handles.get(fileHandle);
    return selraNorEntry.mode;
  }

  @Override
  public long pos(int fileHandle) {
    Object[] obj = new Object[0];
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface pos : ", obj);
    if (!handles.containsKey(fileHandle)) {
      Logger.instance.info("pos: file descriptor not found");
      return -1;
    }
    Logger.instance.debug("vault pos for fd : %s", fileHandle);
    final FileHandle selraNorEntry = handles.get(fileHandle);
    // The output position is preferred whenever an output stream exists. For plain file streams
    // read and write keep the two aligned, so both give the same value.
    if (selraNorEntry.output != null) {
      return getOutputPosition(selraNorEntry.output);
    } else if (selraNorEntry.input != null) {
      return getInputPosition(selraNorEntry.input);
    }
    return -1;
  }

  @Override
  public long read(int fileHandle, byte[] data, long maxSize) {
    Object[] obj = {fileHandle};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface read : fd %s", obj);

    if (!handles.containsKey(fileHandle)) {
      Logger.instance.info("read: file descriptor not found");
      return -1;
    }
    if (handles.get(fileHandle).mode == 2) {
      Logger.instance.info("read: file open with WRITE_ONLY mode");
      return -1;
    }

    if (handles.get(fileHandle).input == null) {
      Logger.instance.info("read: input stream is NULL");
      return -1;
    }

    if (maxSize < 0) {
      Logger.instance.info("read: on correct size for reading bytes");
      return -1;
    }

    if (atEnd(fileHandle)) {
      Logger.instance.info("read: reached the end stream");
      return 0;
    }

    int read = 0;
    Logger.instance.debug("Before read fd is %s offset is %s maxLength is %s", fileHandle, data, maxSize);
    try {
      final FileHandle selraNorEntry = handles.get(fileHandle);
      if (selraNorEntry != null && selraNorEntry.input != null) {
        // Fills data from index 0 with up to maxSize bytes, so maxSize must not exceed
        // data.length. The stream's own count is returned unchanged, including -1 if the stream
        // reports end of stream.
        read = selraNorEntry.input.read(data, 0, (int) maxSize);
        Logger.instance.debug("The fd is %s read length is %s maxLength is %s ", fileHandle, read, maxSize);
        if (selraNorEntry.output != null) {
          // Aligns the write position to where the read stopped. Example: output at 0 and 50 bytes
          // read leaves both streams at 50.
          syncStreamPositions(selraNorEntry.input, selraNorEntry.output);
        }
      } else {
        Logger.instance.info("read:selraNorEntry null or stream null");
        return -1;
      }
    } catch (OS3Exception | IOException exception) {
      lastError = exception;

      if (exception instanceof IOException) {
        Object[] objc = {(handles.get(fileHandle)).path};
        Logger.instance.error("read: vault received IOException for reading, path %s", objc);
      } else {
        Object[] obj2 = {(handles.get(fileHandle)).path,
            exception.getMessage()};
        Logger.instance.error("read: error for reading, path %s message %s", obj2);
      }
      Logger.instance.error(exception, exception.getMessage());
      return -1;
    }
    return read;
  }

  @Override
  public boolean remove(String delFile) {
    Object[] obj = new Object[0];
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface remove : ", obj);
    Logger.instance.debug("vault remove filename is : %s", delFile);
    return storage.delete(delFile);
  }

  @Override
  public boolean rename(String oldFile, String newFile) {
    Object[] obj = {oldFile, newFile};
    Logger.instance.debug("PrivateAccess Vault  FileSystemInterface rename old: %s, new: %s", obj);
    return storage.rename(oldFile, newFile);
  }

  @Override
  public boolean resize(int handle, long sz) {
    String message = "PrivateAccess Vault FileSystemInterface resize to" + sz;
    Object[] obj2 = new Object[0];
    Logger.instance.info(message, obj2);

    if (sz < 0) {
      Logger.instance.info(String.format("resize: incorrect size %d", sz));
      return false;
    }
    if (!handles.containsKey(handle)) {
      Logger.instance.info("File not found");
      return false;
    }

    Logger.instance.debug("SelraNorInterface resize (fd) :%s (sz) :%s", handle, sz);
    if (handles.get(handle).output != null) {
      OutputStream output = handles.get(handle).output;
      if (output instanceof FileOutputStream) {
        try {
          FileChannel fileChannel = ((FileOutputStream) output).getChannel();
          // FileChannel.truncate only shrinks the file. A size at or above the current length
          // leaves it unchanged. If the channel position is past the new size, it is pulled back
          // to that size, while the input stream's position is not adjusted.
          fileChannel.truncate(sz);
        } catch (IOException e) {
          Object[] obj = {e.getMessage()};
          lastError = e;
          Logger.instance.error(e, "resize: resize error %s", obj);
          return false;
        }
      }
    } else {
      Logger.instance.info("resize: no resizing possible (output stream null)");
    }

    return true;
  }

  @Override
  public boolean rmdir(String dirPath) {
    Object[] obj = {dirPath};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface rmdir path: %s", obj);
    return storage.removeDirectory(dirPath);
  }

  @Override
  public boolean seek(int fileHandle, long pos) {
    Object[] obj = {};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface seek", obj);

    if (!handles.containsKey(fileHandle)) {
      Logger.instance.error("seek: file descriptor not found");
      return false;
    }

    try {
      Logger.instance.debug("SelraNorInterface seek (fd) :%s  (pos) %s", fileHandle, pos);
      // When a handle has both streams, both are positioned here, so the alignment step below
      // leaves them at the requested position.
      if (handles.get(fileHandle).input != null) {
        Logger.instance.debug("SelraNorInterface read seek (fd) : %s (pos): %s", fileHandle, pos);
        setInputPosition(handles.get(fileHandle).input, pos);
      }
      if (handles.get(fileHandle).output != null) {
        Logger.instance.debug("SelraNorInterface write seek (fd) : %s (pos): %s", fileHandle, pos);
        setOutputPosition(handles.get(fileHandle).output, pos);
      }

      // Modes 1 and 0x21 (33) both map to "r" in open and so carry no output stream. Every other
      // mode runs the alignment, which acts only on a pair of plain file streams.
      if (handles.get(fileHandle).mode != 1 && handles.get(fileHandle).mode != 33) {
        syncStreamPositions(handles.get(fileHandle).input, handles.get(fileHandle).output);
      }

      return true;
    } catch (IOException e) {
      lastError = e;
      String message = "seek: error for set position. File descriptor - ";
      Object[] obju = {};
      Logger.instance.error((message + fileHandle), obju);
      return false;
    }
  }

  @Override
  public long size(String path) {
    Object[] obj = {path};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface size : (path) :%s", obj);
    return storage.size(path);
  }

  @Override
  public long size(int fileHandle) {
    Object[] obj = {};
    Logger.instance.info("PrivateAccess Vault FileSystemInterface size ", obj);

    if (!handles.containsKey(fileHandle)) {
      Logger.instance.info("size: file descriptor not found");
      return 0;
    }
    Logger.instance.debug("SelraNorInterface sizeD (fd) :%s", fileHandle);
    final FileHandle entry = handles.get(fileHandle);
    return size(entry.path);
  }

  @Override
  public long write(int fileHandle, byte[] data, long maxSize) {

    Object[] obj = {};
    Logger.instance.debug("PrivateAccess Vault FileSystemInterface write", obj);
    if (!handles.containsKey(fileHandle)) {
      Logger.instance.info("write: file descriptor not found");
      return -1;
    }

    if (handles.get(fileHandle).mode == 1 || handles.get(fileHandle).output == null) {
      Logger.instance.info("write: output stream is NULL");
      return -1;
    }
    if (maxSize < 0) {
      Logger.instance.info("read: on correct size for reading bytes");
      return -1;
    }

    Logger.instance.debug("SelraNorInterface write (fd) :%s (maxSize) :%s", fileHandle, maxSize);
    try {
      handles.get(fileHandle).output.write(data, 0, (int) maxSize);
      syncStreamPositions(handles.get(fileHandle).input, handles.get(fileHandle).output);

    } catch (OS3Exception | IOException exception) {
      Object[] obj2 = {handles.get(fileHandle).path,
          exception.getMessage()};
      Logger.instance.error("write: error for writing, path %s message %s", obj2);
      Logger.instance.error(exception, exception.getMessage());
      lastError = exception;

      Logger.instance.error("write: error for writing, path %s, message: %s", (handles.get(fileHandle)).path, exception.getMessage());
      return -1;
    }

    // The result is computed from the arguments, not reported by the stream. Example: data of
    // length 10 with maxSize 4 writes 4 bytes and returns 4.
    return (data.length < maxSize) ? data.length : maxSize;
  }

  /**
   * Immutable record of one open handle. input or output is null when that direction was not
   * opened; "r" handles have a null output. mode keeps the bits given to open.
   */
  public static final class FileHandle {

    public final String path;
    public final InputStream input;
    public final OutputStream output;
    public final int mode;

    public FileHandle(String path, InputStream input, OutputStream output, int mode) {
      this.path = path;
      this.input = input;
      this.output = output;
      this.mode = mode;
    }
  }

}
