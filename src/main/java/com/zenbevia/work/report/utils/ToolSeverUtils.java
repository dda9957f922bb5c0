package com.zenbevia.work.report.utils;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 督导工具、报表相关接口
 */
public class ToolSeverUtils {
    private static ToolSeverUtils instance;

    public static synchronized ToolSeverUtils getInstace() {
        if (instance == null) {
            instance = new ToolSeverUtils();
        }
        return instance;
    }

    /**
     * 报表模板使用统计（type 3 = 下载）
     */
    public void updateTemplateStatisticsData(int code, String reportId, int type, RequestInterface request) {
        JSONObject body = new JSONObject();
        try {
            body.put("reportId", reportId);
            body.put("type", type);
        } catch (JSONException ignored) {
        }
        MainBizImpl.getInstance().onComomReq(request, code, body, "reportApply/updateTemplateStatisticsData");
    }
}
