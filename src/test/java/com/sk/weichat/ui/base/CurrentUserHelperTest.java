package com.sk.weichat.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;

import com.sk.weichat.TestSupport;
import com.sk.weichat.broadcast.ChatBroadcastActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrentUserHelperTest {

    @Test
    public void refreshStoresTheServersUserAndAnnouncesIt() {
        Context context = TestSupport.login("Old name", "hx10010");
        CurrentUserHelper.refresh();
        TestSupport.waitFor(() -> "Alice".equals(CurrentUserHelper.getSelf(context).getNickName()));
        assertEquals(ChatBroadcastActions.ACTION_SYNC_SELF_DATA_NOTIFY,
                shadowOf((Application) context).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void unknownTokenKeepsTheUserAndShowsTheServersMessage() {
        Context context = TestSupport.login("Old name", "hx10010");
        TestSupport.setToken("unknown");
        CurrentUserHelper.refresh();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("Old name", CurrentUserHelper.getSelf(context).getNickName());
        assertTrue(shadowOf((Application) context).getBroadcastIntents().isEmpty());
    }
}
