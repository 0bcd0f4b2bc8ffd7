/*
 * Immutable pairing of a call type code, comparable with CallType.AUDIO, and the message that
 * carried the request.
 */
package com.sk.weichat.call;

import com.sk.weichat.bean.message.ChatMessage;

/**
 * 来电请求
 */
public class CallRequestEvent {
    public final int callType;
    public final ChatMessage message;

    public CallRequestEvent(int callType, ChatMessage message) {
        this.callType = callType;
        this.message = message;
    }
}
