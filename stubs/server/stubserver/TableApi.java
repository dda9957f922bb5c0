package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stub server: the tables tab, my tools and table search. Tables are the seed's checklists plus
 * the hospital's tool tables (hand hygiene, HJWB): platform ones (isSys 0, empty comId) or the
 * user's hospital's (isSys 1). Every list filters by name (indexName) and tools (toolsIds, comma
 * separated) and is paged by 10. The recently used list comes from the user's submitted results
 * (index/submitIndexResult), newest first; the common list from commonIndexes. Rows carry the use
 * and entry counts, isCommon (in the user's common list) and isCan (platform table not yet added).
 */
class TableApi {
    static void register(StubServer s) {
        s.route("index/searchPlatformOrCompanyIndexList", r -> {
            boolean hospital = r.num("isSys", 0) == 1;
            String comId = hospital ? r.needUser().get("hospital").getAsString() : "";
            List<JsonObject> tables = new ArrayList<>();
            for (JsonElement e : all(s)) {
                if (e.getAsJsonObject().get("comId").getAsString().equals(comId)) {
                    tables.add(e.getAsJsonObject());
                }
            }
            return rows(s, r, tables);
        });
        s.route("index/searchHistoryIndexListByUser", r -> {
            String userId = r.needUser().get("user_id").getAsString();
            List<JsonObject> tables = new ArrayList<>();
            JsonArray results = s.table("indexResults");
            for (int i = results.size() - 1; i >= 0; i--) {
                JsonObject result = results.get(i).getAsJsonObject();
                JsonObject table = find(s, result.get("indexLibId").getAsInt());
                if (result.get("userId").getAsString().equals(userId) && table != null && !tables.contains(table)) {
                    tables.add(table);
                }
            }
            return rows(s, r, tables);
        });
        s.route("index/getUserCommonIndexList", r -> {
            JsonObject user = r.needUser();
            List<JsonObject> tables = new ArrayList<>();
            JsonArray common = s.table("commonIndexes");
            for (int i = common.size() - 1; i >= 0; i--) {
                JsonObject c = common.get(i).getAsJsonObject();
                JsonObject table = find(s, c.get("indexLibId").getAsInt());
                if (c.get("userId").equals(user.get("user_id")) && table != null) {
                    tables.add(table);
                }
            }
            JsonObject reply = rows(s, r, tables);
            reply.addProperty("showTastIndex", trial(s, user) != null ? 1 : 0);
            return reply;
        });
        s.route("index/setOrRemoveUserCommonIndex", r -> {
            JsonObject user = r.needUser();
            int indexLibId = r.num("indexLibId", 0);
            if (find(s, indexLibId) == null) {
                throw new StubServer.ApiError("表格不存在");
            }
            JsonArray common = s.table("commonIndexes");
            for (int i = 0; i < common.size(); i++) {
                JsonObject c = common.get(i).getAsJsonObject();
                if (c.get("userId").equals(user.get("user_id")) && c.get("indexLibId").getAsInt() == indexLibId) {
                    common.remove(i);
                }
            }
            if (r.num("isCommon", 0) != 1) {
                JsonObject c = new JsonObject();
                c.add("userId", user.get("user_id"));
                c.addProperty("indexLibId", indexLibId);
                common.add(c);
            }
            return StubServer.ok(null);
        });
        s.route("h5/hjwb.html", r -> WebApi.page("环境卫生学监测", r.query, ""));
    }

    /** Checklists and the hospitals' tool tables. */
    static JsonArray all(StubServer s) {
        JsonArray all = new JsonArray();
        all.addAll(s.table("checklists"));
        all.addAll(s.table("toolTables"));
        return all;
    }

    static JsonObject find(StubServer s, int indexLibId) {
        for (JsonElement e : all(s)) {
            if (e.getAsJsonObject().get("indexLibId").getAsInt() == indexLibId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The tables that match the name and tools asked for, as a page of rows. */
    static JsonObject rows(StubServer s, StubServer.Request r, List<JsonObject> tables) throws StubServer.ApiError {
        List<String> tools = Arrays.asList(r.str("toolsIds").split(","));
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject c : tables) {
            if (c.get("indexName").getAsString().contains(r.str("indexName"))
                    && (r.str("toolsIds").isEmpty() || tools.contains(c.get("toolsId").getAsString()))) {
                rows.add(row(s, c, r.user));
            }
        }
        return StubServer.page(rows, r.num("page", 1));
    }

    static JsonObject row(StubServer s, JsonObject c, JsonObject user) {
        JsonObject row = CheckToolApi.row(s, c);
        String comId = c.get("comId").getAsString();
        row.add("toolsShort", c.get("toolsCode"));
        row.addProperty("toolsType", c.has("toolsType") ? c.get("toolsType").getAsInt() : 1);
        row.addProperty("indexComFrom", comId.isEmpty() ? c.get("comName").getAsString() : hospitalName(s, comId));
        row.addProperty("isCan", comId.isEmpty() && (user == null || CheckToolApi.copyOf(s, c, user.get("hospital").getAsString()) == null) ? 1 : 0);
        int common = 0;
        for (JsonElement e : s.table("commonIndexes")) {
            JsonObject ci = e.getAsJsonObject();
            common |= user != null && ci.get("userId").equals(user.get("user_id")) && ci.get("indexLibId").equals(c.get("indexLibId")) ? 1 : 0;
        }
        row.addProperty("isCommon", common);
        return row;
    }

    static String hospitalName(StubServer s, String comId) {
        for (JsonElement e : s.table("hospitals")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(comId)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The trial checklist (FKCSCHTY) of the user's hospital while the user has not submitted it, else null. */
    static JsonObject trial(StubServer s, JsonObject user) {
        for (JsonElement e : s.table("checklists")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("toolsCode").getAsString().equals("FKCSCHTY") && c.get("comId").equals(user.get("hospital"))) {
                for (JsonElement res : s.table("indexResults")) {
                    JsonObject result = res.getAsJsonObject();
                    if (result.get("indexLibId").getAsInt() == c.get("indexLibId").getAsInt() && result.get("userId").equals(user.get("user_id"))) {
                        return null;
                    }
                }
                return c;
            }
        }
        return null;
    }
}
