/*
 * Drives AudioOrVideoController by posting EventBus events while a logged-in MainActivity is
 * alive, then reads the screen it starts from that activity's shadow. Call requests and call
 * messages should open JitsiIncomingcall, with the call kind and caller details as extras. In the
 * background nothing opens until the notification-click broadcast, and that click uses up the
 * pending call. Cancel messages close the incoming screen and release the ring player, and a
 * destroyed MainActivity opens nothing. setUp resets CallState.isCalling and pendingCall because
 * they are static and would otherwise carry one test's state into the next.
 */
package com.sk.weichat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.sk.weichat.TestSupport;
import com.sk.weichat.audio.AudioPlayerManager;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.ui.MainActivity;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AudioOrVideoControllerTest {
    private Context context;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        context = TestSupport.login("Alice", "hx10010");
        CallState.isCalling = false;
        AudioOrVideoController.pendingCall = null;
        // Built after the static resets. The last test shows that events open nothing once this
        // activity is destroyed, so each test needs it alive.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The object id is derived from the sender, so sender 10020 gives room-10020, which lets the
     * tests tell the objectId extra apart from the fromuserid extra. The name is always Bob and
     * the service id is always svc.
     */
    private static ChatMessage message(int type, String fromUserId, int timeLen) {
        ChatMessage message = new ChatMessage();
        message.setType(type);
        message.setObjectId("room-" + fromUserId);
        message.setFromUserId(fromUserId);
        message.setFromUserName("Bob");
        message.setServiceId("svc");
        message.setTimeLen(timeLen);
        return message;
    }

    /**
     * Takes and removes the next intent started from MainActivity, or gives null when nothing was
     * started, so each call sees only the starts made since the previous call.
     */
    private Intent nextStarted() {
        return shadowOf(main.get()).getNextStartedActivity();
    }

    /**
     * Makes the app look backgrounded by giving the shadowed ActivityManager a single process
     * entry for this package with cached importance.
     */
    private void toBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /**
     * Sends the click broadcast and runs the main looper, so the receiver has handled it before
     * the caller looks for a started activity.
     */
    private void clickNotification() {
        context.sendBroadcast(AudioOrVideoController.SipNotificationClickReceiver.createClickIntent());
        TestSupport.idle();
    }

    @Test
    public void requestOpensTheIncomingScreenUnlessAlreadyCalling() {
        // For a request, the fromuserid extra carries the object id room-10020 and touserid
        // carries the sender 10020, the reverse of the extras that call messages produce in the
        // next test.
        EventBus.getDefault().post(new CallRequestEvent(2, message(0, "10020", 0)));
        Intent intent = nextStarted();
        assertEquals(JitsiIncomingcall.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("Audio_Or_Video_Or_Meet", 0));
        assertEquals("room-10020", intent.getStringExtra("fromuserid"));
        assertEquals("10020", intent.getStringExtra("touserid"));
        assertEquals("Bob", intent.getStringExtra("name"));

        // While a call is already in progress, a second identical request must start nothing.
        CallState.isCalling = true;
        EventBus.getDefault().post(new CallRequestEvent(2, message(0, "10020", 0)));
        assertNull(nextStarted());
    }

    @Test
    public void callMessagesOpenTheScreenWithTheirKind() {
        // Each pair is a message type followed by the expected Audio_Or_Video_Or_Meet extra. Only
        // type 140 gets a file path, and only type 140 should produce a meetUrl extra.
        int[][] kinds = {{100, 1}, {110, 2}, {140, 7}};
        for (int[] kind : kinds) {
            ChatMessage message = message(kind[0], "10020", 0);
            if (kind[0] == 140) {
                message.setFilePath("https://meet.example/room");
            }
            EventBus.getDefault().post(new CallMessageEvent(message, "10020"));
            Intent intent = nextStarted();
            assertEquals(kind[1], intent.getIntExtra("Audio_Or_Video_Or_Meet", 0));
            assertEquals("10020", intent.getStringExtra("fromuserid"));
            assertEquals("svc", intent.getStringExtra("serviceId"));
            assertEquals("Bob", intent.getStringExtra("name"));
            assertEquals("room-10020", intent.getStringExtra("objectId"));
            assertEquals(kind[0] == 140, intent.hasExtra("meetUrl"));
        }
    }

    @Test
    public void inTheBackgroundOnlyTheNotificationClickOpensItOnce() {
        // In the background the request starts nothing at once. The click then opens it with
        // FLAG_FROM_BACKGROUND set, and a second click finds nothing left to open.
        toBackground();
        EventBus.getDefault().post(new CallRequestEvent(1, message(0, "10020", 0)));
        assertNull(nextStarted());
        clickNotification();
        Intent intent = nextStarted();
        assertEquals(JitsiIncomingcall.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_FROM_BACKGROUND) != 0);
        clickNotification();
        assertNull(nextStarted());
    }

    @Test
    public void cancelWithNoTimeClosesTheScreenAndStopsTheRing() {
        // Registers the default ringtone with the shadow media player as a 1000 ms clip, so the
        // ring can be prepared and AudioPlayerManager's player field gets set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        EventBus.getDefault().post(new CallMessageEvent(message(100, "10020", 0), "10020"));
        JitsiIncomingcall incoming = Robolectric.buildActivity(JitsiIncomingcall.class, nextStarted()).setup().get();
        assertNotNull(ReflectionHelpers.getField(AudioPlayerManager.getInstance(), "player"));

        // A cancel with a time length of 12 must leave the screen open. Only the cancel with a
        // time length of 0 finishes the screen and clears the player.
        EventBus.getDefault().post(new CallMessageEvent(message(103, "10020", 12), "10020"));
        assertFalse(incoming.isFinishing());

        EventBus.getDefault().post(new CallMessageEvent(message(103, "10020", 0), "10020"));
        assertTrue(incoming.isFinishing());
        assertNull(ReflectionHelpers.getField(AudioPlayerManager.getInstance(), "player"));
    }

    @Test
    public void cancelFromThePendingCallerLeavesTheClickNothingToOpen() {
        toBackground();
        // Type 110 from 10020 is queued while the app is backgrounded, and the type 113 message
        // from the same sender then clears it, so the later click has nothing to open.
        EventBus.getDefault().post(new CallMessageEvent(message(110, "10020", 0), "10020"));
        EventBus.getDefault().post(new CallMessageEvent(message(113, "10020", 0), "10020"));
        clickNotification();
        assertNull(nextStarted());
    }

    @Test
    public void afterTheOwnerIsDestroyedEventsOpenNothing() {
        // Destroying MainActivity before posting shows that neither event type opens anything
        // without it.
        main.destroy();
        EventBus.getDefault().post(new CallRequestEvent(1, message(0, "10020", 0)));
        EventBus.getDefault().post(new CallMessageEvent(message(100, "10020", 0), "10020"));
        assertNull(nextStarted());
    }
}
