/*
 * Collected-goods screen. start opens it with no extras.
 */
package com.sk.weichat.mall.buyer;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 收藏的商品
 */
public class GoodsCollectionListActivity extends BaseActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, GoodsCollectionListActivity.class);
        ctx.startActivity(intent);
    }
}
