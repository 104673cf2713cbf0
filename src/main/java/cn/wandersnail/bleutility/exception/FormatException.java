package cn.wandersnail.bleutility.exception;

import d3.e_2;

/**
 * Checked exception; every constructor just forwards its arguments to Exception.
 */
public final class FormatException extends Exception {

    public FormatException() {
        super();
    }

    public FormatException(@e_2 String message) {
        super(message);
    }

    public FormatException(@e_2 String message, @e_2 Throwable cause) {
        super(message, cause);
    }

    public FormatException(@e_2 Throwable cause) {
        super(cause);
    }
}
