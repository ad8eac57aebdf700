/*
 * extract opens the archive, walks its entries in order, creates directories and copies each file
 * entry in 8 KB chunks. A failure to open is reported as READ_FAILED and any later IOException as
 * WRITE_FAILED. The archive is closed either way.
 */
package expansion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts a zip archive (the OBB expansion file) into a directory, keeping the entries' paths.
 * A failure is reported to the listener and then thrown.
 */
public class ZipExtractor {
    public static final ZipExtractor INSTANCE = new ZipExtractor();

    public enum UnzipError { READ_FAILED, WRITE_FAILED }

    public final void extract(File zip, File destination, ExpansionFiles.UnzipErrorListener listener) throws IOException {
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(zip);
        } catch (IOException e) {
            listener.onError(UnzipError.READ_FAILED);
            // The archive never opened, so there is nothing to close; rethrowing hands the same
            // error to the caller.
            throw e;
        }
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(destination, entry.getName());
                // Canonical paths resolve ".." and links. For example, with destination /d, an
                // entry named ../x resolves to /x and is rejected. Adding the separator stops /d2
                // from passing as inside /d.
                String root = destination.getCanonicalPath();
                String path = target.getCanonicalPath();
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    // The catch below receives this exception too, so the listener hears
                    // WRITE_FAILED for it, and entries already extracted stay on disk.
                    throw new IOException("Zip entry outside destination directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Creates any missing parents, since an archive may list a file before its
                // directory entry or have no directory entry at all.
                target.getParentFile().mkdirs();
                try (InputStream in = zipFile.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            listener.onError(UnzipError.WRITE_FAILED);
            throw e;
        } finally {
            zipFile.close();
        }
    }

    // ProductGuideActivity calls the extraction by this name.
    public final void unzip(File zip, File destination, ExpansionFiles.UnzipErrorListener listener) throws IOException {
        extract(zip, destination, listener);
    }
}
