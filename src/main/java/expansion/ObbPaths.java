/*
 * Holds the relative OBB directory segment, for example "/Android/obb/" when the separator is "/".
 */
package expansion;

import java.io.File;

public final class ObbPaths {

    public static final String obbDirPath = File.separator + "Android" + File.separator + "obb" + File.separator;
}
