/*
 * Hosts MeFragment and two badges, one for unread messages and one for new friends. An
 * UpdateUnReadReceiver is registered in onCreate for the count-update, new-friend and reset
 * actions, and is unregistered in onDestroy. updateUnreadCount, updateNewFriendCount and
 * resetUnreadCount redraw the badges. onResume asks BuyerStatus for fresh mall counts, and an
 * AudioOrVideoController is created against this activity's lifecycle.
 */
package com.sk.weichat.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.broadcast.UpdateUnReadReceiver;
import com.sk.weichat.call.AudioOrVideoController;
import com.sk.weichat.fragment.MeFragment;
import com.sk.weichat.mall.buyer.BuyerStatus;
import com.sk.weichat.ui.base.BaseActivity;

/**
 * 主界面：显示"我"页面，底部显示未读消息数和新的朋友数
 */
public class MainActivity extends BaseActivity {
    private UpdateUnReadReceiver updateUnReadReceiver;
    private TextView unreadText;
    private TextView newFriendText;
    /**
     * A running total kept only in memory. It starts at 0 for each new activity instance and is
     * not restored after recreation.
     */
    private int unreadCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unreadText = findViewById(R.id.main_unread_tv);
        newFriendText = findViewById(R.id.main_new_friend_tv);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the old one and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, new MeFragment()).commit();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huaxmvc_5.chat.intent.action.msg_num_update");
        filter.addAction("com.huaxmvc_5.chat.intent.action.msg_num_update_new_friend");
        filter.addAction("com.huaxmvc_5.chat.action.msg_num_reset");
        updateUnReadReceiver = new UpdateUnReadReceiver(this);
        // Because the receiver is registered in onCreate and unregistered in onDestroy, updates
        // arrive whenever the activity exists, including while it is in the background.
        registerReceiver(updateUnReadReceiver, filter);

        AudioOrVideoController.create(this, coreManager, getLifecycle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 每次回到主界面都重新取商城状态和数量
        BuyerStatus.refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(updateUnReadReceiver);
        super.onDestroy();
    }

    /**
     * @param operation 0: 加上count，1: 减去count
     */
    public void updateUnreadCount(int operation, int count) {
        // Any operation other than 0 or 1 leaves the count unchanged but still redraws the badge.
        // For example, a count of 3 with operation 1 and count 5 gives -2, and the badge hides
        // because the count is not above 0.
        if (operation == 0) {
            unreadCount += count;
        } else if (operation == 1) {
            unreadCount -= count;
        }
        showBadge(unreadText, unreadCount);
    }

    public void updateNewFriendCount(int count) {
        // Unlike the unread badge, this shows the count exactly as given and keeps no total.
        showBadge(newFriendText, count);
    }

    public void resetUnreadCount() {
        unreadCount = 0;
        showBadge(unreadText, unreadCount);
    }

    private static void showBadge(TextView badge, int count) {
        badge.setText(String.valueOf(count));
        // GONE is used for zero or negative counts, so a hidden badge takes no layout space.
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
