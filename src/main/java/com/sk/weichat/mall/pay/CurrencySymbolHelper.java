/*
 * Keeps the currency prefix shown before prices: it is read once from its own preferences file,
 * cached in a static field, and a default is used when nothing was saved.
 */
package com.sk.weichat.mall.pay;

import android.content.Context;

/**
 * 货币符号helper
 * <p>分开存储</p>
 */
public class CurrencySymbolHelper {
    private static final String PREFS_NAME = "sk_money_symbol";
    private static final String DEFAULT_SYMBOL = "\u00a5 ";

    /**
     * Cache shared by all callers; once it is non-null it is returned without reading preferences
     * again.
     */
    private static String prefix;

    public static String getSymbol(Context context) {
        return getPrefix(context).trim();
    }

    public static String getPrefix(Context context) {
        if (prefix != null) {
            return prefix;
        }
        prefix = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString("prefix", null);
        if (prefix != null) {
            return prefix;
        }
        prefix = DEFAULT_SYMBOL;
        return prefix;
    }

    public static void setPrefix(Context context, String prefix) {
        CurrencySymbolHelper.prefix = prefix;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("prefix", prefix).apply();
    }
}
