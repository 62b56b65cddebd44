// Stand-in for the WNS network channel SDK (com.tencent.wns), the maker's own and on no package
// registry. It opens no channel: requests answer at once with a failed response, so callers fall
// back to plain HTTP.
package com.tencent.wns.config;

import java.util.HashMap;
import java.util.Map;

public final class ExtraConfig {
    private ExtraConfig() {
    }

    /** The channel's server-pushed settings: none here. */
    public static Map<String, String> readConfig() {
        return new HashMap<>();
    }
}
