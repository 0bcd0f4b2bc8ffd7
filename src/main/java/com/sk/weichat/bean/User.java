/*
 * Plain data holder for a user's id, account, nickname and an int sex code. It has only getters
 * and setters, with no checks on the values.
 */
package com.sk.weichat.bean;

public class User {
    private String userId;
    private String account;
    private String nickName;
    private int sex;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
