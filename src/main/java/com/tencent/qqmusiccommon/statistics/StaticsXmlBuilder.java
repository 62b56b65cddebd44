/*
 * Base class for the statistics records in this package. Subclasses add key/value pairs through
 * the addValue overloads and finish a record with EndBuildXml, which calls PushLogInfo, or with
 * EndBuildXmlNotPush. The three-argument addValue can Base64-encode a string value first. Parcel
 * support writes and reads only the command int, and subclasses append their own fields after it.
 * getQQNum turns a uin string into a number, and programStart keeps a Context in a static field
 * shared by all instances.
 */
package com.tencent.qqmusiccommon.statistics;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.innovation.common.util.Base64;

/**
 * 统计上报的xml构建基类，子类通过addValue添加键值。
 */
public class StaticsXmlBuilder implements Parcelable {

    private final static String TAG = "StaticsXmlBuilder";

    // xml 格式
    public static final String CMD = "cmd";
    private static final String Key_nettypedetail = "nettypedetail";
    private static final String Key_nettype = "nettype";
    private static final String Key_uid = "uid";
    private static final String Key_optime = "optime";
    private static final String Key_uin = "QQ";
    private static final String Key_version = "version";
    private static final String Key_os = "os";
    private static final String Key_model = "model";
    private static final String Key_mcc = "mcc";

    private static final String START_TAG = "<item";
    private static final String END_TAG = "/>";

    private int command;
    private static Context mContext;

    //构造函数
    public StaticsXmlBuilder() {

    }

    public StaticsXmlBuilder(int cmd) {

    }

    /**
     * Returns 0 for null, empty or unparsable input: "12345" gives 12345 but "12a" gives 0, so a
     * result of 0 does not tell a bad uin apart from the number 0.
     */
    public static long getQQNum(String uin) {
        if (uin == null) {
            return 0;
        }
        if (uin.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(uin);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 开始构建xml信息
     *
     * @param cmd 命令号
     */
    public void StartBuildXml(int cmd) {

    }

    public void clear() {

    }

    /**
     * 结束XML的构造
     */
    public void EndBuildXml() {
        PushLogInfo();
    }

    public void EndBuildXmlNotPush() {
    }

    public StringBuffer getStringBuffer() {
        return new StringBuffer();
    }

    public String getString() {
        return "";
    }

    public void PushLogInfo() {
    }

    /**
     * Key-Value
     *
     * @param key   键
     * @param value 值
     */
    public void addValue(String key, String value) {

    }

    // needEncode为true时对value做Base64编码
    public void addValue(String key, String value, boolean needEncode) {
        // value must be non-null, since length() is called on it first. Encoding happens only for
        // a non-empty value with needEncode true, and if UTF-8 conversion throws, the platform
        // default charset is used instead.
        if (value.length() > 0 && needEncode) {

            try {
                byte[] ResultData = value.getBytes("UTF-8");
                value = new String(Base64.encode(ResultData), "UTF-8");

            } catch (Exception e) {
                byte[] ResultData = value.getBytes();
                value = new String(Base64.encode(ResultData));
            }
        }
    }

    /**
     * Key-Value
     *
     * @param key   键
     * @param value 值
     */
    public void addValue(String key, long value) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        // Must mirror writeToParcel: a single int, read first, so that subclasses reading extra
        // fields afterwards stay aligned.
        command = in.readInt();
    }

    public static final Creator<StaticsXmlBuilder> CREATOR = new Creator<StaticsXmlBuilder>() {
        @Override
        public StaticsXmlBuilder createFromParcel(Parcel source) {
            return new StaticsXmlBuilder(source);
        }

        @Override
        public StaticsXmlBuilder[] newArray(int size) {
            return new StaticsXmlBuilder[size];
        }
    };

    public StaticsXmlBuilder(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(command);
    }

    public static void programStart(Context context) {
        // Stored statically, so the latest call replaces the Context for every instance.
        mContext = context;
    }
}
