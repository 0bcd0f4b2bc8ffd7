/*
 * Holds the action strings that chat broadcasts are sent and matched under; receivers compare them
 * by exact string equality, so a sender and its receiver must use the same constant.
 */
package com.sk.weichat.broadcast;

public class ChatBroadcastActions {

    /**
     * Values are opaque keys: changing one without updating every filter that registers it stops
     * delivery with no error, because an unmatched action is simply never received.
     */
    public static final String ACTION_CHAT_READ = "com.huaxmvc_5.chatRead";
    public static final String ACTION_NAME_CHANGE = "com.huaxmvc_5.chatNAME_CHANGE";
    public static final String ACTION_TYPE_DELALL = "com.huaxmvc_5.chatTYPE_DELALL";
    public static final String ACTION_SEND_MULTI_NOTIFY = "com.huaxmvc_5.chatSEND_MULTI_NOTIFY";
    public static final String ACTION_COLLECTION_REFRESH = "com.huaxmvc_5.chatCollectionRefresh";
    public static final String ACTION_COLLECTION_REFRESH_CHAT_FACE = "com.huaxmvc_5.chatCollectionRefresh_ChatFace";
    public static final String ACTION_NO_EXECUTABLE_INTENT = "com.huaxmvc_5.chatNO_EXECUTABLE_INTENT";
    public static final String ACTION_QC_FINISH = "com.huaxmvc_5.chatQC_FINISH";
    public static final String ACTION_LONG_PRESS = "com.huaxmvc_5.chatlongpress";
    public static final String ACTION_IS_READ = "com.huaxmvc_5.chatIsRead";
    public static final String ACTION_MULTI_LOGIN_READ_DELETE = "com.huaxmvc_5.chatMULTI_LOGIN_READ_DELETE";
    public static final String ACTION_TYPE_INPUT = "com.huaxmvc_5.chatTYPE_INPUT";
    public static final String ACTION_MSG_BACK = "com.huaxmvc_5.chatMSG_BACK";
    public static final String ACTION_REFRESH_MANAGER = "com.huaxmvc_5.chatREFRESH_MANAGER";
    public static final String ACTION_SINGLE_DOWN = "com.huaxmvc_5.chatsingledown";
    public static final String ACTION_SYNC_CLEAN_CHAT_HISTORY = "com.huaxmvc_5.chatsync_clean_chat_history";
    public static final String ACTION_SYNC_SELF_DATA = "com.huaxmvc_5.chatsync_self_data";
    public static final String ACTION_SYNC_SELF_DATA_NOTIFY = "com.huaxmvc_5.chatsync_self_data_notify";

    /**
     * MyBroadcastReceiver matches this action and responds by starting RestartService, not an
     * activity.
     */
    public static final String ACTION_BROADCAST_TEST_START_ACTIVITY = "com.huaxmvc_5.chat.action.broadcasttest.startActivity";

    /**
     * ShakeReceiver also uses this same string as the key of the int extra it reads, with 1 as the
     * default when the extra is absent.
     */
    public static final String ACTION_SHAKE_MSG_NOTIFY = "com.huaxmvc_5.chat.action.shake_msg_notify";

    public static final String ACTION_MALL_ME_FRAGMENT_NUM_NOTIFY = "com.huaxmvc_5.chatmall_me_fragment_num_notify";
    public static final String ACTION_MALL_ME_FRAGMENT_SHOP_NOTIFY = "com.huaxmvc_5.chatmall_me_fragment_shop_notify";

    public static final String ACTION_MALL_ORDER_DETAIL_FINISH = "com.huaxmvc_5.chatmall_order_detail_finish";
}
