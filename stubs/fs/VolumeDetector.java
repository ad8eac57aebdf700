/*
 * Stand-in for the file-system detector hook of the USB mass-storage library (not served to this
 * build): tries to mount a partition and returns null when the format is not its own.
 */
package fs;

import driver.BlockDevice;
import java.io.IOException;
import partition.Partition;

public interface VolumeDetector {

    Volume tryMount(BlockDevice device, Partition partition) throws IOException;
}
