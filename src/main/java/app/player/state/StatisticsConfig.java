/*
 * Tracks the chain of 'from' codes that led to playback and turns it into a comma-separated string
 * for statistics. buildFromCodes walks the public static fromCodes list under a shared lock and
 * applies reset rules. getFrom either returns the cached result in fromString or rebuilds and
 * caches it. Once fromString is set, the build itself changes, because code 4 no longer restarts
 * the string. getUrlCode separately maps known resource URLs to fixed numeric codes.
 */
package app.player.state;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import java.util.ArrayList;

public class StatisticsConfig {
    public static StatisticsConfig instance;
    /**
     * Guards fromCodes and fromString in buildFromCodes, getFrom and getLastFrom; since these are
     * static, every instance shares one lock.
     */
    public static final Object lock = new Object();
    public static ArrayList<Integer> fromCodes = new ArrayList<Integer>();
    public static String fromString = null;

    public static synchronized StatisticsConfig getInstance() {
        if (instance == null) {
            instance = new StatisticsConfig();
        }
        return instance;
    }

    /**
     * Matches the url exactly against a fixed list, except the last case, which accepts any url
     * containing the image-upload prefix. Anything else returns -1.
     */
    public static long getUrlCode(String url) {
        if ("https://music.example/v3/singer/json/index/singer_sort.json.z".equals(url)) {
            return 1000001L;
        } else if ("https://music.example/v3/singer/json/index/index_1.json.z".equals(url)) {
            return 1000002L;
        } else if ("https://music.example/v3/singer/json/index/index_2.json.z".equals(url)) {
            return 1000003L;
        } else if ("https://music.example/v3/singer/json/index/index_3.json.z".equals(url)) {
            return 1000004L;
        } else if ("https://music.example/v3/singer/json/index/index_4.json.z".equals(url)) {
            return 1000005L;
        } else if ("https://music.example/v3/singer/json/index/index_5.json.z".equals(url)) {
            return 1000006L;
        } else if ("https://music.example/v3/singer/json/index/index_6.json.z".equals(url)) {
            return 1000007L;
        } else if ("https://music.example/v3/singer/json/index/index_7.json.z".equals(url)) {
            return 1000008L;
        } else if ("https://music.example/v3/singer/json/index/index_8.json.z".equals(url)) {
            return 1000009L;
        } else if ("https://music.example/v3/singer/json/index/index_9.json.z".equals(url)) {
            return 1000010L;
        } else if ("https://music.example/v3/singer/json/index/index_10.json.z".equals(url)) {
            return 1000011L;
        } else if ("https://music.example/v3/static/recommend/recommend.json.z".equals(url)) {
            return 1000012L;
        } else if ("https://music.example/v3/static/focus/focus.json.z".equals(url)) {
            return 1000013L;
        } else if ("https://music.example/v3/static/focus/focus_v3.4.json.z".equals(url)) {
            return 1000014L;
        } else if ("https://music.example/v3/static/focus/focusforwin8.json.z".equals(url)) {
            return 1000015L;
        } else if ("https://music.example/v3/static/app.json.z".equals(url)) {
            return 1000016L;
        } else if ("https://music.example/v3/static/app_android.json.z".equals(url)) {
            return 1000017L;
        } else if ("https://music.example/v3/static/active.json.z".equals(url)) {
            return 1000018L;
        } else if ("https://music.example/v3/static/msg.json.z".equals(url)) {
            return 1000019L;
        } else if ("https://music.example/v3/static/splash.json.z".equals(url)) {
            return 1000020L;
        } else if ("https://music.example/v3/static/splash_android.json.z".equals(url)) {
            return 1000021L;
        } else if (url.contains("http://images.example/music/common/upload/MUSIC_FOCUS/")) {
            return 1000022L;
        }
        return -1L;
    }

    public String buildFromCodes() {
        synchronized (lock) {
            StringBuffer sb = new StringBuffer();
            if (!fromCodes.isEmpty()) {
                boolean isShareOrFriend = false;
                // Example with no cached string and codes [1, 9, 71, 5]: 1 gives '1,', 9 sets the
                // flag and is skipped, 71 right after 9 clears the buffer so it holds '71,', and 5
                // gives '71,5,'.
                for (Integer code : fromCodes) {
                    // Code 9 is never written; it only marks that the next code follows it.
                    if (9 == code) {
                        isShareOrFriend = true;
                        continue;
                    }
                    if (71 == code && isShareOrFriend) {
                        sb = new StringBuffer();
                    }
                    // While nothing is cached, each 4 starts the output over, so [2, 4, 6] gives
                    // '4,6,'.
                    if (fromString == null && 4 == code) {
                        sb = new StringBuffer();
                    }
                    sb.append(code).append(",");
                    isShareOrFriend = false;
                }
            }
            String from = sb.toString();
            // 以4结尾但不以4开头时，从第一个4处截断
            if (("," + from).endsWith("," + Integer.toString(4) + ",") && !from.startsWith(Integer.toString(4) + ",")) {
                from = sb.substring(0, ("," + from).indexOf("," + Integer.toString(4) + ","));
            }
            MLog.d("StatisticsManagerConfig", ">>>>>>>>>>>>>>>>>FROM:" + from);
            return from;
        }
    }

    /**
     * With useCached true, returns the cached string, or "4," when none is cached, without rebuilding.
     * With useCached false, rebuilds and caches the result. Once cached, later builds no longer reset
     * at code 4.
     */
    public String getFrom(boolean useCached) {
        synchronized (lock) {
            String from;
            if (useCached) {
                if (StatisticsConfig.fromString != null) {
                    from = StatisticsConfig.fromString;
                } else {
                    from = Integer.toString(4) + ",";
                }
            } else {
                StatisticsConfig.fromString = buildFromCodes();
                from = StatisticsConfig.fromString;
            }
            return from;
        }
    }

    /**
     * Returns the last code only when the list holds at least two codes; a single-code or empty
     * list gives 0.
     */
    public int getLastFrom() {
        synchronized (lock) {
            int i = 0;
            if ((!fromCodes.isEmpty()) && (fromCodes.size() > 1)) {
                i = fromCodes.get(-1 + fromCodes.size()).intValue();
            }
            return i;
        }
    }

}
