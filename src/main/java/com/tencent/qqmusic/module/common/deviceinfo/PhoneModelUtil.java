/*
 * Guesses the handset maker by looking for a brand keyword in one lower-cased string joined from
 * Build.MANUFACTURER, Build.BRAND and the model. Each isX method is a single-keyword check, except
 * isXiaomi, which passes two keywords to simpleChecks.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.os.Build;
import android.text.TextUtils;

import privacy.hook.api.wrapper.SupportedTypes;

@SuppressWarnings("unused")
public class PhoneModelUtil {

    /**
     * 检测是否是三星
     *
     * @return 是/否三星
     */
    public static boolean isSamsung() {
        return simpleCheck("samsung");
    }

    /**
     * 检测是否是小米
     *
     * @return 是/否小米
     */
    public static boolean isXiaomi() {
        return simpleChecks("xiaomi", "redmi");
    }

    /**
     * 检测是否是Vivo
     *
     * @return 是/否Vivo
     */
    public static boolean isVivo() {
        return simpleCheck("vivo");
    }

    /**
     * 检测是否是Oppo
     *
     * @return 是/否Oppo
     */
    public static boolean isOppo() {
        return simpleCheck("oppo");
    }

    /**
     * 检测是否是华为
     *
     * @return 是/否华为
     */
    public static boolean isHuawei() {
        return simpleCheck("huawei");
    }

    public static boolean isMeizu() {
        return simpleCheck("meizu");
    }

    /**
     * 检测是否是锤子
     *
     * @return 是/否锤子
     */
    public static boolean isSmartisan() {
        return simpleCheck("smartisan");
    }

    public static boolean isNubia() {
        return simpleCheck("nubia");
    }

    public static boolean isMeitu() {
        return simpleCheck("meitu");
    }

    /**
     * An empty keyword gives false. Both sides are lower-cased and a substring test is used, so a
     * keyword "abc" matches "ABC" in any of the three joined fields.
     */
    public static boolean simpleCheck(@PhoneModel String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }

        String phoneInfo = (Build.MANUFACTURER + Build.BRAND + SupportedTypes.getModel()).toLowerCase();
        if (phoneInfo.contains(keyword.toLowerCase())) {
            return true;
        }

        return false;
    }

    /**
     * Returns true on the first non-empty keyword found; empty entries are skipped, and no
     * keywords at all gives false. The device string is built once and shared by all keywords.
     */
    public static boolean simpleChecks(@PhoneModel String... keywords) {
        String phoneInfo = (Build.MANUFACTURER + Build.BRAND + SupportedTypes.getModel()).toLowerCase();

        for (String keyword : keywords) {
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }

            if (phoneInfo.contains(keyword.toLowerCase())) {
                return true;
            }
        }

        return false;
    }
}
