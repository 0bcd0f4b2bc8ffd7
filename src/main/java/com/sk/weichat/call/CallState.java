/*
 * Two process-wide static flags that any code may read or set directly.
 */
package com.sk.weichat.call;

public class CallState {
    /**
     * 自己正在通话中
     */
    public static boolean isCalling;
    /**
     * 通话小窗口正在显示
     */
    public static boolean isFloating;
}
