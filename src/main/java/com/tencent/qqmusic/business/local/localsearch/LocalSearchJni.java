/*
 * Wraps the native "search" library. The static block asks SoLibraryManager to load it, and
 * loadSuccess turns true only when the registered callback reports that library name.
 * safeInitLocalSearch loads the hanzi and pinyin tables from app assets, and repeats the attempt
 * on each call until one succeeds. fetchPinYin assembles a lowercase pinyin string from the native
 * per-character results. LocalPinYinCache checks isLoadJNISuccess before calling fetchPinYin and
 * otherwise uses a Java converter.
 */
package com.tencent.qqmusic.business.local.localsearch;

import android.content.res.AssetManager;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.soloader.SoLibraryManager;

public class LocalSearchJni {
    private static final String LIB_NAME = "search";
    private static final String TAG = "LocalSearchJni";
    public static boolean loadSuccess = false;
    private static boolean hasInitSuccess;

    static {
        try {

            // The callback ignores other library names and unregisters itself after the matching
            // load, so it acts only once.
            SoLibraryManager.addLoadSoCallback(new SoLibraryManager.ILoadSoCallback() {
                @Override
                public void loadSoSuccess(String libName) {
                    if (LIB_NAME.equals(libName)) {
                        loadSuccess = true;
                        MLog.d(TAG, "loadLibrary success");
                        SoLibraryManager.removeLoadSoCallback(this);
                    }
                }
            });

            SoLibraryManager.loadAndDownloadLibrary(LIB_NAME);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            loadSuccess = false;
            MLog.d(TAG, "loadLibrary error!!! : " + e.getMessage());
        } catch (Throwable e) {
            MLog.d(TAG, "loadLibrary error!!! : " + e.getMessage());
            loadSuccess = false;
            e.printStackTrace();
        }
    }

    public static native Object[] GetPinYin(String s);

    public static native boolean InitLocalSearch(AssetManager assetManager, String hanziFile, String pinyinFile);

    public static native int[] TextMatch(String text, String match);

    /**
     * Expects one native entry per input character and takes only the first String of each entry's
     * array. Any character with no usable entry is copied as-is. For example, "中a" with native
     * results [["zhong","chong"], null] gives "zhonga".
     */
    public static String fetchPinYin(String s) {
        StringBuilder sb = new StringBuilder();
        int size = s.length();
        if (size == 0) {
            return sb.toString();
        }

        Object[] objs = GetPinYin(s);
        // A null or length-mismatched native result yields an empty string, not the original text.
        if (objs == null || objs.length != size) {
            return sb.toString();
        }

        for (int i = 0; i < size; i++) {
            boolean success = false;
            if (objs[i] instanceof Object[]) {
                Object[] objarr = (Object[]) objs[i];
                if (objarr.length != 0 && objarr[0] instanceof String) {
                    sb.append(objarr[0]);
                    success = true;
                }
            }

            // 转换失败
            if (!success) {
                sb.append(s.charAt(i));
            }

        }

        // Lowercasing covers the copied fallback characters as well as the pinyin.
        return sb.toString().toLowerCase();
    }

    public static boolean isLoadJNISuccess() {
        return loadSuccess;
    }

    /**
     * Caches only success: after a false result or an exception, the next call tries the native
     * init again. Exceptions are logged and reported as false.
     */
    public static boolean safeInitLocalSearch(AssetManager am) {
        try {
            if (!hasInitSuccess) {
                MLog.i(TAG, "[safeInitLocalSearch] nativeInit has not been succeed!!");
                hasInitSuccess = LocalSearchJni.InitLocalSearch(am, "hanzi.bin", "pinyin.bin");
            } else {
                MLog.i(TAG, "[safeInitLocalSearch] nativeInit has succeed!!");
            }
            return hasInitSuccess;
        } catch (Throwable e) {
            MLog.e(TAG, "[safeInitLocalSearch] error", e);
            return false;
        }
    }

}
