/*
 * Shows a title and data joined by a full-width colon as a toast, using the application context
 * instead of an Activity.
 */
package com.zenbevia.dialog;

import com.zenbevia.gk.MyAppliaction;
import com.zenbevia.utils.AbStrUtil;
import com.zenbevia.utils.ToastUtils;

/**
 * 网页给出的得分提示：标题和内容，任意线程可调用
 */
public class AddScoreToast {

    public static void showToast(String data, String title) {
        ToastUtils.showToast(MyAppliaction.getContext(), AbStrUtil.strContactStr(title, "：", data));
    }
}
