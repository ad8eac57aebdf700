/*
 * Parses the boot-sector buffer into a Fat32BootSector and rejects non-positive sector or cluster
 * sizes and a negative FS info sector. It then builds the FatTable, a ClusterReader and the root
 * FileOperations that the Volume methods expose. Total space and cluster size come from the boot
 * sector, and free space from an int in the FatTable's buffer.
 */
package fs.fat32

import android.util.Log
import driver.BlockDevice
import fs.FileInfo
import fs.Volume
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.WeakHashMap

class Fat32Volume @Throws(IOException::class) constructor(device: BlockDevice, buffer: ByteBuffer) : Volume {
    private val rootFs: FileOperations
    val bootSector: Fat32BootSector
    val fat: FatTable
    /**
     * A WeakHashMap drops entries once their String keys are no longer strongly referenced
     * elsewhere, so a lookup may miss.
     */
    val entryCache = WeakHashMap<String, FileInfo>()

    init {
        this.bootSector = Fat32BootSector()
        // Little-endian order must be set before the multi-byte reads; absolute gets ignore the
        // buffer position.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        bootSector.bytesPerSector = buffer.getShort(0x0B)
        // Masking turns the signed byte into 0–255, so byte -128 becomes 128 sectors per cluster.
        bootSector.sectorsPerCluster = (buffer.get(0x0D).toInt() and 0xFF).toShort()
        bootSector.reservedSectors = buffer.getShort(0x0E)
        bootSector.fatCount = buffer.get(0x10)
        // Masking keeps the unsigned value, so 0xFFFFFFFF becomes 4294967295 rather than -1.
        bootSector.totalSectors = (buffer.getInt(0x20).toLong() and 0xFFFFFFFFL)
        bootSector.sectorsPerFat = (buffer.getInt(0x24).toLong() and 0xFFFFFFFFL)
        bootSector.rootDirStartCluster = (buffer.getInt(0x2C).toLong() and 0xFFFFFFFFL)
        bootSector.fsInfoStartSector = buffer.getShort(0x30)
        val b = buffer.getShort(0x28)
        // Bit 7 clear marks the FATs as mirrored; the low three bits are kept as validFat.
        bootSector.fatMirrored = (b.toInt() and 0b1000_0000) == 0
        bootSector.validFat = (b.toInt() and 0b111).toByte()
        val sb = StringBuilder()
        // Reads at most 11 bytes, stopping at the first zero byte, with each byte becoming one
        // char.
        for (i in 0..10) {
            val b = buffer.get(0x30 + i)
            if (b.toInt() != 0) sb.append(b.toInt().toChar()) else break
        }
        bootSector.volumeLabel = sb.toString()

        if (bootSector.bytesPerSector <= 0) {
            throw IOException("Invalid bytes per sector: " + bootSector.bytesPerSector)
        }
        if (bootSector.sectorsPerCluster <= 0) {
            throw IOException("Invalid sectors per cluster: " + bootSector.sectorsPerCluster)
        }
        if (bootSector.fsInfoStartSector < 0) {
            throw IOException("Invalid FS info sector: " + bootSector.fsInfoStartSector)
        }

        // Byte offset handed to FatTable; FS info sector 1 with 512-byte sectors gives 512.
        val table = bootSector.fsInfoStartSector * bootSector.bytesPerSector
        this.fat = FatTable(device, table)
        val clusterReader = ClusterReader(device, bootSector, fat)
        val rf = FileOperations(this, device, clusterReader, bootSector, null, null)
        rf.root = RootDirectory(bootSector.rootDirStartCluster, device, clusterReader, bootSector)
        rf.init()
        rootFs = rf
        Log.d("d", bootSector.toString())
    }

    override fun getVolumeLabel(): String
        = (rootFs.volumeLabel ?: "")

    override fun close() {}

    override fun getFreeSpace(): Long
        = this.fat.buffer.getInt(488).toLong() * (bootSector.sectorsPerCluster * bootSector.bytesPerSector)

    override fun getTotalSpace(): Long
        = bootSector.totalSectors * bootSector.bytesPerSector

    override fun getClusterSize(): Int
        = this.bootSector.sectorsPerCluster * this.bootSector.bytesPerSector

    override fun getRootFs(): FileInfo = rootFs
}
