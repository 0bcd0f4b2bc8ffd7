/*
 * Immutable event carrying a single count, fixed in the constructor.
 */
package com.sk.weichat.bean.event;

/**
 * 朋友圈新消息红点的数量
 */
public class MessageEventHongdian {
    public final int number;

    public MessageEventHongdian(int number) {
        this.number = number;
    }
}
