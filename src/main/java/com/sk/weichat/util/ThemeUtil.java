/*
 * Reads the current theme's colorPrimary attribute into a small immutable holder.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.sk.weichat.R;

public class ThemeUtil {
    /**
     * 当前主题的颜色
     */
    public static ThemeColors getThemeColors(Context context) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimary});
        // Falls back to 0, which is transparent, when the theme lacks the attribute. The array is
        // recycled after reading, as TypedArray requires.
        ThemeColors colors = new ThemeColors(a.getColor(0, 0));
        a.recycle();
        return colors;
    }

    public static class ThemeColors {
        private final int primaryColor;

        public ThemeColors(int primaryColor) {
            this.primaryColor = primaryColor;
        }

        public int getPrimaryColor() {
            return primaryColor;
        }
    }
}
