/*
 * Stand-in for the block-device driver of the USB mass-storage library (not served to this
 * build): raw byte access to a storage device or one of its partitions.
 */
package driver;

import java.io.IOException;
import java.nio.ByteBuffer;

public interface BlockDevice {

    /** Reads dest.remaining() bytes starting at the given byte offset into dest. */
    void read(long offset, ByteBuffer dest) throws IOException;

    /** Writes src.remaining() bytes starting at the given byte offset. */
    void write(long offset, ByteBuffer src) throws IOException;

    int getBlockSize();
}
