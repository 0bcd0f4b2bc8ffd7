/*
 * Screen class whose static start launches it from the given context with a plain intent carrying
 * no extras.
 */
package com.sk.weichat.ui.groupchat;

import android.content.Context;
import android.content.Intent;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 选择联系人开会
 */
public class SelectContactsActivity extends BaseActivity {

    public static void start(Context ctx) {
        Intent intent = new Intent(ctx, SelectContactsActivity.class);
        ctx.startActivity(intent);
    }
}
