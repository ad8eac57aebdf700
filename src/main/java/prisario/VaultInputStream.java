package prisario;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import logging.Logger;
import fs.FileInfo;

/**
 * Reads sequentially from a USB file, moving its own file position forward by the number of bytes
 * actually read.
 */
public final class VaultInputStream extends InputStream {
    public FileInfo file;
    public int offset;

    @Override
    public int read(byte[] b, int offset, int length) throws IOException {
        Logger.tree.info("Vault UsbInputStream is reading  from " + file.getAbsolutePath() + " with offset " + offset + " len " + length);
        try {
            // The buffer wraps the array from index offset for length bytes. The offset argument
            // is the array index, not a shift of the file position.
            ByteBuffer bytes = ByteBuffer.wrap(b, offset, length);
            file.read(this.offset, bytes);
            int pos = bytes.position() - offset;
            if (pos == 0 && length > 0) {
                return -1;
            }
            // For example, with file position 100 and 50 bytes read, the next read starts at
            // 150.
            this.offset = this.offset + pos;
            return pos;
        } catch (Exception e) {
            Logger.tree.error("Vault UsbInputStream reading fail with offset %s, len %s, message %s", offset, length, e.getMessage());
            throw e;
        }
    }

    /**
     * The single-byte read always reports end of stream.
     */
    @Override
    public int read() {
        return -1;
    }
}
