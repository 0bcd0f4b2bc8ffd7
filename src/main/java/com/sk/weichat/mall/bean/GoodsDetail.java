/*
 * Mutable bean for one product's detail: the owning shop id, the product id and name, and a list
 * of image entries. Each ProductImg holds one url.
 */
package com.sk.weichat.mall.bean;

import java.util.List;

public class GoodsDetail {
    private String shopId;
    private String id;
    private String productName;
    /**
     * The list is neither created nor copied here. It stays null until set, and the setter keeps
     * the caller's list itself.
     */
    private List<ProductImg> productImg;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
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

    public List<ProductImg> getProductImg() {
        return productImg;
    }

    public void setProductImg(List<ProductImg> productImg) {
        this.productImg = productImg;
    }

    /**
     * Declared static so entries can be created without a GoodsDetail instance.
     */
    public static class ProductImg {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
