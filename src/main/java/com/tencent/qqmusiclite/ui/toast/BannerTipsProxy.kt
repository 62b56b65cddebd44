/*
 * Shows short banner tips, either as a view added on top of an Activity's window decor view with
 * scale and fade animations, or as a system Toast when the context is not an Activity. Every
 * banner view added to a decor view gets a string tag recorded in tagViews, and removeTagViews
 * strips all recorded views before a new one is added, so one banner is on screen at a time.
 * Animated banners are timed by an RxJava timer kept in a CompositeDisposable; starting a new
 * banner disposes the old one, whose dispose hook hides and removes its view. The system path
 * cancels the Toast held in mToast before building the next one, and all view work runs inside
 * runOnMainThread.
 */
package com.tencent.qqmusiclite.ui.toast

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Interpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.res.DimenRes
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ResColor
import app.res.ResourceIds
import app.res.StyleRes
import app.ui.thread.ActionItem
import app.ui.thread.CubicBezierInterpolator
import app.ui.thread.MainThreadRunner.runOnMainThread
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.DpPxUtil
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig
import com.tencent.qqmusiccommon.appconfig.Resource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

internal class BannerTipsProxy {

    companion object {
        private const val TAG = "BannerTipsProxy"

        /**
         * Display times in milliseconds, picked by message length: under 10 characters gets the
         * short one, otherwise the long one, unless the caller passes a positive duration.
         */
        private const val shortToastDuration: Long = 1600
        private const val longToastDuration: Long = 2000
        /**
         * Animation lengths in milliseconds; animOutDuration is also subtracted from the total
         * display time so the fade-out ends exactly when the banner is due to disappear.
         */
        private const val animInDuration = 350
        private const val animOutDuration = 250
        private val lock: Any = Any()

        private const val maxQueueSize = 8
        /**
         * Looked up by the caller's iconId as a list index, so only 0 to 5 select an icon; any
         * other value, including negatives, shows the banner without an icon.
         */
        private val iconIds = listOf(
            DrawableRes.toast_download_mv_ok,
            DrawableRes.toast_download_mv_warning,
            DrawableRes.toast_download_mv_failed,
            DrawableRes.toast_download_white_warning,
            DrawableRes.ic_sound_effect_toast,
            DrawableRes.ic_sound_effect_vip_toast
        )
    }

    /**
     * Tags of banner views currently attached to a decor view; shared by the loading and animated
     * paths, so showing either kind removes the other.
     */
    val tagViews: MutableList<String> = mutableListOf()

    /**
     * Last system Toast shown, cancelled before the next one is created and when its jump link is
     * tapped.
     */
    var mToast: Toast? by Weak<Toast>()

    /**
     * Holds the dismissal timer of the current animated banner; replaced with a fresh composite on
     * every showAnimationToast call.
     */
    var disposable: CompositeDisposable? = null

    /**
     * Converts density-independent pixels to pixels using the application context, not the
     * Activity passed to the show methods.
     */
    private fun dipToPx(dip: Float): Int {
        return DpPxUtil.dip2px(
            Global.getContext(),
            dip
        )
    }

    /**
     * Recomputed on every read: the configured width wins, and a value of 0 is taken to mean it
     * has not been set, so the default display size is queried instead.
     */
    private val screenWidth: Int
        get() {
            val screenW: Int = if (QQMusicUIConfig.getWidth() != 0) {
                QQMusicUIConfig.getWidth()
            } else {
                val windowManager =
                    Global.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val size = Point()
                windowManager.defaultDisplay.getSize(size)
                MLog.i(TAG, "[getScreenWidth]set default size[$size]")
                size.x
            }
            return screenW
        }
    /**
     * All banner sizes are fractions of screen width; for a 1080 px screen this gives
     * toastMaxWidth 648, mediumWidth 391 and smallGap 14.
     */
    private val toastMaxWidth: Int get() = (screenWidth * 0.6).toInt()
    private val mediumWidth: Int get() = (screenWidth * 0.3626666666666667).toInt()
    private val smallGap: Int get() = (screenWidth * 0.013333333333333334).toInt()
    /**
     * Leaves 40 dp of the banner's maximum width for padding and icon around the text.
     */
    private val textMaxWidth: Int get() = toastMaxWidth - dipToPx(40f)

    /**
     * Mirror of createShowAnimator: shrinks from full size to 0.7 and fades alpha from 0.8 to 0
     * over animOutDuration; a null view yields null, which is why callers start it with ?.start().
     */
    private fun createDismissAnimator(view: View?): AnimatorSet? {
        if (view == null) {
            return null
        }

        val fastInterpolator = CubicBezierInterpolator(0.4, 0.8, 0.74, 1.0)
        val fastInterpolator1 = CubicBezierInterpolator(0.4, 0.8, 0.74, 1.0)

        return AnimatorSet().apply {
            val animatorSet = this
            val animatorSet2 = arrayOf(
                createObjectAnimator(
                    view,
                    "scaleX",
                    1.0f,
                    0.7f,
                    animOutDuration,
                    fastInterpolator,
                    0,
                    null
                ),
                createObjectAnimator(
                    view,
                    "scaleY",
                    1.0f,
                    0.7f,
                    animOutDuration,
                    fastInterpolator,
                    0,
                    null
                ),
                createObjectAnimator(
                    view,
                    "alpha",
                    0.8f,
                    0.0f,
                    animOutDuration,
                    fastInterpolator1,
                    0,
                    null
                )
            )
            animatorSet.playTogether(
                *animatorSet2
            )
        }
    }

    /**
     * Grows from 0.7 to full size while alpha rises from 0 to 0.8, so the banner stays slightly
     * translucent; the scale curve's second control point has y 1.27, above 1, so the scale
     * overshoots past 1.0 before settling.
     */
    private fun createShowAnimator(view: View?): AnimatorSet? {
        if (view == null) {
            return null
        }

        val scaleInterpolator = CubicBezierInterpolator(0.17, 0.89, 0.32, 1.27)
        val scaleAlphaInterpolator = CubicBezierInterpolator(0.0, 0.0, 0.2, 1.0)

        return AnimatorSet().apply {
            val animatorSet = this
            val animatorSet2 = arrayOf(
                createObjectAnimator(
                    view,
                    "scaleX",
                    0.7f,
                    1.0f,
                    animInDuration,
                    scaleInterpolator,
                    0,
                    null
                ),
                createObjectAnimator(
                    view,
                    "scaleY",
                    0.7f,
                    1.0f,
                    animInDuration,
                    scaleInterpolator,
                    0,
                    null
                ),
                createObjectAnimator(
                    view,
                    "alpha",
                    0.0f,
                    0.8f,
                    animInDuration,
                    scaleAlphaInterpolator,
                    0,
                    null
                )
            )
            animatorSet.playTogether(
                *animatorSet2
            )
        }
    }

    /**
     * Builds one float property animator; a null interpolator keeps the animator's default, delay
     * 0 starts it at once and the listener is attached only when given.
     */
    fun createObjectAnimator(
        view: View,
        propertyName: String,
        startValue: Float,
        endValue: Float,
        duration: Int,
        interpolator: Interpolator?,
        delay: Int,
        listener: Animator.AnimatorListener?
    ): ObjectAnimator {
        return ObjectAnimator.ofFloat(
            view,
            propertyName,
            startValue,
            endValue
        ).apply {
            val animator = this
            this.duration = duration.toLong()
            if (interpolator != null) {
                animator.interpolator = interpolator
            }
            animator.startDelay = delay.toLong()
            if (listener != null) {
                animator.addListener(listener)
            }
        }
    }

    /**
     * Resolves a dimension resource to whole pixels through the application context.
     */
    private fun getDimenPx(id: Int): Int {
        val resource = Global.getContext().resources

        return resource.getDimensionPixelSize(id)
    }

    /**
     * Removes each recorded view found under group, then clears the list even for tags whose views
     * are already gone; with a null group nothing is removed but the list is still emptied.
     */
    private fun removeTagViews(group: ViewGroup?, time: Long = 0L) {
        for (tag in tagViews) {
            val view = group?.findViewWithTag<ViewGroup>(tag)
            if (view == null) {
                continue
            }

            MLog.i(TAG, "[removeTagView]remove view[$tag],this[$view]")
            group?.removeView(view)
        }
        tagViews.clear()
    }

    /**
     * Only an Activity has a decor view to search, so any other context, or null, is ignored.
     */
    fun hideLoading(context: Context?) {
        if (context == null || context !is Activity) {
            return
        }

        runOnMainThread {
            val windowDecorView = context.window.decorView as ViewGroup
            val parentView = windowDecorView.findViewWithTag<ViewGroup>("LoadingView")

            // When no view tagged LoadingView is attached nothing happens; otherwise every tagged
            // view is removed, the LoadingView tag is recorded again and the dismiss animation is
            // started on the inner tips layout.
            parentView?.let {
                removeTagViews(windowDecorView)
                tagViews.add("LoadingView")

                val toastLayout = parentView.findViewById<RelativeLayout>(ResourceIds.tips_layout)
                val dismissAnimatorSet = createDismissAnimator(toastLayout)

                toastLayout.alpha = 0.0f
                dismissAnimatorSet?.start()
                MLog.i(TAG, "[showAnimationToast] end animation start")
            }
        }
    }

    /**
     * Adds a full-window loading banner to the Activity's decor view and animates it in; it stays
     * until hideLoading or another banner removes it, as no timer is set here.
     */
    fun showLoadingToast(
        context: Context?, msg: String?, maxLines: Int
    ) {
        if (context == null || context !is Activity) {
            return
        }

        runOnMainThread {
            val windowDecorView = context.window.decorView as ViewGroup
            val parentView = context.layoutInflater.inflate(LayoutIds.toast_layout_loading, null)
            val current = System.currentTimeMillis()

            removeTagViews(windowDecorView)
            tagViews.add("LoadingView")
            // -1 is MATCH_PARENT in both directions, so the loading view covers the whole window.
            windowDecorView.addView(parentView, ViewGroup.LayoutParams(-1, -1))
            parentView.tag = "LoadingView"

            val toastLayout = parentView.findViewById<RelativeLayout>(ResourceIds.tips_layout)
            val iconView = parentView.findViewById<ImageView>(ResourceIds.loading_img_toast)
            val iconBackView = parentView.findViewById<View>(ResourceIds.loading_banner_tips)
            val textView =
                parentView.findViewById<AvoidLastLineSingleCharTextView>(ResourceIds.loading_text_toast)

            // The loading banner shows its back view instead of the image icon.
            iconView.visibility = View.GONE
            iconBackView.visibility = View.VISIBLE

            textView.text = msg ?: ""

            // A maxLines of 0 keeps whatever limit the layout already sets.
            if (maxLines != 0) {
                textView.maxLines = maxLines
            }

            val length = msg?.length ?: 0
            // Short messages get a narrower banner: a 6-character message gets mediumWidth (391 px
            // on a 1080 px screen), a 7-character one gets toastMaxWidth (648 px).
            val maxW = when {
                length < 7 -> mediumWidth
                else -> toastMaxWidth
            }
            textView.setParrentMaxWidth(toastMaxWidth)

            val layoutParams = toastLayout.layoutParams
            layoutParams.width = maxW
            textView.setParrentCurWidth(maxW)
            toastLayout.layoutParams = layoutParams

            // When the text view calls back, the banner is widened by smallGap, capped at
            // toastMaxWidth, and the new width is passed back to the text view; from 391 px it
            // becomes 405 px.
            textView.mCallback = object : AvoidLastLineSingleCharTextView.Callback {
                override fun onSingleCharLastLine() {
                    val textLayoutParams = toastLayout.layoutParams

                    textLayoutParams.width += smallGap
                    if (textLayoutParams.width > toastMaxWidth) {
                        textLayoutParams.width = toastMaxWidth
                    }
                    textView.setParrentCurWidth(textLayoutParams.width)
                    toastLayout.invalidate()
                    toastLayout.layoutParams = textLayoutParams
                }
            }

            val showAnimatorSet = createShowAnimator(toastLayout)

            // Hides the layout until the show animator starts driving its alpha up from 0.
            toastLayout.alpha = 0.0f
            showAnimatorSet?.start()
            MLog.i(TAG, "[showAnimationToast] show animation start[$current]")
        }
    }

    /**
     * Shows a timed, animated banner over an Activity, falling back to a system Toast for other
     * contexts; a null context shows nothing.
     */
    @Suppress("LongParameterList")
    fun showAnimationToast(
        context: Context?,
        iconId: Int,
        msg: String?,
        maxLines: Int = 0,
        duration: Long = 0L,
        cancelable: Boolean = true,
        action: ActionItem? = null
    ) {
        if (context == null) {
            return
        }

        // Non-Activity contexts go to the system Toast path with the duration narrowed to Int.
        if (context !is Activity) {
            return showSystemToast(
                context, iconId, msg, maxLines, duration.toInt(), cancelable, action
            )
        }

        runOnMainThread {
            // Disposing the previous composite runs its doOnDispose hook, so the previous banner
            // is hidden and its tags removed before this one is built.
            disposable?.dispose()
            disposable = CompositeDisposable()

            // Captured locally so the timer's subscriber disposes this call's composite, not
            // whatever a later call stores in the field.
            val localDisposable = disposable
            if (localDisposable == null) {
                return@runOnMainThread
            }

            val windowDecorView = context.window.decorView as ViewGroup
            val parentView = context.layoutInflater.inflate(LayoutIds.toast_layout_mv, null)
            val current = System.currentTimeMillis()
            // Timestamp makes the tag differ from earlier banners' tags, so findViewWithTag
            // matches only this view.
            val tag = "proxyToastView$current"

            removeTagViews(windowDecorView, current)
            tagViews.add(tag)
            windowDecorView.addView(parentView)
            parentView.tag = tag

            val toastLayout = parentView.findViewById<RelativeLayout>(ResourceIds.tips_layout)
            val iconView = parentView.findViewById<ImageView>(ResourceIds.mv_img_toast)
            val textView =
                parentView.findViewById<AvoidLastLineSingleCharTextView>(ResourceIds.mv_text_toast)
            val iconBackView = parentView.findViewById<View>(ResourceIds.top_view_layout)

            // Without an action icon, iconId picks from iconIds; for example iconId 2 shows the
            // third icon, while 6 or -1 hides the icon and its back view and switches to the
            // no-icon padding.
            if (action == null || action.index == 0) {
                if (iconId < 0 || iconId >= iconIds.size) {
                    iconView.visibility = View.GONE
                    iconBackView.visibility = View.GONE
                    toastLayout.setPadding(
                        getDimenPx(DimenRes.toast_padding_default),
                        getDimenPx(DimenRes.toast_padding_no_icon),
                        getDimenPx(DimenRes.toast_padding_default),
                        getDimenPx(DimenRes.toast_padding_no_icon)
                    )
                    MLog.i(TAG, "[showAnimationToast]set null iconId")
                } else {
                    iconView.visibility = View.VISIBLE
                    iconBackView.visibility = View.VISIBLE
                    iconView.setBackgroundResource(iconIds[iconId])
                    MLog.i(TAG, "[showAnimationToast]set iconId[$iconId]")
                }
            } else {
                // A non-zero action.index is used directly as a drawable resource; force dark is
                // turned off on Android Q and above so system dark mode does not recolor it.
                iconView.visibility = View.VISIBLE
                iconBackView.visibility = View.VISIBLE
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    iconView.isForceDarkAllowed = false
                }
                iconView.setBackgroundResource(action.index)
            }

            textView.text = msg ?: ""
            textView.maxWidth = textMaxWidth

            if (0 != maxLines) {
                textView.maxLines = maxLines
            }

            val textLength = msg?.length ?: 0

            // Worked case: duration 0 with a 12-character message gives finalDuration 2000; a
            // caller passing 3000 keeps 3000 whatever the length.
            var finalDuration = duration

            val showDuration = when {
                textLength < 10 -> shortToastDuration
                else -> longToastDuration
            }

            finalDuration = when {
                finalDuration > 0 -> finalDuration
                else -> showDuration
            }
            textView.setParrentMaxWidth(toastMaxWidth)

            val jumpTextView = parentView.findViewById<TextView>(ResourceIds.banner_tips_jump)

            // The green jump link appears only when the action has both text and a callback, and
            // the banner then uses taller padding of 20 dp on top and 15.5 dp below.
            if (action != null && action.text != null && action.action != null) {
                jumpTextView.text = action.text
                jumpTextView.setOnClickListener {
                    action.action?.invoke()
                }
                jumpTextView.visibility = View.VISIBLE
                jumpTextView.setTextColor(Resource.getColor(ResColor.my_music_green))

                parentView.setPadding(
                    getDimenPx(DimenRes.toast_padding_left),
                    dipToPx(20f),
                    getDimenPx(DimenRes.toast_padding_left),
                    dipToPx(15.5f)
                )
            } else {
                jumpTextView.visibility = View.GONE
                parentView.setPadding(
                    getDimenPx(DimenRes.toast_padding_left),
                    getDimenPx(DimenRes.toast_padding_top),
                    getDimenPx(DimenRes.toast_padding_left),
                    getDimenPx(DimenRes.toast_padding_top)
                )
            }

            // The width-adjusting callback is installed only for cancelable banners.
            if (cancelable) {
                textView.mCallback = object : AvoidLastLineSingleCharTextView.Callback {
                    override fun onSingleCharLastLine() {
                        val textLayoutParams = toastLayout.layoutParams

                        textLayoutParams.width += smallGap
                        if (textLayoutParams.width > toastMaxWidth) {
                            textLayoutParams.width = toastMaxWidth
                        }
                        textView.setParrentCurWidth(textLayoutParams.width)
                        toastLayout.invalidate()
                        toastLayout.layoutParams = textLayoutParams
                    }
                }
            }


            // Both animators are built up front so the timer callback can start the dismissal
            // without rebuilding anything.
            val showAnimatorSet = createShowAnimator(toastLayout)
            val dismissAnimatorSet = createDismissAnimator(toastLayout)

            toastLayout.alpha = 0.0f
            showAnimatorSet?.start()

            // Announces the message so screen readers read it, since the banner is a plain view
            // rather than a Toast.
            parentView.announceForAccessibility(msg)

            MLog.i(TAG, "[showAnimationToast] show animation start[$current]")
            // With finalDuration 1600 the timer fires at 1350 ms and starts the fade-out, the
            // delay adds the remaining 250 ms, and the subscriber then disposes the composite at
            // 1600 ms, which triggers doOnDispose to hide and remove the view.
            localDisposable.add(Observable.timer(finalDuration - animOutDuration, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).map {
                    MLog.i(TAG, "[showAnimationToast]dismissAnimatorSet start[$current]")
                    dismissAnimatorSet?.start()
                    current
                }.delay(animOutDuration.toLong(), TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnDispose {
                    parentView.visibility = View.GONE

                    MLog.i(TAG, "[doOnUnsubscribe]removeTagView[$current]")
                    removeTagViews(windowDecorView, current)
                }.subscribe {
                    MLog.i(
                        TAG, "[subscribe]unsubscribe[$current]"
                    )
                    localDisposable.dispose()
                })
        }
    }

    /**
     * Shows the banner layout through a system Toast centered on screen; works with any non-null
     * context, replacing any Toast still showing from an earlier call.
     */
    @SuppressLint("PrivateApi")
    @Suppress("LongMethod", "LongParameterList")
    fun showSystemToast(
        context: Context?,
        iconId: Int,
        text: String?,
        maxLines: Int = 0,
        duration: Int = 0,
        cancelable: Boolean = true,
        action: ActionItem? = null
    ) {
        if (context == null) {
            return
        }

        runOnMainThread {
            mToast?.cancel()
            mToast = Toast(context)

            val layout = LayoutInflater.from(context)
                .inflate(LayoutIds.toast_layout_mv, null)

            val iconView = layout.findViewById<ImageView>(ResourceIds.mv_img_toast)
            val iconBackView = layout.findViewById<View>(ResourceIds.top_view_layout)
            val parentView = layout.findViewById<RelativeLayout>(ResourceIds.tips_layout)

            // Same icon rule as showAnimationToast: a non-zero action.index overrides iconId, and
            // an out-of-range iconId hides the icon and changes the padding.
            if (action == null || action.index == 0) {
                if (iconId < 0 || iconId >= iconIds.size) {
                    iconView.visibility = View.GONE
                    iconBackView.visibility = View.GONE
                    layout.setPadding(
                        getDimenPx(DimenRes.toast_padding_default),
                        getDimenPx(DimenRes.toast_padding_no_icon),
                        getDimenPx(DimenRes.toast_padding_default),
                        getDimenPx(DimenRes.toast_padding_no_icon)
                    )
                } else {
                    iconView.visibility = View.VISIBLE
                    iconBackView.visibility = View.VISIBLE
                    iconView.setBackgroundResource(iconIds[iconId])
                }
            } else {
                iconView.visibility = View.VISIBLE
                iconBackView.visibility = View.VISIBLE
                iconView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                iconView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    iconView.isForceDarkAllowed = false
                }
                iconView.setBackgroundResource(action.index)
            }

            val textView =
                layout.findViewById<AvoidLastLineSingleCharTextView>(ResourceIds.mv_text_toast)
            textView.text = text

            textView.maxWidth = textMaxWidth

            val jumpTextView = layout.findViewById<TextView>(ResourceIds.banner_tips_jump)

            if (action != null && action.text != null && action.action != null) {
                jumpTextView.text = action.text
                // Tapping the link runs the action and closes the Toast at once.
                jumpTextView.setOnClickListener {
                    action.action?.invoke()
                    mToast?.cancel()
                }
                jumpTextView.visibility = View.VISIBLE
                jumpTextView.setTextColor(Resource.getColor(ResColor.my_music_green))

                layout.setPadding(
                    getDimenPx(DimenRes.toast_padding_left),
                    dipToPx(20f),
                    getDimenPx(DimenRes.toast_padding_left),
                    dipToPx(15.5f)
                )

                // 替换toast的动画
                try {
                    if (mToast != null) {
                        val realTN = mToast!!.getPrivateField("mTN")
                        if (realTN != null) {
                            val params = realTN.getPrivateField("mParams")
                            if (params != null && params is WindowManager.LayoutParams) {
                                params.windowAnimations = StyleRes.toastAnimation
                                params.flags =
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            }
                        } else {
                            val toastParamsMethod = mToast!!.javaClass.getDeclaredMethod("getWindowParams")
                            val params = toastParamsMethod.invoke(mToast)
                            if (params != null && params is WindowManager.LayoutParams) {
                                params.windowAnimations = StyleRes.toastAnimation
                                params.flags =
                                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            }
                        }
                    }
                } catch (e: Exception) {
                    MLog.e(TAG, e)
                }
            } else {
                jumpTextView.visibility = View.GONE
                layout.setPadding(
                    getDimenPx(DimenRes.toast_padding_left),
                    getDimenPx(DimenRes.toast_padding_top),
                    getDimenPx(DimenRes.toast_padding_left),
                    getDimenPx(DimenRes.toast_padding_top)
                )
            }

            val textLength = text?.length ?: 0
            // Applied to the whole Toast layout, on top of any alpha set inside it.
            layout.alpha = 0.75f

            if (0 != maxLines) {
                textView.maxLines = maxLines
            }

            // Any failure while configuring or showing the Toast is logged rather than thrown to
            // the caller.
            try {
                mToast?.let {
                    it.setGravity(Gravity.CENTER, 0, 0)
                    it.view = layout
                    // Messages under 10 characters get shortToastDuration, longer ones
                    // longToastDuration; a requested duration above 2000 switches to
                    // Toast.LENGTH_LONG.
                    it.duration = if (textLength < 10) {
                        shortToastDuration.toInt()
                    } else {
                        longToastDuration.toInt()
                    }
                    if (duration > longToastDuration) {
                        it.duration = Toast.LENGTH_LONG
                    }
                    it.show()
                }
            } catch (t: Throwable) {
                MLog.e(
                    TAG, "[showSystemToast]catch throw[%s]", t
                )
            }
        }
    }

    /**
     * Looks only at fields declared on the receiver's own class, since getDeclaredField does not
     * search superclasses; any failure returns null, which callers treat as not found.
     */
    private fun Any.getPrivateField(name: String): Any? {
        try {
            return javaClass.getDeclaredField(name).apply {
                isAccessible = true
            }.get(this)
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Uses the default display time, cancelable mode and no action.
     */
    fun showTips(
        context: Context?, iconId: Int, text: String?, maxLines: Int
    ) {
        showAnimationToast(context, iconId, text, maxLines)
    }

    /**
     * A positive duration overrides the length-based display time; 0 or less falls back to it.
     */
    fun showTipsWithDuration(
        context: Context?, iconId: Int, text: String?, maxLines: Int, duration: Long
    ) {
        showAnimationToast(context, iconId, text, maxLines, duration)
    }

    /**
     * Always goes through the system Toast, even for an Activity context, with default cancelable
     * mode and no action.
     */
    @SuppressLint("PrivateApi")
    fun showSystemTips(
        context: Context?, iconId: Int, text: String?, maxLines: Int, duration: Int
    ) {
        showSystemToast(context, iconId, text, maxLines, duration)
    }
}
