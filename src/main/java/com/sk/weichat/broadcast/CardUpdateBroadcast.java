/*
 * Pairs a sender with a receiver-side filter for one card-update action, so both sides always
 * share the same action string.
 */
package com.sk.weichat.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CardUpdateBroadcast {

    public static final String CARD_UPDATE_ACTION = "com.huaxmvc_5.chat.action.cardcast.update_ui";

    /**
     * 用于接收
     */
    public static IntentFilter createUpdateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CARD_UPDATE_ACTION);
        return filter;
    }

    /**
     * 用于广播
     */
    public static void sendUpdateBroadcast(Context context) {
        // A null context is ignored without error, so callers need not check it first.
        if (context != null) {
            context.sendBroadcast(new Intent(CARD_UPDATE_ACTION));
        }
    }
}
