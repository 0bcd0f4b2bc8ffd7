/*
 * Keeps a process-wide reference to the Application. It also registers the shake and test-start
 * broadcast receivers for the life of the process.
 */
package com.sk.weichat;

import android.app.Application;
import android.content.IntentFilter;

import com.sk.weichat.broadcast.ChatBroadcastActions;
import com.sk.weichat.broadcast.MyBroadcastReceiver;
import com.sk.weichat.broadcast.ShakeReceiver;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line runs. FriendManager and BuyerStatus take their
        // Context from it, so they must not be used earlier.
        instance = this;
        registerReceiver(new ShakeReceiver(), new IntentFilter(ChatBroadcastActions.ACTION_SHAKE_MSG_NOTIFY));
        registerReceiver(new MyBroadcastReceiver(), new IntentFilter(ChatBroadcastActions.ACTION_BROADCAST_TEST_START_ACTIVITY));
    }
}
