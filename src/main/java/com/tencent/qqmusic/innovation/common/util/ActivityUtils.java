package com.tencent.qqmusic.innovation.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, in creation order. Tracking starts the first time this class is used
 * (it then listens to the application's activity lifecycle), so activities created before that are
 * not known.
 */
public class ActivityUtils {

    private static final List<Activity> sActivities = new ArrayList<>();
    private static boolean sRegistered;

    private static synchronized void ensureRegistered() {
        if (sRegistered) {
            return;
        }
        Context context = UtilContext.getApp();
        if (!(context instanceof Application)) {
            return;
        }
        Application app = (Application) context;
        sRegistered = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ActivityUtils.class) {
                    sActivities.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityUtils.class) {
                    sActivities.remove(activity);
                }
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
        });
    }

    /** A copy of the live activities, oldest first. */
    public static synchronized List<Activity> getActivityList() {
        ensureRegistered();
        return new ArrayList<>(sActivities);
    }

    /** The newest live activity, or null. */
    public static synchronized Activity getTopActivity() {
        ensureRegistered();
        return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
    }
}
