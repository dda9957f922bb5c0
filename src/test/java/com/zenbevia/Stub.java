package com.zenbevia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zenbevia.acaide.account.LoginPhoneActivity;
import com.zenbevia.server.MainBizImpl;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: the stub server in-process (the app's gk.server points at it), waiting, signing in. */
public final class Stub {
    private static StubServer server;
    private static JsonObject seed;
    private static Object app;

    /** The server, its data back at the seed for each test (as Robolectric renews the app and its files). */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = new StubServer(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("gk.server", server.baseUrl());
            seed = server.db.deepCopy();
        }
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            new ArrayList<>(server.db.keySet()).forEach(server.db::remove);
            seed.entrySet().forEach(e -> server.db.add(e.getKey(), e.getValue().deepCopy()));
        }
        return server;
    }

    /** Runs the main looper until the condition holds (server answers come from a worker thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in as a seeded user: LoginPhoneActivity stores the session and signs into IM. */
    public static void login(String phone, String password) throws Exception {
        server();
        LoginPhoneActivity.saveSession(new JSONObject(MainBizImpl.post("account/login",
                new JSONObject().put("phone", phone).put("password", password).toString())).getJSONObject("data"));
    }

    public static void loginNurse() throws Exception {
        login("13800000001", "123456");
    }
}
