/*
 * Exercises JitsiFloatService, which shows a floating call window, through its static start method
 * and Robolectric's service controller, reading the added views from the shadowed window manager.
 * The window should show the call time taken from Jitsi_connecting_second.timeText after a refresh
 * broadcast. A tap should return to the call screen for the call type and remove the window, while
 * a drag only moves it. Each close broadcast should stop the service, and CallState.isFloating
 * should follow whether the window is shown.
 */
package com.sk.weichat.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JitsiFloatServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Calls the service's own start method so the started intent is the one the production code
     * builds, then creates the service from that intent and delivers one start command with id 1.
     */
    private ServiceController<JitsiFloatService> start(int callType) {
        JitsiFloatService.start(app, callType);
        return Robolectric.buildService(JitsiFloatService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /**
     * Lists the views currently added through the app's window manager. The floating window is
     * expected at index 0.
     */
    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    /**
     * Dispatches one single-pointer touch at the given coordinates, then recycles the event.
     */
    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void windowShowsTheCallTimeAndATapReturnsToTheCall() {
        start(1);
        assertTrue(CallState.isFloating);
        View window = windows().get(0);
        // Sets the shared time text, then sends the refresh broadcast and idles the looper so the
        // receiver copies the text into time_for_me.
        Jitsi_connecting_second.timeText = "01:05";
        app.sendBroadcast(new Intent("com.huaxmvc_5.chatRefresh_Floating"));
        TestSupport.idle();
        assertEquals("01:05", ((TextView) window.findViewById(R.id.time_for_me)).getText().toString());

        // With call type 1 a tap should open JitsiAudioMeetActivity and take the window down. With
        // call type 2, below, a tap opens Jitsi_connecting_second instead.
        window.performClick();
        assertEquals(JitsiAudioMeetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(windows().isEmpty());
        assertFalse(CallState.isFloating);

        start(2);
        windows().get(0).performClick();
        assertEquals(Jitsi_connecting_second.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStickyRestartWithNoIntentStillShowsTheWindow() {
        // Calls onStartCommand directly with a null intent, as a sticky restart delivers. The
        // window must still appear, and a tap goes to the type 2 screen.
        Robolectric.buildService(JitsiFloatService.class).create().get().onStartCommand(null, 0, 1);
        windows().get(0).performClick();
        assertEquals(Jitsi_connecting_second.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDragMovesTheWindowAndOpensNothing() {
        start(1);
        View window = windows().get(0);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
        // Drags 20 pixels left and 30 down from (100,100). The window should end at x 30 and y 40,
        // stay the only window and start nothing, so a drag is never taken as a tap.
        touch(window, MotionEvent.ACTION_DOWN, 100, 100);
        touch(window, MotionEvent.ACTION_MOVE, 80, 130);
        touch(window, MotionEvent.ACTION_UP, 80, 130);
        TestSupport.idle();
        assertEquals(30, params.x);
        assertEquals(40, params.y);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, windows().size());
    }

    @Test
    public void eachCloseActionStopsTheServiceAndRemovesTheWindow() {
        // Each of the four actions must make the service stop itself. destroy is called by hand
        // because the controller does not follow stopSelf with destruction.
        String[] actions = {"com.huaxmvc_5.chatClose_Floating", "com.huaxmvc_5.chat.action.logout",
                "com.huaxmvc_5.chat.action.conflict", "com.huaxmvc_5.chat.action.need_update"};
        for (String action : actions) {
            ServiceController<JitsiFloatService> service = start(2);
            app.sendBroadcast(new Intent(action));
            TestSupport.idle();
            assertTrue(action, shadowOf(service.get()).isStoppedBySelf());
            service.destroy(); // what the system does after stopSelf
            assertTrue(windows().isEmpty());
            assertFalse(CallState.isFloating);
        }
    }
}
