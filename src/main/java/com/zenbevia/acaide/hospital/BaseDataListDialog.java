/*
 * Selection dialog over BaseDataVo items; the constructor hands title, items and listener
 * unchanged to BaseLeftListDialog, which holds all behavior.
 */
package com.zenbevia.acaide.hospital;

import android.content.Context;

import com.zenbevia.base.BaseLeftListDialog;
import com.zenbevia.vo.BaseDataVo;

import java.util.List;

/**
 * 基础数据选择框（单选/多选）
 */
public class BaseDataListDialog extends BaseLeftListDialog {

    public BaseDataListDialog(Context context, String title, List<BaseDataVo> list, ListDialogInter inter) {
        super(context, title, list, inter);
    }
}
