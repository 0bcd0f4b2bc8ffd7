package com.sk.weichat.ui.circle.range;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 新的评论和赞
 */
public class NewZanActivity extends BaseActivity {
}
