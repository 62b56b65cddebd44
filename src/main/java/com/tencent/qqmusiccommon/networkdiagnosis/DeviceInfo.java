/*
 * Builds a human-readable diagnostic report of the device and its network. Build values are
 * captured once when the class loads, and IMEI, network type, app version and mobile operator are
 * looked up on each call. Each line pairs a bracketed Chinese label with its value and ends in a
 * newline.
 */
package com.tencent.qqmusiccommon.networkdiagnosis;

import android.content.Context;
import android.os.Build;

import com.tencent.qqmusiccommon.util.ApnManager;
import com.tencent.qqmusiccommon.util.Util4Phone;

import h.h.a.a.a;

public class DeviceInfo {
    /**
     * Diagnosis format version, printed as the first line of the report.
     */
    public final static String diag_version = "1.1";


    /**
     * These static values are read once at class load and reused by every report.
     */
    public final static String manu = Build.MANUFACTURER;
    public final static String phone = a.f();
    public final static String os = Build.VERSION.RELEASE;//系统版本号
    public final static String api_level = String.valueOf(Build.VERSION.SDK_INT);
    public final static String abi = Build.CPU_ABI;//CPU指令集
    public final static String abi2 = Build.CPU_ABI2;



    public static String getDeviceInfo(Context context){
        StringBuffer sb = new StringBuffer();

        sb.append("【诊断版本】  ").append(diag_version).append("\n");
        sb.append("【制造商】  ").append(manu).append("\n");
        sb.append("【型号】  ").append(phone).append("\n");
        sb.append("【系统版本】  ").append(os).append("\n");
        sb.append("【SDK版本】  ").append(api_level).append("\n");
        sb.append("【 CPU 】  ").append(abi).append("\n");
        sb.append("【 CPU2 】  ").append(abi2).append("\n");
        sb.append("【IMEI】 ").append(Util4Phone.getIMEI(context.getApplicationContext())).append("\n");

        // The numeric network code is mapped to a readable name. 1010 and any value not listed
        // fall through to TYPE_UNKNOWN, while 1023, for example, gives TYPE_OPERATORS_4G.
        int type = ApnManager.getNetWorkTypeForResponse();//网络环境
        String netType = "TYPE_UNKNOWN";
        switch (type){
            case 1000:
                netType = "TYPE_NONE";
                break;
            case 1030:
                netType = "TYPE_WIFI";
                break;
            case 1021:
                netType = "TYPE_OPERATORS_2G";
                break;
            case 1022:
                netType = "TYPE_OPERATORS_3G";
                break;
            case 1023:
                netType = "TYPE_OPERATORS_4G";
                break;
            case 1020:
                netType = "TYPE_OPERATORS_UNKNOWN";
                break;
            case 1010:
            default:
                netType = "TYPE_UNKNOWN";
                break;
        }
        sb.append("【网络环境】  ").append(netType).append("\n");
        sb.append("【QQMusic版本】  ").append(Util4Phone.getVersionName(context.getApplicationContext())).append("\n");

        // Operators are checked in the order Unicom, Telecom, Mobile, and the first match wins.
        // With no match the line reads N/A.
        String operator = "N/A";
        if (Util4Phone.isChinaUnicom(context.getApplicationContext())){
            operator = "中国联通";
        } else if (Util4Phone.isChinaTelecom(context.getApplicationContext())){
            operator = "中国电信";
        } else if (Util4Phone.isChinaMobile(context.getApplicationContext())){
            operator = "中国移动";
        }

        sb.append("【运营商】  ").append(operator).append("\n");
        return sb.toString();
    }
}
