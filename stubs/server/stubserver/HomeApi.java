package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stub server: home (banners by hospital and position, the user's modules from the seed's tools,
 * month statistics by post, the hospital's branches, switching branch and a branch's inpatient
 * areas) and messages (the user's messages by type, newest first, 10 a page; read state, delete,
 * a message's page).
 */
class HomeApi {
    static void register(StubServer s) {
        s.route("advertising/getBanner", r -> banners(s, r.str("comId"), r.num("advertisingPositionId", 0)));
        s.route("advertising/listForHome", r -> banners(s, "", 4));
        s.route("module/listByUserId", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            JsonArray data = new JsonArray();
            for (JsonElement e : s.table("homeModules")) {
                JsonObject m = e.getAsJsonObject();
                if (!m.get("userId").getAsString().equals(userId)) {
                    continue;
                }
                JsonObject tool = tool(s, m.get("toolsId").getAsInt());
                JsonObject row = new JsonObject();
                row.add("toolsId", m.get("toolsId"));
                row.add("toolsCode", m.has("toolsCode") ? m.get("toolsCode") : tool.get("toolsCode"));
                row.add("toolsName", tool.get("toolsName"));
                data.add(row);
            }
            return StubServer.ok(data);
        });
        s.route("statistics/getMonthStatistics", r -> {
            r.needUser();
            JsonArray data = new JsonArray();
            String[] names = {"本月", "上月", "本年"};
            for (int type = 1; type <= names.length; type++) {
                JsonObject row = new JsonObject();
                for (JsonElement e : s.table("monthStatistics")) {
                    JsonObject st = e.getAsJsonObject();
                    if (st.get("postId").getAsString().equals(r.str("postId")) && st.get("statisticsMonType").getAsInt() == type) {
                        row = st.deepCopy();
                    }
                }
                row.addProperty("statisticsMonType", type);
                row.addProperty("statisticsName", names[type - 1]);
                data.add(row);
            }
            return StubServer.ok(data);
        });
        s.route("dept/getAreaHospitalByParam", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject b : branches(s, r.str("comId"))) {
                JsonObject row = b.deepCopy();
                row.remove("areas");
                data.add(row);
            }
            return StubServer.ok(data);
        });
        s.route("user/switchBranch", r -> {
            JsonObject user = r.needUser();
            JsonObject branch = branch(s, r.str("comId"), r.str("workBranchId"));
            user.addProperty("currentBrachId", branch.get("id").getAsString());
            JsonObject data = new JsonObject();
            data.add("currentBrachId", branch.get("id"));
            data.add("branchName", branch.get("name"));
            return StubServer.ok(data);
        });
        s.route("dept/queryInpationAreaInfoByParam", r -> {
            r.needUser();
            return StubServer.ok(branch(s, r.str("comId"), r.str("secondNodeID")).get("areas").deepCopy());
        });
        s.route("message/listByType", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonElement> list = new ArrayList<>();
            for (JsonElement e : s.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("userId").getAsString().equals(userId) && m.get("messageType").getAsString().equals(r.str("messageType"))) {
                    list.add(m);
                }
            }
            list.sort(Comparator.comparing((JsonElement e) -> e.getAsJsonObject().get("sendTimeStr").getAsString()).reversed());
            JsonObject reply = StubServer.page(list, r.num("page", 1));
            reply.addProperty("messageType", r.str("messageType"));
            return reply;
        });
        s.route("message/read", r -> {
            message(s, r).addProperty("readState", "1");
            return StubServer.ok(null);
        });
        s.route("message/delete", r -> {
            s.table("messages").remove(message(s, r));
            return StubServer.ok(null);
        });
        s.route("h5/messageDetail.html", r -> {
            JsonObject m = WebApi.find(s.table("messages"), "id", r.query.getOrDefault("id", ""));
            if (m == null) {
                return WebApi.html("<p>消息不存在</p>");
            }
            StringBuilder sb = new StringBuilder("<h3>" + m.get("msgTitle").getAsString() + "</h3><p>"
                    + m.get("msgInfo").getAsString().replace("#", "") + "</p><p>" + m.get("sendTimeStr").getAsString() + "</p>");
            if (m.has("msgData")) {
                m.getAsJsonObject("msgData").entrySet().forEach(d -> sb.append("<p>").append(d.getKey()).append("：")
                        .append(d.getValue().getAsString().replace("#", "")).append("</p>"));
            }
            return WebApi.html(sb.toString());
        });
    }

    private static JsonObject banners(StubServer s, String comId, int position) {
        JsonArray data = new JsonArray();
        for (JsonElement e : s.table("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("comId").getAsString().equals(comId) && b.get("advertisingPositionId").getAsInt() == position) {
                data.add(b);
            }
        }
        return StubServer.ok(data);
    }

    private static JsonObject tool(StubServer s, int toolsId) throws StubServer.ApiError {
        for (String table : new String[]{"checkTools", "toolTables"}) {
            JsonObject tool = WebApi.find(s.table(table), "toolsId", String.valueOf(toolsId));
            if (tool != null) {
                return tool;
            }
        }
        throw new StubServer.ApiError("工具不存在");
    }

    private static List<JsonObject> branches(StubServer s, String comId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.table("hosAreas")) {
            if (e.getAsJsonObject().get("comId").getAsString().equals(comId)) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static JsonObject branch(StubServer s, String comId, String id) throws StubServer.ApiError {
        for (JsonObject b : branches(s, comId)) {
            if (b.get("id").getAsString().equals(id)) {
                return b;
            }
        }
        throw new StubServer.ApiError("院区不存在");
    }

    /** The signed-in user's message named by the body's id. */
    private static JsonObject message(StubServer s, StubServer.Request r) throws StubServer.ApiError {
        String userId = r.needUser().get("user_id").getAsString();
        JsonObject m = WebApi.find(s.table("messages"), "id", r.str("id"));
        if (m == null || !m.get("userId").getAsString().equals(userId)) {
            throw new StubServer.ApiError("消息不存在");
        }
        return m;
    }
}
