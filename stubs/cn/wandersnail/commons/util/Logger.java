// Stands in for cn.wandersnail.commons.util.Logger: android.util.Log behind a level mask (nothing printed until enabled).
package cn.wandersnail.commons.util;

import android.util.Log;

public final class Logger {
    private static final int DEBUG = 8;
    private static final int ERROR = 32;
    private static int printLevel;

    private Logger() {
    }

    /** A mask of levels: VERBOSE 2, INFO 4, DEBUG 8, WARN 16, ERROR 32 (62 prints all). */
    public static void setPrintLevel(int level) {
        printLevel = level;
    }

    public static void d(String tag, String msg) {
        if ((printLevel & DEBUG) != 0) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        if ((printLevel & ERROR) != 0) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
