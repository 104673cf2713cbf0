/*
 * Checks whether a file or directory exists at the given path string.
 */
package cn.wandersnail.bleutility.ui.fastsend;

import java.io.File;

public final class FileUtils2 {
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
}
