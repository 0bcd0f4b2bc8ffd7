package com.sk.weichat.ui.me;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
}
