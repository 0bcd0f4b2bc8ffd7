/*
 * An image view that sets its height from its measured width and a width-to-height ratio, which
 * comes from layout attributes or from the setters.
 */
package com.sk.weichat.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sk.weichat.R;

/**
 * 指定比例的ImageView，高度按宽度和宽高比例计算
 */

public class RatioImageView extends RoundedImageView {
    private int widthRatio;
    private int heightRatio;

    public RatioImageView(Context context) {
        super(context);
        initAttributes(null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * If either attribute is missing or 0, both fall back to 1, so the view becomes square and
     * onMeasure never divides by zero on this path.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        widthRatio = a.getInteger(R.styleable.RatioImageView_widthRatio, 0);
        heightRatio = a.getInteger(R.styleable.RatioImageView_heightRatio, 0);
        if (widthRatio == 0 || heightRatio == 0) {
            widthRatio = 1;
            heightRatio = 1;
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. With a width of 1080 and a 16:9 ratio, the height is
        // 9*1080/16 = 607, since integer division drops the 0.5.
        int height = heightRatio * width / widthRatio;
        super.setMeasuredDimension(width, height);
    }

    /**
     * Takes effect at the next measure pass. Nothing here requests a new layout.
     */
    public void setHeightRatio(int heightRatio) {
        this.heightRatio = heightRatio;
    }

    /**
     * Not checked for zero, unlike the attribute path, so a 0 here makes onMeasure divide by zero.
     */
    public void setWidthRatio(int widthRatio) {
        this.widthRatio = widthRatio;
    }
}
