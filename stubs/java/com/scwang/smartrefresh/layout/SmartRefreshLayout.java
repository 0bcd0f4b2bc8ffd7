/*
 * Stand-in for SmartRefreshLayout 1.x, which no registry serves: a FrameLayout around its content that calls
 * the listener when the content, already at its top, is pulled down far enough and let go, and that stays
 * refreshing (taking no new pull) until finishRefresh(). It draws no header.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int touchSlop;
    private final float refreshDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    private boolean contentAtTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && contentAtTop()) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling && event.getActionMasked() == MotionEvent.ACTION_UP) {
            pulling = false;
            if (event.getY() - downY >= refreshDistance && listener != null) {
                refreshing = true;
                listener.onRefresh(this);
            }
        }
        return pulling || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
