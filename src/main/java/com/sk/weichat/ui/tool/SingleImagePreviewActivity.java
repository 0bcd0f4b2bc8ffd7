package com.sk.weichat.ui.tool;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 单张图片预览
 */
public class SingleImagePreviewActivity extends BaseActivity {
}
