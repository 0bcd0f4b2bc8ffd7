package com.sk.weichat.ui.circle;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 朋友圈/个人空间
 */
public class BusinessCircleActivity extends BaseActivity {
}
