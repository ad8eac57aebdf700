/*
 * Holds an in-memory copy of the 512-byte FS information sector read at the given device offset,
 * and exposes the free-cluster count and the next-free hint in it as unsigned 32-bit values. The
 * setters change only the buffer. The device sees a change only after write() sends the whole
 * sector back to the same offset.
 */
package fs.fat32

import driver.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The FS information sector of a FAT32 volume, read at the given byte offset: the free cluster count
 * is at 488 and the hint for the next free cluster at 492. Both are kept up to date as clusters are
 * allocated and freed.
 */
class FatTable @Throws(IOException::class) constructor(private val device: BlockDevice, private val offset: Int) {
    val buffer: ByteBuffer = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN)

    init {
        device.read(offset.toLong(), buffer)
        buffer.clear()
    }

    /** 0xFFFFFFFF means the count is not known. */
    var freeClusterCount: Long
        get() = buffer.getInt(488).toLong() and 0xFFFFFFFFL
        set(value) {
            buffer.putInt(488, value.toInt())
        }

    var nextFreeCluster: Long
        get() = buffer.getInt(492).toLong() and 0xFFFFFFFFL
        set(value) {
            buffer.putInt(492, value.toInt())
        }

    @Throws(IOException::class)
    fun write() {
        // clear() sets position 0 and limit 512, so the whole sector is written whatever the last
        // transfer left.
        buffer.clear()
        device.write(offset.toLong(), buffer)
        buffer.clear()
    }
}
