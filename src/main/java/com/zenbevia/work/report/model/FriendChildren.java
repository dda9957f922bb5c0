/*
 * Serializable contact record holding names, id, phone, avatar, post and hospital names, plus two
 * IM status ints. It has plain getters and setters and no logic of its own. postName is the only
 * field without a setter.
 */
package com.zenbevia.work.report.model;

import java.io.Serializable;

/**
 * 联系人：院内联系人（服务器）或 IM 好友；isTxUser 1 已开通 IM，isTxFriend 1 好友、2 已申请
 */
public class FriendChildren implements Serializable {
    private String userName;
    private String cnName;
    private String origCnName;
    private String id;
    private String mobile;
    private String avatar;
    private String postName;
    private String comName;
    /**
     * An int that defaults to 0 when not supplied, which is neither of the states 1 or 2.
     */
    private int isTxUser;
    private int isTxFriend;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getOrigCnName() {
        return origCnName;
    }

    public void setOrigCnName(String origCnName) {
        this.origCnName = origCnName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * postName has no setter, so it is filled only when the object is built by reflection, for
     * example by a JSON parser.
     */
    public String getPostName() {
        return postName;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public int getIsTxUser() {
        return isTxUser;
    }

    public void setIsTxUser(int isTxUser) {
        this.isTxUser = isTxUser;
    }

    public int getIsTxFriend() {
        return isTxFriend;
    }

    public void setIsTxFriend(int isTxFriend) {
        this.isTxFriend = isTxFriend;
    }
}
