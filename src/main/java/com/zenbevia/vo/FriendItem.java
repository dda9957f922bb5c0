/*
 * Friend request value set once through the constructor; it has no accessors here and is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.zenbevia.vo;

import java.io.Serializable;

/**
 * 好友申请：对方账号、验证消息、来源
 */
public class FriendItem implements Serializable {
    private String userName;
    private String addWording;
    private String addSource;

    public FriendItem(String userName, String addWording, String addSource) {
        this.userName = userName;
        this.addWording = addWording;
        this.addSource = addSource;
    }
}
