/*
 * Reads telephony values (IMEI, IMSI, SIM serial, line number, operator codes) through the
 * TelephonyManager of the global context, and returns a default given by the caller when a read
 * cannot be made. The IMEI, IMSI and SIM serial reads go through a gated tryGetParam that also
 * needs READ_PHONE_STATE and SDK 28 or lower; the line-number and operator reads use the ungated
 * form. getUUID combines several of these values into a hex string for logging.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.functions.Func1;
import com.tencent.qqmusic.module.common.permission.PermissionUtil;

import privacy.hook.api.wrapper.SupportedTypes;

import java.util.UUID;

/**
 * 描述：统一读取设备电话信息相关的操作，如:IMEI IMSI
 */
@SuppressWarnings({"MissingPermission", "HardwareIds", "WeakerAccess"})
public class TelephonyHelper {

    private static final String TAG = "TelephonyUtil";

    /**
     * 版本上限：全部版本
     */
    private static final int VERSION_ALL = Integer.MAX_VALUE;

    /**
     * 读取系统的IMEI，获取失败时返回空字符串
     */
    public static String getIMEI() {
        return getImei("");
    }

    public static String getSimSerialNumber(String defaultValue) {
        return tryGetParam(defaultValue, TelephonyManager::getSimSerialNumber, VERSION_P,
                "android.permission.READ_PHONE_STATE");
    }

    /**
     * IMSI的前3位为移动国家号码(MCC)，其后2位为移动网号码(MNC)
     */
    public static String getDeviceMNC() {
        // Only a 15-character IMSI is split: for "123456789012345" the MNC is "45" (indices 3 to
        // 4) and getDeviceMCC gives "123"; any other length or null gives "".
        final String iMSI = getImsi();
        if (iMSI != null && iMSI.length() == 15) {
            return iMSI.substring(3, 5);
        }
        return "";
    }

    public static String getDeviceMCC() {
        final String iMSI = getImsi();
        if (iMSI != null && iMSI.length() == 15) {
            return iMSI.substring(0, 3);
        }
        return "";
    }

    public static String getPhoneNumber(String defaultValue) {
        return tryGetParam(defaultValue, SupportedTypes::getLine1Number);
    }

    public static String getNetworkOperator(String defaultValue) {
        return tryGetParam(defaultValue, TelephonyManager::getNetworkOperator);
    }

    @SuppressLint("MissingPermission")
    private static <T> T tryGetParam(T defaultValue, Func1<TelephonyManager, T> func) {
        final Context context = Global.getContext();
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                try {
                    return func.call(tm);
                } catch (Throwable e) {
                    CMLog.p.e(TAG, "[tryGetParam] fail:", e);
                }
            }
        }
        return defaultValue;
    }

    /**
     * getSimOperator() 获取SIM卡运营商的 MCC+MNC
     *
     * @return SimOperator()
     */
    public static String getSimOperator(String defaultValue) {
        return tryGetParam(defaultValue, TelephonyManager::getSimOperator);
    }

    private static <T> T tryGetParam(
            T defaultValue, Func1<TelephonyManager, T> func, int maxSdkVersion, String... needPermissions) {
        // The permission check and SDK <= maxSdkVersion must both pass, otherwise the default is
        // returned without touching TelephonyManager; a null result is also replaced by the
        // default.
        if (PermissionUtil.hasPermission(needPermissions) && Build.VERSION.SDK_INT <= maxSdkVersion) {
            T result = tryGetParam(defaultValue, func);
            return result == null ? defaultValue : result;
        }
        return defaultValue;
    }

    public static String getImei(String defaultValue) {
        return tryGetParam(defaultValue, SupportedTypes::getDeviceId, VERSION_P,
                "android.permission.READ_PHONE_STATE");
    }

    /**
     * 获取UUID，用于日志输出
     */
    public static String getUUID() {
        // The "" + prefix turns a null into the text "null". The Android ID hash fills the high 64
        // bits; the low 64 bits hold the IMEI hash shifted into the top half, ORed with the SIM
        // serial hash. Removing the hyphens leaves 32 hex digits.
        final String m_szDevIDShort = "" + DeviceIdManager.get().getSystemImei();
        final String m_szSIMSN = "" + getSimSerialNumber("null");
        final String m_szAndroidID = PhonePropertiesUtil.getAndroidId();
        final String uuid = new UUID(m_szAndroidID.hashCode(),
                ((long) m_szDevIDShort.hashCode() << 32) | m_szSIMSN.hashCode()).toString().replace("-", "");
        CMLog.p.i(TAG, String.format("D=%s,S=%s,A=%s,U=%s", m_szDevIDShort, m_szSIMSN, m_szAndroidID, uuid));
        return uuid;
    }

    // Upper SDK bound, API 28, used by the gated IMEI, IMSI and SIM serial reads.
    private static final int VERSION_P = 28;

    public static String getImsi() {
        return getImsi("");
    }

    public static String getImsi(String defaultValue) {
        return tryGetParam(defaultValue, SupportedTypes::getSubscriberId, VERSION_P,
                "android.permission.READ_PHONE_STATE");
    }
}
