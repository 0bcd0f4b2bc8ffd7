/*
 * Forwards a shake-message broadcast to the activity at the highest index of ActivityStack,
 * provided it is a BaseActivity; other activity types and other actions are ignored.
 */
package com.sk.weichat.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sk.weichat.ui.base.ActivityStack;
import com.sk.weichat.ui.base.BaseActivity;

public class ShakeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ChatBroadcastActions.ACTION_SHAKE_MSG_NOTIFY)) {
            // With an empty stack, size() - 1 below would be -1, so the lookup is skipped
            // entirely.
            if (ActivityStack.getInstance().size() == 0) {
                // 不加会空指针
                return;
            }
            Activity activity = ActivityStack.getInstance().getActivity(ActivityStack.getInstance().size() - 1);
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).onShakeMessage(intent.getIntExtra(ChatBroadcastActions.ACTION_SHAKE_MSG_NOTIFY, 1));
            }
        }
    }
}
