package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stub server: the checklists of a supervision tool. A checklist with an empty comId is a
 * platform one; adding it to a hospital stores a copy with that hospital's comId and fromLibId.
 * List rows carry computed counts (entries, submitted results) and isCan (1 = not yet added);
 * a tool with no checklists answers "没有更多数据", as later pages do.
 */
public class CheckToolApi {
    public static void register(StubServer s) {
        s.route("index/getIndexListByToolsId", r -> {
            boolean platform = "0".equals(r.str("isSys"));
            String comId = platform ? "" : r.str("comId");
            String hospital = r.user == null ? null : r.user.get("hospital").getAsString();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("checklists")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("toolsId").getAsInt() == r.num("toolsId", 0) && c.get("comId").getAsString().equals(comId)) {
                    JsonObject row = row(s, c);
                    row.addProperty("isCan", platform && (hospital == null || copyOf(s, c, hospital) == null) ? 1 : 0);
                    rows.add(row);
                }
            }
            // The list screens show their empty state and clear their cache on this message.
            if (rows.isEmpty()) {
                throw new StubServer.ApiError(StubServer.NO_MORE);
            }
            return StubServer.page(rows, r.num("page", 1));
        });
        s.route("index/addIndexToHospital", r -> {
            String hospital = r.needUser().get("hospital").getAsString();
            JsonObject c = ChecklistApi.checklist(s, r.num("indexLibId", 0));
            if (!c.get("comId").getAsString().isEmpty()) {
                throw new StubServer.ApiError("只能添加平台查核表");
            }
            if (copyOf(s, c, hospital) != null) {
                throw new StubServer.ApiError("已添加进本院");
            }
            int max = 0;
            for (JsonElement e : s.table("checklists")) {
                max = Math.max(max, e.getAsJsonObject().get("indexLibId").getAsInt());
            }
            JsonObject copy = c.deepCopy();
            copy.addProperty("indexLibId", max + 1);
            copy.addProperty("comId", hospital);
            copy.addProperty("fromLibId", c.get("indexLibId").getAsInt());
            copy.remove("comName");
            s.table("checklists").add(copy);
            return StubServer.ok(row(s, copy));
        });
        s.route("index/deleteIndexLibById", r -> {
            r.needUser();
            JsonArray all = s.table("checklists");
            for (int i = 0; i < all.size(); i++) {
                JsonObject c = all.get(i).getAsJsonObject();
                if (c.get("indexLibId").getAsInt() == r.num("id", 0) && !r.str("comId").isEmpty() && c.get("comId").getAsString().equals(r.str("comId"))) {
                    all.remove(i);
                    return StubServer.ok(null);
                }
            }
            throw new StubServer.ApiError("查核表不存在");
        });
        s.route("index/searchEvaIndexInfoByName", r -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("checklists")) {
                JsonObject c = e.getAsJsonObject();
                String comId = c.get("comId").getAsString();
                if ((comId.isEmpty() || comId.equals(r.str("comId"))) && c.get("indexName").getAsString().contains(r.str("indexName"))) {
                    rows.add(row(s, c));
                }
            }
            return StubServer.page(rows, r.num("page", 1));
        });
        // Refused once the user has submitted it, as my tools then hides the trial entry.
        s.route("index/getExperienceIndex", r -> {
            JsonObject c = TableApi.trial(s, r.needUser());
            if (c == null) {
                throw new StubServer.ApiError("您已体验过，体验查核表只能使用一次");
            }
            return StubServer.ok(row(s, c));
        });
    }

    /** The hospital's copy of a platform checklist, or null. */
    static JsonObject copyOf(StubServer s, JsonObject platform, String hospital) {
        for (JsonElement e : s.table("checklists")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("fromLibId") && c.get("fromLibId").equals(platform.get("indexLibId")) && c.get("comId").getAsString().equals(hospital)) {
                return c;
            }
        }
        return null;
    }

    /** A list row: the checklist's plain fields, its tool's name and the computed counts. */
    static JsonObject row(StubServer s, JsonObject c) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, JsonElement> f : c.entrySet()) {
            if (f.getValue().isJsonPrimitive()) {
                row.add(f.getKey(), f.getValue());
            }
        }
        for (JsonElement t : s.table("checkTools")) {
            if (t.getAsJsonObject().get("toolsId").equals(c.get("toolsId"))) {
                row.add("toolsName", t.getAsJsonObject().get("toolsName"));
            }
        }
        int used = 0;
        for (JsonElement e : s.table("indexResults")) {
            used += e.getAsJsonObject().get("indexLibId").equals(c.get("indexLibId")) ? 1 : 0;
        }
        row.addProperty("indexUseCount", used);
        JsonArray entries = c.getAsJsonArray("indexEntryInfoList");
        row.addProperty("indexEntryCount", entries == null ? 0 : entries.size());
        return row;
    }
}
