// Stands in for cn.wandersnail.commons.util.DataCleaner: clears the app's internal cache.
package cn.wandersnail.commons.util;

import android.content.Context;

import java.io.File;

/**
 * Deletes each entry in the cache directory.
 */
public final class DataCleaner {
    private DataCleaner() {
    }

    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                FileUtils.delete(f);
            }
        }
    }
}
