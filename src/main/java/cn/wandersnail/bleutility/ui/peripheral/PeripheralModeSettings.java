/*
 * Mutable settings for peripheral mode, with plain getters and setters. The constructor sets
 * autoScroll and showHex to true and notifyDelay to 500, while simplify and notifyRespModeLoop
 * keep their default of false.
 */
package cn.wandersnail.bleutility.ui.peripheral;

public final class PeripheralModeSettings {
    private boolean autoScroll;
    private boolean showHex;
    private boolean simplify;
    private boolean notifyRespModeLoop;
    /**
     * No unit or range is enforced here, so setNotifyDelay accepts any int, zero and negative
     * values included.
     */
    private int notifyDelay;

    public PeripheralModeSettings() {
        autoScroll = true;
        showHex = true;
        notifyDelay = 500;
    }

    public final boolean getAutoScroll() {
        return autoScroll;
    }

    public final int getNotifyDelay() {
        return notifyDelay;
    }

    public final boolean getNotifyRespModeLoop() {
        return notifyRespModeLoop;
    }

    public final boolean getShowHex() {
        return showHex;
    }

    public final boolean getSimplify() {
        return simplify;
    }

    public final void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public final void setNotifyDelay(int notifyDelay) {
        this.notifyDelay = notifyDelay;
    }

    public final void setNotifyRespModeLoop(boolean notifyRespModeLoop) {
        this.notifyRespModeLoop = notifyRespModeLoop;
    }

    public final void setShowHex(boolean showHex) {
        this.showHex = showHex;
    }

    public final void setSimplify(boolean simplify) {
        this.simplify = simplify;
    }
}
