/*
 * Stand-in for the app's error-message table of its modified TUIKit: IM error code to message.
 * The IM stand-in's errors (the stub server's code and message, -1 when it can't be reached) have
 * no entry, so the table is empty.
 */
package com.tencent.qcloud.tim.uikit.utils;

import java.util.HashMap;
import java.util.Map;

public class TxErrConstants {
    public static final Map<Integer, String> txErrMsgMap = new HashMap<>();
}
