package com.sk.weichat.helper;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.sk.weichat.R;

public class MessageHelper {
    private static Dialog loading;

    /**
     * 显示等待框，同时只有一个
     */
    public static void showLoading(Activity activity) {
        dismissLoading();
        loading = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
    }

    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
