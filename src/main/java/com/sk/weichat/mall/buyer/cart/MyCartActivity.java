/*
 * Cart screen. start opens it with no extras.
 */
package com.sk.weichat.mall.buyer.cart;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 购物车
 */
public class MyCartActivity extends BaseActivity {

    public static void start(Context ctx) {
        ctx.startActivity(new Intent(ctx, MyCartActivity.class));
    }
}
