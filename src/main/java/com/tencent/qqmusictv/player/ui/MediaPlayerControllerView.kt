/*
 * Builds a TV player's row of previous, play and next buttons from an inflated layout and lets
 * callers drive it through nullable setters, most of which return without effect when given null.
 * The constructor inflates the layout, finds the three buttons and installs one focus listener per
 * button. Each listener sends gain and loss of focus to two callback slots that callers can
 * replace. Visibility, play state, colors and click listeners go straight to the buttons.
 * Placement follows an integer gravity: each change rebuilds all three buttons' constraints
 * through ConstraintSet, first clearing their old anchors with applyBaseConstraints.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.media.task.DisplayScaler
import com.tencent.qqmusiclite.R
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusictv.ui.core.svg.SVGView

/**
 * 播控按钮区域
 */
class MediaPlayerControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        private const val TAG = "MediaPlayerControllerView"
    }

    init {
        // Runs before inflate, so any change it makes to the display metrics and configuration is
        // already in place when the layout's dimensions are resolved.
        DisplayScaler.adjustDensity(context.resources.displayMetrics, context.resources.configuration)
        // Attaches the inflated children to this view itself, which is why findViewById in the
        // later init block can find the buttons.
        LayoutInflater.from(context).inflate(R.layout.media_player_play_controller, this)
        // Lets children draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false

    }

    /**
     * Kotlin runs these initializers after the first init block and before the second, so the
     * lookups below assign fields that already hold null. Each field stays null if the layout
     * lacks its id, and every later use goes through a safe call.
     */
    private var playButton: PlayButton? = null
    private var prevButton: SVGView? = null
    private var nextButton: SVGView? = null
    /**
     * The six slots hold caller callbacks. The wrappers installed in init read them at each focus
     * change, so a slot set or replaced at any time takes effect on the next change without
     * touching the button.
     */
    private var prevButtonOnFocusListener: OnFocusChangeListener? = null
    private var playButtonOnFocusListener: OnFocusChangeListener? = null
    private var nextButtonOnFocusListener: OnFocusChangeListener? = null
    private var prevButtonOnUnFocusListener: OnFocusChangeListener? = null
    private var playButtonOnUnFocusListener: OnFocusChangeListener? = null
    private var nextButtonOnUnFocusListener: OnFocusChangeListener? = null

    /**
     * 控制器布局类型
     */
    private var gravity: Int = 1

    init {
        playButton = findViewById(R.id.play_song_mode)
        prevButton = findViewById(R.id.prev_song_song_mode)
        nextButton = findViewById(R.id.next_song_song_mode)
        playButton?.visibility = VISIBLE
        prevButton?.visibility = VISIBLE
        nextButton?.visibility = VISIBLE
        // Splits the single focus event into two slots. Gaining focus calls only the OnFocus slot
        // and losing it calls only the OnUnFocus slot, with the same view and flag passed through;
        // an empty slot drops the event.
        prevButton?.setOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                prevButtonOnFocusListener?.onFocusChange(view, isFocus)
            } else {
                prevButtonOnUnFocusListener?.onFocusChange(view, isFocus)
            }

        }
        playButton?.setOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                playButtonOnFocusListener?.onFocusChange(view, isFocus)
            } else {
                playButtonOnUnFocusListener?.onFocusChange(view, isFocus)
            }

        }

        nextButton?.setOnFocusChangeListener { view, isFocus ->
            if (isFocus) {
                nextButtonOnFocusListener?.onFocusChange(view, isFocus)
            } else {
                nextButtonOnUnFocusListener?.onFocusChange(view, isFocus)
            }

        }

    }

    /**
     * Only stores the listener; null empties the slot.
     */
    fun setPrevButtonOnFocusListener(listener: OnFocusChangeListener?) {
        prevButtonOnFocusListener = listener
    }

    fun setPlayButtonOnFocusListener(listener: OnFocusChangeListener?) {
        playButtonOnFocusListener = listener
    }

    fun setNextButtonOnFocusListener(listener: OnFocusChangeListener?) {
        nextButtonOnFocusListener = listener
    }

    fun setPrevButtonOnUnFocusListener(listener: OnFocusChangeListener?) {
        prevButtonOnUnFocusListener = listener
    }

    fun setPlayButtonOnUnFocusListener(listener: OnFocusChangeListener?) {
        playButtonOnUnFocusListener = listener
    }

    fun setNextButtonOnUnFocusListener(listener: OnFocusChangeListener?) {
        nextButtonOnUnFocusListener = listener
    }

    /**
     * 隐藏控制器
     */
    fun hidePlayController() {
        MLog.d(TAG, "hidePlayController: ")
        // GONE rather than INVISIBLE takes the buttons out of layout; their constraints stay set
        // and apply again once they are shown.
        playButton?.visibility = GONE
        prevButton?.visibility = GONE
        nextButton?.visibility = GONE
    }

    /**
     * 显示控制器
     */
    fun showPlayController() {
        MLog.d(TAG, "showPlayController: ")
        // Writes visibility only for buttons not already VISIBLE, whether they are GONE or
        // INVISIBLE.
        if (playButton?.visibility != VISIBLE) playButton?.visibility = VISIBLE
        if (prevButton?.visibility != VISIBLE) prevButton?.visibility = VISIBLE
        if (nextButton?.visibility != VISIBLE) nextButton?.visibility = VISIBLE
    }

    fun setIsPlaying(isPlaying: Boolean?) {
        MLog.d(TAG, "setIsPlaying() called with: isPlaying = $isPlaying")
        // Maps true to state 1 and both false and null to 0, unlike setPlayButtonState, which
        // ignores null and passes any integer through unchanged.
        playButton?.state = if (isPlaying == true) 1 else 0
    }

    fun setMagicColor(magicLights: FloatArray?) {
        // Null leaves the current colors untouched.
        magicLights ?: return
        // An array of exactly three -1 values asks each button to reset its colors. Any other
        // array, of any length, is handed as is to all three buttons; for example, {1f, 0.5f, 0f}
        // becomes every button's magicColor.
        if (magicLights.size == 3 && magicLights[0] == -1f && magicLights[1] == -1f && magicLights[2] == -1f) {
            prevButton?.resetMagicColors()
            playButton?.resetMagicColors()
            nextButton?.resetMagicColors()
        } else {
            prevButton?.magicColor = magicLights
            playButton?.magicColor = magicLights
            nextButton?.magicColor = magicLights
        }
    }

    /**
     * 设置下一首按钮点击事件
     */
    fun setOnNextClick(onClickListener: OnClickListener?) {
        // Passing null removes the next button's click listener.
        nextButton?.setOnClickListener(onClickListener)
    }

    /**
     * 设置播放按钮点击事件
     */
    fun setOnPlayClick(onClickListener: OnClickListener?) {
        playButton?.setOnClickListener(onClickListener)
    }

    /**
     * 设置上一首按钮点击事件
     */
    fun setOnPrevClick(onClickListener: OnClickListener?) {
        prevButton?.setOnClickListener(onClickListener)
    }

    fun setPlayButtonFocused(isFocused: Boolean?) {
        MLog.d(
            TAG,
            "setPlayButtonFocused() called with: focused = $isFocused, playButton.visible = " + playButton?.visibility
        )
        // Only true acts: it makes the play button VISIBLE first, since a GONE view cannot take
        // focus, then requests focus. False or null neither clears focus nor changes visibility.
        if (isFocused == true) {
            playButton?.visibility = VISIBLE
            playButton?.requestFocus()
        }
    }

    fun setPlayButtonState(state: Int?) {
        state ?: return
        playButton?.state = state
    }

    fun setPlayButtonVisible(isVisible: Boolean?) {
        // Null leaves the play button unchanged; false uses GONE, so it leaves the layout.
        isVisible ?: return
        if (isVisible) {
            playButton?.visibility = VISIBLE
        } else {
            playButton?.visibility = GONE
        }
    }

    /**
     * 设置播放控制view的位置
     */
    fun setPlayControllerGravity(gravity: Int?) {
        gravity ?: return
        // Repeating the stored value skips the rebuild. Example: stored 1, a call with 0 runs
        // applyLayoutGravityZero and stores 0; a second call with 0 does nothing.
        if (this.gravity != gravity) {
            this.gravity = gravity
            // Only 0 and 2 have their own layouts. Any other value, e.g. 5, gets the layout of 1
            // but is stored as 5, so a later call with 1 rebuilds the same layout again.
            when (gravity) {
                2 -> {
                    applyLayoutGravityTwo()
                }

                0 -> {
                    applyLayoutGravityZero()
                }

                else -> {
                    applyLayoutGravityOne()
                }
            }
        }
    }

    /**
     * 设置是否显示播放控制View
     */
    fun setPlayControllerVisible(isVisible: Boolean?) {
        MLog.d(TAG, "setPlayControllerVisible() called with: visible = $isVisible")
        // Null returns after logging, leaving all three buttons as they are.
        if (isVisible == null) return
        if (isVisible) {
            showPlayController()
        } else {
            hidePlayController()
        }
    }

    /**
     * 设置下一首按钮是否显示
     */
    fun setPlayNextButtonVisible(isVisible: Boolean?) {
        if (isVisible == null) return
        // Affects only the next button, and a later showPlayController or
        // setPlayControllerVisible(true) makes it VISIBLE again.
        nextButton?.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 设置上一首按钮是否显示
     */
    fun setPlayPrevButtonVisible(isVisible: Boolean?) {
        if (isVisible == null) return
        // Like the next-button setter, this is overridden by any later showPlayController call.
        prevButton?.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * 默认布局：上一首、播放、下一首依次排列，播放按钮两侧间距为dp40
     */
    fun applyLayoutGravityOne() {

        // Each button gets its own ConstraintSet cloned from the current state, so the second and
        // third clones already include what the previous applyTo wrote.
        if (prevButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)

            // Clears the old anchors first, so edges from another gravity, such as gravity two's
            // left margins, do not linger.
            applyBaseConstraints(constrainSet, prevButton!!)

            constrainSet.constrainWidth(prevButton!!.id, resources.getDimension(R.dimen.dp30).toInt())
            constrainSet.constrainHeight(prevButton!!.id, resources.getDimension(R.dimen.dp30).toInt())

            // Chain style 2 is ConstraintSet.CHAIN_PACKED, set on the chain head. The two-way
            // links prev↔play↔next between the parent's left and right form a horizontal chain, so
            // the three buttons pack together, centered in the parent.
            constrainSet.setHorizontalChainStyle(prevButton!!.id, 2)
            //上边界(针对父局居中对齐)
            constrainSet.connect(prevButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(prevButton!!.id, 4, id, 4)

            // Side constants 1 and 2 are LEFT and RIGHT: prev's left edge meets the parent's left
            // and its right edge meets play's left.
            constrainSet.connect(prevButton!!.id, 1, id, 1)
            constrainSet.connect(prevButton!!.id, 2, playButton!!.id, 1)


            constrainSet.applyTo(this)
        }

        if (playButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)

            applyBaseConstraints(constrainSet, playButton!!)

            // Play is 60dp square and the side buttons are 30dp square.
            constrainSet.constrainWidth(playButton!!.id, resources.getDimension(R.dimen.dp60).toInt())
            constrainSet.constrainHeight(playButton!!.id, resources.getDimension(R.dimen.dp60).toInt())

            //上边界(针对父局居中对齐)
            constrainSet.connect(playButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(playButton!!.id, 4, id, 4)

            // The 40dp margins set the gaps on both sides of play; the packed chain keeps the row
            // centered, 30+40+60+40+30 = 200dp wide.
            constrainSet.connect(
                playButton!!.id, 1, prevButton!!.id, 2, resources.getDimension(R.dimen.dp40).toInt()
            )
            constrainSet.connect(
                playButton!!.id, 2, nextButton!!.id, 1, resources.getDimension(R.dimen.dp40).toInt()
            )


            constrainSet.applyTo(this)
        }
        if (nextButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)

            applyBaseConstraints(constrainSet, nextButton!!)

            constrainSet.constrainWidth(nextButton!!.id, resources.getDimension(R.dimen.dp30).toInt())
            constrainSet.constrainHeight(nextButton!!.id, resources.getDimension(R.dimen.dp30).toInt())

            //上边界(针对父局居中对齐)
            constrainSet.connect(nextButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(nextButton!!.id, 4, id, 4)

            constrainSet.connect(nextButton!!.id, 1, playButton!!.id, 2)
            constrainSet.connect(nextButton!!.id, 2, id, 2)

            constrainSet.applyTo(this)
        }
    }

    /**
     * Same as gravity one except play's margins are 110dp on each side, widening the centered row
     * to 30+110+60+110+30 = 340dp.
     */
    fun applyLayoutGravityZero() {

        if (prevButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)

            applyBaseConstraints(constrainSet, prevButton!!)

            constrainSet.constrainWidth(prevButton!!.id, resources.getDimension(R.dimen.dp30).toInt())
            constrainSet.constrainHeight(prevButton!!.id, resources.getDimension(R.dimen.dp30).toInt())

            constrainSet.setHorizontalChainStyle(prevButton!!.id, 2)
            //上边界(针对父局居中对齐)
            constrainSet.connect(prevButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(prevButton!!.id, 4, id, 4)

            constrainSet.connect(prevButton!!.id, 1, id, 1)
            constrainSet.connect(prevButton!!.id, 2, playButton!!.id, 1)


            constrainSet.applyTo(this)
        }

        if (playButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)

            applyBaseConstraints(constrainSet, playButton!!)

            constrainSet.constrainWidth(playButton!!.id, resources.getDimension(R.dimen.dp60).toInt())
            constrainSet.constrainHeight(playButton!!.id, resources.getDimension(R.dimen.dp60).toInt())

            //上边界(针对父局居中对齐)
            constrainSet.connect(playButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(playButton!!.id, 4, id, 4)

            constrainSet.connect(
                playButton!!.id, 1, prevButton!!.id, 2, resources.getDimension(R.dimen.dp110).toInt()
            )
            constrainSet.connect(
                playButton!!.id, 2, nextButton!!.id, 1, resources.getDimension(R.dimen.dp110).toInt()
            )


            constrainSet.applyTo(this)
        }
        if (nextButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)

            applyBaseConstraints(constrainSet, nextButton!!)

            constrainSet.constrainWidth(nextButton!!.id, resources.getDimension(R.dimen.dp30).toInt())
            constrainSet.constrainHeight(nextButton!!.id, resources.getDimension(R.dimen.dp30).toInt())

            //上边界(针对父局居中对齐)
            constrainSet.connect(nextButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(nextButton!!.id, 4, id, 4)


            constrainSet.connect(nextButton!!.id, 1, playButton!!.id, 2)
            constrainSet.connect(nextButton!!.id, 2, id, 2)

            constrainSet.applyTo(this)
        }
    }

    /**
     * Left-aligned row without a chain: prev sits 90dp from the parent's left, play 100dp right of
     * prev, and next 100dp right of play. No right edge is connected, so the row does not center;
     * its right end falls 90+30+100+60+100+30 = 410dp from the parent's left.
     */
    fun applyLayoutGravityTwo() {
        if (prevButton != null) {
            //控制向前按钮
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)
            applyBaseConstraints(constrainSet, prevButton!!)

            constrainSet.constrainWidth(prevButton!!.id, resources.getDimension(R.dimen.dp30).toInt())
            constrainSet.constrainHeight(prevButton!!.id, resources.getDimension(R.dimen.dp30).toInt())

            //垂直居中
            //上边界(针对父局居中对齐)
            constrainSet.connect(prevButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(prevButton!!.id, 4, id, 4)

            constrainSet.connect(prevButton!!.id, 1, id, 1, resources.getDimension(R.dimen.dp90).toInt())

            constrainSet.applyTo(this)
        }
        if (playButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)
            applyBaseConstraints(constrainSet, playButton!!)

            constrainSet.constrainWidth(playButton!!.id, resources.getDimension(R.dimen.dp60).toInt())
            constrainSet.constrainHeight(playButton!!.id, resources.getDimension(R.dimen.dp60).toInt())

            //垂直居中
            //上边界(针对父局居中对齐)
            constrainSet.connect(playButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(playButton!!.id, 4, id, 4)

            constrainSet.connect(
                playButton!!.id, 1, prevButton!!.id, 2, resources.getDimension(R.dimen.dp100).toInt()
            )

            constrainSet.applyTo(this)
        }
        if (nextButton != null) {
            val constrainSet = ConstraintSet()
            constrainSet.clone(this)
            applyBaseConstraints(constrainSet, nextButton!!)

            constrainSet.constrainWidth(nextButton!!.id, resources.getDimension(R.dimen.dp30).toInt())
            constrainSet.constrainHeight(nextButton!!.id, resources.getDimension(R.dimen.dp30).toInt())

            //垂直居中
            //上边界(针对父局居中对齐)
            constrainSet.connect(nextButton!!.id, 3, id, 3)
            //下边界(针对父局居中对齐)
            constrainSet.connect(nextButton!!.id, 4, id, 4)

            constrainSet.connect(
                nextButton!!.id, 1, playButton!!.id, 2, resources.getDimension(R.dimen.dp100).toInt()
            )

            constrainSet.applyTo(this)
        }
    }

    /**
     * Constants 1 through 7 are LEFT, RIGHT, TOP, BOTTOM, BASELINE, START and END. The view is
     * first detached from any horizontal or vertical chain, then every one of its anchors is
     * cleared; width and height are left for the caller to set.
     */
    fun applyBaseConstraints(constrainSet: ConstraintSet, view: View) {
        //清除该view已有的约束
        constrainSet.removeFromHorizontalChain(view.id)
        constrainSet.removeFromVerticalChain(view.id)
        constrainSet.clear(view.id, 2)
        constrainSet.clear(view.id, 3)
        constrainSet.clear(view.id, 4)
        constrainSet.clear(view.id, 1)
        constrainSet.clear(view.id, 5)
        constrainSet.clear(view.id, 6)
        constrainSet.clear(view.id, 7)

    }


}
