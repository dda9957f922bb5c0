/*
 * Singleton that posts JSON to paths under WebUrl.BASE_URL on a pool of three threads. Each
 * outcome goes to a RequestInterface through a main-looper Handler, along with the caller's
 * request code, so one listener can tell requests apart. Uploads wrap the file as a Base64 JSON
 * body and go through the same request path.
 */
package com.zenbevia.server;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.version.WebUrl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 接口请求：JSON POST 在工作线程执行，结果回到主线程。
 * code 200 → onRequestSucesss，其他 code → onRequestErro(msg, code)，连不上 → onRequestFail
 */
public class MainBizImpl {
    public static final int SUCCESS = 200;
    public static final String UPLOAD_PATH = "file/upload";
    private static MainBizImpl instance;
    /**
     * At most three requests run at once; any further ones wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainBizImpl getInstance() {
        if (instance == null) {
            instance = new MainBizImpl();
        }
        return instance;
    }

    public void onComomReq(RequestInterface request, Context context, int code, JSONObject body, String path) {
        onComomReq(request, code, body, path);
    }

    public void onComomReq(RequestInterface request, int code, JSONObject body, String path) {
        final String json = body == null ? "{}" : body.toString();
        executor.execute(() -> {
            JSONObject reply;
            try {
                reply = new JSONObject(post(path, json));
            } catch (Exception e) {
                // Any exception ends up here and is reported as onRequestFail rather than
                // onRequestErro. That includes a connect timeout, an HTTP error status that makes
                // getInputStream throw, or a reply that is not a JSON object.
                handler.post(() -> request.onRequestFail(code));
                return;
            }
            handler.post(() -> {
                // The code field of the reply decides the outcome, not the HTTP status; a missing
                // code counts as 0. For example, {"code":500,"msg":"x"} gives onRequestErro("x",
                // code).
                if (reply.optInt("code") == SUCCESS) {
                    request.onRequestSucesss(code, reply);
                } else {
                    request.onRequestErro(reply.optString("msg"), code);
                }
            });
        });
    }

    /**
     * 上传文件，应答 data.fileId；读不到文件时 onRequestFail
     */
    public void CommonUpload(Activity activity, RequestInterface request, int code, String file) {
        // The file is read and encoded on the pool first; onComomReq then queues the actual POST
        // as a second task.
        executor.execute(() -> {
            try {
                onComomReq(request, code, fileBody(file), UPLOAD_PATH);
            } catch (Exception e) {
                handler.post(() -> request.onRequestFail(code));
            }
        });
    }

    /** 上传的请求体：文件名和 Base64 内容 */
    public static JSONObject fileBody(String file) throws Exception {
        JSONObject body = new JSONObject();
        // Only the bare file name is sent, not its directory.
        body.put("name", new File(file).getName());
        body.put("data", AbStrUtil.encodeBase64File(file));
        return body;
    }

    /**
     * 同步 POST，返回应答文本
     */
    public static String post(String path, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(WebUrl.BASE_URL + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        // The stored token travels as a custom token header on every request.
        conn.setRequestProperty("token", MyAppliaction.getTools().getValue("token"));
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            return read(in);
        } finally {
            conn.disconnect();
        }
    }

    public static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            // The whole reply is buffered before decoding, so multi-byte UTF-8 characters split
            // across reads stay intact.
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }
}
