package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 发布图文
 */
public class SendShuoshuoActivity extends BaseActivity {
}
