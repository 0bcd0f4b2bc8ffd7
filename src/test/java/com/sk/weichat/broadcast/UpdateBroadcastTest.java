/*
 * Checks that each update-broadcast helper's intent reaches a receiver registered with that
 * helper's own filter and no other. The actions received are recorded in a list.
 */
package com.sk.weichat.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateBroadcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a fresh instance for each test, so the list starts empty in every test.
     */
    private final List<String> received = new ArrayList<>();

    /**
     * Each call registers one more receiver that appends the action of every intent matching the
     * filter.
     */
    private void listen(IntentFilter filter) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, filter);
    }

    @Test
    public void cardUpdateReachesItsFilterAndNullContextSendsNothing() {
        listen(CardUpdateBroadcast.createUpdateFilter());
        CardUpdateBroadcast.sendUpdateBroadcast(app);
        // A null context must send nothing, so only one intent is recorded as sent and one as
        // received.
        CardUpdateBroadcast.sendUpdateBroadcast(null);
        // Registered receivers run on the main looper, so it is idled before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals(1, shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void mucGroupUpdateReachesItsFilterOnly() {
        listen(MucGroupBroadcast.createUpdateFilter());
        // The card broadcast is sent too, so a single receipt shows that the group filter does not
        // match it.
        CardUpdateBroadcast.sendUpdateBroadcast(app);
        MucGroupBroadcast.sendUpdateBroadcast(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertTrue(received.contains(MucGroupBroadcast.MUC_GROUP_UPDATE_ACTION));
    }
}
