/*
 * Common envelope of server replies: a result code, where 1 means success, and a message.
 */
package com.xuan.xuanhttplibrary.okhttp.result;

import android.content.Context;
import android.text.TextUtils;

import com.sk.weichat.util.ToastUtil;

public class Result {
    public static final int CODE_SUCCESS = 1;

    private int resultCode;
    private String resultMsg;

    /**
     * 不成功时提示服务器给出的消息
     */
    public static boolean checkSuccess(Context context, Result result) {
        // A null result or any code other than 1 counts as failure.
        if (result != null && result.getResultCode() == CODE_SUCCESS) {
            return true;
        }
        // The server message is toasted only when it is non-empty, so a failure with no message
        // stays silent.
        if (result != null && !TextUtils.isEmpty(result.getResultMsg())) {
            ToastUtil.showToast(context, result.getResultMsg());
        }
        return false;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
}
