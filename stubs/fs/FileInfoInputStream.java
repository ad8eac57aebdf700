/*
 * Stand-in for the USB mass-storage library's file input stream (not served to this build):
 * reads a FileInfo sequentially from its start.
 */
package fs;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class FileInfoInputStream extends InputStream {

    private final FileInfo file;
    private long position;

    public FileInfoInputStream(FileInfo file) {
        this.file = file;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        long left = file.getLength() - position;
        if (left <= 0) return -1;
        int n = (int) Math.min(len, left);
        file.read(position, ByteBuffer.wrap(b, off, n));
        position += n;
        return n;
    }

    @Override
    public long skip(long n) {
        long skipped = Math.max(0, Math.min(n, file.getLength() - position));
        position += skipped;
        return skipped;
    }

    @Override
    public int available() {
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, file.getLength() - position));
    }
}
