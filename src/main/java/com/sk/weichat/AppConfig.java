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

    public AppConfig(Context context) {
        apiUrl = context.getString(R.string.api_url);
        walletEnabled = context.getResources().getBoolean(R.bool.wallet_enabled);
        moreHidden = context.getResources().getBoolean(R.bool.more_hidden);

        userGetUrl = apiUrl + "user/get";
    }
}
