/*
 * LoadMoreListView of goods that labels each row with productName and loads image as its picture.
 */
package com.sk.weichat.mall.view;

import android.content.Context;
import android.util.AttributeSet;

import com.sk.weichat.mall.bean.Goods;

public class GoodsListView extends LoadMoreListView<Goods> {

    public GoodsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getName(Goods goods) {
        return goods.getProductName();
    }

    @Override
    protected String getImage(Goods goods) {
        return goods.getImage();
    }
}
