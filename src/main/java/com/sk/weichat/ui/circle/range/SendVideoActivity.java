package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 发布视频
 */
public class SendVideoActivity extends BaseActivity {
}
