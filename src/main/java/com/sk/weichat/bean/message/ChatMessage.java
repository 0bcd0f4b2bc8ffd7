/*
 * Mutable chat message bean with getters and setters for type, ids, sender name, file path and a
 * time length. The call events in com.sk.weichat.call wrap it without copying.
 */
package com.sk.weichat.bean.message;

/**
 * 一条聊天消息；通话信令也用它传
 */
public class ChatMessage {
    private int type;
    /**
     * CallIntentHelper copies this value into the incoming-call Intent as the "objectId" extra.
     */
    private String objectId;
    private String fromUserId;
    private String fromUserName;
    private String serviceId;
    private String filePath;
    private int timeLen;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }
}
