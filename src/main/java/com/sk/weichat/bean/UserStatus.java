/*
 * Carries the current login's access token as a public mutable field.
 */
package com.sk.weichat.bean;

/**
 * 登录状态
 */
public class UserStatus {
    public String accessToken;
}
