/*
 * Shop application screen. start opens it with the "edit" boolean and the "shopId" string as
 * extras.
 */
package com.sk.weichat.mall.business.shop;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 申请开店
 */
public class ApplyShopActivity extends BaseActivity {

    public static void start(Context ctx, boolean edit, String shopId) {
        Intent intent = new Intent(ctx, ApplyShopActivity.class);
        intent.putExtra("edit", edit);
        intent.putExtra("shopId", shopId);
        ctx.startActivity(intent);
    }
}
