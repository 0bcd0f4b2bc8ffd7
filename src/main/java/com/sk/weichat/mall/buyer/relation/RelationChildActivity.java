/*
 * Child-relation screen for one shop. start passes the shop id as the "shopId" extra.
 */
package com.sk.weichat.mall.buyer.relation;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 店铺的下级
 */
public class RelationChildActivity extends BaseActivity {

    public static void start(Context ctx, String shopId) {
        Intent intent = new Intent(ctx, RelationChildActivity.class);
        intent.putExtra("shopId", shopId);
        ctx.startActivity(intent);
    }
}
