package com.sk.weichat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.db.dao.FriendManager;
import com.sk.weichat.mall.buyer.BuyerStatus;
import com.sk.weichat.ui.base.ActivityStack;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.util.ClickUtil;

import de.greenrobot.event.EventBus;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Test helpers: a logged-in user on a fresh app, the stub server, and waiting for answers. */
public final class TestSupport {
    /** Alice in stub-data.json. */
    public static final String TOKEN = "token-alice";
    public static final String USER_ID = "10010";

    /** Logs in as Alice, stored under the given name and account. */
    public static Context login(String nickName, String account) {
        return loginAs(USER_ID, nickName, account, TOKEN);
    }

    /**
     * Stores the user and token as a login leaves them, on an app with no open activity, database, subscriber,
     * loaded config, mall status or recent click, and starts the stub server.
     */
    public static Context loginAs(String userId, String nickName, String account, String token) {
        ReflectionHelpers.setStaticField(FriendManager.class, "instance", null);
        ReflectionHelpers.setStaticField(CurrentUserHelper.class, "config", null);
        ReflectionHelpers.setStaticField(ClickUtil.class, "lastClickTime", -1000L);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        for (Field field : BuyerStatus.class.getFields()) {
            ReflectionHelpers.setStaticField(field, field.getType() == boolean.class ? (Object) false : 0);
        }
        ((List<?>) ReflectionHelpers.getField(ActivityStack.getInstance(), "activities")).clear();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(CurrentUserHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(CurrentUserHelper.KEY_SELF, "{\"userId\":\"" + userId + "\",\"account\":\"" + account
                        + "\",\"nickName\":\"" + nickName + "\",\"sex\":0}")
                .putString(CurrentUserHelper.KEY_ACCESS_TOKEN, token)
                .commit();
        try {
            ApiServer.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return context;
    }

    public static void storeFriend(String userId, int status, int unReadNum) {
        ContentValues values = new ContentValues();
        values.put("ownerId", USER_ID);
        values.put("userId", userId);
        values.put("status", status);
        values.put("unReadNum", unReadNum);
        FriendManager.getInstance().getWritableDatabase().insert("friend", null, values);
    }

    public static void setToken(String token) {
        RuntimeEnvironment.getApplication().getSharedPreferences(CurrentUserHelper.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(CurrentUserHelper.KEY_ACCESS_TOKEN, token).commit();
    }

    /** Scrolls a list from its top to its last row and lets the scroll settle, as a finger would. */
    public static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(0);
        idle();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until both refreshes a MainActivity start asks for, the user's and the mall status, are announced. */
    public static void waitForStart(Context context) {
        waitFor(() -> shadowOf((Application) context).getBroadcastIntents().size() == 2);
    }

    /** Runs the main looper until the condition holds (answers from the stub arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
