/*
 * Decides whether the app is in the foreground by finding the running process named after the
 * package.
 */
package com.sk.weichat.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class NetworkUtils {
    /**
     * 应用是否在前台
     */
    public static boolean isActive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // The process list can be null. In that case, or when no process matches, the result is
        // false.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    // Only exactly IMPORTANCE_FOREGROUND counts, so a merely visible process
                    // returns false.
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
