/*
 * Keeps the most recently parsed AllocateConfig in a static field and serves config values from
 * it. Each getter falls back to a fixed default when nothing has been parsed or the part it needs
 * is missing. parseConfig replaces the stored config only when parsing succeeds. Empty input or a
 * parse exception leaves the previous config in place.
 */
package com.tencent.config.united;

import android.net.Uri;
import android.net.Uri.Builder;
import android.text.TextUtils;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.JsonUtil;

public class UnitedConfig {

    public static final String TAG = "UnitedConfig";

    /**
     * Set only by parseConfig and null until then.
     */
    private static AllocateConfig mConfigInfo;

    public static void parseConfig(String str) {
        MLog.d(TAG, "parseConfig " + str);
        if (!TextUtils.isEmpty(str)) {
            try {
                // On an exception the old value stays, and "parseConfig done" is still logged.
                mConfigInfo = JsonUtil.fromJsonString(AllocateConfig.class, str);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
            MLog.d(TAG, "parseConfig done");
        }
    }

    /**
     * Without a parsed tvCustomerConfig music hall url, this is the static URL, which took webViewSessionId when
     * QQMusicConfig loaded. Otherwise the current session id is appended as "p"; appending adds to
     * any existing "p" rather than replacing it.
     */
    public static String getMusicHallH5Url() {
        String url = QQMusicConfig.URL_MUSIC_HALL;
        if (mConfigInfo != null && mConfigInfo.mTVCustomerConfig != null
                && mConfigInfo.mTVCustomerConfig.mMusicHallUrl != null) {
            String dataUrl = mConfigInfo.mTVCustomerConfig.mMusicHallUrl;
            Builder builder = Uri.parse(dataUrl).buildUpon();
            builder.appendQueryParameter("p", QQMusicConfig.webViewSessionId);
            url = builder.toString();
            MLog.d(TAG, "url:" + url);
        }
        return url;
    }

    public static String getMVHallH5Url() {
        String url = QQMusicConfig.URL_MV_HALL;
        if (mConfigInfo != null && mConfigInfo.mTVCustomerConfig != null) {
            String dataUrl = mConfigInfo.mTVCustomerConfig.mMvHallUrl;

            Builder builder = Uri.parse(dataUrl).buildUpon();
            // The _bid value 243 is the same as in the static URL_MV_HALL and is appended to
            // whatever query the configured URL already has.
            builder.appendQueryParameter("_bid", "243");
            url = builder.toString();
            MLog.d(TAG, "url:" + url);
        }
        return url;
    }

    /**
     * With a parsed config this returns its videoSDKQQMusic as is, which is null when the JSON had
     * no such key. A new entry with percent 1 and user "0" is built only when nothing has been
     * parsed.
     */
    public static AllocateConfig.VideoSDKQQMusicGson getVideoSDKQQMusic() {
        if (mConfigInfo != null) {
            return mConfigInfo.getVideoSDKQQMusic();
        } else {
            return new AllocateConfig.VideoSDKQQMusicGson(1, "0");
        }
    }

    public static int getRaceSpeed() {
        MLog.d(TAG, "getRaceSpeed");
        int raceSpeed = 0;
        if (mConfigInfo != null) {
            raceSpeed = mConfigInfo.getRaceSpeed();
        } else {
            // 800 matches AllocateConfig's starting mRaceSpeed.
            raceSpeed = 800;
        }
        return raceSpeed;
    }

    /**
     * mv预加载百分比之差
     */
    public static int getMvPreloadPercentDifference() {
        int mvDiff = 15; // 默认值
        if (mConfigInfo != null && mConfigInfo.mTVCustomerConfig != null) {
            int temp = mConfigInfo.mTVCustomerConfig.mvPreloadPercentDifference;
            // Zero, which a missing key leaves, or a negative value keeps the default. For
            // example, 20 is used as is, while 0 gives 15.
            if (temp > 0) {
                mvDiff = temp;
            }
        }
        return mvDiff;
    }
}
