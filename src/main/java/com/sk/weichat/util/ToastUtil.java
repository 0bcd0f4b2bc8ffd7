/*
 * Shows short toasts for plain text and for two error messages kept in string resources, which are
 * looked up through the given context.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.widget.Toast;

import com.sk.weichat.R;

public class ToastUtil {
    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showNetError(Context context) {
        showToast(context, context.getString(R.string.net_exception));
    }

    public static void showRequestError(Context context) {
        showToast(context, context.getString(R.string.request_error));
    }
}
