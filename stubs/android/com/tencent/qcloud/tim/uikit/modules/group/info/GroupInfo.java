/* Stand-in for the GroupInfo of the app's modified TUIKit: a group's members, owner and the app's gkType. */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * GroupInfo in TUIKit extends ChatInfo; this stub does not, so it has no id, name or chat type.
 */
public class GroupInfo implements Serializable {
    private List<GroupMemberInfo> memberDetails = new ArrayList<>();
    private String owner;
    private String gkType;

    public List<GroupMemberInfo> getMemberDetails() {
        return memberDetails;
    }

    public void setMemberDetails(List<GroupMemberInfo> memberDetails) {
        this.memberDetails = memberDetails;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getGkType() {
        return gkType;
    }

    public void setGkType(String gkType) {
        this.gkType = gkType;
    }
}
