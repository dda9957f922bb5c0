/*
 * Stand-in for the Tencent IM SDK's V2TIMManager: login keeps the user's userSig, by which the stub
 * server (playing the IM cloud) knows the user; getFriendshipManager hands out the friend list.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();
    static String userSig;

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }

    /** Signs in as userID; the stub server checks userSig on each later call. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        V2TIMManager.userSig = userSig;
    }
}
