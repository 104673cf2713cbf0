// Stands in for cn.wandersnail.commons.base.AppHolder: holds the application context and the stack of live activities.
package cn.wandersnail.commons.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers as lifecycle callback on the application given to initialize and keeps created, not
 * yet destroyed activities in creation order, so the top activity is the last created;
 * re-initializing unregisters from the earlier application and clears the list.
 */
public final class AppHolder implements Application.ActivityLifecycleCallbacks {
    private static final AppHolder INSTANCE = new AppHolder();
    private final List<Activity> activities = new ArrayList<>();
    private Application application;

    private AppHolder() {
    }

    public static AppHolder getInstance() {
        return INSTANCE;
    }

    /** To be called once from Application.onCreate. */
    public static synchronized void initialize(Application application) {
        if (INSTANCE.application != null) {
            INSTANCE.application.unregisterActivityLifecycleCallbacks(INSTANCE);
        }
        INSTANCE.activities.clear();
        INSTANCE.application = application;
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public Context getContext() {
        return application;
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized Activity getActivity(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public synchronized void finishAllWithout(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.getClass().getName().equals(className)) {
                activity.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
