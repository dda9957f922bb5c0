/*
 * A lazily created singleton that builds JSON bodies for friend, contact, report statistics and
 * table list requests. Most requests go out asynchronously through MainBizImpl.onComomReq under a
 * code the caller picks. The overload that takes a user list instead posts synchronously and
 * reports failures back on the main thread. Beans are serialized with TaskUtils.gson. In the
 * friend and contact methods, an exception while building the body becomes onRequestFail with the
 * same code.
 */
package com.zenbevia.work.report.utils;

import android.os.Handler;
import android.os.Looper;

import com.zenbevia.acaide.main.fragment.model.ComPanyLable;
import com.zenbevia.logic.TaskUtils;
import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;
import com.zenbevia.vo.FriendItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 督导工具、报表、联系人相关接口
 */
public class ToolSeverUtils {
    private static ToolSeverUtils instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ToolSeverUtils getInstace() {
        if (instance == null) {
            instance = new ToolSeverUtils();
        }
        return instance;
    }

    /**
     * 发送好友申请
     */
    public void AddFriend(List<FriendItem> list, int code, RequestInterface request) {
        try {
            JSONObject body = new JSONObject();
            // Gson turns the list into JSON text, and it is parsed back into a JSONArray so it can
            // sit inside the org.json body.
            body.put("addFriendItem", new JSONArray(TaskUtils.gson.toJson(list)));
            MainBizImpl.getInstance().onComomReq(request, code, body, "im/addFriend");
        } catch (Exception e) {
            // Any exception while building or sending is reported as a failure under the caller's
            // code, instead of being thrown.
            request.onRequestFail(code);
        }
    }

    /**
     * 按姓名或手机号搜索本院联系人（每页 10 条），带 IM 状态
     */
    public void callIMService(String key, int page, int code, RequestInterface request) {
        try {
            JSONObject body = new JSONObject();
            body.put("name", key);
            body.put("page", page);
            // The page is passed through as given, while the page size is fixed at 10.
            body.put("pageSize", 10);
            MainBizImpl.getInstance().onComomReq(request, code, body, "im/searchContacts");
        } catch (Exception e) {
            request.onRequestFail(code);
        }
    }

    /**
     * 为这些用户开通 IM 账号（同步，须在工作线程调用）；失败时回调 request
     */
    public boolean callIMService(List<String> userNames, int code, RequestInterface request) {
        // A Handler on the main looper, so callbacks reach the page on the UI thread even though
        // this method runs on a worker thread.
        Handler handler = new Handler(Looper.getMainLooper());
        try {
            JSONObject body = new JSONObject();
            body.put("userNames", new JSONArray(userNames));
            // MainBizImpl.post returns the reply text directly, which is parsed here; a non-JSON
            // reply throws and is handled as a failure.
            JSONObject reply = new JSONObject(MainBizImpl.post("im/createAccount", body.toString()));
            // Only a code equal to MainBizImpl.SUCCESS returns true. Other codes pass the server's
            // msg to onRequestErro, exceptions go to onRequestFail, and both paths return false.
            if (reply.optInt("code") == MainBizImpl.SUCCESS) {
                return true;
            }
            handler.post(() -> request.onRequestErro(reply.optString("msg"), code));
        } catch (Exception e) {
            handler.post(() -> request.onRequestFail(code));
        }
        return false;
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

    /** 表格查询条件（名称 indexName、工具 toolsIds、列表 isSys）加页码 */
    private static JSONObject lableBody(ComPanyLable lable, int page) {
        try {
            JSONObject body = new JSONObject(TaskUtils.gson.toJson(lable));
            body.put("page", page);
            return body;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * 平台推荐（isSys 0）或院内表格（isSys 1）的表格，每页 10 条，应答 rows
     */
    public void searchPlatformOrCompanyIndexList(int code, ComPanyLable lable, int page, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, code, lableBody(lable, page), "index/searchPlatformOrCompanyIndexList");
    }

    /**
     * 未登录：平台推荐的表格
     */
    public void searchPlatformOrCompanyIndexList(int code, int page, RequestInterface request) {
        // A fresh ComPanyLable is sent, so only its default field values and the page go out.
        searchPlatformOrCompanyIndexList(code, new ComPanyLable(), page, request);
    }

    /**
     * 当前用户最近使用（提交过）的表格，每页 10 条
     */
    public void searchHistoryIndexListByUser(int code, ComPanyLable lable, int page, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, code, lableBody(lable, page), "index/searchHistoryIndexListByUser");
    }

    /**
     * 当前用户的常用表格，每页 10 条；showTastIndex 为 1 时显示体验入口
     */
    public void getUserCommonIndexList(int code, ComPanyLable lable, int page, RequestInterface request) {
        MainBizImpl.getInstance().onComomReq(request, code, lableBody(lable, page), "index/getUserCommonIndexList");
    }
}
