/*
 * Mutable shop bean with plain getters and setters. It holds the shop id, the id and name of its
 * user, the shop name and image, an announcement, and three int settings. ShopListView shows
 * shopName as a row's label and loads shopImg as its picture.
 */
package com.sk.weichat.mall.bean;

public class Shop {
    private String shopId;
    /**
     * userId and userName describe the shop's user and are kept apart from shopId.
     */
    private String userId;
    private String userName;
    private String shopName;
    private String shopImg;
    private String announcement;
    /**
     * rewardStrategy, needInviteCode and isShopChild are stored as ints, not booleans, and default
     * to 0 until set. BuyerStatus keeps its own static rewardStrategy, which this field does not
     * feed.
     */
    private int rewardStrategy;
    private int needInviteCode;
    private int isShopChild;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getRewardStrategy() {
        return rewardStrategy;
    }

    public void setRewardStrategy(int rewardStrategy) {
        this.rewardStrategy = rewardStrategy;
    }

    public int getNeedInviteCode() {
        return needInviteCode;
    }

    public void setNeedInviteCode(int needInviteCode) {
        this.needInviteCode = needInviteCode;
    }

    public int getIsShopChild() {
        return isShopChild;
    }

    public void setIsShopChild(int isShopChild) {
        this.isShopChild = isShopChild;
    }
}
