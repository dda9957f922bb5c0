/*
 * Receives the group members left after a filtering step.
 */
package com.zenbevia.tencent.im.inter;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.List;

/**
 * 群成员过滤结果回调
 */
public interface GroupFilterListener {
    void getFilterData(List<GroupMemberInfo> list);
}
