/*
 * Stand-in for the JNI front of the native encrypted-container engine, which is not available.
 * It keeps the method names and return conventions callers use (int codes as read by
 * vault.VaultError: 0 none, 1 general error, 4 exists, 5 unable to encrypt, 8 item not found,
 * 9 directory does not exist, 10 invalid pointer, 12 wrong key, 13 vault does not exist) and does
 * real work with the JDK: a container is a folder holding
 *   .vault   plain header: salt, PBKDF2 rounds, the random data key wrapped (AES-GCM) under the
 *            password key, and the configuration values;
 *   .index   the AES-GCM encrypted index of paths (directories, sizes, dates, blob ids);
 *   d/<id>   one AES-GCM encrypted blob per file.
 * All container I/O goes through the FileSystemInterface given to initialize. An open file is
 * held decrypted in memory and written back encrypted when it is closed.
 */
package com.example.vaultjni;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Every call needs initialize first, because all container I/O goes through the stored
 * FileSystemInterface. copenVault unwraps the data key from the header and loads the decrypted
 * index into a sorted in-memory map. Directory calls change only that map and set a dirty flag;
 * delete calls do the same but also remove blobs from storage at once. File handles come from a
 * per-instance counter and map to in-memory buffers; closing a changed buffer rewrites its blob
 * immediately, but the new size and date go only into the map. The index reaches storage only
 * through csaveVaultIndex or ccloseVault, and ccloseVault first closes every open handle.
 */
public final class VaultJni {

    private static final String VERSION = "1.0-standin";
    private static final String HEADER = "/.vault";
    private static final String INDEX = "/.index";
    private static final String DATA = "/d";
    private static final int ROUNDS = 20000;
    private static final int CHUNK = 64 * 1024;

    private static final int NONE = 0;
    private static final int GENERAL_ERROR = 1;
    private static final int FILE_EXISTS = 4;
    private static final int UNABLE_TO_ENCRYPT = 5;
    private static final int ITEM_NOT_FOUND = 8;
    private static final int DIRECTORY_DOES_NOT_EXIST = 9;
    private static final int INVALID_POINTER = 10;
    private static final int WRONG_KEY = 12;
    private static final int NOT_EXISTS = 13;

    private static final SecureRandom RANDOM = new SecureRandom();

    private FileSystemInterface fs;
    private String vaultPath;
    private SecretKeySpec dataKey;
    private final TreeMap<String, Entry> index = new TreeMap<>();
    private final Map<Long, OpenFile> files = new HashMap<>();
    private long nextFd = 1;
    private boolean dirty;

    private static final class Entry {
        boolean dir;
        long size;
        long created;
        long modified;
        String blob;
    }

    private static final class OpenFile {
        final String path;
        final int mode;
        byte[] data;
        int length;
        long pos;
        boolean changed;

        OpenFile(String path, int mode, byte[] data) {
            this.path = path;
            this.mode = mode;
            this.data = data;
            this.length = data.length;
        }
    }

    public void initialize(FileSystemInterface fileSystem) {
        this.fs = fileSystem;
    }

    public String cversion() {
        return VERSION;
    }

    public int ccreateVault(String path, String password, String name) {
        if (fs == null) {
            return GENERAL_ERROR;
        }
        String root = trimSlash(path);
        if (fs.exists(root + HEADER)) {
            return FILE_EXISTS;
        }
        fs.mkpath(root);
        fs.mkpath(root + DATA);
        try {
            byte[] key = random(32);
            Properties header = new Properties();
            header.setProperty("format", VERSION);
            header.setProperty("name", name == null ? "" : name);
            wrapKey(header, password, key);
            if (!writeHeader(root, header)) {
                return GENERAL_ERROR;
            }
            TreeMap<String, Entry> empty = new TreeMap<>();
            if (!writeAll(root + INDEX, seal(new SecretKeySpec(key, "AES"), encodeIndex(empty), "index"))) {
                return GENERAL_ERROR;
            }
            return NONE;
        } catch (GeneralSecurityException | IOException e) {
            return UNABLE_TO_ENCRYPT;
        }
    }

    public int copenVault(String path, String password) {
        if (fs == null) {
            return GENERAL_ERROR;
        }
        String root = trimSlash(path);
        Properties header = readHeader(root);
        if (header == null) {
            return NOT_EXISTS;
        }
        try {
            SecretKeySpec key = unwrapKey(header, password);
            byte[] plain = open(key, readAll(root + INDEX), "index");
            index.clear();
            index.putAll(decodeIndex(plain));
            files.clear();
            dataKey = key;
            vaultPath = root;
            dirty = false;
            return NONE;
        } catch (AEADBadTagException e) {
            return WRONG_KEY;
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return GENERAL_ERROR;
        }
    }

    public int ccloseVault() {
        if (dataKey == null) {
            return GENERAL_ERROR;
        }
        for (Long fd : new ArrayList<>(files.keySet())) {
            ccloseFile(fd);
        }
        if (dirty && csaveVaultIndex() != NONE) {
            return GENERAL_ERROR;
        }
        dataKey = null;
        vaultPath = null;
        index.clear();
        return NONE;
    }

    public boolean cneedsSaving() {
        return dataKey != null && dirty;
    }

    public int csaveVaultIndex() {
        if (dataKey == null) {
            return GENERAL_ERROR;
        }
        try {
            if (!writeAll(vaultPath + INDEX, seal(dataKey, encodeIndex(index), "index"))) {
                return GENERAL_ERROR;
            }
            dirty = false;
            return NONE;
        } catch (GeneralSecurityException | IOException e) {
            return UNABLE_TO_ENCRYPT;
        }
    }

    public int csetConfiguration(String path, String name, boolean value) {
        String root = trimSlash(path);
        Properties header = readHeader(root);
        if (header == null) {
            return NOT_EXISTS;
        }
        header.setProperty("config." + name, String.valueOf(value));
        return writeHeader(root, header) ? NONE : GENERAL_ERROR;
    }

    public boolean cgetConfiguration(String path, String name) {
        Properties header = readHeader(trimSlash(path));
        return header != null && Boolean.parseBoolean(header.getProperty("config." + name));
    }

    public int cchangePassword(String path, String oldPassword, String newPassword) {
        String root = trimSlash(path);
        Properties header = readHeader(root);
        if (header == null) {
            return NOT_EXISTS;
        }
        try {
            SecretKeySpec key = unwrapKey(header, oldPassword);
            wrapKey(header, newPassword, key.getEncoded());
            return writeHeader(root, header) ? NONE : GENERAL_ERROR;
        } catch (AEADBadTagException e) {
            return WRONG_KEY;
        } catch (GeneralSecurityException | RuntimeException e) {
            return GENERAL_ERROR;
        }
    }

    public FileEntry cgetFileInfo(String path) {
        String p = normalize(path);
        if ("/".equals(p)) {
            return new FileEntry("", true, 0, 0, 0, dataKey == null ? GENERAL_ERROR : NONE);
        }
        Entry entry = dataKey == null ? null : index.get(p);
        if (entry == null) {
            return new FileEntry(nameOf(p), false, 0, 0, 0, ITEM_NOT_FOUND);
        }
        return toFileEntry(p, entry);
    }

    public FileEntry[] cgetDirectoryListA(String path) {
        String p = normalize(path);
        List<FileEntry> list = new ArrayList<>();
        if (dataKey != null && isDirectory(p)) {
            for (Map.Entry<String, Entry> e : index.entrySet()) {
                if (parentOf(e.getKey()).equals(p)) {
                    list.add(toFileEntry(e.getKey(), e.getValue()));
                }
            }
        }
        return list.toArray(new FileEntry[0]);
    }

    public int ccreateDirectory(String path) {
        if (dataKey == null) {
            return GENERAL_ERROR;
        }
        String p = normalize(path);
        if ("/".equals(p) || index.containsKey(p)) {
            return FILE_EXISTS;
        }
        if (!isDirectory(parentOf(p))) {
            return DIRECTORY_DOES_NOT_EXIST;
        }
        Entry entry = new Entry();
        entry.dir = true;
        entry.created = entry.modified = now();
        index.put(p, entry);
        dirty = true;
        return NONE;
    }

    public int cdeleteFile(String path) {
        if (dataKey == null) {
            return GENERAL_ERROR;
        }
        String p = normalize(path);
        Entry entry = index.get(p);
        if (entry == null) {
            return ITEM_NOT_FOUND;
        }
        if (entry.dir) {
            return GENERAL_ERROR;
        }
        removeEntry(p, entry);
        return NONE;
    }

    public int cdeleteDirectory(String path) {
        if (dataKey == null) {
            return GENERAL_ERROR;
        }
        String p = normalize(path);
        Entry entry = index.get(p);
        if (entry == null) {
            return ITEM_NOT_FOUND;
        }
        if (!entry.dir) {
            return GENERAL_ERROR;
        }
        String prefix = p + "/";
        for (String child : new ArrayList<>(index.subMap(prefix, prefix + Character.MAX_VALUE).keySet())) {
            removeEntry(child, index.get(child));
        }
        removeEntry(p, entry);
        return NONE;
    }

    /**
     * Mode bits as in FileSystemInterface: 1 read, 2 write. Write alone starts the file empty;
     * read and write keeps its content. Returns -1 when the file cannot be opened.
     */
    public long copenFile(String path, int mode) {
        if (dataKey == null) {
            return -1;
        }
        String p = normalize(path);
        Entry entry = index.get(p);
        if (entry != null && entry.dir) {
            return -1;
        }
        boolean write = (mode & 2) != 0;
        byte[] content;
        if (entry == null) {
            if (!write || !isDirectory(parentOf(p))) {
                return -1;
            }
            entry = new Entry();
            entry.created = entry.modified = now();
            entry.blob = newBlobId();
            index.put(p, entry);
            dirty = true;
            content = new byte[0];
        } else if (write && (mode & 1) == 0) {
            content = new byte[0];
        } else {
            try {
                content = entry.size == 0 ? new byte[0] : open(dataKey, readAll(blobPath(entry)), entry.blob);
            } catch (GeneralSecurityException e) {
                return -1;
            }
        }
        long fd = nextFd++;
        OpenFile file = new OpenFile(p, mode, content);
        file.changed = write && (mode & 1) == 0;
        files.put(fd, file);
        return fd;
    }

    public long cpos(long fd) {
        OpenFile file = files.get(fd);
        return file == null ? -1 : file.pos;
    }

    public long cseek(long fd, long offset) {
        OpenFile file = files.get(fd);
        if (file == null || offset < 0 || offset > Integer.MAX_VALUE) {
            return INVALID_POINTER;
        }
        file.pos = offset;
        return NONE;
    }

    public byte[] creadFile(long fd, long length) {
        OpenFile file = files.get(fd);
        if (file == null || (file.mode & 1) == 0 || length <= 0 || file.pos >= file.length) {
            return new byte[0];
        }
        int start = (int) file.pos;
        int count = (int) Math.min(length, file.length - file.pos);
        file.pos += count;
        return Arrays.copyOfRange(file.data, start, start + count);
    }

    public long cwriteFile(long fd, byte[] data) {
        OpenFile file = files.get(fd);
        if (file == null || (file.mode & 2) == 0) {
            return -1;
        }
        long end = file.pos + data.length;
        if (end > Integer.MAX_VALUE - 8) {
            return -1;
        }
        if (end > file.data.length) {
            file.data = Arrays.copyOf(file.data, (int) Math.max(end, file.data.length * 2L));
        }
        System.arraycopy(data, 0, file.data, (int) file.pos, data.length);
        file.pos = end;
        file.length = (int) Math.max(file.length, end);
        file.changed = true;
        return data.length;
    }

    public long ccloseFile(long fd) {
        OpenFile file = files.remove(fd);
        if (file == null) {
            return INVALID_POINTER;
        }
        if (!file.changed) {
            return NONE;
        }
        Entry entry = index.get(file.path);
        if (entry == null || dataKey == null) {
            return ITEM_NOT_FOUND;
        }
        try {
            byte[] plain = Arrays.copyOf(file.data, file.length);
            if (!writeAll(blobPath(entry), seal(dataKey, plain, entry.blob))) {
                return GENERAL_ERROR;
            }
        } catch (GeneralSecurityException e) {
            return UNABLE_TO_ENCRYPT;
        }
        entry.size = file.length;
        entry.modified = now();
        dirty = true;
        return NONE;
    }

    // ---- index ----

    private boolean isDirectory(String p) {
        if ("/".equals(p)) {
            return true;
        }
        Entry entry = index.get(p);
        return entry != null && entry.dir;
    }

    private void removeEntry(String p, Entry entry) {
        if (!entry.dir && entry.blob != null) {
            fs.remove(blobPath(entry));
        }
        index.remove(p);
        dirty = true;
    }

    private String blobPath(Entry entry) {
        return vaultPath + DATA + "/" + entry.blob;
    }

    private String newBlobId() {
        StringBuilder sb = new StringBuilder();
        for (byte b : random(12)) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static FileEntry toFileEntry(String p, Entry entry) {
        return new FileEntry(nameOf(p), entry.dir, entry.size, entry.created, entry.modified, NONE);
    }

    private static byte[] encodeIndex(Map<String, Entry> map) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(map.size());
        for (Map.Entry<String, Entry> e : map.entrySet()) {
            Entry entry = e.getValue();
            out.writeUTF(e.getKey());
            out.writeBoolean(entry.dir);
            out.writeLong(entry.size);
            out.writeLong(entry.created);
            out.writeLong(entry.modified);
            out.writeUTF(entry.blob == null ? "" : entry.blob);
        }
        out.flush();
        return bytes.toByteArray();
    }

    private static Map<String, Entry> decodeIndex(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        Map<String, Entry> map = new TreeMap<>();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String p = in.readUTF();
            Entry entry = new Entry();
            entry.dir = in.readBoolean();
            entry.size = in.readLong();
            entry.created = in.readLong();
            entry.modified = in.readLong();
            String blob = in.readUTF();
            entry.blob = blob.isEmpty() ? null : blob;
            map.put(p, entry);
        }
        return map;
    }

    // ---- paths ----

    private static String normalize(String path) {
        String p = path == null ? "" : path.replace('\\', '/');
        while (p.contains("//")) {
            p = p.replace("//", "/");
        }
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    private static String trimSlash(String path) {
        return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    private static String parentOf(String p) {
        int i = p.lastIndexOf('/');
        return i <= 0 ? "/" : p.substring(0, i);
    }

    private static String nameOf(String p) {
        return p.substring(p.lastIndexOf('/') + 1);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    // ---- crypto ----

    private static byte[] random(int n) {
        byte[] bytes = new byte[n];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] unhex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** PBKDF2 with HMAC-SHA256 where the platform has it (Android 8+), else HMAC-SHA1. */
    private static String kdf() {
        try {
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            return "PBKDF2WithHmacSHA256";
        } catch (NoSuchAlgorithmException e) {
            return "PBKDF2WithHmacSHA1";
        }
    }

    private static SecretKeySpec passwordKey(String kdf, String password, byte[] salt, int rounds) throws GeneralSecurityException {
        PBEKeySpec spec = new PBEKeySpec((password == null ? "" : password).toCharArray(), salt, rounds, 256);
        byte[] key = SecretKeyFactory.getInstance(kdf).generateSecret(spec).getEncoded();
        spec.clearPassword();
        return new SecretKeySpec(key, "AES");
    }

    /** Derives a new password key and stores the data key wrapped under it in the header. */
    private static void wrapKey(Properties header, String password, byte[] dataKey) throws GeneralSecurityException {
        byte[] salt = random(16);
        String kdf = kdf();
        header.setProperty("kdf", kdf);
        header.setProperty("salt", hex(salt));
        header.setProperty("rounds", String.valueOf(ROUNDS));
        header.setProperty("key", hex(seal(passwordKey(kdf, password, salt, ROUNDS), dataKey, "key")));
    }

    private static SecretKeySpec unwrapKey(Properties header, String password) throws GeneralSecurityException {
        byte[] salt = unhex(header.getProperty("salt"));
        int rounds = Integer.parseInt(header.getProperty("rounds"));
        byte[] wrapped = unhex(header.getProperty("key"));
        String kdf = header.getProperty("kdf", "PBKDF2WithHmacSHA256");
        return new SecretKeySpec(open(passwordKey(kdf, password, salt, rounds), wrapped, "key"), "AES");
    }

    /** AES-GCM with a random 12-byte IV in front; the label is bound as associated data. */
    private static byte[] seal(SecretKeySpec key, byte[] plain, String label) throws GeneralSecurityException {
        byte[] iv = random(12);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        cipher.updateAAD(label.getBytes(StandardCharsets.UTF_8));
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(sealed, 0, out, iv.length, sealed.length);
        return out;
    }

    private static byte[] open(SecretKeySpec key, byte[] data, String label) throws GeneralSecurityException {
        if (data == null || data.length < 12 + 16) {
            throw new GeneralSecurityException("container data missing or truncated");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, 12));
        cipher.updateAAD(label.getBytes(StandardCharsets.UTF_8));
        return cipher.doFinal(data, 12, data.length - 12);
    }

    // ---- container I/O through FileSystemInterface ----

    private Properties readHeader(String root) {
        if (fs == null || !fs.exists(root + HEADER)) {
            return null;
        }
        byte[] data = readAll(root + HEADER);
        if (data == null) {
            return null;
        }
        Properties header = new Properties();
        try {
            header.load(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
        return header.getProperty("key") == null ? null : header;
    }

    private boolean writeHeader(String root, Properties header) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            header.store(bytes, "vault header");
        } catch (IOException e) {
            return false;
        }
        return writeAll(root + HEADER, bytes.toByteArray());
    }

    private byte[] readAll(String path) {
        int handle = fs.open(path, 1);
        if (handle < 0) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[CHUNK];
        try {
            while (true) {
                long n = fs.read(handle, chunk, chunk.length);
                if (n <= 0) {
                    break;
                }
                out.write(chunk, 0, (int) n);
            }
        } finally {
            fs.close(handle);
        }
        return out.toByteArray();
    }

    private boolean writeAll(String path, byte[] data) {
        int handle = fs.open(path, 2 | 8);
        if (handle < 0) {
            return false;
        }
        boolean ok = true;
        for (int off = 0; off < data.length && ok; off += CHUNK) {
            byte[] chunk = Arrays.copyOfRange(data, off, Math.min(data.length, off + CHUNK));
            ok = fs.write(handle, chunk, chunk.length) == chunk.length;
        }
        return fs.close(handle) == 0 && ok;
    }
}
