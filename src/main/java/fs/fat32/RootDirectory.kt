/*
 * Maps byte offsets of one cluster chain onto device offsets. The cluster list is fetched once
 * from ClusterReader and then grown or shrunk in place through alloc and free when length is set.
 * Reads and writes are split at cluster boundaries, since consecutive clusters of the chain need
 * not be adjacent on the device.
 */
package fs.fat32

import driver.BlockDevice
import java.io.IOException
import java.nio.ByteBuffer

/**
 * The cluster chain holding a directory's entries or a file's data, from its start cluster: reads
 * and writes at byte offsets across the chain's clusters and grows or shrinks it.
 */
class RootDirectory @Throws(IOException::class) constructor(
    startCluster: Long,
    private val device: BlockDevice,
    private val clusters: ClusterReader,
    bootSector: Fat32BootSector
) {
    private val chain: MutableList<Long> = clusters.chain(startCluster)

    /** 0 while the chain has no cluster. */
    val startCluster: Long
        get() = chain.firstOrNull() ?: 0L

    /** The chain's size in bytes, whole clusters; setting it allocates or frees clusters. */
    var length: Long
        get() = chain.size * clusters.clusterSize
        @Throws(IOException::class)
        set(value) {
            // Rounds up to whole clusters: with 4096-byte clusters, 5000 bytes need 2, and 0 frees
            // them all.
            val wanted = ((value + clusters.clusterSize - 1) / clusters.clusterSize).toInt()
            if (wanted > chain.size) {
                clusters.alloc(chain, wanted - chain.size)
            } else if (wanted < chain.size) {
                clusters.free(chain, chain.size - wanted)
            }
        }

    @Throws(IOException::class)
    fun read(offset: Long, dest: ByteBuffer) {
        transfer(offset, dest, false)
    }

    @Throws(IOException::class)
    fun write(offset: Long, src: ByteBuffer) {
        transfer(offset, src, true)
    }

    private fun transfer(offset: Long, buffer: ByteBuffer, write: Boolean) {
        // Bounds are checked against whole clusters, not against any file size.
        if (offset + buffer.remaining() > length) {
            throw IOException("Beyond the end of the cluster chain")
        }
        var position = offset
        val end = buffer.limit()
        while (buffer.position() < end) {
            val index = (position / clusters.clusterSize).toInt()
            val inCluster = position % clusters.clusterSize
            // Each step stops at the cluster's end. With 4096-byte clusters, 200 bytes from offset
            // 4000 move as 96 bytes in cluster 0 and then 104 bytes at the start of cluster 1.
            val count = minOf(clusters.clusterSize - inCluster, (end - buffer.position()).toLong()).toInt()
            val start = buffer.position()
            // The limit is narrowed so the device transfers exactly count bytes. It is then
            // restored and the position set explicitly, whatever the device left.
            buffer.limit(start + count)
            val deviceOffset = clusters.offsetOf(chain[index]) + inCluster
            if (write) device.write(deviceOffset, buffer) else device.read(deviceOffset, buffer)
            buffer.limit(end)
            buffer.position(start + count)
            position += count
        }
    }
}
