package com.tencent.qqmusic.innovation.network.wns;

import com.tencent.qqmusic.innovation.network.request.BaseCgiRequest;

/**
 * Which requests have a WNS command of their own besides a WNS url. No command table is
 * configured in this build, so only requests with a WNS url go by WNS.
 */
public class WnsCmdManager {

    public static boolean supportWns(BaseCgiRequest request) {
        return false;
    }
}
