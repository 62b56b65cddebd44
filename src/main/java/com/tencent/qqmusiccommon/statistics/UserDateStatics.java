/*
 * Gathers six usage counters into one log string and hands it to the statistics manager. The
 * constructor builds a StaticsXmlBuilder for each counter under its own command number and appends
 * each builder's buffer to user_logCache. It also creates a UserSpaceStatics when at least a day
 * has passed since the saved send time. pushLog must be called afterwards to pass the cached text
 * on.
 */
package com.tencent.qqmusiccommon.statistics;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

import app.locator.InstanceManager;
import app.player.state.StatisticsManager;

/**
 * 用户统计表，记录本地、在线、下载列表的数量以及搜索、MV、首个列表等入口的使用次数。
 */
public class UserDateStatics {
    private static final String TAG = "UserDateStatics";
    private StringBuffer user_logCache = new StringBuffer();
    private String KEY_COUNT = "count";

    public UserDateStatics(int localCount, int onlineCount, int downCount, int movieCunt, int searchCount, int firstListEntry) {

        addUserInfo(34, localCount);

        addUserInfo(35, searchCount);

        addUserInfo(39, firstListEntry);

        addUserInfo(37, movieCunt);

        addUserInfo(49, onlineCount);

        addUserInfo(74, downCount);

        long cur = System.currentTimeMillis();
        long last = MusicPreferences.getInstance().getUserSpaceSendTime();
        // Elapsed time in whole seconds; for example, a last send 90,000 s ago passes the 86,400 s
        // check. The new time is saved before UserSpaceStatics is created, so a throw from that
        // constructor still blocks another attempt for a day.
        long distance = (cur - last) / 1000;

        // 距上次发送超过一天时再统计用户空间
        if (distance >= 60 * 60 * 24) {
            MusicPreferences.getInstance().setUserSpaceSendTime(cur);
            new UserSpaceStatics();
        }

    }

    public void addUserInfo(int key, int value) {
        StaticsXmlBuilder logInfo = new StaticsXmlBuilder(key);
        logInfo.addValue(KEY_COUNT, value);
        // Finishes without pushing, so nothing is sent per counter; all counters travel together
        // in user_logCache through pushLog.
        logInfo.EndBuildXmlNotPush();
        user_logCache = user_logCache.append(logInfo.getStringBuffer());
    }

    public void pushLog() {
        try {
            StatisticsManager statisticsManager = (StatisticsManager)
                    InstanceManager.getInstance(14);
            statisticsManager.appendLog(user_logCache.toString(), false);
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
    }
}
