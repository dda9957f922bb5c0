/* Stand-in for the Tencent IM SDK's V2TIMCallback (a call's answer with no data): the app passes none. */
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
}
