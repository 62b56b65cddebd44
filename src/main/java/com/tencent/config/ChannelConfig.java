/*
 * Works out the app's channel id once per process, from the first line of the bundled channel.ini
 * asset and values kept in ConfigPreferences. getChannelId is the entry point. Its first call runs
 * getOrigid, which calls initChannelConfig to read the asset. getOrigid then settles on the
 * original channel id, saving it along with the current one, and the result is cached in
 * sChannelId. isPad and isPhone compare that cached id with two fixed channel codes.
 */
package com.tencent.config;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusiccommon.ConfigPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ChannelConfig {

    private static final String CHANNEL_CONFIG_FILE = "channel.ini";
    private static final String CHANNEL_PREFIX = "CHANNEL=";

    private static final String CHANNEL_PHONE = "10000001"; // 手机渠道
    private static final String CHANNEL_PAD = "10000002";    // 平板渠道

    public static String mOrigid;
    /**
     * Holds the channel read from channel.ini only until getChannelId returns. After that it holds
     * the result of getOrigid, which can be a channel stored by an earlier install.
     */
    private static String sChannelId;

    public static String getChannelId() {
        if (sChannelId == null) {
            sChannelId = getOrigid();
        }
        return sChannelId;
    }

    private static Context mContext;
    private static final String TAG = "ChannelConfig";

    private static String getOrigid() {
        if (sChannelId == null) {
            initChannelConfig();
        }

        String localChid = sChannelId;

        try {
            // If reading the preference throws, mOrigid keeps its earlier value (null on the first
            // call), and the fallback below runs.
            mOrigid = ConfigPreferences.getInstance().getOrigid();
        } catch (Exception e) {
            MLog.e(TAG,e);
        }
        if (TextUtils.isEmpty(mOrigid)) {
            String cur_chid = ConfigPreferences.getInstance().getCurrentChid();
            if (!TextUtils.isEmpty(cur_chid)) {
                // Example: the stored current channel is 'A' and the asset now says 'B'. 'A' is
                // saved and returned as the origid, and 'B' becomes the stored current channel.
                boolean equals = cur_chid.equalsIgnoreCase(localChid);
                if (!equals) {
                    // 渠道id发生变更
                    ConfigPreferences.getInstance().setOrigid(cur_chid);
                    mOrigid = cur_chid;
                    ConfigPreferences.getInstance().setCurrentChid(localChid);
                } else {
                    mOrigid = ConfigPreferences.getInstance().getOrigid();
                    if (TextUtils.isEmpty(mOrigid)) {
                        mOrigid = cur_chid;
                    }
                }
            } else {
                // First run with nothing stored: the asset channel, or 80000 when none was read,
                // is saved as both the current and the original channel.
                if (TextUtils.isEmpty(localChid)) {
                    localChid = "80000";
                }
                ConfigPreferences.getInstance().setCurrentChid(localChid);
                ConfigPreferences.getInstance().setOrigid(localChid);
                mOrigid = localChid;
            }
        }
        MLog.d("GETCHID","Origid = " + mOrigid + " ||| cur_chid = " + ConfigPreferences.getInstance().getCurrentChid()
                + "||| channelId = "+localChid);

        return mOrigid;
    }

    private static void initChannelConfig() {
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(UtilContext.getApp().getResources().getAssets().open(CHANNEL_CONFIG_FILE));
            br = new BufferedReader(isr);
            try {
                String line = br.readLine();
                if (null != line) {
                    // replaceAll strips the prefix, so 'CHANNEL=10000002' yields '10000002'. Only
                    // the first line is read.
                    sChannelId = line.replaceAll(CHANNEL_PREFIX, "");
                }
                MLog.d(TAG, "[initChannelConfig] channelId= " + sChannelId);
            } catch (Exception e) {
                MLog.e(TAG, "[initChannelConfig] parse channel id: " + e.toString());
            }
            // 未读到渠道号时使用默认渠道
            sChannelId = sChannelId == null ? "80000" : sChannelId.trim();
        } catch (Exception e) {
            // When the asset cannot be opened, control jumps here and skips the 80000 default
            // above, so sChannelId stays null and getOrigid sees a null local channel.
            MLog.e(TAG, "[initChannelConfig] " + e.toString());
        } finally {
            if (null != isr) {
                try {
                    isr.close();
                } catch (Exception e) {
                    MLog.e(TAG, "[initChannelConfig] isr.close() " + e.toString());
                }
            }
            if (null != br) {
                try {
                    br.close();
                } catch (Exception e) {
                    MLog.e(TAG, "[initChannelConfig] br.close() " + e.toString());
                }
            }
        }
    }

    /**
     * Compares the cached result of getChannelId, which after the first call is the original
     * channel from getOrigid and not necessarily the asset channel.
     */
    public static boolean isPad() {
        return getChannelId().equals(CHANNEL_PAD);
    }

    public static boolean isPhone() {
        return getChannelId().equals(CHANNEL_PHONE);
    }

    public static void programStart(Context app) {
        mContext = app;
    }
}
