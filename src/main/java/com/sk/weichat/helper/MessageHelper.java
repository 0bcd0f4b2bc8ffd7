/*
 * Shows modal dialogs. One is an alert with a single confirm button. The other is a loading dialog
 * kept in a static field, so dismissLoading can close it from any caller.
 */
package com.sk.weichat.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.sk.weichat.R;

public class MessageHelper {
    private static Dialog loading;

    /**
     * 显示等待框，同时只有一个
     */
    public static void showLoading(Activity activity) {
        // Closing the old dialog first keeps at most one loading dialog on screen.
        dismissLoading();
        loading = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
    }

    public static void showTip(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.sure, null)
                .show();
    }

    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            // Clearing the field makes repeated dismissLoading calls do nothing.
            loading = null;
        }
    }
}
