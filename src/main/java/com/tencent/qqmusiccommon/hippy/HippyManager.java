/*
 * Keeps a pool of Hippy engine wrappers so a Hippy view can take a ready engine instead of
 * building one, and builds the initial data map those views receive. preloadHippyInstancePool
 * removes idle engines built for an older common bundle, and broken ones, then tops the pool up to
 * REACT_INSTANCE_POOL_MIN_SIZE. acquireHippyInstance hands out a free pooled engine or creates
 * one, and releaseHippyInstance takes an engine out, tears it down on a background thread and may
 * refill the pool. Every pool access locks on mHippyInstancePool, while engine building and the
 * later attach run outside that lock.
 */
package com.tencent.qqmusiccommon.hippy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.EditText;

import com.tencent.config.QQMusicConfig;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.qqmusic.hippy.external.HippyDebugConfig;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.DpPxUtil;
import com.tencent.qqmusic.innovation.common.util.UtilContext;
import com.tencent.qqmusic.manager.LoginManager;
import com.tencent.qqmusiccommon.appconfig.MusicPreferences;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.hippy.engine.HippyEngineWrapper;
import com.tencent.qqmusiccommon.hippy.pkg.HippyBundleManager;
import com.tencent.qqmusiccommon.hippy.pkg.manifest.HippyBundleManifest;
import com.tencent.qqmusiccommon.hippy.utils.HippyConverter;
import com.tencent.qqmusiccommon.hybrid.HippyViewImpl;
import com.tencent.qqmusiccommon.hybrid.HybridViewActivity;
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry;
import com.tencent.qqmusiccommon.hybrid.router.HybridRouter;
import com.tencent.qqmusiccommon.util.JobDispatcher;
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter;
import com.tencent.qqmusiclite.activity.BaseActivity;
import com.tencent.qqmusiclite.activity.MainActivity;

import app.di.UseCaseProvider;
import app.res.ResColor;
import app.res.DimenRes;
import app.res.StringRes;

import java.util.ArrayList;

public class HippyManager {
    public static final String TAG = "HippyManager";

    /**
     * Volatile so the double-checked test in getInstance never sees a partly built manager.
     */
    private static volatile HippyManager sInstance;
    /**
     * The pool counts attached and idle engines alike, so with one engine held by a view,
     * preloading adds nothing and release does not refill.
     */
    private static final int REACT_INSTANCE_POOL_MIN_SIZE = 1;
    /**
     * Paired by index with DAY_COLOR_RES_IDS and NIGHT_COLOR_RES_IDS. getInitialBundle loops over
     * COLOR_KEYS.length and indexes both other arrays with the same i, so all three must keep the
     * same length (16) and the same order.
     */
    public static final String[] COLOR_KEYS = new String[]{
            "skin_text_main_color",
            "skin_text_sub_color",
            "skin_text_gray_color",
            "skin_text_guide_color",
            "skin_highlight_color",
            "skin_highlight_selected_color",
            "skin_highlight_disabled_color",
            "skin_button_text_color",
            "skin_mask_color",
            "skin_divider_color",
            "skin_main_search_text_color",
            "skin_search_content_color",
            "skin_button_border_color",
            "skin_floor_color",
            "skin_sub_mask_color",
            "skin_text_songlistheader_color"
    };

    public static final int[] DAY_COLOR_RES_IDS = {
            ResColor.skin_text_main_color_ivory,
            ResColor.skin_text_sub_color_ivory,
            ResColor.skin_text_gray_color_ivory,
            ResColor.skin_text_guide_color_ivory,
            ResColor.skin_highlight_color_ivory,
            ResColor.skin_highlight_selected_color_ivory,
            ResColor.skin_highlight_disabled_color_ivory,
            ResColor.skin_button_text_color_ivory,
            ResColor.skin_mask_color_ivory,
            ResColor.skin_divider_color_ivory,
            ResColor.skin_main_search_text_color_ivory,
            ResColor.skin_search_content_color_ivory,
            ResColor.skin_button_border_color_ivory,
            ResColor.skin_floor_color_ivory,
            ResColor.skin_sub_mask_color_ivory,
            ResColor.skin_text_songlist_header_color_ivory,
    };

    /**
     * The last slot uses the plain white08 color instead of an ebony skin variant for the
     * song-list header key.
     */
    public static final int[] NIGHT_COLOR_RES_IDS = {
            ResColor.skin_text_main_color_ebony,
            ResColor.skin_text_sub_color_ebony,
            ResColor.skin_text_gray_color_ebony,
            ResColor.skin_text_guide_color_ebony,
            ResColor.skin_highlight_color_ebony,
            ResColor.skin_highlight_selected_color_ebony,
            ResColor.skin_highlight_disabled_color_ebony,
            ResColor.skin_button_text_color_ebony,
            ResColor.skin_mask_color_ebony,
            ResColor.skin_divider_color_ebony,
            ResColor.skin_main_search_text_color_ebony,
            ResColor.skin_search_content_color_ebony,
            ResColor.skin_button_border_color_ebony,
            ResColor.skin_floor_color_ebony,
            ResColor.skin_sub_mask_color_ebony,
            ResColor.white08,
    };

    /**
     * Holds both attached and idle engines; each read or change in this class happens inside
     * synchronized(mHippyInstancePool).
     */
    private final ArrayList<HippyEngineWrapper> mHippyInstancePool = new ArrayList<>();

    /**
     * Runs once, when getInstance first builds the manager, so bridge monitoring is already off
     * before this class creates any engine.
     */
    private HippyManager() {
        HippyDebugConfig.enableHippyBridgeMon = false;
    }

    /**
     * The wrapper is added to the pool before its engine is built, and the build runs outside the
     * lock. preloadHippyInstancePool passes the current common bundle, while acquireHippyInstance
     * passes null.
     */
    private HippyEngineWrapper createHippyInstance(HippyBundleManifest.Instance bundle) {
        MLog.i(TAG, "[createHippyInstance]");
        HippyEngineWrapper reactInstance = new  HippyEngineWrapper();
        synchronized (mHippyInstancePool) {
            mHippyInstancePool.add(reactInstance);
        }
        reactInstance.createDefaultEngine(bundle);

        return reactInstance;
    }

    /**
     * The debug engine is not added to the pool. If it is later given to releaseHippyInstance, the
     * pool remove does nothing, and it is only detached and destroyed.
     */
    public HippyEngineWrapper acquireDebuggableHippyInstance(HippyViewImpl hippyView) {
        MLog.d(TAG, "[acquireDebuggableHippyInstance]");
        HippyEngineWrapper hippyEngine = new HippyEngineWrapper();
        hippyEngine.createDebugEngine();
        hippyEngine.attach(hippyView);

        return hippyEngine;
    }

    /**
     * Hands out the first unattached pooled engine. Unattached engines that failed before attach
     * or have no common instance are dropped from the pool here and destroyed. If none is free, a
     * new engine is created with a null bundle and attached outside the lock.
     */
    public HippyEngineWrapper acquireHippyInstance(HippyViewImpl hippyView) {
        MLog.i(TAG + "#Cycle", "[acquireHippyInstance] view: " + hippyView.hashCode());

        // Attach happens while the lock is still held, so two callers cannot both take the same
        // free engine. Example: with pool [A broken, B free], A is removed at i=0, i drops to -1
        // and returns to 0, and B is attached.
        synchronized (mHippyInstancePool) {
            for (int i = 0; i < mHippyInstancePool.size(); i++) {
                HippyEngineWrapper curInstance = mHippyInstancePool.get(i);
                if (!curInstance.isAttached() &&
                        (curInstance.getThrowableBeforeAttach() != null || curInstance.getCommonInstance() == null)) {
                    mHippyInstancePool.remove(curInstance);
                    curInstance.destroyEngine();
                    // 列表已缩短，下一个元素移到了当前下标
                    i--;
                    continue;
                }

                if (!curInstance.isAttached()) {
                    curInstance.attach(hippyView);
                    return curInstance;
                }
            }
        }
        // Reached when no free, healthy engine exists; the new engine joins the pool and is then
        // attached.
        HippyEngineWrapper result = createHippyInstance(null);
        result.attach(hippyView);

        return result;
    }

    /**
     * Returns one map with three nested maps: "color" for the chosen day or night palette,
     * "clientInfo" for screen metrics, and "userInfo" for login state.
     */
    public HippyMap getInitialBundle(boolean isNightMode) {
        HippyMap result = new HippyMap();

        HippyMap colorMap = new HippyMap();
        // Both branches yield pixels; the value is converted to dp below, together with the status
        // bar height.
        int topBarHeight = NotchScreenAdapter.isNotchScreen() ? NotchScreenAdapter.getNormalTopBarHeight()
                : Resource.getDimensionPixelSize(DimenRes.topbar_height);
        for (int i = 0; i < COLOR_KEYS.length; i++) {
            colorMap.pushString(COLOR_KEYS[i], HippyConverter.convertToCSSColor(handleResColor(i, isNightMode)));
        }
        // Reuses index 5, skin_highlight_selected_color, from the same mode as the theme color.
        colorMap.pushString("color_theme", HippyConverter.convertToCSSColor(handleResColor(5, isNightMode)));
        colorMap.pushInt("themetype", 2);
        result.pushMap("color", colorMap);
        HippyMap clientInfo = new HippyMap();
        clientInfo.pushInt("cv", QQMusicConfig.getAppVersionLite());
        clientInfo.pushBoolean("isNotch", NotchScreenAdapter.isNotchScreen());
        // Heights go out in dp, not px, converted with the application context.
        clientInfo.pushInt("statusBar", DpPxUtil.px2dip(UtilContext.getApp(), NotchScreenAdapter.getStatusBarHeight()));
        clientInfo.pushInt("topBar", DpPxUtil.px2dip(UtilContext.getApp(), topBarHeight));
        result.pushMap("clientInfo", clientInfo);
        HippyMap userInfo = new HippyMap();
        LoginManager loginManager = UseCaseProvider.INSTANCE.getLoginManager();
        boolean isLogin = false;
        int loginType = 0;
        String uin = "";

        // When logged in, uin is the music ID from the WX OAuth token as a decimal string;
        // otherwise the defaults set above are sent.
        if (loginManager.login()) {
            uin = Long.toString(loginManager.getWXOAuthToken().getMusicID());
            isLogin = true;
            loginType = 2;
        }
        userInfo.pushInt("loginType", loginType);
        userInfo.pushString("uin", uin);
        // Login state is sent as the int 1 or 0, not as a boolean.
        userInfo.pushInt("isLogin", isLogin ? 1 : 0);
        result.pushMap("userInfo", userInfo);
        MLog.i(TAG, "initialBundle:" + result);
        return result;
    }

    /**
     * i must be in 0..15. Example: i=5 in night mode resolves skin_highlight_selected_color_ebony
     * to an actual color int through Resource.
     */
    private int handleResColor(int i, boolean isNightMode) {
        return Resource.getColor(isNightMode ? NIGHT_COLOR_RES_IDS[i] : DAY_COLOR_RES_IDS[i]);
    }

    /**
     * Double-checked lazy init; the volatile sInstance makes the unlocked first check sound.
     */
    public static HippyManager getInstance() {
        if (sInstance == null) {
            synchronized (HippyManager.class) {
                if (sInstance == null) {
                    sInstance = new HippyManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * With a common bundle, the pool is pruned and topped up. Without one, every pooled engine is
     * destroyed, attached ones included.
     */
    public void preloadHippyInstancePool() {
        HippyBundleManifest.Instance commonBundle = HippyBundleManager.INSTANCE.findAvailableCommonInstanceSafely();
        if (commonBundle != null) {
            int needToAdd;
            synchronized (mHippyInstancePool) {
                // 第一个循环，清空所有空闲的、不属于最新hippy包的engine
                 for (int i = 0; i < mHippyInstancePool.size(); i++) {
                    // Walks from the end. Example: for [A,B,C], i=0 reads C. If C is removed, i
                    // becomes -1, then 0 again, which now reads B; if C is kept, i=1 reads B.
                    HippyEngineWrapper curInstance = mHippyInstancePool.get(mHippyInstancePool.size() - i - 1);

                    boolean isFree = curInstance != null && !curInstance.isAttached();
                    boolean isOutdated = curInstance != null && !curInstance.isCurrentCommonBundle(commonBundle);
                    boolean notOk = curInstance != null && (curInstance.getThrowableBeforeAttach() != null || (curInstance.getCommonInstance() == null));
                    // A broken engine is removed even while attached, while an outdated one is
                    // kept as long as a view holds it.
                    boolean shouldDestroy = (isFree && isOutdated) || notOk;

                    if (shouldDestroy) {
                        mHippyInstancePool.remove(curInstance);
                        curInstance.destroyEngine();
                        // 列表已缩短，同一个i会指向下一个待检查的元素
                        i--;
                    }
                }

                // 第二个循环，补齐新的engine。
                int maxCount = REACT_INSTANCE_POOL_MIN_SIZE;
                // When HippySuicideMode.shouldCommitSuicide() is true, maxCount becomes 0, so
                // needToAdd is zero or negative and nothing is built.
                if (HippySuicideMode.shouldCommitSuicide()) {
                    MLog.w(TAG, "shouldCommitSuicide == true, skip preloading. ");
                    maxCount = 0;
                }
                // Computed under the lock, then used after it is released. Example: an empty pool
                // gives 1 - 0 = 1, and one attached engine gives 0; a negative result skips the
                // loop.
                needToAdd = maxCount - mHippyInstancePool.size();
            }
            MLog.i(TAG, "[preloadHippyInstancePool] needToAdd == " + needToAdd);
            if (needToAdd > 0) {
                for (int i = 0; i < needToAdd; i++) {
                    // Each call takes the pool lock itself to register the new engine.
                    createHippyInstance(commonBundle);
                }
            }
        } else {
            MLog.e(TAG, "[preloadHippyInstancePool] commonInstance == null, destroy all engines. ");

            synchronized (mHippyInstancePool) {

                // Pops from the end until the pool is empty, without checking whether a view is
                // attached.
                while (mHippyInstancePool.size() > 0) {
                    HippyEngineWrapper curInstance = mHippyInstancePool.get(mHippyInstancePool.size() - 1);
                    mHippyInstancePool.remove(curInstance);
                    curInstance.destroyEngine();
                }

            }
        }
    }

    /**
     * The engine leaves the pool at once on the calling thread; detaching, destroying and any
     * refill happen later on a background thread. A null engine is ignored.
     */
    public void releaseHippyInstance(HippyEngineWrapper reactInstance, final boolean needToRePreload) {
        if (reactInstance == null) {
            return;
        }
        final HippyEngineWrapper wrapper = reactInstance;
        // Read before the background detach, and used only for the log line.
        final HippyViewImpl attachedView = reactInstance.getAttachedView();
        MLog.i(TAG + "#Cycle", "[releaseHippyInstance] start. view: " + (attachedView != null ? attachedView.hashCode() : "null"));

        synchronized (mHippyInstancePool) {
            mHippyInstancePool.remove(reactInstance);  // 先从列表里拿掉
        }

        // The engine is already out of the pool, so acquireHippyInstance cannot hand it out while
        // it is being torn down here.
        JobDispatcher.doOnBackground(new Runnable() {
            @Override
            public void run() {
                wrapper.detach();
                wrapper.destroyEngine();

                boolean needToPreload = needToRePreload;
                synchronized (mHippyInstancePool) {
                    // Refill only if the pool, counting attached engines, is below the minimum.
                    // Example: another view holding the only other engine gives size 1 ≥ 1, so no
                    // new engine is built.
                    if (needToRePreload && mHippyInstancePool.size() >= REACT_INSTANCE_POOL_MIN_SIZE) {
                        MLog.i(TAG, "[releaseHippyInstance] instance pool is full, needToRePreload = false");
                        needToPreload = false;
                    }
                }

                if (needToPreload) {
                    // The bundle is looked up again here; if none is available, only a log line is
                    // written and no engine is built.
                    HippyBundleManifest.Instance bundle = HippyBundleManager.INSTANCE.findAvailableCommonInstanceSafely();
                    if (bundle == null) {
                        MLog.i(TAG, "[releaseHippyInstance] environment issues, needToRePreload = false");
                    } else {
                        createHippyInstance(bundle);
                    }
                }
            }
        });
        MLog.d(TAG, "[releaseHippyInstance] done");
    }

    public void runHippyApplication(final Context context, final HybridViewEntry entry, final Bundle params) {
    }

    public void runHippyActivity(final Context context, HybridViewEntry entry, final Bundle params) {
        runHippyActivity(context, entry, false, params);
    }

    /**
     * A null context returns silently. Entries from params are copied after the entry, so a params
     * key named HYBRID_VIEW_ENTRY would replace it.
     */
    public void runHippyActivity(final Context context, HybridViewEntry entry, boolean isBackToMain, final Bundle params) {
        if (context == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("HYBRID_VIEW_ENTRY", entry);
        if (params != null) {
            bundle.putAll(params);
        }

        Intent intent = new Intent();
        intent.setClass(context, HybridViewActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK lets a non-Activity context, such as the application context, start
        // HybridViewActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 可以用来调试Hippy的入口。
     */
    public static void runHippyApplicationDialog(Context context) {
        // Prefills the last entry saved in MusicPreferences. Launch saves the typed text first,
        // then opens it as a Hippy page entry with hippyDebug(false).
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);

        final Context activity = context;
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        input.setHintTextColor(Resource.getColor(android.R.color.darker_gray));
        input.setHint(StringRes.run_hippy_app_dialog_message);
        input.setText(MusicPreferences.getInstance().getHippyLastDebugEntry());
        builder.setView(input);
        builder.setPositiveButton(StringRes.run_hippy_app_dialog_launch, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MusicPreferences.getInstance().putHippyLastDebugEntry(input.getText().toString());
                HybridViewEntry entry = new HybridViewEntry().hippyPageEntry(input.getText().toString())
                        .hippyDebug(false);
                HippyManager.getInstance().runHippyActivity(activity, entry, null);
            }
        });
        builder.show();

        // Focus and select-all happen after show, so typing replaces the remembered text.
        input.requestFocus();
        input.selectAll();
    }

    /**
     * Same flow as runHippyApplicationDialog, but the text is opened as a web home page and
     * remembered under a separate last-URL preference.
     */
    public static void runHippyUrlTest(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);

        final Context activity = context;
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        input.setHintTextColor(Resource.getColor(android.R.color.darker_gray));
        input.setHint(StringRes.run_hippy_url_test);
        input.setText(MusicPreferences.getInstance().getHippyLastDebugUrl());
        builder.setView(input);
        builder.setPositiveButton(StringRes.run_hippy_app_dialog_launch, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MusicPreferences.getInstance().putHippyLastDebugUrl(input.getText().toString());
                HybridViewEntry entry = new HybridViewEntry().webHomePage(input.getText().toString())
                        .hippyDebug(false);
                HippyManager.getInstance().runHippyActivity(activity, entry, null);
            }
        });
        builder.show();

        input.requestFocus();
        input.selectAll();
    }
    /**
     * Saves the typed song ID, then opens its comment list through the MainActivity navigation
     * controller.
     */
    public static void runSongIdCommentDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);

        final Context activity = context;
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        input.setHintTextColor(Resource.getColor(android.R.color.darker_gray));
        input.setHint(StringRes.run_hippy_comment_dialog_message);
        input.setText(MusicPreferences.getInstance().getHippyLastCommentEntry());
        builder.setView(input);
        builder.setPositiveButton(StringRes.run_hippy_app_dialog_launch, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MusicPreferences.getInstance().putHippyLastCommentEntry(input.getText().toString());
                // If the reference is empty or the activity is not a MainActivity, instanceof is
                // false and the click does nothing beyond saving the text.
                Activity lastActivity = (Activity)BaseActivity.getLastRef().get();

                if (lastActivity instanceof MainActivity) {
                    try {
                        HybridRouter.gotoCommentList(((MainActivity) lastActivity).mNavController, 1, Long.parseLong(input.getText().toString()));
                    } catch (NumberFormatException e) {
                        MLog.e(TAG, "[runSongIdCommentDialog] invalid song id: " + input.getText().toString());
                    }
                }
            }
        });
        builder.show();

        input.requestFocus();
        input.selectAll();
    }


}
