/*
 * Collects device, SIM, network and screen details for the app and offers small string, number and
 * unit conversion helpers. Most identifier getters fill a static field on first use and return
 * that cached value afterwards; some of them hold the class lock while doing so. getUUID also
 * stores its result in MusicPreferences, and getCpuInfo does the same for the CPU line, so those
 * values carry across process restarts. getGuid and getEncii build on getIMEI, while getDeviceMCC
 * and getDeviceMNC build on getDeviceIMSI. getInetAddress runs a blocking DNS lookup on a
 * NetWorkThread and waits for it to finish.
 */
package com.tencent.qqmusiccommon.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.module.common.deviceinfo.PhonePropertiesUtil;
import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper;
import com.tencent.qqmusic.urlmanager.SongUrlFactory;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;

import androidx.core.app.NotificationManagerCompat;

import h.h.a.a.a;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class Util4Phone {
    private static final String TAG = "Util4Phone";
    /**
     * Per-process caches for the identifier getters below. A null value means the identifier has
     * not been fetched yet.
     */
    private static String androidId = null;
    private static String encii = null;
    private static String guid;
    private static String imei;
    private static String mIMSI;
    private static String macAddress;
    /**
     * Starts as "" rather than null, so getUUID treats an empty value as "not yet computed".
     */
    public static String sUDID = "";
    private static volatile String deviceType = null;
    private static String deviceManufacturer = null;
    private static String deviceOSVersion = null;
    public static final String CPUINFO_PATH = "/proc/cpuinfo";
    /**
     * Filled lazily by getDeviceMCC and getDeviceMNC from a 15-digit IMSI, and left null until one
     * is seen.
     */
    public static String MCC = null;
    public static String MNC = null;
    /**
     * Set once by getOpenUdid2 and never reset.
     */
    public static String OpenUdid2 = null;
    /**
     * Operator codes that the isChina* checks compare with the SIM operator string from
     * getMobileOperatorCode.
     */
    public static final String CHINA_MOBILE_CODE_ONE = "46000";
    public static final String CHINA_MOBILE_CODE_TWO = "46002";
    public static final String CHINA_TELECOM_CODE = "46003";
    public static final String CHINA_UNICOM_CODE_ONE = "46001";
    public static final String CHINA_UNICOM_CODE_TWO = "46006";

    /**
     * Resolves a host name to an address string on its own thread. The caller must join the thread
     * before reading IPAddress; the field is volatile so the joined caller sees the write.
     */
    public static class NetWorkThread extends Thread {
        public volatile String IPAddress = null;
        public String host;

        public NetWorkThread(String host) {
            this.host = host;
        }

        public String getIPAddress() {
            return this.IPAddress;
        }

        @Override
        public void run() {
            try {
                if (!this.host.startsWith("http://")) {
                    this.host = "http://" + this.host;
                }
                // Only the host part of the URL is resolved; the result is the textual address,
                // for example a dotted IPv4 string.
                this.IPAddress = InetAddress.getByName(new URL(this.host).getHost()).getHostAddress();
            } catch (Exception e) {
                MLog.e(Util4Phone.TAG, e);
                // An empty string marks a failed lookup. IPAddress stays null only if the caller
                // reads it before run finishes.
                this.IPAddress = "";
            }
        }
    }

    /**
     * Decodes with Base64 flag 0 (DEFAULT) and reads the bytes as UTF-8. Empty, null or malformed
     * input all give "".
     */
    public static String decodeBase64(String str) {
        String fallback = "";
        if (!TextUtils.isEmpty(str)) {
            try {
                return new String(Base64.decode(str, 0), "UTF-8");
            } catch (Exception e) {
                MLog.e(TAG, "decode error : " + e.getMessage());
            }
        }
        return fallback;
    }

    /**
     * Null, empty or unparseable text yields defaultValue; for example "1.5" gives 1.5f and "abc"
     * gives the default.
     */
    public static float decodeFloat(String str, float defaultValue) {
        if (str == null || str.length() <= 0) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(str);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    public static int decodeInteger(String str) {
        return decodeInteger(str, 0);
    }

    /**
     * The default is an int that is widened to the long result.
     */
    public static long decodeLong(String str, int defaultValue) {
        if (str != null && str.length() > 0) {
            try {
                return Long.parseLong(str);
            } catch (Exception unused) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * Returns null, not "", for empty input or decoding failure. For example, "a%20b" gives "a b".
     */
    public static String decodeUrl(String str) {
        if (str == null || str.length() <= 0) {
            return null;
        }
        try {
            return new String(URLDecoder.decode(str, "UTF-8"));
        } catch (Exception unused) {
            return null;
        }
    }

    public static final float dip2px(Context context, float dipValue) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the value is multiplied by the display
        // density: 16 dip at density 2.0 gives 32 px.
        return TypedValue.applyDimension(1, dipValue, context.getResources().getDisplayMetrics());
    }

    public static String encodeBase64(String str) {
        String fallback = "";
        if (!TextUtils.isEmpty(str)) {
            try {
                // str.getBytes() uses the platform default charset, and the output carries line
                // breaks as Base64 flag 0 adds them. Failure returns "" even though the log text
                // says "decode".
                return new String(Base64.encode(str.getBytes(), 0), "UTF-8");
            } catch (Exception e) {
                MLog.e(TAG, "decode error : " + e.getMessage());
            }
        }
        return fallback;
    }

    /**
     * Reports whether a file named binaryName exists in any of eight fixed directories, stopping
     * at the first hit.
     */
    public static boolean findBinary(String binaryName) {
        String[] strArr = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        boolean found = false;
        for (int i = 0; i < 8; i++) {
            String dir = strArr[i];
            if (new File(dir + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * A failed or null lookup is cached as "", so the platform is queried at most once per process
     * unless the lookup itself throws every time.
     */
    public static String getAndroidId() {
        if (androidId != null) {
            return androidId;
        }
        try {
            androidId = PhonePropertiesUtil.getAndroidId();
        } catch (Exception e) {
            MLog.e(TAG, "getAndroidId", e);
        }
        if (androidId == null) {
            androidId = "";
        }
        return androidId;
    }

    public static String getCpuInfo() {
        // Reads /proc/cpuinfo only when the stored value is null or empty, then stores whatever it
        // read, including null.
        String cpuInfo = MusicPreferences.getInstance().getCpuInfo();
        if (cpuInfo == null || cpuInfo.equals("")) {
            cpuInfo = getCpuInfoInternal();
            MusicPreferences.getInstance().setCpuInfo(cpuInfo);
        }
        return cpuInfo;
    }

    // Reads the first line of /proc/cpuinfo; returns null when it cannot be read.
    private static String getCpuInfoInternal() {
        BufferedReader bufferedReader = null;
        try {
            try {
                bufferedReader = new BufferedReader(new FileReader(CPUINFO_PATH));
                String readLine = bufferedReader.readLine();
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    MLog.e(TAG, e);
                }
                return readLine;
            } catch (Exception e) {
                MLog.e(TAG, e);
                String str = null;
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException closeException) {
                        MLog.e(TAG, closeException);
                    }
                }
                return str;
            }
        } catch (Throwable throwable) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException closeException) {
                    MLog.e(TAG, closeException);
                }
            }
            throw throwable;
        }
    }

    public static long getDay() {
        // Whole days since the Unix epoch in UTC, for example 86,400,000 ms gives 1.
        return (System.currentTimeMillis() / 1000) / 3600 / 24;
    }

    /**
     * Returns null for a null context. On SecurityException it returns "" without caching, so the
     * next call queries again. A null IMSI is also not cached.
     */
    public static synchronized String getDeviceIMSI(Context context) {
        synchronized (Util4Phone.class) {
            if (context == null) {
                return null;
            }
            if (mIMSI != null) {
                return mIMSI;
            }
            MLog.d(TAG, "initIMSI");
            try {
                mIMSI = TelephonyHelper.getImsi();
            } catch (SecurityException e) {
                MLog.e(TAG, e);
                return "";
            }
            return mIMSI;
        }
    }

    public static String getDeviceMCC(Context context) {
        if (MCC == null && context != null) {
            String deviceIMSI = getDeviceIMSI(context);
            // Only a 15-digit IMSI is used: "123456789012345" gives MCC "123" here and MNC "45"
            // below. Any other length leaves the cached value null, and the next call retries.
            if (deviceIMSI != null && deviceIMSI.length() == 15) {
                MCC = deviceIMSI.substring(0, 3);
            }
        }
        return MCC;
    }

    public static String getDeviceMNC(Context context) {
        if (MNC == null && context != null) {
            String deviceIMSI = getDeviceIMSI(context);
            if (deviceIMSI != null && deviceIMSI.length() == 15) {
                MNC = deviceIMSI.substring(3, 5);
            }
        }
        return MNC;
    }

    /**
     * Build.MANUFACTURER and Build.VERSION.RELEASE are copied into the cache on first call. Both
     * methods lock the class twice, once as synchronized static methods and again through the
     * inner block.
     */
    public static synchronized String getDeviceManufacturer() {
        synchronized (Util4Phone.class) {
            if (deviceManufacturer == null) {
                deviceManufacturer = Build.MANUFACTURER;
            }
        }
        return deviceManufacturer;
    }

    public static synchronized String getDeviceOSVersion() {
        synchronized (Util4Phone.class) {
            if (deviceOSVersion == null) {
                deviceOSVersion = Build.VERSION.RELEASE;
            }
        }
        return deviceOSVersion;
    }

    /**
     * The value from a.f() is computed once under the class lock and then reused. The field is
     * volatile, so readers outside the lock see it.
     */
    public static synchronized String getDeviceType() {
        String str;
        synchronized (Util4Phone.class) {
            if (deviceType == null) {
                deviceType = a.f();
            }
            str = deviceType;
        }
        return str;
    }

    public static String getEncii(Context context) {
        // Only a non-empty result is treated as cached, so an empty IMEI or encryption failure is
        // retried on the next call.
        if (encii != null && !TextUtils.isEmpty(encii)) {
            return encii;
        }
        String deviceImei = getIMEI(context);
        try {
            if (deviceImei == null || TextUtils.isEmpty(deviceImei)) {
                encii = "";
            } else {
                encii = SongUrlFactory.encryptedIMEI(deviceImei);
            }
        } catch (Exception e) {
            encii = "";
        }
        return encii;
    }

    public static String getEncryptParam(String str) {
        String fallback = "";
        if (str == null || TextUtils.isEmpty(str)) {
            return fallback;
        }
        try {
            return SongUrlFactory.encryptedIMEI(str);
        } catch (Exception unused) {
            return fallback;
        }
    }

    public static String getGuid(Context context) {
        // On first call the IMEI becomes the guid. If that is empty, the current time in
        // milliseconds is used as text instead, and the field is then non-null so it is reused.
        if (guid == null && TextUtils.isEmpty(guid = getIMEI(context))) {
            guid = "" + System.currentTimeMillis();
        }
        return guid;
    }

    /**
     * Walks every interface and returns the first non-loopback address found, which may be IPv6.
     * It returns null when there are no interfaces, no match or an error.
     */
    public static String getHostIp() {
        String str = null;
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }
            while (networkInterfaces.hasMoreElements()) {
                Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
            return str;
        } catch (Exception e) {
            return str;
        }
    }

    public static String getIMEI(Context context) {
        if (imei != null && !TextUtils.isEmpty(imei)) {
            return imei;
        }
        if (context == null) {
            return "";
        }
        try {
            imei = TelephonyHelper.getIMEI();
        } catch (SecurityException unused) {
            MLog.e(TAG, "security exception");
        }
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    public static String getInetAddress(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        // The lookup runs on a separate thread, and this call waits for it to finish before
        // reading the result field.
        NetWorkThread netWorkThread = new NetWorkThread(host);
        netWorkThread.start();
        try {
            // Blocks the calling thread until the DNS lookup ends. If interrupted, the result may
            // still be null.
            netWorkThread.join();
        } catch (InterruptedException e) {
            MLog.e(TAG, e);
        }
        return netWorkThread.getIPAddress();
    }

    public static String getMACAddress(Context context) {
        return "";
    }

    public static String getMobileOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        // getSimOperator returns the MCC+MNC string of the SIM, such as "46000", which the
        // isChina* checks compare.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
    }

    public static String getMobileSubscriberId(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return TelephonyHelper.getImsi();
        } catch (SecurityException e) {
            MLog.e(TAG, e);
            return null;
        }
    }

    @SuppressLint("HardwareIds") public static synchronized String
            getOpenUdid2(Context context) {
        synchronized (Util4Phone.class) {
            String imei = "";
            if (OpenUdid2 == null) {
                String simSerial = "";
                try {
                    imei = "" + TelephonyHelper.getIMEI();
                    simSerial = "" + TelephonyHelper.getSimSerialNumber(simSerial);
                } catch (SecurityException e) {
                    MLog.e(TAG, e);
                }
                try {
                    // High 64 bits are the android_id text's hashCode, widened with sign. Low bits
                    // combine the IMEI hash shifted left 32 with the SIM serial hash and the
                    // current time. The "" + prefix turns a null into the text "null" so hashCode
                    // never sees null.
                    UUID uuid = new UUID((long) ("" + Settings.Secure.getString(context.getContentResolver(), "android_id")).hashCode(), (((long) imei.hashCode()) << 32) | simSerial.hashCode() | System.currentTimeMillis());
                    if (uuid.toString() != null) {
                        OpenUdid2 = uuid.toString().replace("-", "");
                    }
                    MLog.e("INITUUID", "OpenUdid2: " + OpenUdid2);
                    MLog.d("UUIDCHECKREVIEW", "create new OPENUDID2:" + OpenUdid2);
                } catch (Exception e) {
                    MLog.e(TAG, e);
                }
            }
            MLog.d("devuser", "openudid2 = " + OpenUdid2);
            return OpenUdid2;
        }
    }

    /**
     * Subtracts the status bar height from the portrait-oriented screen height, and falls back to
     * the full height on any reflection or resource error.
     */
    public static int getScreenContentHeightPixel() {
        int screenHeightPixel = getScreenHeightPixel();
        try {
            // The internal R$dimen class is loaded reflectively to read the integer resource id of
            // status_bar_height, which is then resolved to pixels.
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object newInstance = cls.newInstance();
            return screenHeightPixel
                    - UtilContext.getApp().getResources().getDimensionPixelSize(
                            Integer.parseInt(cls.getField("status_bar_height").get(newInstance).toString()));
        } catch (Exception e) {
            e.printStackTrace();
            return screenHeightPixel;
        }
    }

    public static int getScreenHeightPixel() {
        DisplayMetrics displayMetrics = UtilContext.getApp().getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            // Returns the length along the portrait height in either orientation. For example, a
            // 1080x2340 panel gives 2340 both upright, from heightPixels, and turned, from
            // widthPixels.
            return isScreenOriatationPortrait() ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        }
        return 0;
    }

    public static int getScreenWidthPixel() {
        DisplayMetrics displayMetrics = UtilContext.getApp().getResources().getDisplayMetrics();
        if (displayMetrics != null) {
            return isScreenOriatationPortrait() ? displayMetrics.widthPixels : displayMetrics.heightPixels;
        }
        return 0;
    }

    public static String getSdcardForAndroidLowSystem() {
        // "mounted" is Environment.MEDIA_MOUNTED. Any other state, such as removed or read-only,
        // returns null.
        if (Environment.getExternalStorageState().equalsIgnoreCase("mounted")) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Null context or missing permission both give "".
     */
    public static String getSimSerialNumber(Context context) {
        if (context == null) {
            return "";
        }
        try {
            return TelephonyHelper.getSimSerialNumber("");
        } catch (SecurityException e) {
            MLog.e(TAG, e);
            return "";
        }
    }

    public static String getUUID(Context context) {
        String imei = null;
        // Order: in-memory value, then the value stored in preferences, then a freshly built one.
        // The first non-empty source wins.
        if (!TextUtils.isEmpty(sUDID)) {
            return sUDID;
        }
        String simSerial = "";
        String uuid = MusicPreferences.getInstance().getUUID();
        if (!TextUtils.isEmpty(uuid)) {
            sUDID = uuid;
        } else {
            // String concatenation turns a null IMEI or serial into "null", so the hashCode calls
            // below never see null.
            imei = "" + TelephonyHelper.getIMEI();
            simSerial = "" + TelephonyHelper.getSimSerialNumber(simSerial);
            String string = Settings.Secure.getString(context.getContentResolver(), "android_id");
            try {
                // A missing android_id or one fixed known value gives a random UUID instead of a
                // derived one.
                if (TextUtils.isEmpty(string) || "9774d56d682e549c".equals(string)) {
                    sUDID = UUID.randomUUID().toString();
                } else {
                    // Most significant bits come from the android_id hash. Least significant bits
                    // put the IMEI hash in the upper 32 bits, ORed with the SIM serial hash.
                    sUDID = new UUID((long) string.hashCode(), (((long) imei.hashCode()) << 32) | simSerial.hashCode())
                                    .toString();
                }
            } catch (Throwable throwable) {
                MLog.e(TAG, throwable);
                sUDID = UUID.randomUUID().toString();
            }
            if (!TextUtils.isEmpty(sUDID)) {
                // Removing the four dashes leaves 32 hex characters, which are persisted so later
                // processes reuse the same id.
                sUDID = sUDID.replace("-", "");
                MusicPreferences.getInstance().setUUID(sUDID);
            }
        }
        return sUDID;
    }

    /**
     * Returns null when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception unused) {
            packageInfo = null;
        }
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }

    /**
     * Retries initMacAddress on every call while no address has been found. Callers get "" rather
     * than null.
     */
    public static String getWifiMacAddress(Context context) {
        if (macAddress == null) {
            initMacAddress(context);
        }
        String str = macAddress;
        if (str == null) {
            return "";
        }
        return str;
    }

    private static void initMacAddress(Context context) {
        try {
            // From API 23 the MAC is read from two sysfs files in order, then from the wlan0
            // interface. Older versions ask WifiManager.
            if (Build.VERSION.SDK_INT >= 23) {
                for (String path : new String[]{"/sys/class/net/wlan0/address",
                             "/sys/devices/virtual/net/wlan0/address"}) {
                    try {
                        File file = new File(path);
                        if (file.exists()) {
                            FileReader fileReader = new FileReader(file);
                            StringBuffer stringBuffer = new StringBuffer();
                            char[] cArr = new char[1024];
                            while (true) {
                                int read = fileReader.read(cArr);
                                if (read == -1) {
                                    break;
                                }
                                stringBuffer.append(cArr, 0, read);
                            }
                            fileReader.close();
                            // The first file with non-blank content wins and is lowercased. A
                            // blank file leaves "" and the loop tries the next path.
                            macAddress = stringBuffer.toString().trim();
                            if (macAddress.length() > 0) {
                                macAddress = macAddress.toLowerCase();
                                break;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        MLog.d(TAG, e.getMessage());
                    }
                }
                if (!TextUtils.isEmpty(macAddress)) {
                    return;
                }
                // Only reached when both files gave nothing. A non-empty byte array from a.b is
                // formatted by macByte2String.
                NetworkInterface byName = NetworkInterface.getByName("wlan0");
                if (byName == null) {
                    return;
                }
                byte[] hardwareAddress = a.b(byName);
                if (hardwareAddress != null && hardwareAddress.length != 0) {
                    macAddress = macByte2String(hardwareAddress);
                    return;
                }
                return;
            }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (!(connectionInfo == null || a.e(connectionInfo) == null)) {
                    macAddress = a.e(connectionInfo).toLowerCase();
                }
            }
        } catch (Throwable throwable) {
            MLog.d(TAG, throwable.getMessage());
        }
    }

    /**
     * True when the SIM operator matches either listed code. A null context gives null, which
     * matches nothing.
     */
    public static boolean isChinaMobile(Context context) {
        String mobileOperatorCode = getMobileOperatorCode(context);
        return CHINA_MOBILE_CODE_ONE.equals(mobileOperatorCode) || CHINA_MOBILE_CODE_TWO.equals(mobileOperatorCode);
    }

    public static boolean isChinaTelecom(Context context) {
        return CHINA_TELECOM_CODE.equals(getMobileOperatorCode(context));
    }

    public static boolean isChinaUnicom(Context context) {
        String mobileOperatorCode = getMobileOperatorCode(context);
        return CHINA_UNICOM_CODE_ONE.equals(mobileOperatorCode) || CHINA_UNICOM_CODE_TWO.equals(mobileOperatorCode);
    }

    /**
     * A null context is reported as enabled.
     */
    public static boolean isNotificationEnabled(Context context) {
        if (context == null) {
            return true;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isQQMusicForeground(Context context) {
        List<ActivityManager.RunningTaskInfo> list;
        try {
            // Looks at up to five running tasks, but only the first, the most recent one, is
            // examined below.
            list = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(5);
        } catch (Exception e) {
            MLog.e(TAG, e);
            list = null;
        }
        if (list == null) {
            return false;
        }
        if (list.size() == 0) {
            return false;
        }
        // True only when the front task's base activity belongs to the fixed package name.
        if (list.get(0).baseActivity.getPackageName().equals("com.tencent.qqmusiclite")) {
            return true;
        }
        return false;
    }

    /**
     * Root is inferred only from a file named "su" existing in one of the directories findBinary
     * checks.
     */
    public static boolean isRooted() {
        return findBinary("su");
    }

    public static boolean isScreenOriatationPortrait() {
        // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Landscape and undefined both count
        // as not portrait.
        return UtilContext.getApp().getResources().getConfiguration().orientation == 1;
    }

    public static boolean isSupportAnimation() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * Any Throwable from the check, such as a native library failing to load, yields false.
     */
    public static boolean isSupportNeon() {
        boolean supported = false;
        try {
            if (SongUrlFactory.isSupportNeon()) {
                supported = true;
            }
        } catch (Throwable throwable) {
            MLog.e(TAG, throwable);
        }
        return supported;
    }

    public static boolean isUnderHoneycomb() {
        // Build.VERSION.SDK is the API level as text, so "10" gives true and "11" gives false. It
        // is the complement of isSupportAnimation.
        return Integer.valueOf(Build.VERSION.SDK).intValue() <= 10;
    }

    /**
     * Formats each byte as two uppercase hex digits followed by a colon, then drops the last
     * colon: {0x0A, 0x1B} gives "0A:1B".
     */
    private static String macByte2String(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            sb.append(String.format("%02X:", Byte.valueOf(b)));
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    public static float px2dip(Context context, float pxValue) {
        // Divides by density and rounds half up through the int cast: 33 px at density 2.0 is 16.5
        // + 0.5 = 17, returned as 17.0f.
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Null, empty or non-numeric text, or text outside the int range, yields defaultValue.
     */
    public static int decodeInteger(String str, int defaultValue) {
        if (str != null && str.length() > 0) {
            try {
                return Integer.parseInt(str);
            } catch (Exception unused) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
