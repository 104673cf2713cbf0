// Stands in for cn.wandersnail.commons.base.entity.AbstractTimer: a repeating timer calling onTick, optionally on the main thread.
package cn.wandersnail.commons.base.entity;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * start cancels a running timer, then runs onTick on a daemon Timer, or posts it to the main
 * looper when asked.
 */
public abstract class AbstractTimer {
    private final boolean callbackOnMainThread;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Timer timer;

    public AbstractTimer(boolean callbackOnMainThread) {
        this.callbackOnMainThread = callbackOnMainThread;
    }

    public abstract void onTick();

    public synchronized void start(long delay, long period) {
        stop();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (callbackOnMainThread) {
                    handler.post(AbstractTimer.this::onTick);
                } else {
                    onTick();
                }
            }
        }, delay, period);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public synchronized boolean isRunning() {
        return timer != null;
    }
}
