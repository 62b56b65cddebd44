/*
 * Probes the device ROM. It checks an AppOps permission through reflection, and it decides whether
 * the system is MIUI from the brand, the manufacturer, a version property and the model name.
 * Property values come from /system/build.prop first, then from running getprop, whose results are
 * cached per key. Failures are logged and turned into false, null or default values instead of
 * being thrown.
 */
package app.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqmusic.innovation.common.logging.MLog;

import app.device.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Properties;

public class RomUtil {

    /**
     * Maps a property key to its getprop output. Access is guarded by synchronizing on
     * RomUtil.class, and an empty key is never stored.
     */
    public static HashMap<String, String> propertyCache = new HashMap<String, String>();

    /**
     * Volatile so that a value stored by one thread is seen by others. Once it is set, even to
     * "UNKNOWN", the property is not looked up again.
     */
    public static volatile String cachedMiuiVersion;

    /**
     * 权限检测
     * @param context 上下文
     * @param op AppOpsManager 操作码
     * @return true allow,false disallow
     */
    public static boolean isOpAllowed(Context context, int op) {
        // AppOpsManager exists only from API 19, so older devices fall through to return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                // checkOp is reached by reflection with (op, uid, package). If that call fails,
                // invokeOpsMethod returns -1, which is not MODE_ALLOWED, so the result is false. A
                // NameNotFoundException from the package lookup is caught below and also ends in
                // false.
                int ret = (int)invokeOpsMethod(mAppOps,"checkOp",op, Binder.getCallingUid(), getAppPackageName(context));
                if (ret == AppOpsManager.MODE_ALLOWED) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                MLog.e("Util", "CheckMIUI " + e.toString());
            }
        } else {
            MLog.e("Util", "CheckMIUI Below API 19 cannot invoke!");
        }
        return false;
    }

    /**
     * 获取miui的版本
     * @return miui版本字符串
     */
    public static String getMiuiVersion() {
        // A non-empty cache, including the "UNKNOWN" marker, returns at once, so the slow property
        // read runs only until a first call completes.
        if (!TextUtils.isEmpty(cachedMiuiVersion)) {
            return cachedMiuiVersion;
        }
        cachedMiuiVersion = readMiuiVersion();
        if (TextUtils.isEmpty(cachedMiuiVersion)) {
            cachedMiuiVersion = "UNKNOWN";
        }
        return cachedMiuiVersion;
    }
    

    /**
     * 获取包名
     * @param context 上下文
     * @return 包名
     * @throws PackageManager.NameNotFoundException
     */
    public static String getAppPackageName(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
        return info.packageName;
    }

    /**
     * 获取系统配置文件中指定key值
     */
    public static String getBuildProperty(String key) {
        FileInputStream fis = null;
        Properties properties = new Properties();
        try {
            // Loads /system/build.prop into a Properties object. If opening or loading fails,
            // properties stays empty and getProperty returns null.
            File file = new File(Environment.getRootDirectory(), "build.prop");
            fis = new FileInputStream(file);
            properties.load(fis);
        } catch (Throwable t) {
            MLog.e("Util", "[getProperties] " + t.toString());
        } finally {
            try {
                fis.close();
            } catch (Exception e) {

            }
        }
        return properties.getProperty(key);
    }

    /**
     * 执行Properties命令
     */
    public static String getSystemProperty(String k) {
        String ret;
        try {
            synchronized (RomUtil.class) {
                // An empty key skips the cache both here and when storing below, so it always runs
                // getprop.
                if (!TextUtils.isEmpty(k) && RomUtil.propertyCache.containsKey(k)) {
                    ret = RomUtil.propertyCache.get(k);
                    MLog.d("Util", " [getSystemProperty] from cache, ret " + ret);
                    return ret;
                }
            }
        } catch (Exception e) {
            MLog.e("Util", e);
        }

        BufferedReader input = null;
        try {
            java.lang.Process ls = Runtime.getRuntime().exec("getprop " + k);
            input = new BufferedReader(new InputStreamReader(ls.getInputStream()), 1024);
            // Only the first line of output is kept. A missing property gives an empty or null
            // line, which is stored as "" so later calls hit the cache instead of starting another
            // process.
            ret = input.readLine();
            if (TextUtils.isEmpty(ret)) {
                ret = "";
            }
            if (!TextUtils.isEmpty(k)) {
                synchronized (RomUtil.class) {
                    RomUtil.propertyCache.put(k, ret);
                }
            }
            return ret;
        } catch (IOException ex) {
            MLog.e("Util", " [getSystemProperty] " + ex);
            // An I/O failure returns null and caches nothing, so the next call tries again.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * java反射执行方法
     */
    public static Object invokeOpsMethod(AppOpsManager mAppOps, String op, int code, int uid, String pkg) {
        Class<?> clazz = mAppOps.getClass();
        // Starts as the boxed Integer -1, which is returned unchanged when the lookup or the
        // invocation throws.
        Object result = -1;
        try {
            Class[] argClass = new Class[3];
            argClass[0] = int.class;
            argClass[1] = int.class;
            argClass[2] = String.class;
            Method checkMethod = clazz.getDeclaredMethod(op, argClass);
            Object[] argObject = new Object[3];
            argObject[0] = code;
            argObject[1] = uid;
            argObject[2] = pkg;
            result = checkMethod.invoke(mAppOps, argObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否是miui rom
     * @return true miui rom
     */
    public static boolean isMiui() {
        // Decision order: a Xiaomi brand returns true at once and a listed other manufacturer
        // returns false at once. Only the remaining devices pay for the version lookup and the
        // model check.
        if (BrandChecker.isXiaomi()) {
            return true;
        }

        if (BrandChecker.matchesManufacturer("huawei", "vivo", "oppo",
                "samsung", "meizu", "meitu", "smartisan", "nubia")) {
            return false;
        }
        String version = getMiuiVersion();
        MLog.i("Util", "[isMiuiImpl] vn=" + version);
        // With no MIUI version property, the device counts as not MIUI whatever its model.
        if ("UNKNOWN".equals(version)) {
            return false;
        }

        // 根据机型名判断是否为小米设备
        boolean isMiui = false;
        String romVersion = DeviceInfo.getPhoneModel();
        if (romVersion == null) {
            return false;
        }
        MLog.i("Util", "romVersion = " + romVersion);
        // Case-sensitive substring match: "MI 8" matches "MI " and "HM NOTE 1LTE" matches "HM
        // NOTE", while "Redmi Note 4" matches nothing and gives false.
        if (romVersion.contains("MI ")
                || romVersion.contains("HM NOTE")
                || romVersion.contains("2013022")
                || romVersion.contains("2013023")
                || romVersion.contains("2014011")
                || romVersion.contains("2014501")
                || romVersion.contains("2014811")
                || romVersion.contains("2014112")
                || romVersion.contains("HM 2A")) {
            isMiui = true;
        }

        return isMiui;
    }

    /**
     * 获取miui版本
     */
    public static String readMiuiVersion() {
        String miui_version_property_name = "ro.miui.ui.version.name";
        String version = getBuildProperty(miui_version_property_name);
        // getprop runs only when build.prop gives no value. A null or empty result from both
        // passes through, and getMiuiVersion replaces it with "UNKNOWN".
        if (TextUtils.isEmpty(version)) {
            version = getSystemProperty(miui_version_property_name);
        }
        return version;
    }

}
