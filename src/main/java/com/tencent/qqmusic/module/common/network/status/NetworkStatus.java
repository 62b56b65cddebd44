/*
 * Records connection results for one time span, both overall and per tag. onRTT and onFail update
 * the tag's RTTCalcData, created on first use, and then the total. When a success changes the
 * total's score, the change is reported through the context of the result passed in. getTime
 * supplies the span's startTime, so a TimeCache can expire these records.
 */
package com.tencent.qqmusic.module.common.network.status;

import com.tencent.qqmusic.module.common.network.base.IntervalData;
import com.tencent.qqmusic.module.common.network.base.RTTCalcData;
import com.tencent.qqmusic.module.common.network.base.TimeCache;

import java.util.HashMap;
import java.util.Map;

public class NetworkStatus extends IntervalData implements TimeCache.ITimeData {
    private static final String TAG = "NetworkStatus";
    public final NetworkStatusContext mContext;
    public final RTTCalcData total;
    /**
     * A plain HashMap with no locking, so a caller updating from several threads has to serialize
     * the calls.
     */
    public final Map<String, RTTCalcData> tagData = new HashMap<>();

    public NetworkStatus(NetworkStatusContext mContext) {
        this.mContext = mContext;
        this.total = new RTTCalcData(mContext);
    }

    private RTTCalcData validateData(String tag) {
        if (tag == null) {
            // A null tag shares the bucket keyed by this class's TAG string.
            tag = TAG;
        }
        if (tagData.containsKey(tag)) {
            return tagData.get(tag);
        } else {
            RTTCalcData data = new RTTCalcData(mContext);
            tagData.put(tag, data);
            return data;
        }
    }

    @Override
    public long getTime() {
        return startTime;
    }

    @Override
    public void onEliminate() {
    }

    public void onRTT(RTTCalcData connectInfo, String tag) {
        RTTCalcData tagData = validateData(tag);
        tagData.success(connectInfo);
        // total
        int oScore = total.score;
        total.success(connectInfo);
        int nScore = total.score;
        // Only a change in the total score is reported; per-tag score changes are not.
        if (oScore != nScore) {
            connectInfo.mContext.onScoreChange(oScore, nScore);
        }
    }

    public void onFail(String tag) {
        RTTCalcData tagData = validateData(tag);
        tagData.fail();
        // total
        total.fail();
    }
}
