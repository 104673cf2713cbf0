// Stands in for cn.wandersnail.commons.util.SysShareUtils: sharing a file through the system chooser.
package cn.wandersnail.commons.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;

public final class SysShareUtils {
    private SysShareUtils() {
    }

    public static void shareFile(Context context, String title, File file) {
        String suffix = FileUtils.getSuffix(file.getName());
        String type = suffix == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.substring(1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type == null ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_STREAM, FileUtils.toUri(file, context));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
