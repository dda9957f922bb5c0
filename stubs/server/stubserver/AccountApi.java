package stubserver;

import com.google.gson.JsonObject;

/**
 * Stub server: sign-in (with the userSig of the IM sign-in) and the client info that the app
 * reports at launch.
 */
class AccountApi {
    static void register(StubServer s) {
        s.route("account/login", r -> {
            for (var e : s.table("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("phone").getAsString().equals(r.str("phone"))) {
                    if (!u.get("password").getAsString().equals(r.str("password"))) {
                        throw new StubServer.ApiError("密码错误");
                    }
                    JsonObject data = u.deepCopy();
                    data.remove("password");
                    data.addProperty("token", s.signIn(u));
                    // the IM sign-in's userSig: this server plays the IM cloud and knows the user by it
                    data.addProperty("userSig", data.get("token").getAsString());
                    return StubServer.ok(data);
                }
            }
            throw new StubServer.ApiError("该手机号未注册");
        });
        s.route("account/loginClientInfo", r -> {
            JsonObject info = r.body.deepCopy();
            info.addProperty("user_id", r.needUser().get("user_id").getAsString());
            info.addProperty("time", System.currentTimeMillis());
            s.table("clientInfos").add(info);
            return StubServer.ok(null);
        });
    }
}
