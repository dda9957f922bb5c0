/* Stand-in for the Tencent IM SDK's V2TIMFriendInfo: one friend and its profile. */
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    private final V2TIMUserFullInfo userProfile;

    public V2TIMFriendInfo(V2TIMUserFullInfo userProfile) {
        this.userProfile = userProfile;
    }

    public String getUserID() {
        return userProfile.getUserID();
    }

    public V2TIMUserFullInfo getUserProfile() {
        return userProfile;
    }
}
