/*
 * Resolves a single device identifier from the system IMEI, a custom IMEI supplied by the caller,
 * or the Android ID, in that order of priority. Each value lives in an SPStringProxy backed by the
 * same preferences file, and two persisted flags record whether updateSystemImei and setCustomImei
 * have run. fetch waits on a one-shot latch that opens once both flags are true, either from an
 * earlier run (checked by a background task at construction) or when the second of the two calls
 * arrives. generateLock keeps the flag writes and the inited check together.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.text.TextUtils;

import com.tencent.qqmusic.module.common.CMLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusic.module.common.cache.SPStringProxy;
import com.tencent.qqmusiccommon.SimpleSp;
import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusic.module.common.thread.PriorityThreadPool;

import privacy.hook.api.wrapper.FavorTabType;

import java.util.concurrent.CountDownLatch;

/**
 * <pre>
 *   Util:
 *   装载系统IMEI、自定义IMEI并进行合并的统一管理模块
 *
 *   Used:
 *   fetch接口在初始化完成前会阻塞等待
 * </pre>
 */
public class DeviceIdManager {

    private static final String TAG = "DeviceIdManager";

    private static final String SP_NAME = "DeviceIdManagerSP";              // SP文件名
    private static final String SP_KEY_SYSTEM_IMEI = "SP_KEY_SYSTEM_IMEI";
    private static final String SP_KEY_CUSTOM_IMEI = "SP_KEY_CUSTOM_IMEI";
    private static final String SP_KEY_FINAL_IMEI = "SP_KEY_FINAL_IMEI";

    /**
     * 系统IMEI生成完成标记。
     */
    private static final String SP_KEY_IS_SYSTEM_IMEI_UPDATE = "SP_KEY_IS_SYSTEM_IMEI_UPDATE";

    /**
     * 自定义IMEI生成完成标记。
     */
    private static final String SP_KEY_IS_CUSTOM_IMEI_UPDATE = "SP_KEY_IS_CUSTOM_IMEI_UPDATE";

    private final SimpleSp sp = SimpleSp.get(SP_NAME);

    private final CountDownLatch returnLock = new CountDownLatch(1);            // 初始化完成锁
    private final Object generateLock = new Object();                           // 生成锁

    /**
     * Reads the IMEI through TelephonyHelper with a null default, so this produces null when the
     * permission is missing, the SDK is above 28 or the read fails.
     */
    private final SPStringProxy systemImei = new SPStringProxy(null, SP_NAME, SP_KEY_SYSTEM_IMEI) {

        @Override public String generate() {
            return TelephonyHelper.getImei(null);
        }
    };

    /**
     * Produces no value of its own; only setCustomImei fills it.
     */
    private final SPStringProxy customImei = new SPStringProxy(null, SP_NAME, SP_KEY_CUSTOM_IMEI) {

        @Override public String generate() {
            return null;
        }
    };

    /**
     * Returns null until both flags are set. After that, a non-empty system IMEI wins, then a
     * non-empty custom IMEI, and the chosen one is also stored through the proxy's set; the
     * Android ID fallback is returned without being stored.
     */
    private final SPStringProxy finalImei = new SPStringProxy(null, SP_NAME, SP_KEY_FINAL_IMEI) {

        @Override public String generate() {
            if (!inited()) {
                CMLog.p.i(TAG, "[finalImei] not init yet, return null");
                return null;
            }
            // 优先使用系统IMEI，其次自定义IMEI，最后使用AndroidId
            String systemImei = DeviceIdManager.this.systemImei.get();
            if (!TextUtils.isEmpty(systemImei)) {
                super.set(systemImei);
                CMLog.p.i(TAG, "[finalImei] by system:" + systemImei);
                return systemImei;
            }

            String customImei = DeviceIdManager.this.customImei.get();
            if (!TextUtils.isEmpty(customImei)) {
                super.set(customImei);
                CMLog.p.i(TAG, "[finalImei] by custom:" + customImei);
                return customImei;
            }

            String androidId = getAndroidId();
            CMLog.p.i(TAG, "[finalImei] by androidId:" + androidId);
            return androidId;
        }
    };

    /**
     * True only when both update flags are persisted, and those flags can carry over from an
     * earlier process.
     */
    private boolean inited() {
        synchronized (generateLock) {
            return sp.getBoolean(SP_KEY_IS_SYSTEM_IMEI_UPDATE, false) && sp.getBoolean(SP_KEY_IS_CUSTOM_IMEI_UPDATE,
                    false);
        }
    }

    /**
     * Counting down a latch that is already at zero does nothing, so calling this again is
     * harmless.
     */
    private void triggerInit() {
        if (inited()) {
            CMLog.p.i(TAG, "[triggerInit] ready to countDown");
            returnLock.countDown();
        }
    }

    private DeviceIdManager() {
        // The flag check runs as a high-priority pool task rather than on the caller's thread; if
        // both flags were saved earlier, fetch is released without waiting for new update calls.
        Global.cache().run(new Runnable() {
            @Override public void run() {
                if (DeviceIdManager.this.inited()) {
                    returnLock.countDown();
                }
            }
        }, PriorityThreadPool.Priority.HIGH);
    }

    /**
     * Holder idiom: INSTANCE is built the first time get() touches this class, which the JVM does
     * once and thread-safely.
     */
    public static final class InstanceHolder {

        private static final DeviceIdManager INSTANCE = new DeviceIdManager();

        private InstanceHolder() {
        }
    }

    public static DeviceIdManager get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 阻塞式获取imei，防止出现未初始化的现象。
     * 初始化的判断现在需要系统IMEI、自定义IMEI同时完成之后
     */
    public String fetch() {
        try {
            CMLog.p.i(TAG, "[fetch] start");
            // Waits indefinitely until both update calls have happened in this or an earlier
            // process; an interrupt is only logged, and the value is read anyway.
            returnLock.await();
        } catch (Throwable e) {
            CMLog.p.e(TAG, "[fetch] ", e);
        }
        return TextUtil.nonNull(finalImei.get());
    }

    public String getCustomImei() {
        return TextUtil.nonNull(customImei.get());
    }

    public String getSystemImei() {
        return TextUtil.nonNull(systemImei.get());
    }

    /**
     * 主动强行进行系统IMEI的更新操作。
     * 调用之后，系统IMEI完成之后会进行一次自动的组合确认。
     */
    public void updateSystemImei() {
        CMLog.p.i(TAG, "[updateSystemImei] trigger");
        // The proxy is updated before the flag is written and the latch is checked, and those last
        // two steps share generateLock with inited.
        systemImei.forceUpdate();
        synchronized (generateLock) {
            sp.setBoolean(SP_KEY_IS_SYSTEM_IMEI_UPDATE, true);
            triggerInit();
        }
    }

    public void setCustomImei(String imei) {
        CMLog.p.i(TAG, "[setCustomImei] " + imei);
        // The value is stored before the flag, so finalImei can read it as soon as the latch
        // opens; a null argument still marks the custom step as done.
        customImei.set(imei);
        synchronized (generateLock) {
            sp.setBoolean(SP_KEY_IS_CUSTOM_IMEI_UPDATE, true);
            triggerInit();
        }
    }

    /**
     * 获取AndroidId，用于IMEI生成
     */
    public static String getAndroidId() {
        return FavorTabType.getSecureString(Global.getContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
    }
}
