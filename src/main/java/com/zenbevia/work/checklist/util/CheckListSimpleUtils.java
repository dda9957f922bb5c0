/*
 * Helpers for simple-mode checks. They read the cached per-type scoring config and decide whether
 * a supervision type uses full-score mode, which is the default when no entry matches.
 */
package com.zenbevia.work.checklist.util;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.GsonUtils;
import com.zenbevia.utils.SharedPreferencesUtil;
import com.zenbevia.work.checklist.model.CfgInfo;
import com.zenbevia.work.checklist.presenter.impl.SheetPrepairImpl;

import java.util.List;

/**
 * 简化模式核查：督导类型配置（满分制/扣分制）
 */
public class CheckListSimpleUtils {

    /**
     * 先取缓存的类型配置，同时请求最新配置（1313，应答回到 presenter 所连的界面）
     */
    public List<CfgInfo> getIndexConfigInfo(SheetPrepairImpl presenter, int toolsId, int indexLibId) {
        presenter.getToolsTypeCfgInfo(MyAppliaction.getTools().getValue("hospital"));
        // The cache key joins toolsId, "cfg_info" and indexLibId, so toolsId 3 and indexLibId 7
        // give "3cfg_info7". The list returned comes from storage; the request above is only
        // started here.
        return GsonUtils.getList(SharedPreferencesUtil.getString(MyAppliaction.getContext(), toolsId + "cfg_info" + indexLibId, ""), CfgInfo.class);
    }

    /**
     * 第一条 toolsType 相同的配置的 isFull；没有配置时按满分制（1），同详情页对空值的处理
     */
    public Integer isFullMode(List<CfgInfo> list, String toolsType) {
        if (list != null) {
            for (CfgInfo info : list) {
                if (info.getToolsType() != null && info.getToolsType().equals(toolsType)) {
                    // A null or non-numeric isFull makes Integer.valueOf throw
                    // NumberFormatException.
                    return Integer.valueOf(info.getIsFull());
                }
            }
        }
        return 1;
    }
}
