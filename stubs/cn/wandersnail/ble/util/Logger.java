// Stands in for the maker's EasyBLE library (cn.wandersnail.ble): the log sink the library writes to.
package cn.wandersnail.ble.util;

public interface Logger {
    void log(int level, int type, String msg);

    void log(int level, int type, String msg, Throwable th);

    boolean isEnabled();

    void setEnabled(boolean isEnabled);
}
