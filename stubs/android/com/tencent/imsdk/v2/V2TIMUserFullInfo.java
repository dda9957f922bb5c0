/* Stand-in for the Tencent IM SDK's V2TIMUserFullInfo: a user's profile held in memory. */
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only an id, a nickname, a face URL and a custom-info map, unlike the SDK's fuller profile,
 * whose fields can be set.
 */
public class V2TIMUserFullInfo {
    private final String userID;
    private final String nickName;
    private final String faceUrl;
    private final Map<String, byte[]> customInfo = new HashMap<>();

    public V2TIMUserFullInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public Map<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
