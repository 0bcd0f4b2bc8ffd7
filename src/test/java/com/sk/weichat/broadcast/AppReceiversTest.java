/*
 * Robolectric tests of app-wide broadcasts with Alice logged in. The test-start action must start
 * RestartService, while a sync-self-data intent given to MyBroadcastReceiver starts nothing. A
 * shake broadcast must animate the open MainActivity's content with a repeat count derived from
 * the sent count.
 */
package com.sk.weichat.broadcast;

import static com.sk.weichat.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sk.weichat.RestartService;
import com.sk.weichat.TestSupport;
import com.sk.weichat.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.login("Alice", "hx10010");
    }

    @Test
    public void testStartActionStartsRestartServiceAndOthersNothing() {
        app.sendBroadcast(new Intent(ChatBroadcastActions.ACTION_BROADCAST_TEST_START_ACTIVITY));
        idle();
        // getNextStartedService consumes the recorded start, so the assertNull below sees only
        // starts made after this line.
        assertEquals(RestartService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Calls onReceive directly, so the check does not depend on any registered filter.
        new MyBroadcastReceiver().onReceive(app, new Intent(ChatBroadcastActions.ACTION_SYNC_SELF_DATA));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shakeReachesTheTopActivityWithItsCount() {
        Intent shake = new Intent(ChatBroadcastActions.ACTION_SHAKE_MSG_NOTIFY);
        app.sendBroadcast(shake);
        idle(); // no activity open: nothing to shake, nothing thrown

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View content = controller.get().findViewById(android.R.id.content);
        app.sendBroadcast(new Intent(shake).putExtra(ChatBroadcastActions.ACTION_SHAKE_MSG_NOTIFY, 3));
        // runOneTask runs just the pending delivery, so the animation can be inspected before
        // idling lets it finish.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // BaseActivity turns count 3 into 3*2-1 = 5 repeats.
        assertEquals(5, content.getAnimation().getRepeatCount());

        idle(); // the shake plays out
        app.sendBroadcast(shake);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The intent without the extra yields 1 repeat, which under count*2-1 means a count of 1.
        assertEquals(1, content.getAnimation().getRepeatCount());
        // Destroying the activity pops it from ActivityStack.
        controller.destroy();
    }
}
