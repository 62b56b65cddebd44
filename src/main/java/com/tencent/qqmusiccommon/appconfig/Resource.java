/*
 * Static shortcuts that read resource values through one cached Context. That Context is set by
 * programStart, or fetched from UtilContext.getApp() on first use. Every getter goes through
 * getContext, so callers need no Context of their own.
 */
package com.tencent.qqmusiccommon.appconfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

public class Resource {
    /**
     * Read only through getContext. It starts null and holds whatever programStart or the lazy
     * lookup last stored.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context mContext = null;

    public static boolean getBoolean(int resId) {
        return getContext().getResources().getBoolean(resId);
    }

    public static int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    public static ColorStateList getColorStateList(int resId) {
        return getContext().getResources().getColorStateList(resId);
    }


    private static Context getContext() {
        if (mContext != null) {
            return mContext;
        }
        // If this lookup returns null, nothing is cached, and the next call looks it up again.
        mContext = UtilContext.getApp();
        return mContext;
    }

    public static float getDimension(int resId) {
        return getContext().getResources().getDimension(resId);
    }


    public static int getDimensionPixelSize(int resId) {
        return getContext().getResources().getDimensionPixelSize(resId);
    }


    public static Drawable getDrawable(int resId) {
        return getContext().getResources().getDrawable(resId);
    }

    public static int getInteger(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    /**
     * Picks the plural form for quantity by the current locale's rules, then formats it with
     * formatArgs.
     */
    public static String getQuantityString(int resId, int quantity, Object... formatArgs) {
        return getContext().getResources().getQuantityString(resId, quantity, formatArgs);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static AssetManager getAssets() {
        return getContext().getAssets();
    }

    public static String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getContext().getResources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return getContext().getResources().getStringArray(resId);
    }


    public static void programStart(Context context) {
        // Replaces any cached Context, including one fetched lazily, so later getters read from
        // the Context passed here.
        mContext = null;
        mContext = context;
    }
}
