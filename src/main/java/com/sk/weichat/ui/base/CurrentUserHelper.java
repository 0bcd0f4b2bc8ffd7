/*
 * Reads the logged-in user and access token from a private SharedPreferences file, and lazily
 * builds one AppConfig shared by every instance. refresh fetches the user from the server with the
 * stored token. On success it overwrites the stored copy as JSON and broadcasts a sync notice.
 * Instances only wrap a context; the static methods take one directly.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.UserStatus;
import com.sk.weichat.broadcast.ChatBroadcastActions;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 当前登录的用户、令牌和配置；登录后两者存在SharedPreferences里
 */
public class CurrentUserHelper {
    public static final String PREFS_NAME = "login_user";
    public static final String KEY_SELF = "self";
    public static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * Static, so the first instance to call getConfig fixes the config for all later instances
     * until the field is reset.
     */
    private static AppConfig config;
    private final Context context;

    public CurrentUserHelper(Context context) {
        this.context = context;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static User getSelf(Context context) {
        // Returns null when no user is stored, since fastjson parses null text to null.
        return JSON.parseObject(prefs(context).getString(KEY_SELF, null), User.class);
    }

    /**
     * 向服务器取当前用户，存下后发出资料更新广播
     */
    public static void refresh() {
        Context context = MyApplication.getInstance();
        CurrentUserHelper helper = new CurrentUserHelper(context);
        Map<String, String> params = new HashMap<>();
        // The token is read from prefs. If it is null, GetBuilder drops the parameter and the
        // request goes out without it.
        params.put("access_token", helper.getSelfStatus().accessToken);
        HttpUtils.get().url(helper.getConfig().userGetUrl)
                .params(params)
                .build()
                .execute(new BaseCallback<User>(User.class) {
                    @Override
                    public void onResponse(ObjectResult<User> result) {
                        // checkSuccess already toasts a non-empty failure message. A reply with
                        // null data leaves the stored user untouched.
                        if (Result.checkSuccess(context, result) && result.getData() != null) {
                            prefs(context).edit().putString(KEY_SELF, JSON.toJSONString(result.getData())).apply();
                            context.sendBroadcast(new Intent(ChatBroadcastActions.ACTION_SYNC_SELF_DATA_NOTIFY));
                        }
                    }

                    // Network and parse errors are ignored, so the previously stored user stays.
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                });
    }

    public AppConfig getConfig() {
        if (config == null) {
            config = new AppConfig(context.getApplicationContext());
        }
        return config;
    }

    public User getSelf() {
        return getSelf(context);
    }

    public UserStatus getSelfStatus() {
        UserStatus status = new UserStatus();
        status.accessToken = prefs(context).getString(KEY_ACCESS_TOKEN, null);
        return status;
    }
}
