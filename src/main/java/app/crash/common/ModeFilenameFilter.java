/*
 * Filters directory listings by a mode fixed at construction.
 */
package app.crash.common;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File name filter chosen by mode. Mode 1: normal event files, whose names start with "event"
 * and do not end with the "_" suffix (suffixed events are kept when events are trimmed).
 */
public final class ModeFilenameFilter implements FilenameFilter {
    public final int mode;

    public ModeFilenameFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File dir, String name) {
        switch (mode) {
            case 1:
                // Example: "event0001" passes, while "event0001_" and "session1" don't. Every mode
                // other than 1 accepts every name.
                return name.startsWith("event") && !name.endsWith("_");
            default:
                return true;
        }
    }
}
