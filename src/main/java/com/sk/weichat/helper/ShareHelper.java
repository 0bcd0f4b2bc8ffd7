/*
 * Sends text through an ACTION_SEND chooser titled with the share string resource.
 */
package com.sk.weichat.helper;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.R;
import com.sk.weichat.ui.base.CurrentUserHelper;

public class ShareHelper {
    /**
     * 用系统分享面板分享文字
     */
    public static void share(Context context, CurrentUserHelper coreManager, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // createChooser makes the system show the app picker every time rather than reuse a
        // default app.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
