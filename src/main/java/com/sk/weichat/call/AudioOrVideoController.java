/*
 * Turns call events from EventBus into launches of the JitsiIncomingcall screen; EventBus
 * registration and the notification-click receiver follow the given Lifecycle from ON_CREATE to
 * ON_DESTROY. Each new call event is kept in the static pendingCall. When the network is inactive
 * on Android 10 or later, the first delivery launches nothing; a later notification-click
 * broadcast replays the stored event through the same handler, which recognises it and launches.
 * Cancel messages clear a pending event from the same sender and post CallEndEvent.
 */
package com.sk.weichat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.sk.weichat.MyApplication;
import com.sk.weichat.audio.AudioPlayerManager;
import com.sk.weichat.service.call.CallIntentHelper;
import com.sk.weichat.ui.base.CurrentUserHelper;
import com.sk.weichat.util.NetworkUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 监听来电事件并唤起来电界面
 */
public class AudioOrVideoController {
    private static AudioOrVideoController instance;
    private CurrentUserHelper host;
    private Context context;

    private final SipNotificationClickReceiver clickReceiver;

    public static AudioOrVideoController create(Context context, CurrentUserHelper host, Lifecycle lifecycle) {
        return new AudioOrVideoController(context, host, lifecycle);
    }

    private AudioOrVideoController(final Context context, CurrentUserHelper host, Lifecycle lifecycle) {
        this.context = context;
        this.host = host;
        this.clickReceiver = new SipNotificationClickReceiver();
        // An androidx Lifecycle replays earlier events to an observer added late, so registration
        // still happens if the owner is already created when this runs.
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
            void create() {
                EventBus.getDefault().register(AudioOrVideoController.this);
                context.registerReceiver(clickReceiver, SipNotificationClickReceiver.createClickFilter());
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            void destroy() {
                EventBus.getDefault().unregister(AudioOrVideoController.this);
                context.unregisterReceiver(clickReceiver);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCallRequest(CallRequestEvent event) {
        // 自己正在通话中，则不做任何处理
        if (CallState.isCalling) {
            return;
        }
        // 是否首次唤起
        boolean showFull = true;
        // Identity, not equality, is compared: only the exact object replayed by
        // PendingCallTask.run counts as a repeat. For example, the first delivery of event E
        // stores E with showFull true; the click replay of E finds pendingCall.event == E and sets
        // showFull false.
        if (pendingCall != null && pendingCall.event == event) {
            // 说明锁屏下再次点击
            showFull = false;
        } else {
            pendingCall = new PendingCallTask(event);
        }
        Intent intent = new Intent(context, JitsiIncomingcall.class);
        intent.putExtra("Audio_Or_Video_Or_Meet", event.callType);
        intent.putExtra("fromuserid", event.message.getObjectId());
        intent.putExtra("touserid", event.message.getFromUserId());
        intent.putExtra("name", event.message.getFromUserName());
        // Trace with the network inactive on Android 10 or later: the first delivery starts
        // nothing and waits for the click, and the replay, with showFull false, starts the screen.
        // Below Android 10, or with the network active, the screen starts on the first delivery.
        if (!NetworkUtils.isActive(MyApplication.getInstance())) {
            intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
            // Android 10 及以上只有从通知点击而来才可
            if (!showFull || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                context.startActivity(intent);
            }
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Holds the last call event still waiting for a notification click; the two handlers set it,
     * and SipNotificationClickReceiver runs it and then clears it.
     */
    public static PendingCallTask pendingCall;

    /**
     * As an inner class, run() dispatches back into the controller that created it, choosing
     * onCallRequest or onCallMessage by the stored event's type.
     */
    public class PendingCallTask implements Runnable {
        private Object event;

        public PendingCallTask(Object event) {
            this.event = event;
        }

        @Override
        public void run() {
            if (event != null) {
                if (event instanceof CallRequestEvent) {
                    onCallRequest((CallRequestEvent) event);
                } else if (event instanceof CallMessageEvent) {
                    onCallMessage((CallMessageEvent) event);
                }
            }
        }

        /**
         * Drops the stored event only when it is a CallMessageEvent from the same sender, so a
         * later run() does nothing; a stored CallRequestEvent is never cleared here.
         */
        public void clearIfSameCall(CallMessageEvent callEvent) {
            if (event instanceof CallMessageEvent) {
                if (TextUtils.equals(callEvent.message.getFromUserId(), ((CallMessageEvent) event).message.getFromUserId())) {
                    event = null;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onCallMessage(CallMessageEvent event) {
        // Types 100, 110 and 140 take the launch path and map to CallType.AUDIO, 2 and 7
        // respectively; 103, 113 and 143 take the cancel path; any other type does nothing.
        if (event.message.getType() == 100
                || event.message.getType() == 110
                || event.message.getType() == 140) {
            // While a call is active the event is dropped without being stored in pendingCall, so
            // the slot keeps whatever it held before.
            if (CallState.isCalling) {
                return;
            } else {
                // 是否首次唤起
                boolean showFull = true;
                if (pendingCall != null && pendingCall.event == event) {
                    // 说明锁屏下再次点击
                    showFull = false;
                } else {
                    pendingCall = new PendingCallTask(event);
                }
                Intent intent = new Intent(context, JitsiIncomingcall.class);
                if (event.message.getType() == 100) {
                    intent.putExtra("Audio_Or_Video_Or_Meet", CallType.AUDIO);
                } else if (event.message.getType() == 110) {
                    intent.putExtra("Audio_Or_Video_Or_Meet", 2);
                } else if (event.message.getType() == 140) {
                    intent.putExtra("Audio_Or_Video_Or_Meet", 7);
                }
                intent.putExtra("fromuserid", event.fromUserId);
                intent.putExtra("touserid", event.fromUserId);
                intent.putExtra("serviceId", event.message.getServiceId());
                intent.putExtra("name", event.message.getFromUserName());
                CallIntentHelper.putCallExtras(event, intent);
                if (!TextUtils.isEmpty(event.message.getFilePath())) {
                    intent.putExtra("meetUrl", event.message.getFilePath());
                }
                if (!NetworkUtils.isActive(MyApplication.getInstance())) {
                    intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                    // Android 10 及以上只有从通知点击而来才可
                    if (!showFull || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            }
        } else {
            if (event.message.getType() == 103
                    || event.message.getType() == 113
                    || event.message.getType() == 143) {
                Log.e("AVI", "收到对方取消协议");
                // Only a cancellation with timeLen 0 ends the ringing; with a non-zero time
                // length, nothing here changes.
                if (event.message.getTimeLen() == 0) {
                    // Clearing before CallEndEvent is posted means a notification click after the
                    // cancel finds an empty task and launches nothing.
                    if (pendingCall != null) {
                        pendingCall.clearIfSameCall(event);
                    }
                    EventBus.getDefault().post(new CallEndEvent(event.message));
                    AudioPlayerManager.getInstance().stop();
                }
            }
        }
    }

    public static class SipNotificationClickReceiver extends BroadcastReceiver {
        /**
         * 点击响铃通知后发出的广播
         */
        public static final String ACTION_CLICK = "ACTION_SIP_NOTIFICATION_CLICK";

        public static Intent createClickIntent() {
            return new Intent(ACTION_CLICK);
        }

        public static IntentFilter createClickFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CLICK);
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // run() comes before clearing: the replayed event meets pendingCall.event == event in
            // its handler, so it launches instead of being stored again. Emptying the slot
            // afterwards makes a second click do nothing.
            if (pendingCall != null) {
                pendingCall.run();
                pendingCall = null;
            }
        }
    }

}
