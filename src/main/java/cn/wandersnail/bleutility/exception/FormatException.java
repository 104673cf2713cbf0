/*
 * Checked exception for format errors whose four constructors pass message and cause straight to
 * Exception, so callers must catch or declare it.
 */
package cn.wandersnail.bleutility.exception;

import androidx.annotation.Nullable;

public final class FormatException extends Exception {

    public FormatException() {
        super();
    }

    public FormatException(@Nullable String message) {
        super(message);
    }

    public FormatException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }

    public FormatException(@Nullable Throwable cause) {
        super(cause);
    }
}
