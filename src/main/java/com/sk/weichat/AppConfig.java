/*
 * Reads the api_url string and the wallet and "more" flags from the app's resources once. It then
 * builds each endpoint URL by joining apiUrl and a fixed path. Callers read the public fields
 * directly.
 */
package com.sk.weichat;

import android.content.Context;

/**
 * 随应用发布的配置(res/values/config.xml)，接口地址都是apiUrl加路径
 */
public class AppConfig {
    public String apiUrl;
    public boolean walletEnabled;
    public boolean moreHidden;

    public String userGetUrl;
    public String avatarUrl;
    public String shopInfoUrl;
    public String goodsSearchUrl;
    public String shopSearchUrl;
    public String shopDetailUrl;
    public String shopGoodsUrl;
    public String shopShareUrl;
    public String buyerStatusUrl;

    public AppConfig(Context context) {
        apiUrl = context.getString(R.string.api_url);
        walletEnabled = context.getResources().getBoolean(R.bool.wallet_enabled);
        moreHidden = context.getResources().getBoolean(R.bool.more_hidden);

        // The paths are joined with no separator, so apiUrl must end with a slash. For an apiUrl
        // ending in "/api/", userGetUrl becomes "/api/user/get".
        userGetUrl = apiUrl + "user/get";
        // The trailing slash lets a user id be appended directly, as
        // ImageLoaderHelper.displayAvatar does.
        avatarUrl = apiUrl + "avatar/";
        shopInfoUrl = apiUrl + "mall/shop/info";
        goodsSearchUrl = apiUrl + "mall/goods/search";
        shopSearchUrl = apiUrl + "mall/shop/search";
        shopDetailUrl = apiUrl + "mall/shop/detail";
        shopGoodsUrl = apiUrl + "mall/shop/goods";
        shopShareUrl = apiUrl + "mall/shop/share";
        buyerStatusUrl = apiUrl + "mall/buyer/status";
    }
}
