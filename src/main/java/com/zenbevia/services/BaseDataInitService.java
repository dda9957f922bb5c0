package com.zenbevia.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 基础数据服务：登录后以 intentCode 28672 启动（本版本只收下请求后停止）
 */
public class BaseDataInitService extends Service {
    public static final int INIT_BASE_DATA = 28672;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
