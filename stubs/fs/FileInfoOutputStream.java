/*
 * Stand-in for the USB mass-storage library's file output stream (not served to this build):
 * writes a FileInfo sequentially from its start and flushes it on close.
 */
package fs;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class FileInfoOutputStream extends OutputStream {

    private final FileInfo file;
    private long position;

    public FileInfoOutputStream(FileInfo file) {
        this.file = file;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        file.write(position, ByteBuffer.wrap(b, off, len));
        position += len;
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
