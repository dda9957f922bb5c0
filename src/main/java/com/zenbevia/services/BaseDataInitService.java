/*
 * Started service that acts only when started with the init code. It fetches account/getBaseData
 * through MainBizImpl and copies every field of the reply's data object into the Tools store as a
 * string. It then stops itself after success, error or failure alike.
 */
package com.zenbevia.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 基础数据：intentCode 28672 时重新读取用户和医院的基础数据存到本地，完成后停止
 */
public class BaseDataInitService extends Service implements RequestInterface {
    public static final int INIT_BASE_DATA = 28672;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("intentCode", 0) == INIT_BASE_DATA) {
            MainBizImpl.getInstance().onComomReq(this, INIT_BASE_DATA, new JSONObject(), "account/getBaseData");
        } else {
            stopSelf(startId);
        }
        // Not sticky: if the process is killed during the request, the service is not restarted to
        // retry it.
        return START_NOT_STICKY;
    }

    @Override
    public void onRequestSucesss(int code, JSONObject object) {
        JSONObject data = object.optJSONObject("data");
        if (data != null) {
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                // Nested objects or arrays are stored as their JSON text, and JSON null values as
                // the string "null".
                MyAppliaction.getTools().putValue(key, data.optString(key));
            }
        }
        stopSelf();
    }

    @Override
    public void onRequestErro(String erro, int code) {
        stopSelf();
    }

    @Override
    public void onRequestFail(int code) {
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
