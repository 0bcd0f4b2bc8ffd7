/*
 * Mutable goods bean. It has an empty constructor and a constructor that sets all four fields.
 * GoodsListView labels a row with productName and loads image as its picture.
 */
package com.sk.weichat.mall.bean;

/**
 * 列表里的一个商品，也是发给店主的商品卡片
 */
public class Goods {
    private String id;
    private String productName;
    private String image;
    private String shopName;

    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public Goods() {
    }

    public Goods(String id, String productName, String image, String shopName) {
        this.id = id;
        this.productName = productName;
        this.image = image;
        this.shopName = shopName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
