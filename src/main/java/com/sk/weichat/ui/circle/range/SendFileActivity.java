package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 发布文件
 */
public class SendFileActivity extends BaseActivity {
}
