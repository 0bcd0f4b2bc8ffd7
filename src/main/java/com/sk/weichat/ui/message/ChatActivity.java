/*
 * Screen class whose static start passes the friend and the goods JSON string as intent extras
 * under the keys friend and goods. Friend must be Serializable or Parcelable for putExtra to take
 * it.
 */
package com.sk.weichat.ui.message;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.ui.base.BaseActivity;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseActivity {

    /**
     * @param goodsJson 打开后发给对方的商品卡片
     */
    public static void start(Context ctx, Friend friend, String goodsJson) {
        Intent intent = new Intent(ctx, ChatActivity.class);
        intent.putExtra("friend", friend);
        intent.putExtra("goods", goodsJson);
        ctx.startActivity(intent);
    }
}
