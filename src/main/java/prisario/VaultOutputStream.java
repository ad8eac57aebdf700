/*
 * Writes byte slices to a FileInfo at a running long position, advancing the position by each
 * slice's length. The file is closed after every write attempt, successful or not. Single-byte
 * writes do nothing.
 */
package prisario;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import logging.Logger;
import fs.FileInfo;

public final class VaultOutputStream extends OutputStream {
    public FileInfo file;
    public long offset;

    @Override
    public void write(byte[] b, int offset, int length) throws IOException {
        Logger.tree.info("Vault UsbOutputStream is writing  to " + file.getAbsolutePath() + " with offset " + offset + " len " + length);
        try {
            // The slice is written at the stream's own file position, kept as a long.
            file.write(this.offset, ByteBuffer.wrap(b, offset, length));
            Logger.tree.info("successful write to position %s, offset = %s", this.offset, offset);
            // The position advances only after a successful write; for example, position 0 and a
            // 4096-byte slice move it to 4096.
            this.offset = this.offset + length;

        } catch (Exception e) {
            Logger.tree.error("Vault UsbOutputStream writing fail with offset %s, len %s, message %s", offset, length, e.getMessage());
            throw e;
        } finally {
            // Runs after every call, so each write ends with file.close() even when the write
            // throws.
            close();
        }
    }

    @Override
    public void write(int b) throws IOException {

    }

    @Override
    public void close() throws IOException {
        // Closing with no file set does nothing.
        if (file != null) {
            file.close();
        }
    }
}
