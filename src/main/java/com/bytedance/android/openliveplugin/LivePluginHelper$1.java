/*
 * Runs deferred live initialization: it registers the caller's init callback with
 * LivePluginHelper, adds a "stop_applog_on_background" host extra to the builder when that setting
 * is on, then starts initialization in the plugin through LiveReflectFacade. All inputs are
 * captured by the constructor.
 */
package com.bytedance.android.openliveplugin;

import android.app.Application;

import com.bytedance.android.live.base.api.ILiveHostContextParam;
import com.bytedance.android.live.base.api.ILiveInitCallback;

import java.util.HashMap;

import m.a_2;

class LivePluginHelper$1 implements Runnable {
    final ILiveInitCallback liveInitCallback;
    final ILiveHostContextParam.Builder builder;
    final Application context;
    final String appId;
    final boolean runInLiveProcess;

    @Override
    public void run() {
        // Registered before initialization starts.
        LivePluginHelper.addInitListener(liveInitCallback);

        if (LivePluginHelper.getStopAppLogOnEnterBackground()) {
            HashMap extras = a_2.a(
                    "stop_applog_on_background", "1");
            builder.addHostInitExtra(extras);
        }

        // Passes the shared LiveInitCallback.INSTANCE, not the caller's callback.
        LiveReflectFacade.initLiveInPlugin(
                context, appId, builder, runInLiveProcess, LivePluginHelper.LiveInitCallback.INSTANCE);
    }

    public LivePluginHelper$1(ILiveInitCallback iLiveInitCallback,
                       ILiveHostContextParam.Builder $builder,
                       Application application, String applicationId,
                       boolean inLiveProcess) {
        liveInitCallback = iLiveInitCallback;
        builder = $builder;
        context = application;
        appId = applicationId;
        runInLiveProcess = inLiveProcess;
    }
}
