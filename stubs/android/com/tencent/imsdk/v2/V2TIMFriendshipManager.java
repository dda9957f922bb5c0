/*
 * Stand-in for the Tencent IM SDK's V2TIMFriendshipManager: getFriendList asks the stub server,
 * which plays the IM cloud, for the friends of the user signed in by V2TIMManager.login (nickname,
 * face URL, and comName as custom profile bytes), and answers on the main thread.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.zenbevia.version.WebUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(WebUrl.BASE_URL + "im/getFriendList").openConnection();
                conn.setRequestProperty("token", String.valueOf(V2TIMManager.userSig));
                JSONObject reply;
                try (InputStream in = conn.getInputStream()) {
                    reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                if (reply.optInt("code") != 200) {
                    main.post(() -> callback.onError(reply.optInt("code"), reply.optString("msg")));
                    return;
                }
                JSONArray data = reply.getJSONArray("data");
                List<V2TIMFriendInfo> friends = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject f = data.getJSONObject(i);
                    V2TIMUserFullInfo profile = new V2TIMUserFullInfo(f.getString("userID"), f.optString("nickName"), f.optString("faceUrl"));
                    profile.getCustomInfo().put("comName", f.optString("comName").getBytes(StandardCharsets.UTF_8));
                    friends.add(new V2TIMFriendInfo(profile));
                }
                main.post(() -> callback.onSuccess(friends));
            } catch (Exception e) {
                main.post(() -> callback.onError(-1, e.toString()));
            }
        }).start();
    }
}
