package com.sk.weichat.mall.business.shop;

import com.sk.weichat.ui.base.BaseActivity;

/**
 * 我的店铺
 */
public class MyShop extends BaseActivity {
}
