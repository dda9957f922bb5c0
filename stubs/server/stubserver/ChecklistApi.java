package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stub server: checklist filling. Checklist definitions (start-form rows and entries), tool type
 * configs, posts, class lists, units, contacts, standards and common problems come from the seed;
 * a submitted result is stored with a new resultId and shown by the result page.
 */
class ChecklistApi {
    static void register(StubServer s) {
        s.route("index/getIndexEntryInfo", r -> {
            JsonObject c = checklist(s, r.num("indexLibId", 0));
            JsonObject data = c.deepCopy();
            data.remove("comId");
            return StubServer.ok(data);
        });
        s.route("index/getToolsTypeCfgInfo", r -> StubServer.ok(byCom(s, "toolsTypeCfgs", r.str("comId"))));
        s.route("user/getPostList", r -> StubServer.ok(byCom(s, "posts", r.str("comId"))));
        s.route("depart/getWardDepartList", r -> StubServer.ok(byCom(s, "wardDeparts", r.str("comId"))));
        s.route("user/getContactList", r -> StubServer.ok(byCom(s, "contacts", r.str("comId"))));
        s.route("index/getClassCodeList", r -> {
            for (JsonElement e : byCom(s, "classCodes", r.str("comId"))) {
                if (e.getAsJsonObject().get("classCode").getAsString().equals(r.str("classCode"))) {
                    return StubServer.ok(e.getAsJsonObject().get("list"));
                }
            }
            return StubServer.ok(new JsonArray());
        });
        s.route("index/getMoreStandardList", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : s.table("standards")) {
                if (e.getAsJsonObject().get("toolsId").getAsInt() == r.num("toolsId", 0)) {
                    list.add(e);
                }
            }
            return StubServer.ok(list);
        });
        s.route("index/getCommonProblemList", r -> {
            for (JsonElement e : checklist(s, r.num("indexLibId", 0)).getAsJsonArray("indexEntryInfoList")) {
                JsonObject entry = e.getAsJsonObject();
                if (entry.get("entryLibId").getAsInt() == r.num("entryLibId", 0)) {
                    return StubServer.ok(entry.has("commonProblems") ? entry.get("commonProblems") : new JsonArray());
                }
            }
            throw new StubServer.ApiError("条目不存在");
        });
        s.route("index/submitIndexResult", r -> {
            JsonObject user = r.needUser();
            checklist(s, r.num("indexLibId", 0));
            JsonArray results = s.table("indexResults");
            JsonObject result = r.body.deepCopy();
            // Server ids start above 100: the records lists take smaller ones for local drafts.
            int resultId = 101;
            for (JsonElement e : results) {
                resultId = Math.max(resultId, e.getAsJsonObject().get("resultId").getAsInt() + 1);
            }
            result.addProperty("resultId", resultId);
            result.addProperty("userId", user.get("user_id").getAsString());
            result.addProperty("comId", user.get("hospital").getAsString());
            result.addProperty("resultScore", score(result));
            result.addProperty("taskState", 2);
            result.addProperty("taskStateName", "已完成");
            results.add(result);
            JsonObject data = new JsonObject();
            data.addProperty("resultId", resultId);
            return StubServer.ok(data);
        });
        s.route("index/getIndexBaseResult", r -> StubServer.ok(result(s, r.num("resultId", 0))));
        s.route("h5/taskList.html", r -> {
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>督导结果</title></head><body>");
            try {
                JsonObject result = result(s, Integer.parseInt(r.query.getOrDefault("entryResultId", "0")));
                html.append("<h3>").append(result.get("indexName").getAsString()).append("</h3><p>得分：")
                        .append(result.get("resultScore").getAsString()).append("</p>");
            } catch (StubServer.ApiError | NumberFormatException e) {
                html.append("<p>结果不存在</p>");
            }
            r.query.forEach((k, v) -> html.append("<p>").append(k).append(" = ").append(v).append("</p>"));
            JsonObject page = new JsonObject();
            page.addProperty("html", html.append("</body></html>").toString());
            return page;
        });
    }

    static JsonObject checklist(StubServer s, int indexLibId) throws StubServer.ApiError {
        for (JsonElement e : s.table("checklists")) {
            if (e.getAsJsonObject().get("indexLibId").getAsInt() == indexLibId) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError("查核表不存在");
    }

    static JsonObject result(StubServer s, int resultId) throws StubServer.ApiError {
        for (JsonElement e : s.table("indexResults")) {
            if (e.getAsJsonObject().get("resultId").getAsInt() == resultId) {
                return e.getAsJsonObject();
            }
        }
        throw new StubServer.ApiError("结果不存在");
    }

    static JsonArray byCom(StubServer s, String table, String comId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : s.table(table)) {
            if (e.getAsJsonObject().get("comId").getAsString().equals(comId)) {
                list.add(e);
            }
        }
        return list;
    }

    /** Sum of the entries' scores; 999 (not applicable) and unscored entries count 0. */
    static float score(JsonObject result) {
        float sum = 0;
        JsonArray entries = result.getAsJsonArray("indexEntryInfoList");
        for (int i = 0; entries != null && i < entries.size(); i++) {
            JsonElement score = entries.get(i).getAsJsonObject().get("score");
            if (score != null && !score.isJsonNull() && score.getAsFloat() != 999f) {
                sum += score.getAsFloat();
            }
        }
        return sum;
    }
}
