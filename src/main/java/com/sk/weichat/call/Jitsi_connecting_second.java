/*
 * Stand-in for the 视频通话界面 (video call screen): the call engine behind it is not rebuilt here, so the
 * screen only opens, which is what the incoming-call code and the floating window need.
 */
package com.sk.weichat.call;

import com.sk.weichat.ui.base.BaseActivity;

public class Jitsi_connecting_second extends BaseActivity {
    /**
     * 通话时长，小窗口显示它
     */
    public static String timeText;
}
