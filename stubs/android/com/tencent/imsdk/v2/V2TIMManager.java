/* Stand-in for the Tencent IM SDK's V2TIMManager: hands out the in-memory friendship manager. */
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager();

    public static V2TIMFriendshipManager getFriendshipManager() {
        return friendshipManager;
    }
}
