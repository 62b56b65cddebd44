/*
 * Plays a one-time guide on the mini bar: the title is swapped for a hint, the pager slides
 * sideways twice, and then the title is restored. The in-memory guideShown flag and animating stop
 * repeats within a run, while the stored preference stops them across launches. The controller is
 * held only weakly, so resetTranslation does nothing once the controller is gone.
 */
package app.minibar

import android.view.View

import androidx.core.view.animation.PathInterpolatorCompat

import app.res.StringRes
import com.tencent.qqmusic.innovation.common.util.DpPxUtil

import com.tencent.qqmusic.AnimHelper
import com.tencent.qqmusic.AnimStateListener
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.Resource

import java.lang.ref.WeakReference

/**
 * 首次进应用进行迷你条详情引导
 */
object MiniBarGuide {
    private var miniBarRef: WeakReference<MiniBarController>? = null
    /**
     * Holds the title captured before the swap, so the last text change can put it back.
     */
    var songName = ""
    private var guideShown = false

    /**
     * Volatile so that writes are visible to callers on other threads.
     */
    @Volatile
    var animating = false
        private set

    fun showGuideIfNeeded(miniBarController: MiniBarController) {
        if (animating || guideShown) {
            return
        }
        miniBarRef = WeakReference(miniBarController)
        guideShown = MusicPreferences.getInstance().hasMinibarGuideShown()
        if (!guideShown) {
            // Returns before anything is marked as shown, so a later call can retry once the title
            // view exists.
            if (miniBarController.currentHolder?.titleView == null) return
            animating = true
            playSongChangeAnim(miniBarController)
        } else {
            animating = false
        }
        // Reached both when the guide starts and when the preference already said it was shown, so
        // it is recorded before the animation ends.
        guideShown = true
        MusicPreferences.getInstance().setMinibarGuideShown(true)
    }

    fun playSongChangeAnim(miniBarController: MiniBarController) {
        val picText = miniBarController.currentHolder?.titleView ?: return
        val hintText = Resource.getString(StringRes.minibar_scroll_change_song)

        songName = picText.text.toString()
        val builder = AnimHelper.Builder()
        builder.addTextChangeAnim(picText, songName, hintText, 300)

        // 滑动动画播放两次
        addSlideAnims(builder, miniBarController.pager)
        // Each call adds four moves of 400+230+200+200 = 1030 ms, so the two passes take 2060 ms;
        // with the two 300 ms text changes, the whole sequence runs 2660 ms.
        addSlideAnims(builder, miniBarController.pager)

        builder.addTextChangeAnim(picText, hintText, songName, 300)

        builder.addGlobalAnimStateListener(object : AnimStateListener {
            override fun onAnimEnd() {
                finishAnimation()
            }

            override fun onAnimStart() {}
            override fun onAnimCancel() {}
        })
        builder.executeAnimSequentially()
    }

    fun addSlideAnims(
        builder: AnimHelper.Builder, view: View
    ): AnimHelper.Builder {
        // Read once when the sequence is built, so both passes begin at the pager's starting
        // offset. They then bounce through 30 dp, -5 dp and 2.5 dp and settle at 0.
        val currentTranslation = view.translationX
        val firstInterpolator = PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1f)
        val otherInterpolator = PathInterpolatorCompat.create(0.33f, 0f, 0.64f, 1f)
        // 由左向右滑动
        return builder.addMoveTranslationAnim(
            view,
            currentTranslation,
            0f,
            DpPxUtil.dp2pxf(30f),
            0f,
            400,
            firstInterpolator
        ).addMoveTranslationAnim(
            view,
            DpPxUtil.dp2pxf(30f),
            0f,
            -DpPxUtil.dp2pxf(5f),
            0f,
            230,
            otherInterpolator
        ).addMoveTranslationAnim(
            view,
            -DpPxUtil.dp2pxf(5f),
            0f,
            DpPxUtil.dp2pxf(2.5f),
            0f,
            200,
            otherInterpolator
        ).addMoveTranslationAnim(
            view,
            DpPxUtil.dp2pxf(2.5f),
            0f,
            0f,
            0f,
            200,
            otherInterpolator
        )
    }

    private fun finishAnimation() {
        animating = false
        resetTranslation()
    }

    /**
     * Snaps the pager back to 0 after the sequence ends, provided the controller is still
     * reachable.
     */
    fun resetTranslation() {
        miniBarRef?.get()?.pager?.translationX = 0f
    }
}
