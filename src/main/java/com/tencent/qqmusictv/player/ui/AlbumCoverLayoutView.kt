/*
 * Hosts one AlbumCoverView inside an inflated constraint layout and lets the player screen set the
 * cover's placement, selection and border color. Placement comes from the album_cover_gravity
 * attribute at construction, or later from setAlbumCoverGravity. That method rebuilds the cover's
 * constraints from a ConstraintSet cloned from the inner layout. Selection changes flip the
 * cover's flags and run a scale animation, and color arrays are forwarded to the cover.
 */
package com.tencent.qqmusictv.player.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiclite.R

class AlbumCoverLayoutView : ConstraintLayout {

    /**
     * Starting at GRAVITY_LEFT means a left request causes no rebuild at all, so the inflated
     * layout's own constraints stay in effect.
     */
    private var gravity = GRAVITY_LEFT
    private var albumCoverLayout: ConstraintLayout? = null
    var albumCoverView: AlbumCoverView? = null
        private set

    /**
     * Any value other than these two is stored in gravity but changes no constraints.
     */
    companion object {
        private const val GRAVITY_LEFT = 1
        private const val GRAVITY_MIDDLE = 2
    }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
    ) : super(context, attrs, defStyle) {
        // This is null without XML attributes, so no placement is applied. If the attribute is
        // absent, the default is the current field, so the call below is also a no-op.
        val albumCoverGravity = if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlbumCoverLayoutView)
            try {
                typedArray.getInt(R.styleable.AlbumCoverLayoutView_album_cover_gravity, gravity)
            } finally {
                typedArray.recycle()
            }
        } else {
            null
        }
        LayoutInflater.from(context).inflate(R.layout.album_cover_layout_view, this)
        albumCoverLayout = findViewById(R.id.album_cover_layout)
        albumCoverView = findViewById(R.id.album_cover)
        // This must run after inflation, because the rebuild clones albumCoverLayout and targets
        // albumCoverView's id.
        setAlbumCoverGravity(albumCoverGravity)
    }

    /**
     * A null value or a repeat of the current gravity returns untouched. Each branch clears the
     * cover's constraints and sizes it to dp200 square, so the placements differ only in
     * anchoring.
     */
    fun setAlbumCoverGravity(albumCoverGravity: Int?) {
        if (albumCoverGravity == null) {
            return
        }
        if (gravity != albumCoverGravity) {
            gravity = albumCoverGravity
            if (gravity == GRAVITY_LEFT) {
                val set = ConstraintSet()
                // Cloning keeps the siblings' constraints, so only the cover's entry is rewritten.
                set.clone(albumCoverLayout)
                albumCoverView?.let {
                    set.clear(it.id)
                    set.constrainWidth(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    set.constrainHeight(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    // Tying both top and bottom to the parent centres the cover vertically.
                    set.connect(it.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
                    set.connect(
                        it.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    // With no right or end constraint, the cover is pinned to the leading side at
                    // the dp150 margin.
                    set.connect(
                        it.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp150).toInt()
                    )
                    set.connect(
                        it.id,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp150).toInt()
                    )
                    set.applyTo(albumCoverLayout)
                }
            } else if (gravity == GRAVITY_MIDDLE) {
                val set = ConstraintSet()
                set.clone(albumCoverLayout)
                albumCoverView?.let {
                    set.clear(it.id)
                    set.constrainWidth(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    set.constrainHeight(
                        it.id,
                        UtilContext.getApp().resources.getDimension(R.dimen.dp200).toInt()
                    )
                    // Opposing pairs on every side, with zero margin, centre the cover both ways.
                    set.connect(
                        it.id,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    set.connect(
                        it.id,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    set.connect(
                        it.id,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        0
                    )
                    set.connect(
                        it.id,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT
                    )
                    set.connect(
                        it.id,
                        ConstraintSet.START,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.START,
                        0
                    )
                    set.connect(
                        it.id,
                        ConstraintSet.END,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.END
                    )
                    set.applyTo(albumCoverLayout)
                }
            }
        }
    }

    /**
     * A null argument takes the deselect branch. Each branch fires only on a real state change, so
     * repeat calls don't restart animation. Selecting scales the cover from 1x to 1.2x about its
     * centre over 500 ms, and fillAfter holds it there. Deselecting plays the reverse.
     */
    fun setAlbumCoverSelected(isSelected: Boolean?) {
        MLog.d(
            "AlbumCoverLayoutView",
            "setAlbumCoverSelected isSelected = [${isSelected}]"
        )
        // Alpha is reset on every call, even when the selection doesn't change.
        albumCoverView?.alpha = 1f
        if (isSelected == true) {
            if (albumCoverView != null && albumCoverView?.isSelected != true) {
                // Both flags are set before invalidate, so the next onDraw sees them together.
                albumCoverView?.active = true
                albumCoverView?.isSelected = true
                albumCoverView?.invalidate()
                val anim = ScaleAnimation(
                    1f,
                    1.2f,
                    1f,
                    1.2f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                anim.fillAfter = true
                anim.duration = 500
                albumCoverView?.startAnimation(anim)
            }
        } else {
            if (albumCoverView != null && albumCoverView?.isSelected == true) {
                albumCoverView?.active = false
                albumCoverView?.isSelected = false
                albumCoverView?.invalidate()
                val anim = ScaleAnimation(
                    1.2f,
                    1f,
                    1.2f,
                    1f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f,
                    Animation.RELATIVE_TO_SELF,
                    0.5f
                )
                anim.fillAfter = true
                anim.duration = 500
                albumCoverView?.startAnimation(anim)
            }
        }
    }

    /**
     * A null array is dropped, which keeps the current border color.
     */
    fun setMagicColor(magicColor: FloatArray?) {
        if (magicColor == null) return
        albumCoverView?.setMagicColor(magicColor)
    }
}
