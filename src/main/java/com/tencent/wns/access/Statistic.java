/*
 * Holds one report as a fixed array of 25 slots indexed by the int constants, with KEY_MAP giving
 * each index its wire name. Instances come from obtain and go back through recycle, which share a
 * linked-list pool capped at 100 under sPoolSync; recycling clears every slot, so the old owner
 * must not keep using the instance. format flattens a list of reports into a URL query string made
 * of those names and URL-encoded values.
 */
package com.tencent.wns.access;

import android.util.SparseArray;

import shared.sdk.log.core.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Statistic {
    public static final int CommandId = 0;
    public static final int APN = 1;
    public static final int ResultCode_i = 2;
    public static final int Timestamp = 3;
    public static final int ToUIN = 4;
    public static final int TimeCost = 5;
    public static final int RequestSize = 6;
    public static final int ResponseSize = 7;
    public static final int Frequency = 8;
    public static final int SdkVersion = 9;
    public static final int Sequence = 10;
    public static final int ServerIP = 11;
    public static final int Port = 12;
    public static final int Detail = 13;
    public static final int DType = 14;
    public static final int ODetails = 15;
    public static final int RunMode = 16;
    public static final int ClientIP = 17;
    public static final int LocalDns = 18;
    public static final int BusineServerIp = 19;
    public static final int USid = 20;
    public static final int Wid = 21;
    public static final int WnsCode = 22;
    public static final int WnsSubCode = 23;
    public static final int BizCode = 24;
    /**
     * Slot count; every key constant must be below it, or setValue and getValue ignore that key.
     */
    public static final int KEY_COUNTS = 25;
    public static final String TAG = "Statistic";

    private Statistic() {

    }

    private Object[] values = new Object[KEY_COUNTS];

    private void clearForRecycle() {
        synchronized (this) {
            for (int i = 0; i < values.length; i++) {
                values[i] = null;
            }
        }
    }

    public static final String KEY_APPID = "appid";
    public static final String KEY_BUILD = "build";
    public static final String KEY_QUA = "qua";
    public static final String KEY_TEST = "test";
    public static final String KEY_RELEASE_VERSION = "releaseversion";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_DEVICEINFO = "deviceinfo";

    /**
     * getKeyString and format look entries up by index from 0 to size - 1, so the keys must stay
     * contiguous from 0 with no gaps.
     */
    public static final SparseArray<String> KEY_MAP = new SparseArray<String>();

    static {
        KEY_MAP.put(CommandId, "commandid");
        KEY_MAP.put(APN, "apn");
        KEY_MAP.put(ResultCode_i, "resultcode");
        KEY_MAP.put(Timestamp, "stime");
        KEY_MAP.put(ToUIN, "touin");
        KEY_MAP.put(TimeCost, "tmcost");
        KEY_MAP.put(RequestSize, "reqsize");
        KEY_MAP.put(ResponseSize, "rspsize");
        KEY_MAP.put(Frequency, "frequency");
        KEY_MAP.put(SdkVersion, "sdkversion");
        KEY_MAP.put(Sequence, "seq");
        KEY_MAP.put(ServerIP, "serverip");
        KEY_MAP.put(Port, "port");
        KEY_MAP.put(Detail, "detail");
        KEY_MAP.put(DType, "dtype");
        KEY_MAP.put(ODetails, "odetails");
        KEY_MAP.put(RunMode, "runmode");
        KEY_MAP.put(ClientIP, "cipuser");
        KEY_MAP.put(LocalDns,"ldns");
        KEY_MAP.put(BusineServerIp, "busiserverip");
        KEY_MAP.put(USid, "usid");
        KEY_MAP.put(Wid, "wid");
        KEY_MAP.put(WnsCode, "wnscode");
        KEY_MAP.put(WnsSubCode, "wnssubcode");
        KEY_MAP.put(BizCode, "bizcode");
    }

    private static String getKeyString() {
        StringBuilder sb = new StringBuilder();
        // Joins all names but the last with commas, then appends the last, giving
        // "commandid,apn,...,bizcode" with no trailing comma.
        for (int i = 0; i < (KEY_MAP.size() - 1); i++) {
            sb.append(KEY_MAP.get(i)).append(",");
        }
        sb.append(KEY_MAP.get(KEY_MAP.size() - 1));

        return sb.toString();
    }

    public static String getKeyName(int key) {
        return KEY_MAP.get(key);
    }

    /**
     * Returns "" for null; otherwise applies URLEncoder form encoding, so "a b&c" becomes
     * "a+b%26c". The fallback to plain toString runs only if the runtime rejects "utf-8".
     */
    public static String utf8encode(Object o) {
        String str = "";
        if (o == null) {
            return str;
        }
        try {
            str = URLEncoder.encode(o.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Logger.errorWithThrowable(TAG, "encode exception", e);
            str = o.toString();
        }
        return str;
    }

    public static String format(StringBuilder builder, List<Statistic> reports) {
        // A null or empty list returns null and leaves the builder untouched.
        if (reports == null || reports.size() < 1) {
            Logger.warn(TAG, "reports is illegal.");
            return null;
        }

        if (builder == null) {
            builder = new StringBuilder();
        }

        // Separates the new text from whatever a caller-supplied builder already holds.
        if (builder.length() > 0) {
            builder.append('&');
        }

        builder.append("key=").append(getKeyString());

        for (int i = 0; i < reports.size(); i++) {
            Statistic s = reports.get(i);
            int key = 0;
            while (key < KEY_MAP.size()) {
                // Report and field numbers are both 1-based: two reports give 1_1 to 1_25, then
                // 2_1 to 2_25, then count=2, and field n holds slot n - 1.
                builder.append('&').append(i + 1).append('_').append(++key).append('=');
                builder.append(s.getValue(key - 1));
            }
        }

        builder.append("&count=").append(reports.size());

        return builder.toString();
    }

    public String getValue(int key) {
        String str = "";
        // Out-of-range keys and unset slots both yield "".
        if (key >= 0 && key < values.length) {
            str = utf8encode(values[key]);
        }
        return str;
    }

    public void setValue(int key, Object value) {
        // Writes to keys outside 0 to 24 are dropped without notice.
        if (key >= 0 && key < values.length) {
            values[key] = value;
        }
    }

    /**
     * Links pooled instances into a list; it is null while an instance is in use.
     */
    private Statistic next;
    private final static int MAX_POOL_SIZE = 100;
    private final static Object sPoolSync = new Object();
    private static Statistic sPool;
    private static int sPoolSize = 0;

    /**
     * Returns the live array, so writes through it bypass the bounds check in setValue.
     */
    public Object[] getValues() {
        return values;
    }

    /**
     * Return a new Statistic from the global pool. Allows us to avoid allocating new objects in many cases.
     */
    public static Statistic obtain() {
        // Pops the pool head under the lock; when the pool is empty, a new instance is allocated
        // outside the lock.
        synchronized (sPoolSync) {
            if (sPool != null) {
                Statistic m = sPool;
                sPool = sPool.next;
                m.next = null;
                sPoolSize--;
                return m;
            }
        }
        return new Statistic();
    }

    /**
     * Return a Statistic instance to the global pool
     */
    public void recycle() {
        // 释放
        this.clearForRecycle();

        synchronized (sPoolSync) {
            // Once 100 instances are pooled, a cleared instance is not kept and is left for
            // garbage collection.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

}
