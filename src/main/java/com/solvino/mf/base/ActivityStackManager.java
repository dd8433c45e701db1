/*
 * Keeps a list of activities so they can be finished together, through one lazily created instance
 * whose getter is synchronized. Activities must be registered by callers through addActivity.
 */
package com.solvino.mf.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

//Activity 栈管理
public class ActivityStackManager {

    private static ActivityStackManager instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        // Removes the activity before finishing it; the isFinishing check avoids calling finish()
        // again on an activity that is already closing.
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivity() {
        // Loops over a copy, so the list can change while finish() calls run without breaking the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
