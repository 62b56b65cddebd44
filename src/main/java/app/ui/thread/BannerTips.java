/*
 * Static entry points for showing banner tips and a loading indicator, all delegating to one
 * shared proxy. The thread-aware methods check whether the caller is on the main looper. If so
 * they display directly; if not they post the same work to a lazily created main-thread handler.
 * Resource IDs are resolved into text before that check, so only the display itself is posted.
 * showBannerSafe holds LOCK while calling the proxy, while the loading show and hide methods
 * synchronize on the class itself, so the two groups do not exclude each other.
 */
package app.ui.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.module.common.Global;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiclite.ui.toast.BannerTipsProxy;

import app.res.DrawableRes;
import app.res.StringRes;

/**
 * 展示Banner的类,可以直接在任何线程中调用进行展示
 */
public class BannerTips {

   /**
    * Single proxy instance that every display and hide call goes through.
    */
   public static BannerTipsProxy proxy = new BannerTipsProxy();
    /**
     * Held only by showBannerSafe; it is separate from the class-level lock used by the
     * synchronized static methods.
     */
    public static final Object LOCK = new Object();

   /**
    * Created on the first getHandler call and reused after that.
    */
   public static Handler handler = null;

    /**
     * 展示顶部 banner tip
     */
    public static void showShortResource(final int resId) {
        // The string lookup runs on the calling thread; the result then follows the showShortText
        // path.
        showShortText(Resource.getString(resId));
    }

    /**
     * 弹出 banner
     */
    public static void showMainResource(final int resId) {
        showMainText(Resource.getString(resId));
    }

    /**
     * 弹出 banner
     */
    public static void showResourceBanner(final int resId) {
        showTextBanner(Resource.getString(resId));
    }

    /**
     * 弹出 banner
     */
    public static void showMainText(final String text) {
        // Type 1 is the same type showShortText uses, so these two methods behave identically.
        if (Looper.myLooper() == Looper.getMainLooper())
            showBannerOfType(Global.getContext(), 1, text);
        else
            getHandler().post(new Runnable() {
                @Override
                public void run() {

                    showBannerOfType(Global.getContext(), 1, text);
                }
            });
    }

    /**
     * 展示顶部 banner tip
     */
    public static void showShortText(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper())
            showBannerOfType(Global.getContext(), 1, text);
        else
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showBannerOfType(Global.getContext(), 1, text);
                }
            });
    }

    public static void showLoading(Context context, String key) {
        showMessageNow(context, key);
    }

    public static void hideLoading(Context context) {
        hideBanner(context);
    }

    /**
     * 展示 banner tip
     */
    public static void showTextBanner(final String text) {
        // Uses type 0, unlike the type 1 of showMainText and showShortText.
        if (Looper.myLooper() == Looper.getMainLooper())
            showBannerOfType(Global.getContext(), 0, text);
        else
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showBannerOfType(Global.getContext(), 0, text);
                }
            });
    }

    /**
     * 展示底部 loading 小黑框，注意不要随意使用该接口，每次显示和隐藏要成对调用
     */
    public static void showMessage(final Context context, final String keyresid) {
        // Both branches end in showMessageNow, the posted one by way of showLoading.
        if (Looper.myLooper() == Looper.getMainLooper())
            showMessageNow(context, keyresid);
        else
            getHandler().post(new Runnable() {
                @Override
                public void run() {

                    showLoading(context, keyresid);
                }
            });
    }

    /**
     * Static synchronized, so it locks the class object and serializes with hideBanner; the
     * trailing 0 is passed to the proxy unchanged.
     */
    public static synchronized void showMessageNow(final Context context, final String keyresid) {
        proxy.showLoadingToast(context, keyresid, 0);
    }

    /**
     * 展示 banner tip
     *
     * @param type       显示文字类型,用于区分样式
     * @param key        字符串资源ID
     */
    public static void showBannerOfTypeResource(final Context context, final int type, final int key) {
        // A null context shows nothing, since the text cannot be resolved without it.
        if (context != null) {
            showBannerOfType(context, type, context.getResources().getString(key));
        }

    }

    /**
     * 展示 banner tip
     *
     * @param type       显示文字类型,用于区分样式
     * @param key        字符串
     */
    public static void showBannerOfType(final Context context, final int type, final String key) {
        // Fills in duration 0 and foreground true before passing on.
        showBanner(context, type, key, 0, true);
    }

    /**
     * 展示 banner tip
     *
     * @param context    上下文对象
     * @param type       提示类型
     * @param key        提示文本
     * @param duration   提示时长
     * @param foreground 未使用
     */
    public static void showBanner(final Context context, final int type, final String key, final int duration, final boolean foreground) {
        // Adds a zero offset and mode 0, routing through the locked path.
        showBannerSafe(context,type,key,duration,0,foreground,0);
    }

    /**
     * 展示 banner tip
     *
     * @param context                     上下文对象
     * @param type                        提示类型
     * @param key                         提示文本
     * @param duration                    提示时长
     * @param borderMarginOffsetForPodcast 边距偏移量
     *                                    TODO 目前该参数无意义
     * @param foreground                  未使用
     * @param mode                        banner显示的样式
     */
    public static void showBannerSafe(final Context context, final int type, final String key, final int duration, final int borderMarginOffsetForPodcast,
                                      final boolean foreground, final int mode) {
        // Holding LOCK serializes every banner shown through this method across threads.
        synchronized (LOCK) {
            try {
                // Returns inside the lock without logging, so a null context fails silently.
                if (context == null) return;
                showBannerInternal(context, type, key, duration, borderMarginOffsetForPodcast, mode);
            } catch (OutOfMemoryError e) {
                MLog.e("BannerTips",e);
            }catch (Exception e) {
                MLog.e("BannerTips",e);
            }
        }
    }

    public static void showBannerInternal(final Context context, final int type, final String key, final int duration, final int borderMarginOffsetForPodcast, int mode) {
        proxy.showSystemTips(context, type, key, duration,mode);
    }

    /**
     * Builds the handler from the main looper on first use, so posting reaches the main thread
     * whatever looper the caller has.
     */
    public static Handler getHandler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    /**
     * Returns false, so the delayed and option paths below always reach the proxy.
     */
    public static boolean isBannerDisabled() {
        return false;
    }

    /**
     * Off the main thread the posted runnable calls hideLoading, which forwards to hideBanner, so
     * both branches do the same thing.
     */
    public static void hideBannerOnMain(final Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideBanner(context);
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    hideLoading(context);
                }
            });
        }
    }

    /**
     * Shares the class lock with showMessageNow, so a hide cannot interleave with a show made
     * through these two methods.
     */
    public static synchronized void hideBanner(final Context context) {
        proxy.hideLoading(context);
    }

    /**
     * Resolves the resource only when a context is present; otherwise it does nothing.
     */
    public static void showBannerTyped(Context context, int type, int resId) {
        if (context != null) {
            showBannerTyped(context, type, context.getResources().getString(resId));
        }
    }

    public static void showBannerTyped(Context context, int type, String text) {
        // The chain ends in proxy.showTipsWithDuration with flag 0 and delay 0.
        showBannerWithFlags(context, type, text, 0);
    }

    public static void showBannerWithFlags(Context context, int type, String text, int flag) {
        showBannerWithDelay(context, type, text, flag, 0L);
    }

    /**
     * showType carries the flag value from showBannerWithFlags, and delayTime is passed through
     * unchanged.
     */
    public static void showBannerWithDelay(Context context, int type, String text, int showType, long delayTime) {
        if (isBannerDisabled()) return;
        proxy.showTipsWithDuration(context, type, text, showType, delayTime);
    }

    public static void showBannerDefault(Context context, int type, String text) {
        showBannerWithType(context, type, text, 0);
    }

    public static void showBannerWithType(Context context, int type, String text, int showType) {
        proxy.showTips(context, type, text, showType);
    }

    public static void showBannerDirect(Context context, int type, String text) {
        showBannerDefault(context, type, text);
    }

    /**
     * Same dispatch as the other main-thread helpers; showBannerDirect reaches the same
     * showBannerDefault call.
     */
    public static void showBannerOnMain(final Context context, final int type, final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showBannerDefault(context, type, text);
        } else {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    showBannerDirect(context, type, text);
                }
            });
        }
    }

    /**
     * The proxy receives true as its sixth argument on every call from here.
     */
    public static void showBannerWithOptions(Context context, int type, String text, int flag, long duration, ActionItem actionItem) {
        if (isBannerDisabled()) return;
        proxy.showAnimationToast(context, type, text, flag, duration, true, actionItem);
    }

    public static void showSoundEffectOpened(Context context) {
        // Uses type -1 with flag 0 and duration 0, attaching a drawable index to the action item.
        ActionItem actionItem = new ActionItem();
        actionItem.setIndex(DrawableRes.ic_sound_effect_toast);
        showBannerWithOptions(context, -1, Resource.getString(StringRes.sound_effect_open_success), 0, 0L, actionItem);
    }

    public static void showSoundEffectVip(Context context) {
        // Same as showSoundEffectOpened except for the drawable and text resources.
        ActionItem actionItem = new ActionItem();
        actionItem.setIndex(DrawableRes.ic_sound_effect_vip_toast);
        showBannerWithOptions(context, -1, Resource.getString(StringRes.sound_effect_open_vip_success), 0, 0L, actionItem);
    }
}
