/*
 * Keeps one shared instance, reached through v(), and a static u() that hands the byte count to
 * DeviceHelper.formatFileSize and returns its text unchanged.
 */
package androidx.activity;

import app.charger.support.DeviceHelper;

/**
 * Size formatter shared by the storage cards and file lists; v() gives the one instance.
 */
public final class e0_2 {
    public static final e0_2 instance = new e0_2();

    public static e0_2 v() {
        return instance;
    }

    /**
     * Bytes as text with a unit, for example 1536 gives "1.5 KB".
     */
    public static String u(long bytes) {
        return DeviceHelper.formatFileSize(bytes);
    }
}
