/*
 * Base for app screens. On creation it keeps itself as the context, builds a CurrentUserHelper for
 * user, token and config access, and registers in ActivityStack, which it leaves again on destroy.
 * It also tints the status bar text and can shake the whole content view sideways.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    public CurrentUserHelper coreManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        coreManager = new CurrentUserHelper(this);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    /**
     * 状态栏文字深色(light为true)或浅色
     */
    public void setStatusBarLight(boolean light) {
        // The light-status-bar flag exists only from API 23; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 收到抖一抖，界面内容左右晃动count次
     */
    public void onShakeMessage(int count) {
        Animation shake = new TranslateAnimation(-10, 10, 0, 0);
        shake.setDuration(50);
        shake.setRepeatMode(Animation.REVERSE);
        // Each REVERSE repeat is one half-swing. Count 3 gives 5 repeats, so 6 runs of 50 ms make
        // three left-right sweeps.
        shake.setRepeatCount(count * 2 - 1);
        findViewById(android.R.id.content).startAnimation(shake);
    }
}
