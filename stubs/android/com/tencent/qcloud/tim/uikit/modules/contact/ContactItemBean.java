/*
 * Stand-in for the ContactItemBean of the app's modified TUIKit: a friend or group in the contact
 * list, with the app's extra fields (highlight text, bottom text, group type, post).
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import java.io.Serializable;

public class ContactItemBean implements Serializable {
    private String id;
    private String remark;
    private String nickname;
    private String avatarurl;
    private boolean isGroup;
    private boolean isSelected;
    private boolean isEnable = true;
    private String heideText;
    private String buttomText;
    private String groupType;
    private String postName;

    public ContactItemBean() {
    }

    public ContactItemBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarurl() {
        return avatarurl;
    }

    public void setAvatarurl(String avatarurl) {
        this.avatarurl = avatarurl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isEnable() {
        return isEnable;
    }

    /** The index letter of the list section: the first character of the shown name. */
    public String getSuspensionTag() {
        String name = remark != null && !remark.isEmpty() ? remark : nickname != null && !nickname.isEmpty() ? nickname : id;
        // TUIKit's index bar sets this tag to the upper-case first pinyin letter of the shown
        // name, or "#" when that is not A to Z; here the first character is kept as is, so "9a"
        // gives "9".
        return name == null || name.isEmpty() ? "#" : name.substring(0, 1).toUpperCase();
    }

    public String getHeideText() {
        return heideText;
    }

    public void setHeideText(String heideText) {
        this.heideText = heideText;
    }

    public String getButtomText() {
        return buttomText;
    }

    public void setButtomText(String buttomText) {
        this.buttomText = buttomText;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }
}
