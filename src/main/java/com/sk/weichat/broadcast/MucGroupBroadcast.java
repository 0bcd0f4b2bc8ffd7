/*
 * Mirrors CardUpdateBroadcast for the group-update action: createUpdateFilter builds the receiving
 * filter and sendUpdateBroadcast fires the matching intent.
 */
package com.sk.weichat.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 群组更新广播
 */

public class MucGroupBroadcast {
    public static final String MUC_GROUP_UPDATE_ACTION = "com.huaxmvc_5.chat.action.muc_group.update";

    /**
     * 用于接收
     */
    public static IntentFilter createUpdateFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(MUC_GROUP_UPDATE_ACTION);
        return filter;
    }

    /**
     * 用于广播
     */
    public static void sendUpdateBroadcast(Context context) {
        // There is no null guard here, so the context passed in must be non-null.
        context.sendBroadcast(new Intent(MUC_GROUP_UPDATE_ACTION));
    }
}
