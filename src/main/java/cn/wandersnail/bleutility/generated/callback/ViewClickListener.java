/*
 * Turns a View click into a call on a shared ClickHandler, adding the id fixed at construction so
 * that one handler can tell many views apart by sourceId.
 */
package cn.wandersnail.bleutility.generated.callback;

import android.view.View;

public final class ViewClickListener implements android.view.View.OnClickListener {
    final ViewClickListener.ClickHandler handler;
    final int viewId;

    public ViewClickListener(ClickHandler handler, int viewId) {
        this.handler = handler;
        this.viewId = viewId;
    }

    @Override
    public void onClick(android.view.View src) {
        handler._internalCallbackOnClick(viewId, src);
    }

    public interface ClickHandler {
        void _internalCallbackOnClick(int sourceId, android.view.View view);
    }
}
