/*
 * A started-only service: onBind returns null, so clients cannot bind to it.
 */
package com.sk.weichat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 由测试广播启动的服务
 */
public class RestartService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
