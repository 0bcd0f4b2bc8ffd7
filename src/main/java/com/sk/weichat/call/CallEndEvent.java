/*
 * Immutable event holding the message that ended a call. JitsiIncomingcall finishes itself when
 * one is posted.
 */
package com.sk.weichat.call;

import com.sk.weichat.bean.message.ChatMessage;

/**
 * 通话结束(对方取消)
 */
public class CallEndEvent {
    public final ChatMessage message;

    public CallEndEvent(ChatMessage message) {
        this.message = message;
    }
}
