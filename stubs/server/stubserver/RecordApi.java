package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stub server: supervision records, the results that index/submitIndexResult stored. The list is
 * the user's hospital's results, newest first, filtered by every key the request sends, paged by
 * 10; rows leave out the entries and start form and carry hasAttach (entries with files). Records
 * can be deleted; their pages (report, continue, details) show the result and their query.
 */
class RecordApi {
    static void register(StubServer s) {
        s.route("task/getTaskDeptDetail", r -> {
            JsonObject user = r.needUser();
            String me = user.get("user_id").getAsString();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("indexResults")) {
                JsonObject result = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                result.entrySet().stream().filter(f -> f.getValue().isJsonPrimitive()).forEach(f -> row.add(f.getKey(), f.getValue()));
                row.addProperty("hasAttach", attachments(result));
                int dataType = r.num("showDataType", 0);
                String date = str(row, "executeTime").length() >= 10 ? str(row, "executeTime").substring(0, 10) : "";
                if (str(row, "comId").equals(user.get("hospital").getAsString())
                        && matches(r, "toolsId", row) && matches(r, "taskState", row) && matches(r, "toolsType", row)
                        && in(r.str("indexLibIdStr"), row, "indexLibId") && in(r.str("deptIdStr"), row, "deptId")
                        && in(r.str("receiptObjStr"), row, "receiptObj")
                        && (r.str("minScore").isEmpty() || num(row, "resultScore") >= Double.parseDouble(r.str("minScore")))
                        && (r.str("maxScore").isEmpty() || num(row, "resultScore") <= Double.parseDouble(r.str("maxScore")))
                        && (dataType == 0 || (dataType == 1) == str(row, "userId").equals(me))
                        && (r.num("hasAttach", 0) == 0 || (r.num("hasAttach", 0) == 1) == (num(row, "hasAttach") > 0))
                        && (r.str("beginTimeStr").isEmpty() || date.compareTo(r.str("beginTimeStr")) >= 0)
                        && (r.str("endTimeStr").isEmpty() || (!date.isEmpty() && date.compareTo(r.str("endTimeStr")) <= 0))) {
                    rows.add(0, row);
                }
            }
            return StubServer.page(rows, r.num("page", 1));
        });
        s.route("index/deleteIndexResultById", r -> {
            String hospital = r.needUser().get("hospital").getAsString();
            JsonArray results = s.table("indexResults");
            for (int i = 0; i < results.size(); i++) {
                JsonObject result = results.get(i).getAsJsonObject();
                if (str(result, "resultId").equals(r.str("id")) && str(result, "indexLibId").equals(r.str("indexLibId"))
                        && str(result, "comId").equals(hospital)) {
                    results.remove(i);
                    return StubServer.ok(null);
                }
            }
            throw new StubServer.ApiError("记录不存在");
        });
        s.route("h5/sampleReport.html", r -> page(s, "督导报告", r.query));
        s.route("h5/taskNurseDetails.html", r -> page(s, "继续督导", r.query));
        s.route("h5/hjwbIngDetails.html", r -> page(s, "继续督导", r.query));
        s.route("h5/hjwbDetails.html", r -> page(s, "督查详情", r.query));
    }

    /** A number key the request sends (and not empty) must equal the row's. */
    static boolean matches(StubServer.Request r, String key, JsonObject row) {
        return r.str(key).isEmpty() || r.num(key, 0) == (int) num(row, key);
    }

    /** A comma list of ids the request sends must hold the row's. */
    static boolean in(String ids, JsonObject row, String key) {
        return ids.isEmpty() || Arrays.asList(ids.split(",")).contains(String.valueOf((int) num(row, key)));
    }

    static int attachments(JsonObject result) {
        int n = 0;
        JsonArray entries = result.getAsJsonArray("indexEntryInfoList");
        for (int i = 0; entries != null && i < entries.size(); i++) {
            n += str(entries.get(i).getAsJsonObject(), "fileObjs").isEmpty() ? 0 : 1;
        }
        return n;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    /** The record's name and score, then the query it was opened with. */
    static JsonObject page(StubServer s, String title, Map<String, String> query) {
        String body;
        try {
            JsonObject result = ChecklistApi.result(s, Integer.parseInt(query.getOrDefault("resultId", "0")));
            body = "<p>" + WebApi.esc(str(result, "indexName")) + " 得分：" + str(result, "resultScore") + "</p>";
        } catch (StubServer.ApiError | NumberFormatException e) {
            body = "<p>记录不存在</p>";
        }
        return WebApi.page(title, query, body);
    }
}
