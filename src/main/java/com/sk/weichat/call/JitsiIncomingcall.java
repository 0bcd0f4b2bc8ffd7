/*
 * Incoming-call screen. It shows the caller name from the "name" extra, starts the looping
 * ringtone and registers on the EventBus. A CallEndEvent, delivered on the main thread, finishes
 * the screen. onDestroy unregisters and stops the ring.
 */
package com.sk.weichat.call;

import android.os.Bundle;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.audio.AudioPlayerManager;
import com.sk.weichat.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 来电界面：显示来电人并响铃，对方取消时关闭
 */
public class JitsiIncomingcall extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jitsi_incoming);
        ((TextView) findViewById(R.id.name_tv)).setText(getIntent().getStringExtra("name"));
        EventBus.getDefault().register(this);
        AudioPlayerManager.getInstance().playRing(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCallEnd(CallEndEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stopping the ring in onDestroy, not in onCallEnd, ends it however the screen closes,
        // including back navigation.
        AudioPlayerManager.getInstance().stop();
        super.onDestroy();
    }
}
