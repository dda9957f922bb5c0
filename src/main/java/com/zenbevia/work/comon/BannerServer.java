/*
 * Builds the JSON body for each home-page request and sends it through MainBizImpl.onComomReq with
 * a fixed code and path. The caller's RequestInterface gets the answer under that code.
 */
package com.zenbevia.work.comon;

import com.zenbevia.server.MainBizImpl;
import com.zenbevia.server.RequestInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页接口：轮播图（4105）、我的模块（4112）、月度统计（4114）
 */
public class BannerServer {

    /** 本院某个广告位的轮播图 */
    public static void getBanner(RequestInterface request, String userId, String hospital, int positionId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId", userId);
            obj.put("comId", hospital);
            obj.put("advertisingPositionId", positionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The hospital argument is sent as comId.
        MainBizImpl.getInstance().onComomReq(request, 4105, obj, "advertising/getBanner");
    }

    /** 未登录时的首页轮播图 */
    public static void listForHome(RequestInterface request) {
        // Uses the same code 4105 as getBanner, so one callback handles both banner sources.
        MainBizImpl.getInstance().onComomReq(request, 4105, new JSONObject(), "advertising/listForHome");
    }

    /** 当前用户的模块 */
    public static void listByUserId(RequestInterface request) {
        // Sends an empty body.
        MainBizImpl.getInstance().onComomReq(request, 4112, new JSONObject(), "module/listByUserId");
    }

    /** 按岗位的月度统计 */
    public static void getMonthStatistics(String postid, RequestInterface request) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("postId", postid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Note the argument order: postid comes before the request here, unlike getBanner.
        MainBizImpl.getInstance().onComomReq(request, 4114, obj, "statistics/getMonthStatistics");
    }
}
