// Stands in for cn.wandersnail.commons.util.IOUtils: quiet closing of streams.
package cn.wandersnail.commons.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    public static void close(Closeable... closeables) {
        for (Closeable c : closeables) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                    // nothing left to do with a stream that fails to close
                }
            }
        }
    }
}
