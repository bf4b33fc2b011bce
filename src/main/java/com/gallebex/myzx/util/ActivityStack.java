/*
 * Keeps a process-wide list of activities, reached through INSTANCE, in the order callers add
 * them; the list is only as accurate as their addActivity and removeActivity calls. The last entry
 * counts as current, and the finish methods work on a snapshot.
 */
package com.gallebex.myzx.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays listed once.
        activities.remove(activity);
    }

    public Activity currentActivity() {
        // The most recently added activity, or null when the list is empty.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean contains(Class<?> activityClass) {
        for (Activity activity : activities) {
            // Compares exact classes, so subclasses of activityClass do not match.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }
        return false;
    }

    public void finishActivity(Class<?> activityClass) {
        // Iterating a copy keeps removeActivity calls made while finishing from disturbing the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == activityClass) {
                activity.finish();
            }
        }
    }

    public void exitApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
