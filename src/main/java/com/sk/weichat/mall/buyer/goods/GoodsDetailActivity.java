/*
 * Goods detail screen. start puts the goods id in the "goodsId" extra.
 */
package com.sk.weichat.mall.buyer.goods;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity {

    public static void start(Context ctx, String goodsId) {
        Intent intent = new Intent(ctx, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        ctx.startActivity(intent);
    }
}
