/*
 * Stand-in for a partition of the USB mass-storage library (not served to this build): a byte
 * window on the device, starting at the partition's first sector, with the volume mounted on it.
 */
package partition;

import driver.BlockDevice;
import fs.Volume;
import java.io.IOException;
import java.nio.ByteBuffer;

public class Partition implements BlockDevice {

    public final BlockDevice device;
    /** Byte offset of the partition on the device. */
    public final long start;
    public final long length;
    public Volume volume;

    public Partition(BlockDevice device, long start, long length) {
        this.device = device;
        this.start = start;
        this.length = length;
    }

    @Override
    public void read(long offset, ByteBuffer dest) throws IOException {
        device.read(start + offset, dest);
    }

    @Override
    public void write(long offset, ByteBuffer src) throws IOException {
        device.write(start + offset, src);
    }

    @Override
    public int getBlockSize() {
        return device.getBlockSize();
    }

    public Volume getVolume() {
        return volume;
    }

    public Volume getFileSystem() {
        return volume;
    }
}
