/*
 * Immutable pair of a received call message and its sender's id. CallIntentHelper reads the
 * message's objectId from it.
 */
package com.sk.weichat.call;

import com.sk.weichat.bean.message.ChatMessage;

/**
 * 收到的通话信令消息
 */
public class CallMessageEvent {
    public final ChatMessage message;
    public final String fromUserId;

    public CallMessageEvent(ChatMessage message, String fromUserId) {
        this.message = message;
        this.fromUserId = fromUserId;
    }
}
