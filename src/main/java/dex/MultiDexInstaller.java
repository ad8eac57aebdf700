/*
 * Decides once, when the class loads, whether the VM is multidex-capable, by parsing the
 * java.vm.version property. Installation is handed to MultiDex.install.
 */
package dex;

import android.content.Context;

import androidx.multidex.MultiDex;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Secondary dex loading for VMs without multidex support, done by the multidex library.
 */
public final class MultiDexInstaller {

    /** Whether the VM loads secondary dex files itself: ART, VM version 2.1 and later. */
    public static final boolean vmCapable = isVmMultidexCapable(System.getProperty("java.vm.version"));

    private MultiDexInstaller() {
    }

    /**
     * The whole string must be major.minor with an optional third part. For example, "2.1.0" gives
     * true, while "1.6.0" and "2.0" give false. "2.1.0-beta" also gives false, because matches()
     * rejects any trailing text.
     */
    static boolean isVmMultidexCapable(String vmVersion) {
        if (vmVersion == null) {
            return false;
        }
        Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(vmVersion);
        if (!matcher.matches()) {
            return false;
        }
        int major = Integer.parseInt(matcher.group(1));
        int minor = Integer.parseInt(matcher.group(2));
        // Any major above 2 qualifies whatever its minor, so "3.0" gives true.
        return major > 2 || (major == 2 && minor >= 1);
    }

    /**
     * Installs the secondary dex files of the app. The multidex library finds the apk and data
     * directory from the context itself, so the two paths are not needed by it.
     */
    public static void install(Context context, File sourceApk, File dataDir) {
        MultiDex.install(context);
    }
}
