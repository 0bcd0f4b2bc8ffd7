/*
 * Builds a phone-number login session for one fixed carrier setup. The constructor stores the
 * caller's context, listener, key, secret and timeout, takes a helper from the application
 * context, fixes the business type and operator, then calls a(). Nearly every other method is
 * native and is bound through the library loaded in the static block.
 */
package com.mobile.auth.gatewayauth.login;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.AuthSessionBase;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

public class AuthSession extends AuthSessionBase {

    /**
     * The constructor is private, so outside code gets instances only through this native factory.
     */
    public static native AuthSession a(Context context, TokenResultListener listener, String appKey, String appSecret, int overTime);

    static {
        // Runs at class initialization, before any native method here can be bound.
        System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
    }

    private AuthSession(Context context, TokenResultListener resultListener, String appKey, String appSecret, int overTime) {
        this.context = context;
        this.resultListener = resultListener;
        this.appKey = appKey;
        this.appSecret = appSecret;
        // The helper is taken from the application context rather than the passed context.
        this.authHelper = AuthnHelper.getInstance(this.context.getApplicationContext());
        // The same timeout goes to the helper and to the session's own field.
        this.authHelper.setOverTime(overTime);
        this.overTime = overTime;
        // The business type and operator are fixed here rather than taken from the caller.
        this.businessType = "cm_zyhl";
        this.operator = "CMCC";
        // Called last, after every field above has been assigned.
        a();
    }

    @Override
    public native void a();

    @Override
    public native void a(Context context, String config);

    public native void a(LoginAuthActivity loginAuthActivity);

    public native void a(AuthThemeConfig authThemeConfig);

    @Override
    public native void a(String token);

    @Override
    public native void a(boolean success, String code, String message);

    @Override
    public native void b();

    @Override
    public native void b(String message);

    private static AuthSession instance = null;
    private LoginAuthActivity loginActivity;
    private TokenListener tokenListener;
    private AuthnHelper authHelper;

    private String appId;
    private String sessionId;

    /**
     * The timeout parameter is in milliseconds, as its name states.
     */
    @Override
    public native void a(String businessType, int timeoutInMillis, PreLoginResultListener listener);

    @Override
    protected native void a(String phoneToken, String appIdAfterPlus, String appSecret);

}
