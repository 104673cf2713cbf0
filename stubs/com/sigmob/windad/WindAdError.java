// Stand-in for the Sigmob ad SDK error.
package com.sigmob.windad;

public final class WindAdError {
    public static final WindAdError NO_FILL = new WindAdError();

    private WindAdError() {
    }

    @Override
    public String toString() {
        return "no fill";
    }
}
