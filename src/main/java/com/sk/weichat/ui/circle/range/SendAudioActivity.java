package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 发布语音
 */
public class SendAudioActivity extends BaseActivity {
}
