/*
 * A lazily created singleton that sends the PDCA flow detail request through
 * MainBizImpl.onComomReq.
 */
package com.zenbevia.work.problems_xh;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PDCA 问题督导接口
 */
public class ProblemSeverXhUtils {
    private static ProblemSeverXhUtils instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ProblemSeverXhUtils getInstace() {
        if (instance == null) {
            instance = new ProblemSeverXhUtils();
        }
        return instance;
    }

    /**
     * 问题单流程详情，应答 code 131073
     */
    public void getPdcaFlowDetail(int id, RequestInterface request) {
        JSONObject body = new JSONObject();
        try {
            body.put("id", id);
        } catch (JSONException ignored) {
        }
        // The caller's RequestInterface receives the answer under the fixed code 131073.
        MainBizImpl.getInstance().onComomReq(request, 131073, body, "pdca/getPdcaFlowDetail");
    }
}
