/*
 * Tracks live screens in a static list, fed by BaseActivity, so that finishAll can close all of
 * them at once.
 */
package com.welrovan.hailuo.welrovan_mechanism.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every open screen, so that login and logout can close them all.
 */
public class ActivityCollector {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void finishAll() {
        // Loops over a copy, since finished screens remove themselves in onDestroy; screens that
        // are already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
