/*
 * Copies one field from a received call event onto an Intent; nothing else in the event is passed
 * along.
 */
package com.sk.weichat.service.call;

import android.content.Intent;

import com.sk.weichat.call.CallMessageEvent;

public class CallIntentHelper {
    /**
     * 来电界面需要的通话房间号
     */
    public static void putCallExtras(CallMessageEvent event, Intent intent) {
        intent.putExtra("objectId", event.message.getObjectId());
    }
}
