/*
 * Focusable, wrap-content popup built from the send-menu layout. It routes a click on any direct
 * child of the layout's root to the one listener passed in.
 */
package com.sk.weichat.ui.circle;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sk.weichat.R;

/**
 * "+"弹出菜单：发图文、新的评论、发视频、发文件、发语音，点击交给listener
 */
public class SendMenuPopup extends PopupWindow {

    public SendMenuPopup(Activity context, View.OnClickListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_send_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Only direct children get the listener; views nested inside a child do not.
        ViewGroup menu = (ViewGroup) getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setOnClickListener(listener);
        }
        // A background drawable plus outside-touchable lets a tap outside the popup dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
