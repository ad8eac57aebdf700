/*
 * Works out from the boot sector where the FAT copies and the data area start, then reads and
 * writes four-byte table entries through the block device. chain walks entries from a start
 * cluster. alloc and free change a caller-held list in place and update fsInfo's next-free hint
 * and free count, writing fsInfo each time. The list passed in must match the table.
 */
package fs.fat32

import driver.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * The file allocation table of a FAT32 volume: follows cluster chains, allocates and frees
 * clusters, and gives the byte offset of a cluster in the data area. Changes are written to every
 * FAT copy when the copies are mirrored, else to the active one only; the FS info sector's counts
 * follow them.
 */
class ClusterReader(private val device: BlockDevice, private val bootSector: Fat32BootSector, private val fsInfo: FatTable) {
    private val bytesPerSector = bootSector.bytesPerSector.toLong()
    val clusterSize: Long = bootSector.sectorsPerCluster * bytesPerSector
    private val fatOffset = bootSector.reservedSectors * bytesPerSector
    private val fatSize = bootSector.sectorsPerFat * bytesPerSector
    /**
     * The data area follows the reserved sectors and every FAT copy. For example, 32 reserved
     * sectors and 2 FATs of 1000 sectors each, at 512 bytes per sector, give 16384 + 1024000 =
     * 1040384.
     */
    private val dataOffset = fatOffset + bootSector.fatCount * fatSize
    /** Cluster numbers start at 2, so this is one past the last cluster. */
    private val clusterLimit = minOf((bootSector.totalSectors * bytesPerSector - dataOffset) / clusterSize + 2, fatSize / 4)

    fun offsetOf(cluster: Long): Long = dataOffset + (cluster - 2) * clusterSize

    /**
     * With mirroring every copy is the same, so copy 0 is read; otherwise the boot sector's valid
     * FAT index picks the copy.
     */
    private fun activeFat(): Long = if (bootSector.fatMirrored) 0L else bootSector.validFat.toLong()

    @Throws(IOException::class)
    private fun entry(cluster: Long): Long {
        val b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        device.read(fatOffset + activeFat() * fatSize + cluster * 4, b)
        return b.getInt(0).toLong() and 0x0FFFFFFFL
    }

    @Throws(IOException::class)
    private fun setEntry(cluster: Long, value: Long) {
        // Writes go to every copy when the copies are mirrored, keeping them identical, and
        // otherwise only to the active copy.
        val copies = if (bootSector.fatMirrored) 0L until bootSector.fatCount.toLong() else listOf(activeFat())
        for (copy in copies) {
            val b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
            b.putInt(0, (value and 0x0FFFFFFFL).toInt())
            device.write(fatOffset + copy * fatSize + cluster * 4, b)
        }
    }

    /** The clusters of the chain starting at the given one; empty for cluster 0 (no data yet). */
    @Throws(IOException::class)
    fun chain(startCluster: Long): MutableList<Long> {
        val result = ArrayList<Long>()
        var cluster = startCluster
        // The walk stops at 0, 1 and end markers from 0x0FFFFFF8 up. For example, 5 -> 6 ->
        // 0x0FFFFFFF yields [5, 6].
        while (cluster >= 2 && cluster < 0x0FFFFFF8L) {
            // A chain with more steps than the volume has clusters must repeat, so this throws
            // instead of looping forever.
            if (cluster >= clusterLimit || result.size >= clusterLimit) {
                throw IOException("Broken cluster chain at $cluster")
            }
            result.add(cluster)
            cluster = entry(cluster)
        }
        return result
    }

    /** Appends count free clusters to the chain, linking them in the table. */
    @Throws(IOException::class)
    fun alloc(chain: MutableList<Long>, count: Int) {
        if (count <= 0) return
        var next = fsInfo.nextFreeCluster
        if (next < 2 || next >= clusterLimit) next = 2
        val added = ArrayList<Long>()
        var scanned = 0L
        while (added.size < count) {
            // At most clusterLimit entries are checked, so a full volume throws. Nothing has been
            // written before the scan ends, so the table and the chain are left untouched.
            if (scanned++ >= clusterLimit) {
                throw IOException("No free clusters left")
            }
            if (next >= clusterLimit) next = 2
            if (entry(next) == 0L) added.add(next)
            next++
        }
        // The first new cluster is linked from the chain's old tail, or starts the chain when it
        // was empty. For example, chain [5] with added [9, 10] writes 5->9, 9->10 and 10->end.
        var previous = chain.lastOrNull()
        for (cluster in added) {
            if (previous != null) setEntry(previous, cluster)
            previous = cluster
        }
        setEntry(added.last(), 0x0FFFFFFFL)
        chain.addAll(added)
        fsInfo.nextFreeCluster = next
        // 0xFFFFFFFF marks the free count as unknown, so it is left as it is.
        if (fsInfo.freeClusterCount != 0xFFFFFFFFL) fsInfo.freeClusterCount = fsInfo.freeClusterCount - count
        fsInfo.write()
    }

    /** Frees the last count clusters of the chain and ends it at the one before them. */
    @Throws(IOException::class)
    fun free(chain: MutableList<Long>, count: Int) {
        if (count <= 0) return
        repeat(count) {
            setEntry(chain.removeAt(chain.size - 1), 0L)
        }
        if (chain.isNotEmpty()) setEntry(chain.last(), 0x0FFFFFFFL)
        if (fsInfo.freeClusterCount != 0xFFFFFFFFL) fsInfo.freeClusterCount = fsInfo.freeClusterCount + count
        fsInfo.write()
    }
}
