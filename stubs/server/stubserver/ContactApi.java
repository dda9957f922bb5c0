package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stub server: contacts of the user's hospital (searched by name or phone, 10 a page, with their
 * IM flags: isTxUser has an IM account, isTxFriend 1 = an IM friend of this user, 2 = this user
 * sent a friend request), friend requests, and IM accounts created on request. It also plays the
 * IM cloud for the IM SDK stand-in: the seeded friends of the signed-in user.
 */
class ContactApi {
    static void register(StubServer s) {
        s.route("im/searchContacts", r -> {
            JsonObject me = r.needUser();
            String key = r.str("name").trim();
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement e : s.table("contacts")) {
                JsonObject c = e.getAsJsonObject();
                String name = c.get("cnName").getAsString();
                if (!c.get("comId").getAsString().equals(me.get("hospital").getAsString())
                        || !(name.contains(key) || c.get("mobile").getAsString().contains(key))) {
                    continue;
                }
                JsonObject row = c.deepCopy();
                row.remove("comId");
                row.addProperty("origCnName", name);
                String userName = c.get("userName").getAsString();
                row.addProperty("isTxFriend", isFriend(s, me, userName) ? 1 : request(s, me, userName) != null ? 2 : 0);
                found.add(row);
            }
            return StubServer.page(found, r.num("page", 1));
        });
        s.route("im/addFriend", r -> {
            JsonObject me = r.needUser();
            JsonArray items = r.body.has("addFriendItem") ? r.body.getAsJsonArray("addFriendItem") : new JsonArray();
            if (items.isEmpty()) {
                throw new StubServer.ApiError("请选择要添加的好友");
            }
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                String userName = item.has("userName") ? item.get("userName").getAsString() : "";
                contact(s, userName);
                JsonObject old = request(s, me, userName);
                if (old != null) {
                    s.table("friendRequests").remove(old);
                }
                JsonObject req = item.deepCopy();
                req.addProperty("fromUserId", me.get("user_id").getAsString());
                req.addProperty("time", System.currentTimeMillis());
                s.table("friendRequests").add(req);
            }
            return StubServer.ok(null);
        });
        s.route("im/getFriendList", r -> StubServer.ok(friends(s, r.needUser())));
        s.route("im/createAccount", r -> {
            r.needUser();
            JsonArray names = r.body.has("userNames") ? r.body.getAsJsonArray("userNames") : new JsonArray();
            if (names.isEmpty()) {
                throw new StubServer.ApiError("请选择用户");
            }
            JsonArray data = new JsonArray();
            for (JsonElement n : names) {
                JsonObject c = contact(s, n.getAsString());
                c.addProperty("isTxUser", 1);
                JsonObject row = new JsonObject();
                row.addProperty("userName", n.getAsString());
                row.addProperty("isTxUser", 1);
                data.add(row);
            }
            return StubServer.ok(data);
        });
    }

    private static JsonObject contact(StubServer s, String userName) throws StubServer.ApiError {
        for (JsonElement e : s.table("contacts")) {
            if (e.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError("该用户不存在: " + userName);
    }

    /** The IM friends of this user: userID, nickName, faceUrl and comName of each. */
    private static JsonArray friends(StubServer s, JsonObject me) {
        JsonArray friends = new JsonArray();
        for (JsonElement e : s.table("friends")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            if (f.remove("owner").getAsString().equals(me.get("username").getAsString())) {
                f.addProperty("faceUrl", WebApi.fileUrl(s, f.get("faceUrl").getAsString()));
                friends.add(f);
            }
        }
        return friends;
    }

    private static boolean isFriend(StubServer s, JsonObject me, String userName) {
        for (JsonElement e : s.table("friends")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("owner").equals(me.get("username")) && f.get("userID").getAsString().equals(userName)) {
                return true;
            }
        }
        return false;
    }

    /** The friend request that this user sent to userName, or null. */
    private static JsonObject request(StubServer s, JsonObject me, String userName) {
        for (JsonElement e : s.table("friendRequests")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("fromUserId").getAsString().equals(me.get("user_id").getAsString())
                    && q.get("userName").getAsString().equals(userName)) {
                return q;
            }
        }
        return null;
    }
}
