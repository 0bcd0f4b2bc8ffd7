/*
 * Process-wide singleton list of open activities in push order, so index size()-1 is the topmost
 * one. BaseActivity pushes in onCreate and pops in onDestroy.
 */
package com.sk.weichat.ui.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的BaseActivity，最后一个在最上面
 */
public class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    public void pop(Activity activity) {
        // Removes by equality, so popping an activity that was never pushed leaves the list
        // unchanged.
        activities.remove(activity);
    }

    public int size() {
        return activities.size();
    }

    public Activity getActivity(int index) {
        return activities.get(index);
    }
}
