package com.sk.weichat.ui.me.collection;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 我的收藏
 */
public class MyCollection extends BaseActivity {
}
