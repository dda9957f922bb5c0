/*
 * Stand-in for the Tencent IM SDK's V2TIMFriendshipManager: the friend list is held in memory
 * (empty at start; addFriend puts a friend in it) and getFriendList answers a copy of it.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {
    private final List<V2TIMFriendInfo> friends = new ArrayList<>();

    public synchronized void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        callback.onSuccess(new ArrayList<>(friends));
    }

    public synchronized void addFriend(V2TIMFriendInfo info) {
        friends.removeIf(f -> f.getUserID().equals(info.getUserID()));
        friends.add(info);
    }
}
