package com.sk.weichat.ui.other;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 我的二维码
 */
public class QRcodeActivity extends BaseActivity {
}
