/*
 * Speed and error statistics for network requests and plays, built on StaticsXmlBuilder. The
 * constructors cover a plain error report with a URL, a play request with timings and song/play
 * types, a request with connect time and sent/received lengths, and a click record under a fixed
 * command. sendRandom then decides whether to finish and send the record. It samples by a static
 * percentage that setRandom and parcel reads both change for every instance.
 */
package com.tencent.qqmusiccommon.statistics;

import android.os.Parcel;

import com.tencent.qqmusiccommon.util.Util;

/**
 * 含有前面播放信息的统计，还有 每次cgi、stat访问的时间是一个速度统计；
 *
 */
public class VelocityStatistics extends StaticsXmlBuilder {

    private final String Key_Cid = "cid";
    private final String Key_Err = "err";
    private final String Key_CgiTime = "time2";
    private final String Key_Network = "nettype";

    private final String Key_ConTime = "connecttime";
    private final String Key_Reqlen = "reqlen";
    private final String Key_Resplen = "resplen";
    public static final String Key_IsWns = "wns";
    private final String Key_Url = "url";
    private boolean mIsCgi;

    private final String Key_Songtype = "songtype";
    private final String Key_Playtype = "playtype";
    private final String Key_Down = "down";

    private static int mRandom = 100;

    private static final String KEY_CLICK_TYPE = "clicktype";
    private static final String KEY_ITEM_TYPE = "itemtype";
    private boolean mIsWns;

    private static final String Key_IsCgi = "cidtype";

    public VelocityStatistics(int type, long cid, int err, String url) {
        super(type);
        addValue(Key_Cid, cid);
        addValue(Key_Err, err);
        addValue(Key_Url, url);
    }

    public VelocityStatistics(int type, long cid, int err, long cgitime, long conntime, int url, int songtype, int playtype, boolean down) {
        super(type);
        addValue(Key_Cid, cid);
        addValue(Key_Err, err);
        addValue(Key_CgiTime, cgitime);
        addValue(Key_ConTime, conntime);
        addValue(Key_Url, url);
        addValue(Key_Songtype, songtype);
        addValue(Key_Playtype, playtype);
        // down is reversed in the report: true writes 0 and false writes 1.
        if (down) {
            addValue(Key_Down, 0);
        } else {
            addValue(Key_Down, 1);
        }
    }

    public VelocityStatistics(int type, long cid, long cgitime, long conntime, int sendLen, int receiveLen) {
        super(type);
        addValue(Key_Cid, cid);
        addValue(Key_CgiTime, cgitime);
        addValue(Key_ConTime, conntime);
        addValue(Key_Reqlen, sendLen);
        addValue(Key_Resplen, receiveLen);
    }

    public VelocityStatistics(int clicktype, long itemtype) {
        // cmd作为唯一标识符，固定使用1000012
        super(1000012);
        addValue(KEY_CLICK_TYPE, clicktype);
        addValue(KEY_ITEM_TYPE, itemtype);
    }

    public VelocityStatistics(Parcel in) {
        readFromParcel(in);
    }

    public static void setRandom(int random) {
        // mRandom is static, so this sets the sampling percentage for every instance; the default
        // is 100.
        mRandom = random;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Reading a parcel also overwrites the shared static rate. writeToParcel stores that rate
        // after the base command int, which keeps the two in the same order.
        mRandom = in.readInt();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(mRandom);
    }

    public static final Creator<VelocityStatistics> CREATOR = new Creator<VelocityStatistics>() {
        @Override
        public VelocityStatistics createFromParcel(Parcel source) {
            return new VelocityStatistics(source);
        }

        @Override
        public VelocityStatistics[] newArray(int size) {
            return new VelocityStatistics[size];
        }
    };

    // 按mRandom的百分比抽样上报，real_time为true时必定上报
    public void sendRandom(Boolean real_time) {
        // Draws a number from 1 to 100 and sends when the draw is at most max. For example,
        // mRandom 20 sends on draws 1 to 20, about one in five, while real_time or the default of
        // 100 sends on every draw in that range.
        int max = real_time ? 100 : mRandom;
        if (Util.randomBetween(1, 100) <= max) {
            EndBuildXml();
        }
    }

    public void setErr(int errCode) {
        addValue(Key_Err, errCode);
    }

    public void setIsCgi(boolean isCgi) {
        mIsCgi = isCgi;
        // cidtype is 0 for CGI requests and 1 otherwise, the reverse of the wns flag's mapping
        // below.
        if (isCgi) {
            addValue(Key_IsCgi, 0);
        } else {
            addValue(Key_IsCgi, 1);
        }
    }

    public void setIsWns(boolean isWns) {
        mIsWns = isWns;
        if (isWns) {
            addValue(Key_IsWns, 1);
        } else {
            addValue(Key_IsWns, 0);
        }
    }
}
