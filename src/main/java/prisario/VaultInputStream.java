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
            // The buffer wraps the whole array starting at index 0. The offset argument shifts the
            // file position, not the array index.
            ByteBuffer bytes = ByteBuffer.wrap(b);
            file.read(this.offset + offset, bytes);
            int pos = bytes.position();
            // For example, with position 100, offset 0 and 50 bytes read, the next read starts at
            // 150.
            this.offset = offset + this.offset + pos;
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
