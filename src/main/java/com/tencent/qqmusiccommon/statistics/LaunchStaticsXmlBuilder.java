/*
 * Collects key/value pairs for one report command and renders them as a single line: the app
 * version followed by an <item cmd="…" key="value" …/> element and "\r\n". Each constructor except
 * the Parcel one first seeds the operation time in seconds, the network type (optional), the uin,
 * the uid and device "cold" data. The cold data is collected into a static map that all instances
 * share. EndBuildXml queues a background job, and that job renders the line and appends it to the
 * StatisticsManager held by InstanceManager. Values are stored raw and escaped only when rendered.
 * The Parcelable methods carry the command and the pairs across a Parcel.
 */
package com.tencent.qqmusiccommon.statistics;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.config.QQMusicConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.Base64;
import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiccommon.util.Util4Phone;
import com.tencent.qqmusiclite.api.GlobalContext;

import device.hardware.info.util.SupportedTypes;
import app.di.UseCaseProvider;
import app.locator.InstanceManager;
import app.player.state.StatisticsManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class LaunchStaticsXmlBuilder implements Parcelable {
    public static final String TAG = "LauchStaticsXmlBuilder";

    public static final String CMD = "cmd";

    public static final String KEY_UIN = "QQ";                  //用户的uin
    public static final String KEY_RATE = "rate";               //采样因子
    public static final String KEY_OPTIME = "optime";           //操作时间

    private static final String KEY_MODEL = "model";            //型号
    private static final String KEY_OS = "os";                  //操作系统
    private static final String KEY_VERSION = "version";        //版本号
    private static final String KEY_NETTYPE = "nettype";        //网络类型
    private static final String KEY_AB_TEST = "abt";            //AB Test信息

    private static final String KEY_MCC = "mcc";

    private static final String START_TAG = "<item";
    private static final String END_TAG = "/>";                 //协议段尾

    // 需要线程安全
    private static final Map<String, String> coldDataCache = new ConcurrentHashMap<String, String>();

    /**
     * Used by checkLogValid to count line breaks and tag openings in a rendered record.
     */
    private static final Pattern pattern1 = Pattern.compile("\\n");
    private static final Pattern pattern2 = Pattern.compile("<");

    public String mABTestInfo;
    /**
     * Seconds since the epoch, set by the int constructors. The Parcel constructor leaves it at 0.
     */
    public long mOpTimeValue = 0;
    /**
     * Insertion order sets the order of the rendered attributes. Adding a key again replaces its
     * value but keeps its first position.
     */
    private final LinkedHashMap<String, String> mKeyValueMap;

    private final int command;

    public void EndBuildXml() {
        EndBuildXml(false);
    }

    /**
     * The unlocked isEmpty check skips the lock once the cache is filled, and the check inside the
     * lock lets only one thread fill it. If every device value comes back empty, the cache stays
     * empty and the next builder tries again.
     */
    private void appendColdData() {// 设备信息只采集一次并缓存
        if (coldDataCache.isEmpty()) {
            synchronized (coldDataCache) {
                if (coldDataCache.isEmpty()
                ) {
                    putColdNonNull(KEY_OS, Build.VERSION.RELEASE);
                    putColdNonNull(KEY_MODEL, Util4Common.encodeXMLString(SupportedTypes.getDeviceModel()));
                    putColdNonNull(KEY_MCC, Util4Phone.getDeviceMCC(GlobalContext.context));
                    putColdNonNull(KEY_VERSION, Util4Phone.getVersionName(GlobalContext.context));
                }
            }
        }
        // The copy runs under the same lock so it cannot see a half-filled cache.
        synchronized (coldDataCache) {
            for (Map.Entry<String, String> cold : coldDataCache.entrySet()) {
                addValue(cold.getKey(), cold.getValue());
            }
        }
    }

    /**
     * Returns false when the text has more than one '\n' or more than one '<'. One rendered record
     * has one '<' from "<item" and one '\n' from its trailing "\r\n", so it passes, but two
     * records joined together fail.
     */
    public static boolean checkLogValid(String strLog, int cmd) {
        if (countMatches(pattern1, strLog) > 1) {
            return false;
        }
        return countMatches(pattern2, strLog) <= 1;
    }

    /**
     * Counts the non-overlapping matches by calling find repeatedly; it returns 0 when nothing
     * matches.
     */
    private static int countMatches(Pattern pattern, String str) {
        java.util.regex.Matcher matcher = pattern.matcher(str);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /**
     * Null becomes "". The five XML special characters are escaped and '\n' is dropped ('\r' is
     * kept), so the value fits inside a double-quoted attribute. Example: a<"b"\n becomes
     * a&lt;&quot;b&quot;
     */
    private String formatData(String data) {
        if (data == null) {
            data = "";
            return data;
        }

        StringBuilder tmp = new StringBuilder();
        for (char c : data.toCharArray()) {
            switch (c) {
                case '<':
                    tmp.append("&lt;");
                    break;
                case '>':
                    tmp.append("&gt;");
                    break;
                case '"':
                    tmp.append("&quot;");
                    break;
                case '\'':
                    tmp.append("&apos;");
                    break;
                case '&':
                    tmp.append("&amp;");
                    break;
                // Dropping '\n' keeps every record on one line, which the newline count in
                // checkLogValid depends on.
                case '\n':
                    break;
                default:
                    tmp.append(c);
                    break;
            }
        }
        return tmp.toString();
    }

    /**
     * Builds and fills the builder but does not send it; the caller must call EndBuildXml. data
     * must not be null. A key in data that matches a seeded key such as optime replaces that value
     * in place.
     */
    public static LaunchStaticsXmlBuilder getReportTdwLauchStaticsXmlBuilder(int cmd, Map<String, String> data) {
        LaunchStaticsXmlBuilder builder = new LaunchStaticsXmlBuilder(cmd);

        for (Map.Entry<String, String> entry : data.entrySet()) {
            builder.addValue(entry.getKey(), entry.getValue());
        }

        return builder;
    }

    /**
     * Null or empty values are never cached, so they never appear as empty attributes.
     */
    private static void putColdNonNull(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            coldDataCache.put(key, value);
        }
    }

    /**
     * Same as getReportTdwLauchStaticsXmlBuilder, followed straight away by EndBuildXml.
     */
    public static void reportTdw(int cmd, Map<String, String> data, boolean isImmediately) {
        LaunchStaticsXmlBuilder builder = new LaunchStaticsXmlBuilder(cmd);

        for (Map.Entry<String, String> entry : data.entrySet()) {
            builder.addValue(entry.getKey(), entry.getValue());
        }

        builder.EndBuildXml(isImmediately);
    }

    /**
     * The stored force flag is not read by run.
     */
    public class EndBuildRunnable implements Runnable {
        private boolean mForce;

        public EndBuildRunnable(boolean force) {
            this.mForce = force;
        }

        @Override
        public void run() {
            // The line is rendered when the job runs, not when it is queued, so values added in
            // between are included. Any exception is logged and not rethrown.
            try {
                StatisticsManager statisticsManager = (StatisticsManager) InstanceManager
                        .getInstance(14);
                statisticsManager.appendLog(generateStringBuffer(), false);
            } catch (Exception e) {
                MLog.e(TAG, e);
            }
        }
    }

    /**
     * On OutOfMemoryError the job is queued one more time; a second OutOfMemoryError propagates to
     * the caller.
     */
    public void EndBuildXml(boolean force) {
        EndBuildRunnable r = new EndBuildRunnable(force);

        try {
            JobDispatcher.doOnBackground(r);
        } catch (OutOfMemoryError e) {
            MLog.e(TAG, "[EndBuildXml]", e);

            // try to execute again
            JobDispatcher.doOnBackground(r);
        }
    }

    public LaunchStaticsXmlBuilder(int cmd) {
        this(cmd, true);
    }

    public boolean autoAddABTestInfo() {
        return false;
    }

    /**
     * Optime is added first, so it is the first attribute after cmd. After it come nettype, QQ,
     * uid and then the cached device fields.
     */
    public LaunchStaticsXmlBuilder(int cmd, boolean addNetworkType) {
        mKeyValueMap = new LinkedHashMap<String, String>();
        command = cmd;
        mOpTimeValue = System.currentTimeMillis() / 1000;
        addValue(LaunchStaticsXmlBuilder.KEY_OPTIME, mOpTimeValue);
        if (addNetworkType) {
            addValue(KEY_NETTYPE, ApnManager.getNetWorkType(GlobalContext.context));
        }

        addValue(LaunchStaticsXmlBuilder.KEY_UIN, UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getUin());
        addValue("uid", UseCaseProvider.INSTANCE.getWxDispatcher().getSessionManager().getSession().getUid());
        appendColdData();
    }

    /**
     * An empty key is ignored, and the number is stored as a decimal string.
     */
    public synchronized void addValue(String key, long value) {
        if (Util4Common.isTextEmpty(key)) {
        } else {
            mKeyValueMap.put(key, String.valueOf(value));
        }
    }

    /**
     * A null value is stored as "", so stored values are never null.
     */
    public synchronized void addValue(String key, String value) {
        if (Util4Common.isTextEmpty(key)) {
        } else {
            if (value == null) {
                value = "";
            }
            mKeyValueMap.put(key, value);

        }
    }

    /**
     * Empty input gives "". If UTF-8 encoding throws, the fallback encodes the platform-charset
     * bytes.
     */
    public String getBase64String(String str) {

        if (Util4Common.isTextEmpty(str)) {
            return "";
        }
        String retStr = "init";
        try {
            byte[] bytes = str.getBytes("UTF-8");
            retStr = new String(Base64.encode(bytes), "UTF-8");
        } catch (Exception e1) {
            retStr = safeToString(Base64.encode(str.getBytes()));
        }
        return retStr;
    }

    public synchronized void addValue(String key, String value, boolean base64) {
        if (Util4Common.isTextEmpty(key)) {
        } else {
            if (value == null) {
                value = "";
            }
            // Empty values are stored as "" without encoding. Escaping still happens later in
            // generateStringBuffer.
            if (value.length() > 0 && base64) {
                String retStr = "";
                try {
                    byte[] bytes = value.getBytes("UTF-8");
                    retStr = new String(Base64.encode(bytes), "UTF-8");
                } catch (Exception e1) {
                    retStr = safeToString(Base64.encode(value.getBytes()));
                }
                mKeyValueMap.put(key, retStr);
            } else {
                mKeyValueMap.put(key, value);
            }
        }
    }

    /**
     * A null or empty map is ignored. The nested synchronized addValue calls reuse the lock
     * already held.
     */
    public synchronized void addMap(Map<String, String> map) {
        if (map == null || map.size() == 0) {
            return;
        }
        for (String key : map.keySet()) {
            addValue(key, map.get(key));
        }
    }

    /**
     * Also removes the seeded optime, network and device fields, so a later render holds only cmd.
     */
    public void clear() {
        mKeyValueMap.clear();
    }

    /**
     * The version is placed directly before "<item" with no space between them. Keys are written
     * without escaping. For example, command 6 with {optime=100, QQ=a"b} renders as the version
     * followed by <item cmd="6" optime="100" QQ="a&quot;b"/> and then "\r\n".
     */
    public final synchronized String generateStringBuffer() {
        final StringBuilder sb = new StringBuilder();
        sb.append(QQMusicConfig.getAppVersion());
        sb.append(START_TAG).append(" ").append(CMD).append("=\"").append(command).append("\"");

        for (Map.Entry<String, String> entry : mKeyValueMap.entrySet()) {
            sb.append(" ").append(entry.getKey()).append("=\"").append(formatData(entry.getValue())).append("\"");
        }
        sb.append(END_TAG).append("\r\n");
        return sb.toString();
    }

    public int getCommand() {
        return this.command;
    }

    /**
     * Returns the live map rather than a copy, and changes made through it bypass the builder's
     * lock.
     */
    public LinkedHashMap<String, String> getKeyValueMap() {
        return mKeyValueMap;
    }

    public String getString() {
        return generateStringBuffer();
    }

    /**
     * Shows the raw values before escaping, in the map's own toString form.
     */
    public String getStringForLog() {
        return mKeyValueMap.toString();
    }

    /**
     * Returns null when the key is absent.
     */
    public String getValue(String key) {
        String value = null;
        if (mKeyValueMap.containsKey(key)) {
            value = mKeyValueMap.get(key);
        }
        return value;
    }

    @Override
    public String toString() {
        return generateStringBuffer();
    }

    /**
     * Returns null for null input. It tries UTF-8 first; if that throws, it runs the garbage
     * collector and retries with the default charset. It can return null if both attempts fail.
     */
    public static String safeToString(byte[] rawData) {

        if (rawData == null) {
            return null;
        }

        String str = null;
        try {
            str = new String(rawData, "UTF-8");
        } catch (Throwable t) {
            MLog.e("GsonHelper", "[safeToString] ", t);
        }

        if (str != null) {
            return str;
        }

        System.gc();
        try {
            str = new String(rawData);
        } catch (Throwable t) {
            MLog.e("GsonHelper", "[safeToString] after gc ", t);
        }
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is command, count, then key/value pairs, and it must match the Parcel
        // constructor. mOpTimeValue and mABTestInfo are not written.
        dest.writeInt(this.command);
        dest.writeInt(mKeyValueMap.size());
        String key = null;
        for (Map.Entry<String, String> entry : mKeyValueMap.entrySet()) {
            key = entry.getKey();
            dest.writeString(key);
            dest.writeString(entry.getValue());
        }
    }

    /**
     * Restores only what writeToParcel wrote; no seeding or device data is added here.
     */
    public LaunchStaticsXmlBuilder(Parcel in) {
        this.command = in.readInt();
        int length = in.readInt();
        mKeyValueMap = new LinkedHashMap<String, String>(length);
        for (int i = 0; i < length; ++i) {
            mKeyValueMap.put(in.readString(), in.readString());
        }
    }

    public static final Parcelable.Creator<LaunchStaticsXmlBuilder> CREATOR = new Parcelable.Creator<LaunchStaticsXmlBuilder>() {
        public LaunchStaticsXmlBuilder createFromParcel(Parcel in) {
            return new LaunchStaticsXmlBuilder(in);
        }

        public LaunchStaticsXmlBuilder[] newArray(int size) {
            return new LaunchStaticsXmlBuilder[size];
        }
    };
}
