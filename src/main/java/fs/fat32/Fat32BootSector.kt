/*
 * Plain holder for the FAT32 boot-sector values that Fat32Volume parses, whose toString gives a
 * one-line dump that Fat32Volume writes to the debug log.
 */
package fs.fat32

class Fat32BootSector {
    /**
     * Signed Short stores the raw on-disk value; Fat32Volume rejects values of zero or below.
     */
    var bytesPerSector: Short = 0
    var sectorsPerCluster: Short = 0
    var reservedSectors: Short = 0
    var fatCount: Byte = 0
    /**
     * Long fields hold unsigned 32-bit values that Fat32Volume masks, so they never read negative.
     */
    var totalSectors: Long = 0
    var sectorsPerFat: Long = 0
    var rootDirStartCluster: Long = 0
    var fsInfoStartSector: Short = 0
    var fatMirrored: Boolean = false
    var validFat: Byte = 0
    var volumeLabel: String? = null

    override fun toString(): String {
        return "Fat32BootSector{" +
                "bytesPerSector=" + bytesPerSector +
                ", sectorsPerCluster=" + sectorsPerCluster +
                ", reservedSectors=" + reservedSectors +
                ", fatCount=" + fatCount +
                ", totalNumberOfSectors=" + totalSectors +
                ", sectorsPerFat=" + sectorsPerFat +
                ", rootDirStartCluster=" + rootDirStartCluster +
                ", fsInfoStartSector=" + fsInfoStartSector +
                ", fatMirrored=" + fatMirrored +
                ", validFat=" + validFat +
                ", volumeLabel='" + volumeLabel + '\''.toString() +
                '}'.toString()
    }
}
