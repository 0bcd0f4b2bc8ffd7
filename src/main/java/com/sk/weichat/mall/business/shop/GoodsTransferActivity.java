/*
 * Goods transfer screen. start opens it from the given Context with the shop id in the "shopId"
 * extra.
 */
package com.sk.weichat.mall.business.shop;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 商品转移
 */
public class GoodsTransferActivity extends BaseActivity {

    public static void start(Context ctx, String shopId) {
        Intent intent = new Intent(ctx, GoodsTransferActivity.class);
        intent.putExtra("shopId", shopId);
        ctx.startActivity(intent);
    }
}
