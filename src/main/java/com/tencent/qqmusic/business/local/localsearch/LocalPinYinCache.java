package com.tencent.qqmusic.business.local.localsearch;

import com.tencent.qqmusic.innovation.common.util.HanziToPinyin;
import com.tencent.qqmusiclite.api.GlobalContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Memoizes text-to-pinyin conversion in a static map that is never evicted or synchronized.
 */
public class LocalPinYinCache {
    private static Map<String, String> PinYinMap;

    static {
        PinYinMap = new HashMap();
        // Class loading triggers the native dictionary setup, so the first get call also starts
        // native initialization.
        LocalSearchJni.safeInitLocalSearch(GlobalContext.context
                .getAssets());
    }

    public static String get(String text) {
        String pinYin = PinYinMap.get(text);
        if (pinYin != null) {
            return pinYin;
        }

        // Uses the native converter when the library loaded, otherwise the Java fallback. Whatever
        // comes back, including an empty native result, is cached for that text.
        if (LocalSearchJni.isLoadJNISuccess()) {
            pinYin = LocalSearchJni.fetchPinYin(text);
        } else {
            pinYin = HanziToPinyin.getPinYin(text);
        }
        PinYinMap.put(text, pinYin);
        return pinYin;
    }

}
