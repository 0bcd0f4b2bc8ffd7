/*
 * Serializable contact record that mirrors one row of FriendManager's friend table. The row is
 * keyed by ownerId, the user who owns the contact, together with the contact's userId.
 */
package com.sk.weichat.bean;

import java.io.Serializable;

/**
 * 一个联系人，属于ownerId这个用户
 */
public class Friend implements Serializable {
    private String ownerId;
    private String userId;
    private String nickName;
    /**
     * status and unReadNum start at 0 here. This matches the column defaults when createFriend
     * inserts a row without them.
     */
    private int status;
    private int unReadNum;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }
}
