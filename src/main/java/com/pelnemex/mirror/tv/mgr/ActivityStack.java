/*
 * Process-wide registry of live activities, held by a lazily created singleton through a holder
 * class. Callers add and remove activities themselves. finishAllActivities calls finish on each
 * entry that is not already finishing and then empties the list. exitApp does the same and then
 * kills the process.
 */
package com.pelnemex.mirror.tv.mgr;

import android.app.Activity;

import com.pelnemex.common.logger.AppLogger;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity Manager
 */
public class ActivityStack {
    /**
     * Insertion order is kept and duplicates are allowed, since add does no check.
     */
    private List<Activity> activities = new LinkedList<>();

    private static class SingletonHolder {
        public static final ActivityStack INSTANCE = new ActivityStack();
    }

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * finish all activities and kill the process
     */
    public void exitApp() {
        try {
            finishAllActivities();
            // The process kills itself right after the activities are asked to finish. System.exit
            // follows as a second way to stop. If either step throws, the catch still clears the
            // list so no activity references stay held.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            activities.clear();
            e.printStackTrace();
        }
    }


    /**
     * The activity must be non-null because its class name is read for the log line; adding the
     * same instance twice stores it twice.
     */
    public boolean addActivity(Activity activity) {
        AppLogger.debug("ActivityMgr", "addActivity:" + activity.getClass().getSimpleName());
        return activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * finishAllActivities
     */
    public void finishAllActivities() {
        if (null == activities) {
            return;
        }
        // The size is read once before the loop, so the list must not shrink while the loop runs.
        // Each get on a LinkedList walks from an end, so the loop is quadratic in the number of
        // activities.
        int length = activities.size();
        for (int i = 0; i < length; i++) {
            if (null != activities.get(i)) {
                finishActivity(activities.get(i));
            }
        }
        // Cleared after the loop rather than during it, so removal never shifts indexes the loop
        // still uses.
        activities.clear();
    }

    public boolean removeActivity(Activity activity) {
        AppLogger.debug("ActivityMgr", "removeActivity:" + activity.getClass().getSimpleName());
        // List.remove drops only the first matching entry and returns false when the activity was
        // never added.
        return activities.remove(activity);
    }
}
