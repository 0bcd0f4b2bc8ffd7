/*
 * Distribution relation screen. start opens it with no extras.
 */
package com.sk.weichat.mall.buyer.relation;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 我的分销关系
 */
public class RelationActivity extends BaseActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, RelationActivity.class);
        ctx.startActivity(intent);
    }
}
