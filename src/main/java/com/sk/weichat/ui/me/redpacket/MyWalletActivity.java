/*
 * Screen class whose static start launches it from the given context with a plain intent carrying
 * no extras.
 */
package com.sk.weichat.ui.me.redpacket;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, MyWalletActivity.class);
        ctx.startActivity(intent);
    }
}
