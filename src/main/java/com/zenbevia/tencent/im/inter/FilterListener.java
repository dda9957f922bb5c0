/*
 * Receives the contact list produced by a filtering step, as ContactItemBean entries.
 */
package com.zenbevia.tencent.im.inter;

import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;

import java.util.List;

/**
 * 联系人过滤结果回调
 */
public interface FilterListener {
    void getFilterData(List<ContactItemBean> list);
}
