/*
 * Fills statistics record 75 with StatFs readings, then closes it with EndBuildXml.
 */
package com.tencent.qqmusiccommon.statistics;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * 用户空间统计：内部存储与（已挂载时）外部存储的总空间和可用空间，单位 MB。构建即上报。
 */
public class UserSpaceStatics extends StaticsXmlBuilder {
    private static final String TAG = "UserSpaceStatics";
    private static final int CMD_USER_SPACE = 75;

    public UserSpaceStatics() {
        super(CMD_USER_SPACE);
        // Any failure is logged and skips the remaining fields, but EndBuildXml below still runs
        // on what was added.
        try {
            addSpace("in", Environment.getDataDirectory().getPath());
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                addSpace("sd", Environment.getExternalStorageDirectory().getPath());
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        }
        EndBuildXml();
    }

    private void addSpace(String prefix, String path) {
        StatFs statFs = new StatFs(path);
        // Keys become intotal/infree or sdtotal/sdfree; integer division drops the remainder, so
        // 1,610,612,737 bytes gives 1536.
        addValue(prefix + "total", statFs.getTotalBytes() / (1024 * 1024));
        addValue(prefix + "free", statFs.getAvailableBytes() / (1024 * 1024));
    }
}
