/*
 * Reads a contact entry through the content URI held in the entry's path. Instead of the file
 * checks, this version of the precondition step checks the READ_CONTACTS permission and opens an
 * asset file descriptor for reading. It then stores a buffered stream over it in the shared stream
 * reference, records its length and chooses a buffer size. Each failure is reported through
 * completeWithError, and the method then returns false.
 */
package app.fileio;

import app.backup.FileEntry2;
import app.backup.OperationStatus;
import app.backup.Priority;

import base.App2;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import app.callback.ReadListener;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public final class ContactReadTask extends ReadTask {
    public final Uri uri;

    public ContactReadTask(ReadListener callback, FileEntry2 file, Priority priority, ArrayBlockingQueue<byte[]> buffers) {
        super(callback, file, priority, UUID.randomUUID(), buffers);
        // The entry path is parsed once here as the URI that later reads use.
        this.uri = Uri.parse(file.path);
    }

    @Override
    public final boolean checkPreconditions() {
        if (ContextCompat.checkSelfPermission(App2.instance.getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            this.completeWithError(OperationStatus.PERMISSION_NOT_GRANTED);
            return false;
        } else {
            try {
                AssetFileDescriptor fileDescriptor = App2.instance.getContext().getContentResolver().openAssetFileDescriptor(this.uri, "r");
                // openAssetFileDescriptor can return null, and that is reported as
                // BAD_FILE_DESCRIPTOR.
                if (fileDescriptor != null) {
                    this.stream.set(new BufferedInputStream(fileDescriptor.createInputStream()));
                    this.totalLength = fileDescriptor.getLength();
                    if (this.totalLength == 0) {
                        this.completeWithError(OperationStatus.FILE_SIZE_ZERO);
                        return false;
                    } else {
                        // Buffer size: at least 64 KiB, at most 4 MiB
                        long max = Math.max(65536L, this.totalLength);
                        // Example: a length of 10,000 gives max(65536, 10000) = 65536, while a
                        // length of 10,485,760 gives min(10485760, 4194304) = 4194304.
                        this.bufferSize = (int) Math.min(max, 4194304);
                        return true;
                    }
                } else {
                    this.completeWithError(OperationStatus.BAD_FILE_DESCRIPTOR);
                    return false;
                }
            } catch (FileNotFoundException ex) {
                this.completeWithError(OperationStatus.FILE_NOT_FOUND);
            } catch (IOException ex) {
                this.completeWithError(OperationStatus.CONTACT_READ_FAILED);
            }
            // This line is reached only through one of the two catch blocks, each of which has
            // already reported its status.
            return false;
        }
    }
}
