/*
 * Routes three unread-count actions to the MainActivity it was built with: an add or subtract
 * update carried in operation and count extras, a refresh of the new-friends badge from the stored
 * friend record, and a full reset.
 */
package com.sk.weichat.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sk.weichat.db.dao.FriendManager;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.base.CurrentUserHelper;

/**
 * 刷新未读数量
 */
public class UpdateUnReadReceiver extends BroadcastReceiver {
    private MainActivity mainActivity;

    public UpdateUnReadReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.huaxmvc_5.chat.intent.action.msg_num_update")) {
            // 定义为该值将变为相加或相减
            int operation = intent.getIntExtra("operation", 0);
            // 用于相加或相减
            int count = intent.getIntExtra("count", 0);
            mainActivity.updateUnreadCount(operation, count);
        } else if (action.equals("com.huaxmvc_5.chat.intent.action.msg_num_update_new_friend")) {
            // 新的朋友界面未读刷新
            Friend friend = FriendManager.getInstance().getFriend(CurrentUserHelper.getSelf(context).getUserId(), "10001");
            // When no record is stored for this user and id, the new-friends badge is left as it
            // is.
            if (friend != null) {
                mainActivity.updateNewFriendCount(friend.getUnReadNum());
            }
        } else if (action.equals("com.huaxmvc_5.chat.action.msg_num_reset")) {
            mainActivity.resetUnreadCount();
        }
    }
}
