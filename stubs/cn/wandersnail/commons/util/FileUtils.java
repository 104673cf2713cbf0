// Stands in for cn.wandersnail.commons.util.FileUtils: file names, sizes, paths and URIs.
package cn.wandersnail.commons.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public final class FileUtils {
    private FileUtils() {
    }

    /** The suffix with its leading dot, e.g. ".txt", or null when the name has none. */
    public static String getSuffix(String path) {
        String name = getFileName(path, false);
        int i = name.lastIndexOf('.');
        return i < 0 ? null : name.substring(i);
    }

    public static String getFileName(String path, boolean removeSuffix) {
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int i = name.lastIndexOf('.');
        return removeSuffix && i >= 0 ? name.substring(0, i) : name;
    }

    /** Size in bytes of a file, or of everything under a directory. */
    public static long getSize(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File f : children) {
            size += getSize(f);
        }
        return size;
    }

    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + "B" : String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static String getFileRealPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception ignored) {
                // the provider has no file path column
            }
        }
        return null;
    }

    /** A content URI through the app's FileProvider ("<package>.fileprovider") if one is declared, else a file URI. */
    public static Uri toUri(File file, Context context) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (IllegalArgumentException e) {
            return Uri.fromFile(file);
        }
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                delete(f);
            }
        }
        file.delete();
    }
}
