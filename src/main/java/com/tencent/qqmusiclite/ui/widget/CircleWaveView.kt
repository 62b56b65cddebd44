/*
 * Draws up to four concentric pulsing circles around a centre image view, leaving a 72dp hole over
 * that image by clipping it out of every draw. start() takes the centre from the image view's
 * layout bounds, plays a short press-and-release scale on it, then starts looping value animators.
 * Their update listeners write per-ring scale and alpha fields and request redraws, and onDraw
 * reads those fields according to the shared phase value. stop() cancels the loops and plays a
 * reverse animator that moves each ring between its rest radius and the radius cached on its last
 * wave frame, fading it as it goes. Listeners are added on attach and removed on detach, so
 * start() needs the view attached and centerImageView laid out.
 */
package com.tencent.qqmusiclite.ui.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.tencent.qqmusiclite.R
import app.ui.animation.CubicBezierInterpolator
import app.ui.animation.ElasticInterpolator
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.ConvertUtils
import com.tencent.qqmusic.innovation.common.util.ScreenUtils
import kotlin.math.roundToInt

class CircleWaveView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {


    // 波纹颜色
    private var waveColor = 0
    // 第一层圈画笔
    private val firstWavePaint: Paint
    // 第二层圈画笔
    private val secondWavePaint: Paint
    // 第三层圈画笔
    private val thirdWavePaint: Paint
    // 第四层圈画笔
    private val fourthWavePaint: Paint
    // 中心原点x坐标
    private var centerX = 0f
    // 中心原点y坐标
    private var centerY = 0f
    // 半径放大倍数
    private var scale = 1f
    // 显示的圈数
    private var ringCount = 4

    // 静止时 中心图圆半径
    private var circleRadius = 0

    // 不同圆的初始半径
    private var firstRadius = 0f
    private var secondRadius = 0f
    private var thirdRadius = 0f
    private var fourthRadius = 0f
    // 不同圆的最大半径
    private var firstRingMaxRadius = 0f
    private var secondRingMaxRadius = 0f
    private var thirdRingMaxRadius = 0f
    private var fourthRingMaxRadius = 0f
    // 不同圆的放大比例
    private var firstScale = 0f
    private var secondScale = 0f
    private var thirdScale = 0f
    private var fourthScale = 0f
    // 不同圆的透明度
    private var alphaFactor = 0f
    private var firstAlpha = 0f
    // 回弹计算比例
    private var reverseProgress = 0f
    // 是否正处于动画状态
    private var animating = false
    // 当前阶段：0表示波纹动画阶段，2表示回弹动画阶段，-1表示不在动画阶段
    private var phase = 0

    private val springInterpolator: ElasticInterpolator by lazy { ElasticInterpolator() } // 回弹动画插值器
    private val firstRingInterpolator: CubicBezierInterpolator by lazy { CubicBezierInterpolator(0.42,0.0,0.58,1.0) } // ease-in-out
    private val secondRingInterpolator: CubicBezierInterpolator by lazy {CubicBezierInterpolator(0.46,0.0,0.58,1.0)}
    private val thirdRingInterpolator: CubicBezierInterpolator by lazy {CubicBezierInterpolator(0.5,0.0,0.58,1.0)}
    /**
     * Eases the 600 ms reverse animation that stop() plays.
     */
    private val easeOutInterpolator: CubicBezierInterpolator by lazy {CubicBezierInterpolator(0.54,0.67,0.83,0.67)}
    private var circlePath: Path = Path()

    /**
     * Rings 1–3 share the 1→1.74 range and the same 800 ms back-and-forth loop from
     * configureAnimator; only their interpolators differ, so their curves differ within each cycle
     * while the period stays equal.
     */
    private val firstRingAnimator by lazy { ValueAnimator.ofFloat(1f, 1.74f) }  // 第一圈
    private val secondRingAnimator by lazy { ValueAnimator.ofFloat(1f, 1.74f) } // 第二圈
    private val thirdRingAnimator by lazy { ValueAnimator.ofFloat(1f, 1.74f) } // 第三圈
    /**
     * Ring 4 runs 1→3 over 1600 ms and jumps back to 1 on each repeat instead of reversing,
     * because setupRingAnimators never passes it to configureAnimator.
     */
    private val fourthRingAnimator by lazy { ValueAnimator.ofFloat(1f, 3f) } // 第四圈
    private val firstAlphaAnimator by lazy { ValueAnimator.ofFloat(0.5f,1f) } // 第一圈透明度
    /**
     * Drives alphaFactor, and its updates also set phase to 0, so drawRings uses the wave radii
     * only once this animator has ticked.
     */
    private val alphaAnimator by lazy { ValueAnimator.ofFloat(0f, 1f) } // alpha
    private val shakeAnimator by lazy { ValueAnimator.ofFloat(1f, 0f) } // shake
    private val reverseAnimator by lazy { ValueAnimator.ofFloat(1f, 0f) } // 恢复

    // 中心按钮
    var centerImageView: ImageView? = null

    /**
     * Rest radius for each ring; a number outside 1..4 gives 0.
     */
    private fun getRadius(ringNumber: Int): Float {
        return when(ringNumber) {
            1 -> firstRadius
            2 -> secondRadius
            3 -> thirdRadius
            4 -> fourthRadius
            else -> 0f
        }
    }

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)


    /**
     * Rings 1–3 are filled while ring 4 is a 20px outline, all coloured from resources.
     */
    init {
        // 画笔
        firstWavePaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            color = context.resources.getColor(R.color.first_wave_color)
            isAntiAlias = true
        }
        secondWavePaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            color = context.resources.getColor(R.color.second_wave_color)
            isAntiAlias = true
        }
        thirdWavePaint = Paint().apply {
            style = Paint.Style.FILL_AND_STROKE
            color = context.resources.getColor(R.color.third_wave_color)
            isAntiAlias = true
        }
        fourthWavePaint = Paint().apply {
            style = Paint.Style.STROKE
            color = context.resources.getColor(R.color.fourth_wave_color)
            strokeWidth = 20f
            isAntiAlias = true
        }
        // With phase -1, drawRings gives every ring radius 0 until an animator runs.
        phase = -1
        readAttributes(context, attrs)
        // Radii depend only on screen width, so they are fixed at construction and do not follow
        // this view's own size.
        initRadius()
    }

    fun animateScaleDown(view: View, onEnd: (() -> Unit)?) {
        view.animate()
            .scaleX(0.85f)
            .scaleY(0.85f)
            .setDuration(400)
            .withEndAction(onEnd)
            .start()
    }

    /**
     * Waits 50 ms and restores full scale in 50 ms; with the 400 ms shrink, the press-and-release
     * takes about 500 ms before onEnd runs.
     */
    private fun animateScaleUp(view: View, onEnd: (() -> Unit)?) {
        view.animate()
            .scaleX(1f)
            .scaleY(1f)
            .setStartDelay(50)
            .setDuration(50)
            .withEndAction(onEnd)
            .start()
    }

    fun start() {
        initPath()
        // If centerImageView is null, bounceBack does nothing and the loops are not started here;
        // they start on the next attach because animating stays true.
        bounceBack {
            if (animating) {
                startAnimators()
            }
        }
        // Set synchronously, before the bounce finishes; a stop() during the bounce clears it, so
        // the callback's check keeps the loops from starting after a stop.
        animating = true
    }

    private fun startAnimators() {
        alphaAnimator.start()
        firstRingAnimator.start()
        secondRingAnimator.start()
        thirdRingAnimator.start()
        fourthRingAnimator.start()
    }

    /**
     * Does nothing unless start() ran; the reverse animation uses the radii cached in
     * ringRadiusCache on the last phase-0 frame.
     */
    fun stop() {
        if (animating) {
            cancelAnimators()
            reverseAnimator.start()
            animating = false
        }
    }

    private fun cancelAnimators() {
        alphaAnimator.cancel()
        firstRingAnimator.cancel()
        secondRingAnimator.cancel()
        thirdRingAnimator.cancel()
        fourthRingAnimator.cancel()
    }

    /**
     * Stops every animator without playing the reverse animation, unlike stop(), and leaves
     * animating unchanged, so the next attach restarts the loops if it was true.
     */
    fun cancelAll() {
        cancelAnimators()
        reverseAnimator.cancel()
    }

    /**
     * Rings are drawn from 1 outward, each with a paint rebuilt by setCirclePaint for the current
     * frame.
     */
    private fun drawRings(canvas: Canvas?) {
        for (ring in 1..ringCount) {
            setCirclePaint(ring)
            val radius = when (phase) {
                0 -> {
                    val r = getAnimatedRadius(ring)
                    // Caching each wave radius lets stop() start each ring from where it was last
                    // drawn.
                    ringRadiusCache[ring] = r
                    r
                }
                2 -> getReverseRadius(ring)
                else -> 0f
            }
            canvas?.drawCircle(centerX, centerY, radius, getRingPaint(ring))
        }
    }

    /**
     * Keyed by ring number; filled only while phase is 0, so a reverse animation that starts
     * before any wave frame starts each ring from radius 0.
     */
    private val ringRadiusCache = mutableMapOf<Int, Float>()

    // 波纹动画阶段的半径：第二到第四圈的放大比例只取超过阈值的部分
    private fun getAnimatedRadius(ringNumber: Int): Float {
        return when (ringNumber) {
            // Ring 1 has no threshold and grows from 1× to 1.74× its rest radius.
            1 -> firstRadius * firstScale
            2 -> {
                // Ring 2 stays at its rest radius until the shared 1→1.74 scale passes 1.1233333,
                // then grows only by the excess; at the peak 1.74 it reaches 1.74 − 1.1233333 + 1
                // ≈ 1.617 times its rest radius. The adjusted value is kept local, so secondScale
                // still follows the animator.
                val s = if (secondScale <= 1.1233333f) 1f else secondScale - 1.1233333f + 1f
                secondRadius * s
            }
            // Same scheme with threshold 1.2466667: at the 1.74 peak ring 3 reaches 1.74 −
            // 1.2466667 + 1 ≈ 1.493 times its rest radius.
            3 -> {
                val s = if (thirdScale <= 1.2466667f) 1f else thirdScale - 1.2466667f + 1f
                thirdRadius * s
            }
            // Ring 4 stays still until its 1→3 scale passes 1.46, peaks at 3 − 1.46 + 1 = 2.54
            // times its rest radius, then snaps back to rest when the animator restarts.
            4 -> {
                val s = if (fourthScale <= 1.46f) 1f else fourthScale - 1.46f + 1f
                fourthRadius * s
            }
            else -> 0f
        }
    }


    /**
     * Resetting the colour also resets alpha to the resource colour's alpha; applyAlpha multiplies
     * the current alpha, so without this reset the fade would compound frame after frame toward 0.
     */
    private fun setRingColor(ringNumber: Int) {
        when (ringNumber) {
            1 -> firstWavePaint.color = context.resources.getColor(R.color.first_wave_color)
            2 -> secondWavePaint.color = context.resources.getColor(R.color.second_wave_color)
            3 -> thirdWavePaint.color = context.resources.getColor(R.color.third_wave_color)
            4 -> fourthWavePaint.color = context.resources.getColor(R.color.fourth_wave_color)
        }
    }

    /**
     * reverseProgress runs 1→0, so the radius moves from the cached wave radius to the rest
     * radius; e.g. rest 200, cached 300 and progress 0.25 give 200 + 100 × 0.25 = 225.
     */
    private fun getReverseRadius(ringNumber: Int): Float {
        val from = getRadius(ringNumber)
        val to = ringRadiusCache[ringNumber] ?: 0f
        return from + (to - from) * reverseProgress
    }

    /**
     * Any number other than 1..3 gets the ring-4 paint.
     */
    private fun getRingPaint(ringNumber: Int): Paint {
        return when (ringNumber) {
            1 -> firstWavePaint
            2 -> secondWavePaint
            3 -> thirdWavePaint
            else -> fourthWavePaint
        }
    }

    /**
     * Ring 1 keeps the resource colour's alpha; only rings 2–4 are faded.
     */
    private fun setCirclePaint(ringNumber: Int) {
        setRingColor(ringNumber)

        when (ringNumber) {
            2 -> getPulseAlpha(secondWavePaint)
            3 -> getPulseAlpha(thirdWavePaint)
            4 -> getPulseAlpha(fourthWavePaint)
        }
    }

    /**
     * In phase 2 the last wave alpha is scaled by reverseProgress, so rings fade out as
     * reverseProgress falls to 0; in phase -1 the paint keeps its colour's own alpha.
     */
    private fun getPulseAlpha(ringPaint: Paint) {
        when (phase) {
            0 -> applyAlpha(ringPaint, alphaFactor)
            2 -> applyAlpha(ringPaint, alphaFactor * reverseProgress)
        }
    }

    /**
     * Multiplies the paint's current alpha; e.g. alpha 255 and factor 0.5 give 127.5, rounded to
     * 128, so the colour must be reset before each call.
     */
    fun applyAlpha(paint: Paint, alpha: Float) {
        paint.alpha = (paint.alpha * alpha).roundToInt()
    }

    /**
     * onEnd is passed only to the scale-up, so it runs after both steps have finished.
     */
    private fun bounceBack(onEnd: () -> Unit) {
        centerImageView?.let { view ->
            animateScaleDown(view) {
                animateScaleUp(view, onEnd)
            }
        }
    }

    private fun setupRingAnimators() {
        firstRingAnimator.apply {
            interpolator = firstRingInterpolator
            configureAnimator(this)
            // Each ring listener writes only while its own animator is running and posts a redraw;
            // the alpha listeners do not invalidate and rely on these redraws.
            addUpdateListener {
                if (firstRingAnimator.isRunning) {
                    firstScale = it.animatedValue as Float
                    postInvalidate()
                }
            }
        }

        secondRingAnimator.apply {
            interpolator = secondRingInterpolator
            configureAnimator(this)
            addUpdateListener {
                if (secondRingAnimator.isRunning) {
                    secondScale = it.animatedValue as Float
                    postInvalidate()
                }
            }
        }

        thirdRingAnimator.apply {
            interpolator = thirdRingInterpolator
            configureAnimator(this)
            addUpdateListener {
                if (thirdRingAnimator.isRunning) {
                    thirdScale = it.animatedValue as Float
                    postInvalidate()
                }
            }
        }

        fourthRingAnimator.apply {
            duration = 1600
            // Without configureAnimator, this animator keeps the default restart mode and the
            // default interpolator.
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                if (fourthRingAnimator.isRunning) {
                    fourthScale = it.animatedValue as Float
                    postInvalidate()
                }
            }
        }
    }

    private fun setupAlphaAnimators() {
        firstAlphaAnimator.apply {
            configureAnimator(this)
            addUpdateListener {
                if (firstAlphaAnimator.isRunning) {
                    firstAlpha = it.animatedValue as Float
                }
            }
        }

        alphaAnimator.apply {
            configureAnimator(this)
            addUpdateListener {
                if (alphaAnimator.isRunning) {
                    alphaFactor = it.animatedValue as Float
                    // phase is set here rather than in the ring listeners, so the wave radii are
                    // drawn only after alphaAnimator has updated at least once.
                    phase = 0
                }
            }
        }
    }

    /**
     * left and top are relative to the image view's parent, so the centre is correct only when the
     * image and this view share that coordinate origin; a null image puts the centre at (0,0).
     */
    private fun initPath() {
        // 中心点位置
        centerX = centerImageView?.run { left + width.toFloat() / 2 } ?: 0f
        centerY = centerImageView?.run { top + height.toFloat() / 2 } ?: 0f
        MLog.i(TAG, "[initPath] center x $centerX, center y $centerY")
        // path
        circlePath.rewind()
        // The path is rewound just before this, so repeated start() calls keep a single circle of
        // circleRadius in the clip.
        circlePath.addCircle(centerX, centerY, circleRadius.toFloat(), Path.Direction.CW)
    }

    private fun initRadius() {
        // Example for a 1080px-wide screen: half width 540 gives rest radii 209.52, 345.6, 491.4
        // and 685.8.
        val screenWidth = ScreenUtils.getScreenWidth()
        // 初始半径
        firstRadius = 0.388f * screenWidth / 2
        secondRadius = 0.64f * screenWidth / 2
        thirdRadius = 0.91f * screenWidth / 2
        fourthRadius = 1.27f * screenWidth / 2
        // 最大半径
        firstRingMaxRadius = firstRadius * 1.74f
        secondRingMaxRadius = secondRadius * 1.74f
        thirdRingMaxRadius = thirdRadius * 1.74f
        fourthRingMaxRadius = fourthRadius * 3f
        MLog.i(TAG, "[initRadius] 1st $firstRadius, 2nd $secondRadius, 3rd $thirdRadius, 4th $fourthRadius")
    }

    private fun setupReverseAnimator() {
        reverseAnimator.apply {
            interpolator = easeOutInterpolator
            duration = REVERSE_ANIMATION_DURATION
            addUpdateListener {
                if (reverseAnimator.isRunning) {
                    reverseProgress = it.animatedValue as Float
                    phase = 2
                    postInvalidate()
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    // phase returns to -1 only 50 ms after the reverse animation ends; from then
                    // on drawRings uses radius 0.
                    postDelayed({ phase = -1 }, 50)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Applied to rings 1–3 and both alpha animators: 800 ms forward, 800 ms back, repeated
     * forever.
     */
    private fun configureAnimator(animator: ValueAnimator) {
        animator.duration = 800
        animator.repeatMode = ValueAnimator.REVERSE
        animator.repeatCount = ValueAnimator.INFINITE
    }

    private fun setupAnimators() {
        setupRingAnimators()
        setupAlphaAnimators()
        setupReverseAnimator()
    }

    /**
     * Listeners are added on every attach because onDetachedFromWindow removes them all; a view
     * still marked animating resumes the loops here without the bounce.
     */
    override fun onAttachedToWindow() {
        MLog.d(TAG, "onAttachedToWindow")
        super.onAttachedToWindow()
        setupAnimators()
        if (animating) {
            startAnimators()
        }
    }

    override fun onDetachedFromWindow() {
        MLog.d(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        cancelAll()
        // Removing every listener keeps the next setupAnimators() call from adding a second copy
        // of each.
        reverseAnimator.removeAllListeners()
        firstRingAnimator.removeAllUpdateListeners()
        secondRingAnimator.removeAllUpdateListeners()
        thirdRingAnimator.removeAllUpdateListeners()
        fourthRingAnimator.removeAllUpdateListeners()
        firstAlphaAnimator.removeAllUpdateListeners()
        alphaAnimator.removeAllUpdateListeners()
        reverseAnimator.removeAllUpdateListeners()
    }

    /**
     * The clip removes the circle from everything drawn after it, so the rings never cover the
     * centre image; before start() the path is empty and nothing is clipped.
     */
    override fun onDraw(canvas: Canvas?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas?.clipOutPath(circlePath)
        } else {
            // Older APIs get the same cut-out through clipPath with DIFFERENCE.
            @Suppress("DEPRECATION")
            canvas?.clipPath(circlePath, Region.Op.DIFFERENCE)
        }

        drawRings(canvas)
    }


    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        with(
            context.obtainStyledAttributes(attrs, R.styleable.CircleWaveView)
        ) {
            waveColor = getColor(
                R.styleable.CircleWaveView_waveColor,
                context.resources.getColor(R.color.white)
            )
            // circleRadius is always 72dp and is not read from the attributes; only waveColor
            // comes from XML, defaulting to white.
            circleRadius = ConvertUtils.dp2px(72f)
            // recycle() hands the TypedArray back, so it must come after every read.
            recycle()
        }
    }

    companion object {

        private const val TAG = "CircleWaveView"
        // 逆向动画时长
        private const val REVERSE_ANIMATION_DURATION = 600L
    }

}
