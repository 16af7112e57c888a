// Stand-in for the analytics service's EasyTracker (the analytics SDK is not rebuilt here): it
// sends nothing, it only counts the activities started and not yet stopped.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public final class EasyTracker {
    private static EasyTracker instance;
    private int activeActivities;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public synchronized void activityStart(Activity activity) {
        activeActivities++;
    }

    public synchronized void activityStop(Activity activity) {
        activeActivities--;
    }
}
