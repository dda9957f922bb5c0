/*
 * Lazily created singleton that wraps the checklist HTTP calls. Each method builds a JSON body and
 * passes it, with a response code and an endpoint path, to MainBizImpl.onComomReq, which hands the
 * reply to the given RequestInterface under that code. uploadAttachments works differently: it
 * posts each local file synchronously and rewrites the media entries in place.
 */
package com.zenbevia.work.checklist.util;


import com.luck.picture.lib.entity.LocalMedia;
import com.zenbevia.acaide.main.fragment.model.TheUseBean;
import com.zenbevia.base.BasepulltorefreshActivity;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.work.checklist.model.CtxParamsModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 查核表相关接口：表单 1312、查核表搜索、类型配置 1313、岗位、分类、提交 1320、结果 1321、附件上传
 */
public class ChecklistSeverUtils {
    private static ChecklistSeverUtils instance;

    /**
     * Synchronized, so two threads calling this at the same time on first use still share one
     * instance.
     */
    public static synchronized ChecklistSeverUtils getInstace() {
        if (instance == null) {
            instance = new ChecklistSeverUtils();
        }
        return instance;
    }

    /**
     * Takes alternating keys and values, so params("comId", 5, "page", 2) gives
     * {"comId":5,"page":2}. Keys must be Strings, and an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static JSONObject params(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    /** 按 isCommon 把表格移出（1）或加入（其他）我的常用，应答 1305 */
    public void setOrRemoveUserCommonIndex(TheUseBean bean, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, 1305, params("toolsId", bean.getToolsId(), "indexLibId", bean.getIndexLibId(),
                "isCommon", bean.getIsCommon()), "index/setOrRemoveUserCommonIndex");
    }

    /** 查核表的前言项和条目 */
    public void getIndexEntryInfo(int toolsId, int indexLibId, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, 1312, params("toolsId", toolsId, "indexLibId", indexLibId), "index/getIndexEntryInfo");
    }

    /** 按名称搜平台和本院的查核表，每页 10 张，应答用列表页的 LIST_CODE */
    public void searchEvaIndexInfoByName(int comId, String name, int page, RequestInterface request) {
        // Replies arrive under BasepulltorefreshActivity.LIST_CODE rather than a
        // checklist-specific code.
        MainBizImpl.getInstance().onComomReq(request, BasepulltorefreshActivity.LIST_CODE, params("comId", comId, "indexName", name, "page", page), "index/searchEvaIndexInfoByName");
    }

    /** 医院的督导类型配置（满分制/扣分制） */
    public void getToolsTypeCfgInfo(String comId, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, 1313, params("comId", comId), "index/getToolsTypeCfgInfo");
    }

    /** 岗位及岗位性质 */
    public void getPost(String comId, int code, RequestInterface request) {
        // The post and class lists take the caller's code, so one page can issue several requests
        // and tell the replies apart.
        MainBizImpl.getInstance().onComomReq(request, code, params("comId", comId), "user/getPostList");
    }

    /** 分类字典 */
    public void getJobLists(String comId, String classCode, int code, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, code, params("comId", comId, "classCode", classCode), "index/getClassCodeList");
    }

    /** 提交督导结果，应答 data.resultId */
    public void submitIndexResultForCache(CtxParamsModel model, RequestInterface request) {
        try {
            // The whole model is serialized with Gson and parsed back as the request body, so the
            // JSON field names follow the model's field names.
            JSONObject body = new JSONObject(TaskUtils.gson.toJson(model));
            MainBizImpl.getInstance().onComomReq(request, 1320, body, "index/submitIndexResult");
        } catch (JSONException e) {
            // If parsing fails, nothing is sent; the failure goes to request.onRequestErro under
            // 1320, the same callback and code as a server error.
            request.onRequestErro("数据有误", 1320);
        }
    }

    /** 已提交的结果 */
    public void getIndexBaseResult(int resultId, int indexLibId, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, 1321, params("resultId", resultId, "indexLibId", indexLibId), "index/getIndexBaseResult");
    }

    /**
     * 同步上传本地附件（state "1"，mediaId 为本地路径）；成功的改为服务器文件 id，state "2"。
     * 全部成功返回 true
     */
    public boolean uploadAttachments(List<LocalMedia> list) {
        boolean ok = true;
        if (list == null) {
            // A null list counts as success, with nothing uploaded.
            return true;
        }
        for (LocalMedia media : list) {
            // Only entries in state "1" are uploaded, and entries already at "2" are skipped, so
            // calling this again after a partial failure resends only the failed ones.
            if (!"1".equals(media.getState())) {
                continue;
            }
            try {
                // Returns only after the server replies, so this method must run off the main
                // thread.
                JSONObject reply = new JSONObject(MainBizImpl.post(MainBizImpl.UPLOAD_PATH, MainBizImpl.fileBody(media.getMediaId()).toString()));
                if (reply.optInt("code") != MainBizImpl.SUCCESS) {
                    ok = false;
                    continue;
                }
                // A success reply without data throws here and is caught below as a failure, which
                // leaves the entry in state "1".
                media.setMediaId(reply.optJSONObject("data").optString("fileId"));
                media.setState("2");
            } catch (Exception e) {
                ok = false;
            }
        }
        // One failure makes the result false, but the loop still tries the remaining entries.
        return ok;
    }
}
