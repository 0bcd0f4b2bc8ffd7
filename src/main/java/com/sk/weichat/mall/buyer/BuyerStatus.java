/*
 * Process-wide mall state for the current user, held in static fields. refresh sends an
 * asynchronous GET with the login access token to buyerStatusUrl. On a successful reply with data,
 * it overwrites the counts and shop flags and broadcasts ACTION_MALL_ME_FRAGMENT_NUM_NOTIFY so
 * listeners reread them. MainActivity calls refresh on every resume.
 */
package com.sk.weichat.mall.buyer;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sk.weichat.MyApplication;
import com.sk.weichat.broadcast.ChatBroadcastActions;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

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

    /**
     * 向服务器取当前用户的商城状态和数量，存下后发出数量更新广播；失败时保持原样
     */
    public static void refresh() {
        // The Application context is used so the callback's checkSuccess and sendBroadcast do not
        // depend on any Activity still being alive.
        Context context = MyApplication.getInstance();
        CurrentUserHelper helper = new CurrentUserHelper(context);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", helper.getSelfStatus().accessToken);
        HttpUtils.get().url(helper.getConfig().buyerStatusUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<JSONObject>(JSONObject.class) {
                    @Override
                    public void onResponse(ObjectResult<JSONObject> result) {
                        // Both a failed result and a null data object skip the block. In those
                        // cases every field keeps its old value and no broadcast is sent.
                        if (Result.checkSuccess(context, result) && result.getData() != null) {
                            JSONObject data = result.getData();
                            // fastjson's getBooleanValue and getIntValue return false and 0 for a
                            // missing key. So a key absent from the reply resets that field rather
                            // than keeping the old value.
                            hasShop = data.getBooleanValue("hasShop");
                            shopStatus = data.getIntValue("shopStatus");
                            cartCount = data.getIntValue("cartCount");
                            collectionCount = data.getIntValue("collectionCount");
                            toShipCount = data.getIntValue("toShipCount");
                            shippedCount = data.getIntValue("shippedCount");
                            refundCount = data.getIntValue("refundCount");
                            // The broadcast is sent only after all seven fields are written, so a
                            // receiver never sees a partly updated set.
                            context.sendBroadcast(new Intent(ChatBroadcastActions.ACTION_MALL_ME_FRAGMENT_NUM_NOTIFY));
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }
}
