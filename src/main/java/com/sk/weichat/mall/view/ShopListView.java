/*
 * LoadMoreListView of shops that labels each row with shopName and loads shopImg as its picture.
 */
package com.sk.weichat.mall.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sk.weichat.mall.bean.Shop;

public class ShopListView extends LoadMoreListView<Shop> {

    public ShopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getName(Shop shop) {
        return shop.getShopName();
    }

    @Override
    protected String getImage(Shop shop) {
        return shop.getShopImg();
    }
}
