/*
 * Recognises FAT32 by reading the device's first 512 bytes and checking for the label "FAT32"
 * followed by three spaces at offsets 82–89. On a match it returns a Fat32Volume built from that
 * same buffer, otherwise null.
 */
package fs.fat32

import driver.BlockDevice
import fs.VolumeDetector
import java.io.IOException
import java.nio.ByteBuffer
import partition.Partition

class Fat32Detector : VolumeDetector {
    @Throws(IOException::class)
    override fun tryMount(device: BlockDevice, partition: Partition?): Fat32Volume? {
        val buffer = ByteBuffer.allocate(512)
        device.read(0, buffer)
        // flip sets the limit to the bytes actually read; the absolute gets below still throw
        // IndexOutOfBoundsException for indexes at or beyond that limit.
        buffer.flip()
        return if (buffer[82].toInt().toChar() == 'F'
                && buffer[83].toInt().toChar() == 'A'
                && buffer[84].toInt().toChar() == 'T'
                && buffer[85].toInt().toChar() == '3'
                && buffer[86].toInt().toChar() == '2'
                && buffer[87].toInt().toChar() == ' '
                && buffer[88].toInt().toChar() == ' '
                && buffer[89].toInt().toChar() == ' '
        ) {
            Fat32Volume(device, buffer)
        } else null
    }
}
