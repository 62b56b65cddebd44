// Stand-in for the analytics SDK's event reporter (com.tencent.beacon): events are dropped.
package com.tencent.beacon.event;

import java.util.Map;

public class UserAction {
    public static boolean onUserAction(String eventName, boolean isSuccess, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime, boolean isImmediately) {
        return false;
    }
}
