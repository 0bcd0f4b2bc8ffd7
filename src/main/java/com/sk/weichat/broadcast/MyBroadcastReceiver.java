/*
 * Starts RestartService when the test-start action arrives and ignores every other action.
 */
package com.sk.weichat.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sk.weichat.RestartService;

public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.equals tolerates a null action, which just fails the match instead of
        // throwing.
        if (TextUtils.equals(ChatBroadcastActions.ACTION_BROADCAST_TEST_START_ACTIVITY, intent.getAction())) {
            context.startService(new Intent(context, RestartService.class));/**启动 service*/
        }
    }
}
