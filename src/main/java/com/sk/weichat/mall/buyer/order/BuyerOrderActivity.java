/*
 * Buyer order screen. start opens it with no extras.
 */
package com.sk.weichat.mall.buyer.order;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 买家订单
 */
public class BuyerOrderActivity extends BaseActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, BuyerOrderActivity.class);
        ctx.startActivity(intent);
    }
}
