package com.sk.weichat.mall.buyer;

/**
 * 商城里当前用户的状态和数量，"我"页面显示它们
 */
public class BuyerStatus {
    public static int cartCount;
    public static int collectionCount;
    public static int toShipCount;
    public static int shippedCount;
    public static int refundCount;
    public static boolean hasShop;
    /**
     * 1: 正常，0: 审核中，-1: 审核不通过，-2: 已封禁
     */
    public static int shopStatus;
    public static int rewardStrategy;
}
