package com.sk.weichat.ui;

import static com.sk.weichat.TestSupport.idle;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ACTION_UPDATE = "com.huaxmvc_5.chat.intent.action.msg_num_update";
    private static final String ACTION_NEW_FRIEND = "com.huaxmvc_5.chat.intent.action.msg_num_update_new_friend";

    @Test
    public void unreadBadgesFollowTheBroadcasts() {
        Context context = TestSupport.login("Alice", "hx10010");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView unread = activity.findViewById(R.id.main_unread_tv);
        TextView newFriend = activity.findViewById(R.id.main_new_friend_tv);

        context.sendBroadcast(new Intent(ACTION_UPDATE).putExtra("operation", 0).putExtra("count", 3));
        context.sendBroadcast(new Intent(ACTION_UPDATE).putExtra("operation", 1).putExtra("count", 1));
        idle();
        assertEquals("2", unread.getText().toString());

        context.sendBroadcast(new Intent("com.huaxmvc_5.chat.action.msg_num_reset"));
        idle();
        assertEquals("0", unread.getText().toString());
        assertEquals(View.GONE, unread.getVisibility());

        context.sendBroadcast(new Intent(ACTION_NEW_FRIEND));
        idle();
        assertEquals(View.GONE, newFriend.getVisibility());
        TestSupport.storeFriend("10001", 0, 4);
        context.sendBroadcast(new Intent(ACTION_NEW_FRIEND));
        idle();
        assertEquals("4", newFriend.getText().toString());
    }
}
