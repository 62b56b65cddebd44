/*
 * Base for detail screens that chooses how back leaves the screen and tells subclasses when the
 * enter animation is done. onCreate wires navigateBack to the back dispatcher when the host is a
 * DetailsActivity. onCreateAnimation and onResume share isSetAnimationListener, so
 * onEnterAnimationEnd comes from the animation listener when an enter animation loaded, and from
 * onResume otherwise.
 */
package com.tencent.qqmusiclite.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.hybrid.ChildModeFragment
import com.tencent.qqmusiccommon.hybrid.HybridViewActivity
import com.tencent.qqmusiclite.activity.DetailsActivity
import com.tencent.qqmusiclite.activity.MainActivity

open class BaseDetailFragment : BaseThemeFragment() {

    var isSetAnimationListener = false

    companion object {
        const val TAG = "BaseDetailFragment"
    }

    @SuppressLint("RestrictedApi")
    fun navigateBack() {
        // Without a NavController the activity handles back itself and navController stays null,
        // so navigateUp is skipped; the checks below still run.
        val navController = try {
            findNavController()
        } catch (e: Exception) {
            activity?.onBackPressed()
            null
        }
        // In child mode inside MainActivity, back sends the whole task to the background instead
        // of navigating.
        if (this is ChildModeFragment && activity is MainActivity) {
            activity?.moveTaskToBack(true)
            return
        }
        if (activity is DetailsActivity || activity is HybridViewActivity) {
            // A back stack size of exactly 3 finishes the activity; any other size, or a null
            // count, falls through to navigateUp.
            val count = navController?.currentBackStack?.value?.size
            if (count == 3) {
                activity?.finish()
                return
            }
        }
        navController?.navigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as? DetailsActivity)?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateBack()
            }
        })
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // Exit animations use the default from super.
        if (enter) {
            return try {
                // Set before loading, so onResume leaves the end call to the listener; it is
                // cleared again if loading fails.
                isSetAnimationListener = true
                AnimationUtils.loadAnimation(activity, nextAnim).apply {
                    setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}
                        override fun onAnimationEnd(animation: Animation) {
                            onEnterAnimationEnd()
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                }
            } catch (e: Exception) {
                MLog.e(TAG, e)
                isSetAnimationListener = false
                super.onCreateAnimation(transit, enter, nextAnim)
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onResume() {
        super.onResume()
        if (!isSetAnimationListener) {
            onEnterAnimationEnd()
        }
    }

    /**
     * Subclass hook, empty by default.
     */
    open fun onEnterAnimationEnd() {
    }
}
