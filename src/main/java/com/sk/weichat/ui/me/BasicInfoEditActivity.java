package com.sk.weichat.ui.me;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 编辑个人资料
 */
public class BasicInfoEditActivity extends BaseActivity {
}
