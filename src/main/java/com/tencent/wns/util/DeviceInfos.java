/*
 * Collects device identifiers and hardware facts for an Android app and assembles them into one
 * cached device-info string. A single shared instance is created when the class loads and
 * registers as a network-state listener. That instance holds the QIMEI, timestamp, country id and
 * the cached string, and its setters clear the cache so the next getSimpleDeviceInfos call
 * rebuilds it. Static helpers hash the device id, build properties, Android id and MAC address
 * into a unique id, and read CPU, memory and stored-UUID values from procfs, sysfs and shared
 * preferences. Most lookups swallow failures and fall back to "N/A", "UnKnown", 0, -1 or null.
 */
package com.tencent.wns.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.tencent.wns.data.Client;
import com.tencent.wns.service.WnsGlobal;

import common.core.app.Global;
import common.core.app.network.state.NetworkState;
import common.core.app.network.state.NetworkStateListener;
import common.core.app.network.state.NetworkStateMonitor;
import app.country.CountryUtil;
import app.cpu.CpuUtil;
import common.core.tools.base.LogUtil;
import common.core.tools.base.locale.LanguageUtil;
import common.privacy.api.monitor.PrivacyApi;
import common.report.device.DeviceInfo;
import common.report.device.DeviceInfoManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;

public class DeviceInfos implements NetworkStateListener {
    /**
     * Suffix appended to the package name to name the preferences file; getDeviceUUID and
     * setDeviceUUID spell the same literal out instead of using this constant.
     */
    private static final String PREFERENCE_PREFIX = "_preferences";
    public static final String PREF_GOOGLE_ID = "pre_google_id";
    public static final String TAG = "DeviceInfos";
    /**
     * Created during static initialisation, so the private constructor registers the network
     * listener as soon as the class loads.
     */
    private static DeviceInfos deviceInfos = new DeviceInfos();
    /**
     * Cache for getID; an empty string counts as not cached, so a failed computation is retried on
     * the next call.
     */
    private static String mUniqueId = null;
    /**
     * Cache for getDeviceUUID, filled on the first successful preference read or by setDeviceUUID.
     */
    private static String sDeviceUDID = null;
    /**
     * Set from outside this class; getSimpleDeviceInfos uses these four values for one client app
     * id.
     */
    public static volatile String sFixedManufacturer = null;
    public static volatile String sFixedModel = null;
    public static volatile boolean sIsBajinSupport = false;
    public static volatile String sDeviceType = null;
    /**
     * Stays "0" until setLocaleID parses a locale string; getSimpleDeviceInfos writes it as the
     * "area" entry.
     */
    private String mCountryID = "0";
    /**
     * Zero means not yet read, so getCpuFrequence reads again after a failed attempt.
     */
    private long mCpuFrequence = 0;
    /**
     * Placeholder until setQIMEI is called; getID also uses it when no device id is available.
     */
    private String mQIMEI = "N/A";
    /**
     * Cached result of getSimpleDeviceInfos; null forces a rebuild.
     */
    private volatile String mSimpleDeviceInfo = null;
    private String mTimeStamp;

    public static String getCPU_ABI() {
        return Build.CPU_ABI;
    }

    public static String getDeviceType() {
        if (TextUtils.isEmpty(sDeviceType)) {
            return "";
        }
        return sDeviceType;
    }

    /**
     * Only a non-empty stored value is cached. A missing one returns "UnKnown" without caching, so
     * a later setDeviceUUID or preference write is still picked up; isEmptyIMei treats that
     * "UnKnown" as no id.
     */
    public static String getDeviceUUID() {
        String cachedId = sDeviceUDID;
        if (cachedId != null) {
            return cachedId;
        }
        SharedPreferences sharedPreferences = Global.getContext().getSharedPreferences(Global.getContext().getPackageName() + "_preferences", 0);
        if (sharedPreferences == null) {
            return "UnKnown";
        }
        String string = sharedPreferences.getString("pre_google_id", "");
        if (string.equals("")) {
            return "UnKnown";
        }
        sDeviceUDID = string;
        return string;
    }

    /**
     * Builds an upper-case MD5 hex id from the device id (or QIMEI), build properties,
     * the Android id and the MAC address.
     */
    public static String getID() {
        // A cached non-empty id returns at once; the initial null, or "" left by a failure, leads
        // to a fresh computation.
        if (!TextUtils.isEmpty(mUniqueId)) {
            return mUniqueId;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) Global.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            // The device id is requested only when READ_PHONE_STATE is granted (0 is
            // PERMISSION_GRANTED); otherwise, or if the call fails, the QIMEI is used instead,
            // which is "N/A" before setQIMEI.
            if (ContextCompat.checkSelfPermission(Global.getContext(), "android.permission.READ_PHONE_STATE") == 0) {
                try {
                    deviceId = PrivacyApi.getDeviceId(telephonyManager);
                } catch (Exception ignored) {
                }
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getInstance().getQIMEI();
            }
            // Each of the 13 fields adds one digit, its length modulo 10, after the prefix "35".
            // For example, a 7-character BOARD adds "7" and a 12-character DISPLAY adds "2",
            // giving a 15-character digit string.
            String buildInfo = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (PrivacyApi.getModel().length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
            String string = Settings.Secure.getString(Global.getContext().getContentResolver(), "android_id");
            String macAddress = getInstance().getMacAddress();
            // A null MAC contributes the text "null", and string concatenation turns a null
            // Android id or device id into "null" as well.
            String source = deviceId + buildInfo + string + (macAddress == null ? "null" : macAddress);
            MessageDigest instance;
            try {
                instance = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                // Without MD5, the raw concatenation is returned and not cached, so the next call
                // tries again.
                return source;
            }
            byte[] bytes = source.getBytes();
            int length = source.length();
            instance.update(bytes, 0, length);
            byte[] digest = instance.digest();
            String hex = "";
            // Each byte is masked to 0..255 and written as two hex digits, with a leading zero for
            // values up to 15. For example, 0x0a becomes "0a" and 0xff becomes "ff", so the result
            // has 32 characters.
            for (int i = 0; i < digest.length; i++) {
                int value = digest[i] & 255;
                if (value <= 15) {
                    hex += "0";
                }
                hex += Integer.toHexString(value);
            }
            // Upper-cased before caching, so "0aff…" becomes "0AFF…".
            mUniqueId = hex.toUpperCase();
        } catch (Exception e) {
            // Any failure leaves an empty id, which the check at the top treats as not cached.
            mUniqueId = "";
        }
        return mUniqueId;
    }

    public static synchronized DeviceInfos getInstance() {
        return deviceInfos;
    }

    public static String getIsBajinSupport() {
        if (sIsBajinSupport) {
            return "yes";
        }
        return "no";
    }

    /**
     * Returns {processor, hardware} from /proc/cpuinfo. The first line starting with "Processor"
     * or "model name" fills slot 0, the first "Hardware" or "vendor_id" line fills slot 1, and
     * later matches are ignored. Each value is the text after the first colon, trimmed, so
     * "Hardware\t: ABC" gives "ABC"; a slot stays null when absent or when reading fails.
     */
    private static String[] getProcessorAndHardwareInfo() {
        String[] info = {null, null};
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                if (info[0] == null && line.startsWith("Processor")) {
                    info[0] = line.substring(line.indexOf(":") + 1);
                } else if (info[0] == null && line.startsWith("model name")) {
                    info[0] = line.substring(line.indexOf(":") + 1);
                } else if (info[1] == null && line.startsWith("Hardware")) {
                    info[1] = line.substring(line.indexOf(":") + 1);
                } else if (info[1] == null && line.startsWith("vendor_id")) {
                    info[1] = line.substring(line.indexOf(":") + 1);
                }
            }
            try {
                bufferedReader.close();
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            // Throwables that are not Exceptions propagate, but only after the reader is closed.
            throw th;
        }
        if (info[0] != null) {
            info[0] = info[0].trim();
        }
        if (info[1] != null) {
            info[1] = info[1].trim();
        }
        return info;
    }

    /**
     * Parses the first line of /proc/meminfo as a number in the file's own unit; returns 0 when
     * the file cannot be read or parsed.
     */
    public static long getTotalMemory() {
        BufferedReader bufferedReader = null;
        String firstLine = null;
        try {
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = bufferedReader.readLine();
            if (line != null) {
                firstLine = line;
            }
            bufferedReader.close();
        } catch (FileNotFoundException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (IOException e) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        if (firstLine == null) {
            return 0;
        }
        long total = 0;
        // value lies between ':' and the "kB" unit
        int start = firstLine.indexOf(58) + 1;
        // For "MemTotal:  3809444 kB", start lands after ':' and end on 'k', so "  3809444 " is
        // trimmed and parsed to 3809444. A line without 'k' gives end -1, and that substring
        // failure, like a value above Integer.MAX_VALUE, is caught, leaving 0.
        int end = firstLine.indexOf(107);
        try {
            total = (long) Integer.parseInt(firstLine.substring(start, end).trim());
        } catch (Exception ignored) {
        }
        return total;
    }

    /**
     * Treats empty, "N/A" and "unknown" in any case as no IMEI, which also covers the "UnKnown"
     * returned by getDeviceUUID.
     */
    private boolean isEmptyIMei(String str) {
        return TextUtils.isEmpty(str) || str.equals("N/A") || str.equalsIgnoreCase("unknown");
    }

    /**
     * Returns only the first line of the file, or null when the file is empty or any error occurs.
     */
    private String readFileAsString(String path) {
        BufferedReader bufferedReader = null;
        String result = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(path));
            String line = bufferedReader.readLine();
            if (line != null) {
                result = line;
            }
            try {
                bufferedReader.close();
            } catch (IOException ignored) {
            }
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return result;
    }

    /**
     * An exception during the check is logged and reported as denied.
     */
    private boolean safeCheckPermission(Context context, String permission) {
        try {
            if (ContextCompat.checkSelfPermission(context, permission) == 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            Log.i("DeviceInfos", "check permission exception:" + e);
            return false;
        }
    }

    /**
     * Null is ignored. Otherwise the id is cached and written with apply(), which finishes in the
     * background, and getDeviceUUID still sees the new id at once through the cache.
     */
    public static synchronized void setDeviceUUID(String udid) {
        if (udid != null) {
            sDeviceUDID = udid;
            SharedPreferences sharedPreferences = Global.getContext().getSharedPreferences(Global.getContext().getPackageName() + "_preferences", 0);
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString("pre_google_id", udid).apply();
            }
        }
    }

    /**
     * Reads cpu0's maximum frequency by running cat in a child process. The value is stored only
     * when the first line is all digits; otherwise it stays 0 and 0 is returned. Errors return 0,
     * and the finally block closes the reader and destroys the process on every path.
     */
    public long getCpuFrequence() {
        long frequency = this.mCpuFrequence;
        if (frequency != 0) {
            return frequency;
        }
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = new ProcessBuilder("/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line) && TextUtils.isDigitsOnly(line)) {
                this.mCpuFrequence = Long.valueOf(line).longValue();
            }
            return this.mCpuFrequence;
        } catch (FileNotFoundException e) {
            LogUtil.exception(TAG, "getCpuFrequence error", e);
            return 0;
        } catch (IOException e) {
            LogUtil.exception(TAG, "getCpuFrequence error", e);
            return 0;
        } catch (NumberFormatException e) {
            LogUtil.exception(TAG, "getCpuFrequence error", e);
            return 0;
        } catch (OutOfMemoryError e) {
            LogUtil.exception(TAG, "getCpuFrequence error", e);
            return 0;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Returns "yes" only when the accessibility setting equals 1 and the enabled-services list
     * mentions talkback in any case. A null context, any other setting or an exception gives "no".
     */
    public String getIsAccessibilityOpen(Context context) {
        if (context == null) {
            return "no";
        }
        try {
            if (1 == Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled", 0)) {
                String string = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
                if (!TextUtils.isEmpty(string) && string.toLowerCase().contains("talkback")) {
                    return "yes";
                }
            }
        } catch (Exception e) {
            LogUtil.exception(TAG, "getIsAccessibilityOpen exception", e);
        }
        return "no";
    }

    /**
     * Tries three sources in order and returns the first usable address lowercased, or null if
     * none works. The sources are the wlan0 sysfs files, the wlan0 NetworkInterface, and the Wi-Fi
     * connection info, which is asked only when a location permission is granted. An empty value
     * or "02:00:00:00:00:00" from a file or from the Wi-Fi info is skipped.
     */
    public String getMacAddress() {
        try {
            String[] paths = {"/sys/class/net/wlan0/address", "/sys/devices/virtual/net/wlan0/address"};
            for (int i = 0; i < 2; i++) {
                String content = readFileAsString(paths[i]);
                if (content != null) {
                    String address = content.trim();
                    if (address.length() != 0 && !"02:00:00:00:00:00".equals(address)) {
                        return address.toLowerCase();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] hardwareAddress = PrivacyApi.getHardwareAddress(networkInterface);
                if (hardwareAddress == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : hardwareAddress) {
                    // With %02X, a Byte prints negative values in unsigned two-digit form, so -1
                    // becomes "FF". Bytes {0x1A, 0xFF} build "1A:FF:", the trailing colon is
                    // dropped and the result is lowercased to "1a:ff".
                    sb.append(String.format("%02X:", Byte.valueOf(b)));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                // The first wlan0 interface with a non-null address returns here; an empty address
                // array yields "" rather than falling through to the Wi-Fi lookup.
                return sb.toString().toLowerCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ContextCompat.checkSelfPermission(Global.getContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0
                || ContextCompat.checkSelfPermission(Global.getContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            try {
                String address = PrivacyApi.getMacAddress(((WifiManager) Global.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo());
                if (address != null && !"02:00:00:00:00:00".equals(address)) {
                    return address.toLowerCase();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public int getNumCores() {
        return CpuUtil.getCpuCount();
    }

    /**
     * Returns reqGlEsVersion, which packs the major version in the upper 16 bits and the minor in
     * the lower, e.g. 0x30002 for 3.2. It returns -1 when the configuration is missing or the call
     * throws, including for a null context.
     */
    public long getOpenGLESVersion(Context context) {
        long version = -1;
        try {
            ConfigurationInfo deviceConfigurationInfo = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo();
            if (deviceConfigurationInfo == null) {
                LogUtil.warn(TAG, "getOpenGLESVersion() >>> ConfigurationInfo is null! return -1");
            } else {
                version = (long) deviceConfigurationInfo.reqGlEsVersion;
                LogUtil.debug(TAG, "getOpenGLESVersion: " + Long.toHexString((long) deviceConfigurationInfo.reqGlEsVersion));
            }
        } catch (Exception e) {
            LogUtil.exception(TAG, "Exception on getting OpenGL ES version", e);
        }
        return version;
    }

    public String getQIMEI() {
        return this.mQIMEI;
    }

    /**
     * Rebuilds when the cache is null or empty or forceRefresh is set; otherwise the cache is
     * returned. With no global context, the stale value is returned, which may be null.
     */
    public synchronized String getSimpleDeviceInfos(boolean forceRefresh) {
        String info = this.mSimpleDeviceInfo;
        if (info == null || info.length() <= 0 || forceRefresh) {
            Context context = Global.getContext();
            if (context == null) {
                return info;
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = null;
            if (safeCheckPermission(context, "android.permission.READ_PHONE_STATE")) {
                try {
                    imsi = PrivacyApi.getSubscriberId(telephonyManager);
                } catch (Exception ignored) {
                }
            }
            // The IMSI needs READ_PHONE_STATE; a denied permission, a failure or an empty result
            // stores "N/A".
            if (TextUtils.isEmpty(imsi)) {
                imsi = "N/A";
            }
            DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();
            deviceInfo.setValue("q", this.mQIMEI == null ? "N/A" : this.mQIMEI);
            deviceInfo.setValue("pt", this.mTimeStamp == null ? "null" : this.mTimeStamp);
            // getID may compute and cache the hashed id here on first use.
            deviceInfo.setValue("udid", getID());
            deviceInfo.setValue("area", getmCountryID());
            deviceInfo.setValue("imsi", imsi);
            // "i" is filled from the QIMEI only when the stored value counts as empty per
            // isEmptyIMei, so an existing IMEI is kept.
            if (isEmptyIMei(deviceInfo.getValue("i"))) {
                deviceInfo.putValue("i", TextUtils.isEmpty(this.mQIMEI) ? "N/A" : this.mQIMEI);
            }
            Client client = WnsGlobal.getClient();
            // For this client app type, an "i" that is still empty falls back to the stored UUID,
            // and language and country id are added. A non-empty country id overwrites the "area"
            // set from mCountryID above. Failures in this block are logged and the rebuild
            // continues.
            if (client != null && client.getAppType() == 2) {
                try {
                    if (isEmptyIMei(deviceInfo.getValue("i"))) {
                        String deviceUUID = getDeviceUUID();
                        if (!isEmptyIMei(deviceUUID)) {
                            deviceInfo.putValue("i", deviceUUID);
                        }
                    }
                    String language = LanguageUtil.getLanguage(Global.getContext());
                    if (!TextUtils.isEmpty(language)) {
                        deviceInfo.putValue("lang", language);
                    }
                    String countryId = CountryUtil.getCountryId();
                    if (!TextUtils.isEmpty(countryId)) {
                        deviceInfo.putValue("area", countryId);
                    }
                    LogUtil.info(TAG, "lang:" + language + ", area:" + countryId);
                } catch (Exception e) {
                    Log.e("DeviceInfos", "send lang and area exception occur!!");
                    e.printStackTrace();
                }
            }
            // For this client app id, the fixed manufacturer and model replace "f" and "m" when
            // set, and the two tv flags are always written.
            if (client != null && client.getAppId() == 1000438) {
                if (!TextUtils.isEmpty(sFixedManufacturer)) {
                    deviceInfo.putValue("f", sFixedManufacturer);
                }
                if (!TextUtils.isEmpty(sFixedModel)) {
                    deviceInfo.putValue("m", sFixedModel);
                }
                deviceInfo.putValue("tvbs", getIsBajinSupport());
                deviceInfo.putValue("tvdt", getDeviceType());
            }
            // Saved through the manager; the string form then serves as the cache until a setter
            // or refreshDeviceInfo clears it.
            DeviceInfoManager.getInstance().saveDeviceInfo(deviceInfo);
            this.mSimpleDeviceInfo = deviceInfo.toString();
            info = this.mSimpleDeviceInfo;
        }
        return info;
    }

    public String getmCountryID() {
        return this.mCountryID;
    }

    @Override
    public void onNetworkStateChanged(NetworkState lastState, NetworkState newState) {
    }

    /**
     * Resets and saves the stored device info and clears the cache, so the next
     * getSimpleDeviceInfos call rebuilds every entry.
     */
    public void refreshDeviceInfo() {
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDeviceInfo();
        deviceInfo.reset();
        DeviceInfoManager.getInstance().saveDeviceInfo(deviceInfo);
        this.mSimpleDeviceInfo = null;
    }

    public synchronized void setLocaleID(String localeInfo) {
        Log.i("DeviceInfos", "pre ip=" + localeInfo);
        try {
            String[] split = localeInfo.trim().replace("/", " ").split(" ");
            if (split != null && split.length > 1) {
                this.mCountryID = split[1];
                Log.i("DeviceInfos", "set mCountryID=" + this.mCountryID);
            }
        } catch (Exception e) {
            Log.e("DeviceInfos", "setLocaleId error occur");
            e.printStackTrace();
        }
    }

    /**
     * Clearing the cache makes the next getSimpleDeviceInfos write the new QIMEI into "q" and,
     * where empty, into "i".
     */
    public synchronized void setQIMEI(String qimei) {
        this.mQIMEI = qimei;
        this.mSimpleDeviceInfo = null;
    }

    /**
     * The timestamp is written as "pt" on the next rebuild, which clearing the cache forces.
     */
    public synchronized void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
        this.mSimpleDeviceInfo = null;
    }

    /**
     * Private, so only the static instance exists and the listener is registered once per class
     * load.
     */
    private DeviceInfos() {
        NetworkStateMonitor.addListener(this);
    }
}
