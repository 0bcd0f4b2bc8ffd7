package com.sk.weichat.mall.pay;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CurrencySymbolHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static void dropCache() {
        ReflectionHelpers.setStaticField(CurrencySymbolHelper.class, "prefix", null);
    }

    @Test
    public void defaultsWhenNothingSaved() {
        dropCache();
        assertEquals("\u00a5 ", CurrencySymbolHelper.getPrefix(context));
        assertEquals("\u00a5", CurrencySymbolHelper.getSymbol(context));
    }

    @Test
    public void savedPrefixOutlivesTheCache() {
        dropCache();
        CurrencySymbolHelper.setPrefix(context, "$ ");
        assertEquals("$ ", CurrencySymbolHelper.getPrefix(context));
        dropCache();
        assertEquals("$ ", CurrencySymbolHelper.getPrefix(context));
        assertEquals("$", CurrencySymbolHelper.getSymbol(context));
    }
}
