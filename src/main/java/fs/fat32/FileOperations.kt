/*
 * Presents FAT32 directory entries as FileInfo objects. Each instance wraps one short entry
 * (FatEntry) and its parent folder, and reaches its bytes through a RootDirectory chain created on
 * first use. A folder parses its chain into child instances on first use. Every rename, create or
 * delete is saved by rewriting that folder's whole entry list through writeEntries(). File writes
 * only mark the entry dirty, and close() is what pushes the new size, start cluster and times into
 * the parent folder. The companion builds and parses 8.3 names, long-name records, checksums and
 * packed FAT dates.
 */
package fs.fat32

import driver.BlockDevice
import fs.FileInfo
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Calendar
import java.util.Locale

/**
 * A file or folder of a FAT32 volume. The root folder has neither entry nor parent; its cluster
 * chain is set as root before init() reads its entries. A folder reads its entries (long names
 * included) when first listed and writes all of them back after each change; a file's size and
 * times reach its folder when it is closed.
 */
class FileOperations(
    val volume: Fat32Volume,
    private val device: BlockDevice,
    private val clusters: ClusterReader,
    private val bootSector: Fat32BootSector,
    private val entry: FatEntry?,
    private val parent: FileOperations?
) : FileInfo {

    /** The cluster chain of this folder's entries or this file's data. */
    var root: RootDirectory? = null

    /** The volume label entry of the root folder, null when it has none. */
    var volumeLabel: String? = null

    /**
     * Null until init() runs; entries() loads it on demand, and create, delete and uniqueShortName
     * all work on this same list.
     */
    private var children: MutableList<FileOperations>? = null
    /** Entries kept as read and written back first: the label, "." and "..". */
    private val keptEntries = ArrayList<ByteArray>()
    /**
     * Set by write() and cleared by close(), which is the only place a file's changed entry is
     * saved to its folder.
     */
    private var dirty = false

    /** One short directory entry with the long name that goes with it. */
    class FatEntry(
        var name: String,
        var shortName: ByteArray,
        var attributes: Int,
        var startCluster: Long,
        var size: Long,
        var created: Long,
        var modified: Long,
        var accessed: Long
    )

    /**
     * Builds the chain on first use from the entry's start cluster, or from 0 when there is no
     * entry, and caches it in root so later calls share one cluster list.
     */
    @Throws(IOException::class)
    private fun chain(): RootDirectory {
        var chain = root
        if (chain == null) {
            chain = RootDirectory(entry?.startCluster ?: 0L, device, clusters, bootSector)
            root = chain
        }
        return chain
    }

    /** Reads this folder's entries from its cluster chain. */
    @Throws(IOException::class)
    fun init() {
        // The whole chain is read at once, so the buffer is the chain's length in whole clusters.
        val chain = chain()
        val data = ByteBuffer.allocate(chain.length.toInt()).order(ByteOrder.LITTLE_ENDIAN)
        chain.read(0, data)
        val list = ArrayList<FileOperations>()
        // Cleared so that a repeated init() does not keep the label, "." and ".." twice.
        keptEntries.clear()
        // Collects long-name parts until the short entry they belong to; any other kind of record
        // discards what was collected.
        val longName = StringBuilder()
        var offset = 0
        // Walks 32-byte records. A first byte of 0 marks the end of the used entries, so nothing
        // after it is read even when clusters remain.
        while (offset + 32 <= data.capacity()) {
            val first = data.get(offset).toInt() and 0xFF
            if (first == 0) break
            val attributes = data.get(offset + 11).toInt() and 0xFF
            val raw = ByteArray(32)
            // get(offset) above is absolute, so the position must be moved to the record before
            // the relative bulk copy.
            data.position(offset)
            data.get(raw)
            offset += 32
            // 0xE5 marks a deleted entry, and any long name collected for it is dropped.
            if (first == 0xE5) {
                longName.setLength(0)
            } else if (attributes == 0x0F) {
                // Long-name parts come last part first, each holding 13 UTF-16 characters.
                val part = StringBuilder()
                for (i in LONG_NAME_OFFSETS) {
                    // Each character is two little-endian bytes; 0 ends the name and 0xFFFF is
                    // padding after it.
                    val c = ((raw[i].toInt() and 0xFF) or ((raw[i + 1].toInt() and 0xFF) shl 8)).toChar()
                    if (c.code == 0 || c.code == 0xFFFF) break
                    part.append(c)
                }
                // Inserting at the front restores the order. For a 20-character name the part
                // holding characters 14 to 20 arrives first, and characters 1 to 13 are then put
                // before it.
                longName.insert(0, part)
            } else if (attributes and 0x08 != 0) {
                // Bit 0x08 marks the volume label; its 11 name bytes become the text, and the raw
                // record is written back unchanged.
                volumeLabel = String(raw, 0, 11, Charsets.US_ASCII).trimEnd()
                keptEntries.add(raw)
                longName.setLength(0)
            } else if (first == 0x2E) {
                keptEntries.add(raw)
                longName.setLength(0)
            } else {
                val b = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN)
                val shortName = raw.copyOfRange(0, 11)
                // A collected long name wins; otherwise the 8.3 name is shown, with byte 12 giving
                // its lower-case flags.
                val name = if (longName.isNotEmpty()) longName.toString() else shortNameText(shortName, raw[12].toInt())
                // The start cluster joins the high word at byte 20 with the low word at byte 26,
                // so high 0x0001 and low 0x0002 give 65538. Created uses the date at 16 and time
                // at 14, and modified uses 24 and 22. Accessed has only a date at 18, so its time
                // is midnight.
                val fatEntry = FatEntry(
                    name, shortName, attributes,
                    ((b.getShort(20).toLong() and 0xFFFF) shl 16) or (b.getShort(26).toLong() and 0xFFFF),
                    b.getInt(28).toLong() and 0xFFFFFFFFL,
                    toMillis(b.getShort(16).toInt() and 0xFFFF, b.getShort(14).toInt() and 0xFFFF),
                    toMillis(b.getShort(24).toInt() and 0xFFFF, b.getShort(22).toInt() and 0xFFFF),
                    toMillis(b.getShort(18).toInt() and 0xFFFF, 0)
                )
                // Each child gets this folder as parent, which its setName, close and delete use
                // to rewrite this folder's entries.
                list.add(FileOperations(volume, device, clusters, bootSector, fatEntry, this))
                longName.setLength(0)
            }
        }
        children = list
    }

    @Throws(IOException::class)
    private fun entries(): MutableList<FileOperations> {
        // Only folders have entries; the root has no entry and counts as a folder.
        if (!isDirectory()) throw IOException("Not a folder: " + getAbsolutePath())
        return children ?: run {
            init()
            children!!
        }
    }

    /** Writes all of this folder's entries back to its chain, growing it as needed. */
    @Throws(IOException::class)
    private fun writeEntries() {
        // Kept raw records go first, so the label, "." and ".." stay ahead of the children.
        val records = ArrayList<ByteArray>(keptEntries)
        for (child in entries()) {
            records.addAll(child.entry!!.toRecords())
        }
        val chain = chain()
        // Room for one extra 32-byte record guarantees a zeroed end marker, and at least one
        // cluster is always kept. For example, 3 records need 128 bytes, which one 4096-byte
        // cluster holds. A shorter list shrinks the chain.
        chain.length = maxOf((records.size + 1) * 32L, clusters.clusterSize)
        // The new buffer is all zeros, so the bytes after the last record overwrite any stale
        // entries left in the chain.
        val data = ByteBuffer.allocate(chain.length.toInt())
        for (record in records) data.put(record)
        // clear() rewinds to 0 with the limit at capacity, so the whole chain is written, not only
        // the records.
        data.clear()
        chain.write(0, data)
    }

    override fun getName(): String = entry?.name ?: ""

    /**
     * The root has no entry and is always a folder; otherwise attribute bit 0x10 decides.
     */
    override fun isDirectory(): Boolean = entry == null || entry.attributes and 0x10 != 0

    override fun getLength(): Long = if (isDirectory()) 0L else entry!!.size

    override fun lastModified(): Long = entry?.modified ?: 0L

    override fun createdAt(): Long = entry?.created ?: 0L

    override fun lastAccessed(): Long = entry?.accessed ?: 0L

    @Throws(IOException::class)
    override fun setName(newName: String) {
        if (entry == null || parent == null) throw IOException("The root folder has no name")
        val siblings = parent.entries()
        // The check ignores case and skips this entry itself, so changing only the case of a name
        // is allowed.
        if (siblings.any { it !== this && it.getName().equals(newName, ignoreCase = true) }) {
            throw IOException("Name already used: $newName")
        }
        entry.name = newName
        // The short name is rebuilt from the new name, leaving this entry's old one out of the
        // used set so it may be reused.
        entry.shortName = parent.uniqueShortName(newName, this)
        parent.writeEntries()
    }

    @Throws(IOException::class)
    override fun read(offset: Long, dest: ByteBuffer) {
        if (isDirectory()) throw IOException("Not a file: " + getAbsolutePath())
        // Reads are bounded by the file size, not by the chain length, which is rounded up to
        // whole clusters.
        if (offset + dest.remaining() > entry!!.size) throw IOException("Read beyond the end of the file")
        chain().read(offset, dest)
    }

    @Throws(IOException::class)
    override fun write(offset: Long, src: ByteBuffer) {
        if (isDirectory()) throw IOException("Not a file: " + getAbsolutePath())
        val fatEntry = entry!!
        val end = offset + src.remaining()
        val chain = chain()
        // The chain grows only when a write passes its end. A new file has no clusters, so its
        // first write allocates them, and the start cluster must then be taken from the chain.
        if (end > chain.length) {
            chain.length = end
            fatEntry.startCluster = chain.startCluster
        }
        chain.write(offset, src)
        // The size only grows; overwriting inside the file leaves it as it was.
        if (end > fatEntry.size) fatEntry.size = end
        fatEntry.modified = System.currentTimeMillis()
        dirty = true
    }

    @Throws(IOException::class)
    override fun close() {
        if (dirty) {
            parent?.writeEntries()
            dirty = false
        }
    }

    /**
     * The root is "/" and its children are "/name"; deeper entries join the parent's path, giving
     * "/a/b" for b inside a.
     */
    override fun getAbsolutePath(): String = when {
        parent == null -> "/"
        parent.isRoot() -> "/" + getName()
        else -> parent.getAbsolutePath() + "/" + getName()
    }

    @Throws(IOException::class)
    override fun listFiles(): Array<FileInfo> = entries().toTypedArray()

    @Throws(IOException::class)
    override fun createFile(name: String): FileInfo = create(name, 0x20)

    @Throws(IOException::class)
    override fun createDirectory(name: String): FileInfo = create(name, 0x10)

    @Throws(IOException::class)
    private fun create(name: String, attributes: Int): FileOperations {
        val list = entries()
        // Names are compared ignoring case, so "A.txt" can't be created next to "a.TXT".
        if (list.any { it.getName().equals(name, ignoreCase = true) }) {
            throw IOException("Name already used: $name")
        }
        val now = System.currentTimeMillis()
        // A new entry has start cluster 0 and size 0; a file gets clusters only on its first
        // write.
        val fatEntry = FatEntry(name, uniqueShortName(name, null), attributes, 0L, 0L, now, now, now)
        val child = FileOperations(volume, device, clusters, bootSector, fatEntry, this)
        if (attributes and 0x10 != 0) {
            // A folder gets one cluster at once, since it must hold its "." and ".." entries.
            val chain = child.chain()
            chain.length = clusters.clusterSize
            fatEntry.startCluster = chain.startCluster
            // ".." of a folder in the root names cluster 0.
            child.keptEntries.add(FatEntry(".", DOT, 0x10, fatEntry.startCluster, 0L, now, now, now).toRecords().last())
            // toRecords().last() is the short entry alone; "." and ".." never get long-name
            // records.
            child.keptEntries.add(FatEntry("..", DOTDOT, 0x10, if (isRoot()) 0L else entry!!.startCluster, 0L, now, now, now).toRecords().last())
            // An empty list keeps child.writeEntries() from calling init(), which would parse
            // whatever the newly allocated cluster held.
            child.children = ArrayList()
            child.writeEntries()
        }
        // The child is added before the rewrite so that its records are included.
        list.add(child)
        writeEntries()
        return child
    }

    @Throws(IOException::class)
    override fun delete() {
        if (parent == null) throw IOException("The root folder can't be deleted")
        if (isDirectory()) {
            // A copy is iterated because each child's delete removes it from this list.
            for (child in ArrayList(entries())) child.delete()
        }
        // Length 0 frees every cluster of the chain.
        chain().length = 0L
        parent.entries().remove(this)
        parent.writeEntries()
    }

    override fun isRoot(): Boolean = parent == null

    /** An 8.3 name for the long name that no other entry of this folder uses (NAME~1.EXT ...). */
    private fun uniqueShortName(name: String, except: FileOperations?): ByteArray {
        // Upper-cases the name and splits it at the last dot. A dot at index 0 doesn't count, so
        // ".profile" gives base PROFILE and no extension.
        val upper = name.uppercase(Locale.ROOT)
        val dot = upper.lastIndexOf('.')
        val base = clean(if (dot > 0) upper.substring(0, dot) else upper)
        val ext = clean(if (dot > 0) upper.substring(dot + 1) else "")
        // Short names already taken in this folder, minus the renamed entry's own; empty when
        // children have not been loaded.
        val used = children.orEmpty().filter { it !== except }.map { String(it.entry!!.shortName, Charsets.US_ASCII) }.toSet()
        // The name is used as it is only when cleaning removed nothing and it fits 8.3.
        // "notes.txt" becomes NOTES TXT, while "my notes.txt" loses its space and falls through to
        // a numbered name.
        if (base.isNotEmpty() && base.length <= 8 && ext.length <= 3 && base + (if (ext.isEmpty()) "" else ".$ext") == upper) {
            val exact = pad(base, ext)
            if (String(exact, Charsets.US_ASCII) !in used) return exact
        }
        var n = 1
        while (true) {
            val suffix = "~$n"
            // The base is cut to leave room for the suffix. "My Document.txt" cleans to MYDOCUMENT
            // and TXT, and first tries MYDOCU~1 TXT. From ~10 on, the base keeps 5 characters. An
            // empty base becomes "_".
            val candidate = pad(base.ifEmpty { "_" }.take(8 - suffix.length) + suffix, ext.take(3))
            if (String(candidate, Charsets.US_ASCII) !in used) return candidate
            n++
        }
    }

    companion object {
        /**
         * Byte positions of the 13 two-byte characters in a long-name record: 10 bytes from 1, 12
         * from 14 and 4 from 28.
         */
        private val LONG_NAME_OFFSETS = intArrayOf(1, 3, 5, 7, 9, 14, 16, 18, 20, 22, 24, 28, 30)
        private val DOT = pad(".", "")
        private val DOTDOT = pad("..", "")

        /**
         * Keeps only upper-case letters, digits and the listed symbols; spaces, dots and anything
         * else are dropped.
         */
        private fun clean(text: String): String =
            text.filter { it in 'A'..'Z' || it in '0'..'9' || it in "$%'-_@~`!(){}^#&" }

        private fun pad(base: String, ext: String): ByteArray =
            (base.padEnd(8) + ext.padEnd(3)).toByteArray(Charsets.US_ASCII)

        /** The name a short entry shows: NAME.EXT, lower-cased where flags bits 3 and 4 say so. */
        private fun shortNameText(shortName: ByteArray, flags: Int): String {
            var base = String(shortName, 0, 8, Charsets.US_ASCII).trimEnd()
            var ext = String(shortName, 8, 3, Charsets.US_ASCII).trimEnd()
            // A stored first byte of 0x05, which can't be 0xE5 because that marks a deleted
            // record, is shown as å.
            if (shortName[0].toInt() == 0x05) base = "\u00E5" + base.substring(1)
            if (flags and 0x08 != 0) base = base.lowercase(Locale.ROOT)
            if (flags and 0x10 != 0) ext = ext.lowercase(Locale.ROOT)
            return if (ext.isEmpty()) base else "$base.$ext"
        }

        private fun toMillis(date: Int, time: Int): Long {
            // A date of 0 means unset and gives 0 rather than a time in 1980.
            if (date == 0) return 0L
            val calendar = Calendar.getInstance()
            calendar.clear()
            // The year counts from 1980 in bits 9 to 15, the month is 1 to 12 in bits 5 to 8
            // (hence the -1 for Calendar) and the day is in bits 0 to 4. The time holds hours,
            // minutes and halved seconds, so time 0x6000 is 12:00:00 in the default time zone.
            calendar.set(1980 + (date shr 9), ((date shr 5) and 0x0F) - 1, date and 0x1F,
                time shr 11, (time shr 5) and 0x3F, (time and 0x1F) * 2)
            return calendar.timeInMillis
        }

        private fun fatDate(millis: Long): Int {
            val c = Calendar.getInstance()
            c.timeInMillis = millis
            return ((c.get(Calendar.YEAR) - 1980) shl 9) or ((c.get(Calendar.MONTH) + 1) shl 5) or c.get(Calendar.DAY_OF_MONTH)
        }

        private fun fatTime(millis: Long): Int {
            val c = Calendar.getInstance()
            c.timeInMillis = millis
            // Seconds are halved, so 10:15:31 is stored as 15 and reads back as 10:15:30.
            return (c.get(Calendar.HOUR_OF_DAY) shl 11) or (c.get(Calendar.MINUTE) shl 5) or (c.get(Calendar.SECOND) / 2)
        }

        /** The long-name records (last part first) followed by the short entry. */
        private fun FatEntry.toRecords(): List<ByteArray> {
            val records = ArrayList<ByteArray>()
            // Long-name records are written only when the name differs from what the short entry
            // shows, so "README.TXT" needs none but "readme.txt" does.
            val shown = shortNameText(shortName, 0)
            if (name != shown && name != "." && name != "..") {
                var checksum = 0
                // The checksum of the 11 short-name bytes ties each long-name record to this short
                // entry.
                for (b in shortName) checksum = (((checksum and 1) shl 7) + (checksum shr 1) + (b.toInt() and 0xFF)) and 0xFF
                // One record per 13 characters, rounded up: 20 characters need 2.
                val parts = (name.length + 12) / 13
                for (part in parts downTo 1) {
                    val record = ByteArray(32)
                    // The first record written has the highest number plus 0x40, so for 2 parts
                    // the first bytes are 0x42 then 0x01.
                    record[0] = (part or (if (part == parts) 0x40 else 0)).toByte()
                    record[11] = 0x0F
                    record[13] = checksum.toByte()
                    for ((i, at) in LONG_NAME_OFFSETS.withIndex()) {
                        val index = (part - 1) * 13 + i
                        // One 0 follows the name, then 0xFFFF padding. With 20 characters, part 2
                        // holds characters 14 to 20, a 0, then five 0xFFFF. A name that fills its
                        // last part exactly gets no 0.
                        val c = when {
                            index < name.length -> name[index].code
                            index == name.length -> 0
                            else -> 0xFFFF
                        }
                        record[at] = c.toByte()
                        record[at + 1] = (c shr 8).toByte()
                    }
                    records.add(record)
                }
            }
            // Uses the same offsets init() reads; bytes not set here, such as the case flags at
            // 12, stay 0.
            val b = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN)
            b.put(shortName, 0, 11)
            b.put(11, attributes.toByte())
            b.putShort(14, fatTime(created).toShort())
            b.putShort(16, fatDate(created).toShort())
            b.putShort(18, fatDate(accessed).toShort())
            b.putShort(20, (startCluster shr 16).toShort())
            b.putShort(22, fatTime(modified).toShort())
            b.putShort(24, fatDate(modified).toShort())
            b.putShort(26, startCluster.toShort())
            b.putInt(28, size.toInt())
            records.add(b.array())
            return records
        }
    }
}
