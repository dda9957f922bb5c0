/*
 * Stand-in for the GroupMemberInfo of the app's modified TUIKit: a group member with the app's
 * extra fields (post, company, checked). Two members are equal when their accounts are.
 */
package com.tencent.qcloud.tim.uikit.modules.group.member;

import java.io.Serializable;
import java.util.Objects;

public class GroupMemberInfo implements Serializable {
    private String account;
    private String iconUrl;
    private String nickName;
    private String postName;
    private String comName;
    private boolean checked;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupMemberInfo && Objects.equals(account, ((GroupMemberInfo) o).account);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(account);
    }
}
