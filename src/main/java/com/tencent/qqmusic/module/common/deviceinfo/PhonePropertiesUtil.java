/*
 * Returns the Android ID and reads system properties by running the getprop command. Each
 * property's output is kept in a static map, so later lookups of that property skip running the
 * process.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.file.FileUtil;

import privacy.hook.api.wrapper.FavorTabType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 描述：获取AndroidId及系统属性
 */

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class PhonePropertiesUtil {
    private static HashMap<String, String> readPropCache = new HashMap<>();

    public static String getAndroidId() {
        return FavorTabType.getSecureString(Global.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }

    /**
     * 读取手机属性
     */
    public static String getSystemProperty(String property) {
        try {
            // A cached entry, including an empty string saved for a property that printed nothing,
            // is returned without running getprop again.
            if (!TextUtils.isEmpty(property) && readPropCache.containsKey(property)) {
                return readPropCache.get(property);
            }
        } catch (Exception ignored) {
        }

        Process p;
        BufferedReader reader = null;
        try {
            // Only the first output line is used. No output becomes "" and is cached, while an
            // IOException returns null and caches nothing, so that property is tried again on the
            // next call.
            p = Runtime.getRuntime().exec("getprop " + property);
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            String value = reader.readLine();
            value = value == null ? "" : value;
            if (!TextUtils.isEmpty(property)) {
                readPropCache.put(property, value);
            }
            return value;
        } catch (IOException ignored) {
        } finally {
            FileUtil.closeDataObject(reader);
        }
        return null;
    }
}
