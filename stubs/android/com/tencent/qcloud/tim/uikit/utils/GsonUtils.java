/*
 * Stand-in for the GsonUtils of the app's modified TUIKit: Phone gives the phone number that an IM
 * user id holds (ids are phone numbers), or "" when it holds none.
 */
package com.tencent.qcloud.tim.uikit.utils;

public class GsonUtils {

    public static String Phone(String userId) {
        return userId != null && userId.matches("1\\d{10}") ? userId : "";
    }
}
