/*
 * Stand-in for the mass-storage device class of the USB mass-storage library (not served to this
 * build). Talks SCSI over the bulk-only transport of one USB interface, reads the MBR partition
 * table (a disk without one is taken as a single partition) and mounts each partition with the
 * first registered VolumeDetector that accepts it.
 */
package massstorage;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import driver.BlockDevice;
import fs.Volume;
import fs.VolumeDetector;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import partition.Partition;

public class StorageDevice implements BlockDevice {

    /** File-system detectors tried in order on every partition. */
    public static final List<VolumeDetector> detectors = new CopyOnWriteArrayList<>();

    private static final int TIMEOUT_MS = 5000;
    private static final int MAX_TRANSFER = 16384;

    public final UsbManager usbManager;
    public final UsbDevice usbDevice;
    public final UsbInterface usbInterface;
    public final UsbEndpoint inEndpoint;
    public final UsbEndpoint outEndpoint;
    public UsbDeviceConnection deviceConnection;
    public final List<Partition> partitions = new ArrayList<>();
    public int blockSize = 512;
    public long blockCount;
    private int tag;

    public StorageDevice(UsbManager usbManager, UsbDevice usbDevice, UsbInterface usbInterface,
                         UsbEndpoint inEndpoint, UsbEndpoint outEndpoint) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
        this.usbInterface = usbInterface;
        this.inEndpoint = inEndpoint;
        this.outEndpoint = outEndpoint;
    }

    public List<Partition> getPartitions() {
        return partitions;
    }

    public void init() throws IOException {
        deviceConnection = usbManager.openDevice(usbDevice);
        if (deviceConnection == null) throw new IOException("could not open usb device");
        if (!deviceConnection.claimInterface(usbInterface, true)) {
            throw new IOException("could not claim interface");
        }
        // READ CAPACITY(10): last block address and block length, big-endian.
        byte[] cb = new byte[10];
        cb[0] = 0x25;
        ByteBuffer cap = ByteBuffer.allocate(8);
        command(cb, cap, true);
        cap.flip();
        cap.order(ByteOrder.BIG_ENDIAN);
        blockCount = (cap.getInt(0) & 0xFFFFFFFFL) + 1;
        blockSize = cap.getInt(4);
        partitions.clear();
        for (Partition p : readPartitionTable()) {
            for (VolumeDetector detector : detectors) {
                Volume volume = detector.tryMount(p, p);
                if (volume != null) {
                    p.volume = volume;
                    partitions.add(p);
                    break;
                }
            }
        }
    }

    private List<Partition> readPartitionTable() throws IOException {
        List<Partition> found = new ArrayList<>();
        ByteBuffer mbr = ByteBuffer.allocate(512);
        read(0, mbr);
        mbr.order(ByteOrder.LITTLE_ENDIAN);
        boolean hasTable = (mbr.get(510) & 0xFF) == 0x55 && (mbr.get(511) & 0xFF) == 0xAA
                // A FAT boot sector carries the same signature; its jump instruction tells it apart.
                && (mbr.get(0) & 0xFF) != 0xEB && (mbr.get(0) & 0xFF) != 0xE9;
        if (hasTable) {
            for (int i = 0; i < 4; i++) {
                int entry = 446 + i * 16;
                int type = mbr.get(entry + 4) & 0xFF;
                long first = mbr.getInt(entry + 8) & 0xFFFFFFFFL;
                long count = mbr.getInt(entry + 12) & 0xFFFFFFFFL;
                if (type != 0 && count != 0) {
                    found.add(new Partition(this, first * blockSize, count * blockSize));
                }
            }
        }
        if (found.isEmpty()) found.add(new Partition(this, 0, blockCount * blockSize));
        return found;
    }

    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public synchronized void read(long offset, ByteBuffer dest) throws IOException {
        long firstBlock = offset / blockSize;
        int skip = (int) (offset % blockSize);
        int blocks = (skip + dest.remaining() + blockSize - 1) / blockSize;
        ByteBuffer tmp = ByteBuffer.allocate(blocks * blockSize);
        transferBlocks(0x28, firstBlock, blocks, tmp, true);
        tmp.position(skip);
        tmp.limit(skip + dest.remaining());
        dest.put(tmp);
    }

    @Override
    public synchronized void write(long offset, ByteBuffer src) throws IOException {
        long firstBlock = offset / blockSize;
        int skip = (int) (offset % blockSize);
        int blocks = (skip + src.remaining() + blockSize - 1) / blockSize;
        ByteBuffer tmp = ByteBuffer.allocate(blocks * blockSize);
        // Partial blocks at either end are read first so their other bytes survive.
        if (skip != 0 || (skip + src.remaining()) % blockSize != 0) {
            transferBlocks(0x28, firstBlock, blocks, tmp, true);
        }
        tmp.clear();
        tmp.position(skip);
        tmp.put(src);
        tmp.clear();
        transferBlocks(0x2A, firstBlock, blocks, tmp, false);
    }

    private void transferBlocks(int opcode, long lba, int blocks, ByteBuffer data, boolean in) throws IOException {
        int perCommand = Math.max(1, MAX_TRANSFER / blockSize);
        for (int done = 0; done < blocks; done += perCommand) {
            int n = Math.min(perCommand, blocks - done);
            byte[] cb = new byte[10];
            cb[0] = (byte) opcode;
            long block = lba + done;
            cb[2] = (byte) (block >> 24);
            cb[3] = (byte) (block >> 16);
            cb[4] = (byte) (block >> 8);
            cb[5] = (byte) block;
            cb[7] = (byte) (n >> 8);
            cb[8] = (byte) n;
            ByteBuffer part = data.duplicate();
            part.position(done * blockSize);
            part.limit((done + n) * blockSize);
            command(cb, part.slice(), in);
        }
    }

    /** One bulk-only transport exchange: command block wrapper, data stage, command status. */
    private void command(byte[] cb, ByteBuffer data, boolean in) throws IOException {
        int length = data.remaining();
        ByteBuffer cbw = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        cbw.putInt(0x43425355).putInt(++tag).putInt(length);
        cbw.put((byte) (in ? 0x80 : 0)).put((byte) 0).put((byte) cb.length).put(cb);
        bulk(outEndpoint, cbw.array(), 0, 31);
        byte[] buf = new byte[length];
        if (!in) data.duplicate().get(buf);
        int pos = 0;
        while (pos < length) {
            int n = bulk(in ? inEndpoint : outEndpoint, buf, pos, Math.min(MAX_TRANSFER, length - pos));
            if (n <= 0) break;
            pos += n;
        }
        if (in) data.duplicate().put(buf, 0, pos);
        byte[] csw = new byte[13];
        bulk(inEndpoint, csw, 0, 13);
        if (csw[12] != 0) throw new IOException("scsi command 0x" + Integer.toHexString(cb[0] & 0xFF) + " failed");
        if (in) data.position(data.position() + pos);
    }

    private int bulk(UsbEndpoint endpoint, byte[] buffer, int offset, int length) throws IOException {
        int n = deviceConnection.bulkTransfer(endpoint, buffer, offset, length, TIMEOUT_MS);
        if (n < 0) throw new IOException("usb bulk transfer failed");
        return n;
    }
}
