/*
 * Stand-in for the 语音通话界面 (audio call screen): the call engine behind it is not rebuilt here, so the
 * screen only opens, which is what the incoming-call code and the floating window need.
 */
package com.sk.weichat.call;

import com.sk.weichat.ui.base.BaseActivity;

public class JitsiAudioMeetActivity extends BaseActivity {
}
