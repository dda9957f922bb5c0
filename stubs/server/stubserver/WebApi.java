package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stub server: the web pages that WebUrl names (plain pages showing their query), the report
 * filter, report lists, report download and statistics, PDCA flow detail, departments, file
 * upload and download, and the base data that BaseDataInitService reloads.
 */
class WebApi {
    static void register(StubServer s) {
        s.route("h5/hand_caculate.html", r -> page("手卫生数据统计", r.query, ""));
        s.route("h5/need_know.html", r -> page("应知应会", r.query, ""));
        s.route("h5/need_ducha_xhdetail.html", r -> page("问题流程", r.query, ""));
        s.route("h5/report.html", r -> {
            JsonObject report = find(s.table("reports"), "id", r.query.getOrDefault("id", ""));
            if (report == null) {
                return page("报告不存在", r.query, "");
            }
            String id = report.get("id").getAsString();
            String title = report.get("tabName").getAsString();
            String file = s.baseUrl() + "report/download.html?id=" + id;
            return page(title, r.query, "<p>" + esc(report.get("content").getAsString()) + "</p>"
                    + "<button onclick=\"gk.downLoad('" + file + "','" + id + "','" + esc(title) + "')\">下载分享</button>"
                    + "<button onclick=\"gk.selectTheUnit('','科室','unit',true)\">选择科室</button>"
                    + "<button onclick=\"gk.generateReport('{}')\">生成报告</button>"
                    + "<p id=\"ks\"></p><script>function chooseKs(j){document.getElementById('ks').textContent=j}</script>");
        });
        s.route("report/download.html", r -> {
            JsonObject report = find(s.table("reports"), "id", r.query.getOrDefault("id", ""));
            if (report == null) {
                throw new StubServer.ApiError("报告不存在");
            }
            return html("<html><head><meta charset=\"utf-8\"><title>" + esc(report.get("tabName").getAsString())
                    + "</title></head><body><h3>" + esc(report.get("tabName").getAsString()) + "</h3><p>"
                    + esc(report.get("content").getAsString()) + "</p></body></html>");
        });
        s.route("reportApply/queryLabelTypeAndSupervisionType", r -> {
            r.needUser();
            JsonObject data = new JsonObject();
            JsonArray tools = s.table("reportTools").deepCopy();
            JsonArray ids = new JsonArray();
            tools.forEach(t -> ids.add(t.getAsJsonObject().get("id").getAsInt()));
            JsonArray labels = s.table("reportLabels");
            data.addProperty("labelType", labels.size() > 0 ? labels.get(0).getAsJsonObject().get("id").getAsString() : null);
            data.add("labelTypeList", labels.deepCopy());
            data.add("indexLibId", tools);
            data.add("indexLibIdList", ids);
            data.add("unitIdList", new JsonArray());
            data.add("maps", new JsonObject());
            return StubServer.ok(data);
        });
        s.route("reportApply/getToolList", r -> StubServer.ok(s.table("reportTools").deepCopy()));
        s.route("reportApply/getReportList", r -> {
            String hospital = r.needUser().get("hospital").getAsString();
            int type = r.num("type", 1);
            int toolsId = r.num("toolsId", 0);
            List<Integer> libs = new ArrayList<>();
            if (r.body.has("indexLibIdList")) {
                r.body.getAsJsonArray("indexLibIdList").forEach(e -> libs.add(e.getAsInt()));
            }
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : s.table("reports")) {
                JsonObject o = e.getAsJsonObject();
                boolean mine = type == 2 || hospital.equals(o.get("hospital").getAsString());
                if (o.get("type").getAsInt() == type && mine
                        && (toolsId <= 0 || o.get("toolsId").getAsInt() == toolsId)
                        && (libs.isEmpty() || libs.contains(o.get("indexLibId").getAsInt()))) {
                    JsonObject row = o.deepCopy();
                    row.remove("content");
                    rows.add(row);
                }
            }
            return StubServer.page(rows, r.num("page", 1));
        });
        s.route("reportApply/updateTemplateStatisticsData", r -> {
            JsonObject user = r.needUser();
            if (find(s.table("reports"), "id", r.str("reportId")) == null) {
                throw new StubServer.ApiError("报告不存在");
            }
            JsonObject stat = new JsonObject();
            stat.addProperty("reportId", r.str("reportId"));
            stat.addProperty("type", r.num("type", 0));
            stat.addProperty("user_id", user.get("user_id").getAsString());
            s.table("templateStatistics").add(stat);
            int count = 0;
            for (JsonElement e : s.table("templateStatistics")) {
                JsonObject o = e.getAsJsonObject();
                count += o.get("reportId").getAsString().equals(r.str("reportId")) && o.get("type").getAsInt() == r.num("type", 0) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return StubServer.ok(data);
        });
        s.route("pdca/getPdcaFlowDetail", r -> {
            r.needUser();
            JsonObject flow = find(s.table("pdcaFlows"), "id", r.str("id"));
            if (flow == null) {
                throw new StubServer.ApiError("问题单不存在");
            }
            return StubServer.ok(flow.deepCopy());
        });
        s.route("file/upload", r -> {
            JsonObject user = r.needUser();
            if (r.str("data").isEmpty()) {
                throw new StubServer.ApiError("文件为空");
            }
            Base64.getDecoder().decode(r.str("data"));
            JsonArray files = s.table("files");
            JsonObject file = new JsonObject();
            String fileId = "f" + (files.size() + 1);
            file.addProperty("fileId", fileId);
            file.addProperty("name", r.str("name"));
            file.addProperty("data", r.str("data"));
            file.addProperty("user_id", user.get("user_id").getAsString());
            files.add(file);
            JsonObject data = new JsonObject();
            data.addProperty("fileId", fileId);
            data.addProperty("url", fileUrl(s, fileId));
            return StubServer.ok(data);
        });
        s.route("file/download", r -> {
            JsonObject file = find(s.table("files"), "fileId", r.query.getOrDefault("fileId", ""));
            if (file == null) {
                throw new StubServer.ApiError("文件不存在");
            }
            JsonObject o = new JsonObject();
            o.add("bytes", file.get("data"));
            o.addProperty("type", Objects.toString(URLConnection.guessContentTypeFromName(file.get("name").getAsString()), "application/octet-stream"));
            return o;
        });
        s.route("account/getBaseData", r -> {
            JsonObject data = r.needUser().deepCopy();
            data.remove("password");
            JsonObject setting = find(s.table("hospitalSettings"), "hospital", data.get("hospital").getAsString());
            if (setting != null) {
                setting.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
            }
            return StubServer.ok(data);
        });
    }

    /** Where file/download serves a stored file. */
    static String fileUrl(StubServer s, String fileId) {
        return s.baseUrl() + "file/download?fileId=" + fileId;
    }

    static JsonObject find(JsonArray table, String key, String value) {
        for (JsonElement e : table) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    static JsonObject html(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("html", text);
        return o;
    }

    /** A plain page: its title and the query it was given. */
    static JsonObject page(String title, Map<String, String> query, String body) {
        StringBuilder sb = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3><ul>");
        query.forEach((k, v) -> sb.append("<li>").append(esc(k)).append(" = ").append(esc(v)).append("</li>"));
        return html(sb.append("</ul>").append(body).append("</body></html>").toString());
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
