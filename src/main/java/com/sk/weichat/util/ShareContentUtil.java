/*
 * Joins the given share text, a newline, then "shopId: " and the id. A null argument prints as
 * "null".
 */
package com.sk.weichat.util;

public class ShareContentUtil {
    /**
     * 分享店铺的文字：服务器给出的分享语，后跟店铺ID
     */
    public static String buildShopShareContent(String shopId, String shareText) {
        return shareText + "\nshopId: " + shopId;
    }
}
