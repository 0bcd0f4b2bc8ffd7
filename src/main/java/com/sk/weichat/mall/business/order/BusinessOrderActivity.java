/*
 * Shop order screen. start passes the shop id and an int status as the "shopId" and "status"
 * extras.
 */
package com.sk.weichat.mall.business.order;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 店铺订单
 */
public class BusinessOrderActivity extends BaseActivity {

    public static void start(Context ctx, String shopId, int status) {
        Intent intent = new Intent(ctx, BusinessOrderActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("status", status);
        ctx.startActivity(intent);
    }
}
