/*
 * Shows a small draggable overlay window during a call and returns to the full call screen when
 * tapped. onCreate sets CallState.isFloating, builds the window parameters, adds the inflated view
 * and registers a receiver; start() passes the call type that later picks which activity to open.
 * The receiver copies Jitsi_connecting_second.timeText into the window on each refresh action and
 * stops the service on the close, logout, conflict or need-update actions. A tap opens
 * JitsiAudioMeetActivity for audio call types and Jitsi_connecting_second otherwise, then stops
 * the service and removes the window.
 */
package com.sk.weichat.call;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sk.weichat.R;

/**
 *小窗口
 */
public class JitsiFloatService extends Service {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private View floatView;
    RefreshBroadcastReceiverTimer refreshReceiver = new RefreshBroadcastReceiverTimer();
    private TextView timeView;
    private int callType;

    private int lastRawX;
    private int lastRawY;
    private int touchDownX;
    private int touchDownY;
    private int width;
    private int height;


    public static void start(Context context, int callType) {
        Intent intent = new Intent(context, JitsiFloatService.class);
        intent.putExtra("type", callType);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CallState.isFloating = true;
        setupLayoutParams();
        addFloatView();
        registerFloatReceivers();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // -1 when the starter passed no type, or when the system restarts the sticky service with
        // no intent. Every start overwrites it.
        callType = intent == null ? -1 : intent.getIntExtra("type", -1);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeFloatView();
    }


    private void setupLayoutParams() {
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Size follows screen width: on a 1080-pixel-wide screen, width = 1080 * 0.8 / 4 = 216 and
        // height = 216 * 4 / 3 = 288, a 3:4 portrait box.
        width = (int) (metrics.widthPixels * 0.8 / 4);
        height = width * 4 / 3;
        layoutParams = new WindowManager.LayoutParams();
        // From Android 8.0 an app may add overlay windows only with TYPE_APPLICATION_OVERLAY;
        // older releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not-touch-modal lets touches outside the box reach the app underneath, and not-focusable
        // keeps key input away from it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With END gravity, x is the distance from the right edge, so x = 10 and y = 10 put the
        // box 10 pixels in from the top-right corner.
        layoutParams.gravity = Gravity.END | Gravity.TOP;
        layoutParams.x = 10;
        layoutParams.y = 10;
        layoutParams.width = width;
        layoutParams.height = height;
    }

    private void addFloatView() {
        floatView = LayoutInflater.from(this).inflate(R.layout.activity_main_03, null);
        timeView = floatView.findViewById(R.id.time_for_me);
        windowManager.addView(floatView, layoutParams);
        setupDragListener();
        floatView.setOnClickListener(view -> onFloatViewClick(view));
    }

    private void onFloatViewClick(View view) {
        Intent intent;
        if (CallType.isAudio(callType)) {
            intent = new Intent(
                    getBaseContext(),
                    JitsiAudioMeetActivity.class);
        } else {
            intent = new Intent(
                    getBaseContext(),
                    Jitsi_connecting_second.class);
        }
        // 开启一个新的
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // 关闭服务和窗口
        stopFloatService();
        removeFloatView();
    }

    private void registerFloatReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huaxmvc_5.chatRefresh_Floating");
        intentFilter.addAction("com.huaxmvc_5.chatClose_Floating");
        intentFilter.addAction("com.huaxmvc_5.chat.action.logout");
        intentFilter.addAction("com.huaxmvc_5.chat.action.conflict");
        intentFilter.addAction("com.huaxmvc_5.chat.action.need_update");
        registerReceiver(refreshReceiver, intentFilter);
    }

    private void setupDragListener() {
        floatView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (MotionEvent.ACTION_DOWN == action) {
                    // Both the down point and the last point start here; the first tells a drag
                    // from a tap on release, and the second drives the step-by-step moves.
                    touchDownX = lastRawX = (int) motionEvent.getRawX();
                    touchDownY = lastRawY = (int) motionEvent.getRawY();
                } else if (MotionEvent.ACTION_UP == action) {
                    int deltaX = (int) motionEvent.getRawX() - touchDownX;
                    int deltaY = (int) motionEvent.getRawY() - touchDownY;
                    // A release more than 5 pixels from the down point on either axis is consumed,
                    // so the view's own click handling never sees it and a drag does not open the
                    // call screen. Smaller moves return false and click as normal.
                    if (Math.abs(deltaX) > 5 || Math.abs(deltaY) > 5) {
                        return true;
                    }
                } else if (MotionEvent.ACTION_MOVE == action) {
                    int dx = (int) motionEvent.getRawX() - lastRawX;
                    int dy = (int) motionEvent.getRawY() - lastRawY;
                    // x is subtracted because it counts from the right edge: dragging right by 20
                    // pixels lowers x by 20, while y grows downward as usual.
                    layoutParams.x = layoutParams.x - dx;
                    layoutParams.y = layoutParams.y + dy;
                    windowManager.updateViewLayout(floatView, layoutParams);
                    lastRawX = (int) motionEvent.getRawX();
                    lastRawY = (int) motionEvent.getRawY();
                }
                return false;
            }
        });
    }

    private void stopFloatService() {
        // Unregistering a receiver that is no longer registered throws IllegalArgumentException;
        // it is swallowed here, so calling this more than once is harmless.
        if (refreshReceiver != null) {
            try {
                unregisterReceiver(refreshReceiver);
            } catch (Exception e) {
            }
        }
        stopSelf();
    }

    private void removeFloatView() {
        //关闭悬浮窗
        if (windowManager != null && floatView != null) {
            CallState.isFloating = false;
            // After a tap this runs once from onFloatViewClick and again from onDestroy; the
            // second removeView fails and its exception is ignored.
            try {
                windowManager.removeView(floatView);
            } catch (Exception e) {

            }
        }
    }

    public class RefreshBroadcastReceiverTimer extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.huaxmvc_5.chatRefresh_Floating")) {
                // Reads the shared static time text rather than an intent extra, so the window
                // shows whatever the call screen last stored there.
                timeView.setText(Jitsi_connecting_second.timeText);
            } else if (intent.getAction().equals("com.huaxmvc_5.chatClose_Floating")
                    || intent.getAction().equals("com.huaxmvc_5.chat.action.logout")
                    || intent.getAction().equals("com.huaxmvc_5.chat.action.conflict")
                    || intent.getAction().equals("com.huaxmvc_5.chat.action.need_update")) {
                stopFloatService();
            }
        }
    }
}
