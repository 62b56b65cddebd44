/*
 * Shows a transparent splash with a bottom-centred sponsor image, then routes the launch. On
 * resume, if the stored privacy grant time is 0L, it saves the launch intent as pending and shows
 * a privacy dialog. Accepting that dialog requests permissions and then runs init. Otherwise a
 * message 50 ms later passes the intent to musicClientManager and finishes. The activity also
 * finishes once stopped.
 */
package com.tencent.qqmusiclite

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.common.app.util.EdgeToEdge
import app.ui.theme.PrivacyPolicyPrefs
import com.tencent.qqmusiccommon.util.permission.QQMusicPermissionUtil
import com.tencent.qqmusiclite.widget.PrivacyPolicyDialog
import androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback

class SplashActivity : AppCompatActivity(), OnRequestPermissionsResultCallback {

    private var density = 0F

    @SuppressLint("HandlerLeak")
    private val jumpHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            Log.i("MainActivity", "start MainActivity")
            try {
                if (intent != null) {
                    MusicLiteApp.get().musicClientManager.handleIntent(intent)
                }
            } finally {
                finish()
            }
        }
    }
    private var privacyDialog: PrivacyPolicyDialog? = null

    /**
     * Density is read once and cached; adding 0.5 rounds. At density 2.75, 125 becomes 344 and 16
     * becomes 44.
     */
    fun dp2px(value: Int): Int {
        if (density == 0F) {
            density = MusicLiteApp.get().applicationContext.resources.displayMetrics.density
        }
        return (value * density + 0.5F).toInt()
    }

    fun getStaticSplashView(activity: Activity): ViewGroup {
        val vg = FrameLayout(activity)
        vg.setBackgroundColor(Color.TRANSPARENT)
        try {
            val view = ImageView(activity)
            view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            view.setImageResource(R.drawable.static_splash_sponsor_bottom)
            val params = FrameLayout.LayoutParams(dp2px(125), dp2px(16))
            params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            params.bottomMargin = dp2px(16)
            view.layoutParams = params
            vg.addView(view)
        } catch (e: Throwable) {
            Log.e("MainActivity", "sponsor view throws: ", e)
        }
        return vg
    }

    fun init() {
        MusicLiteApp.get().init()
        MusicLiteApp.get().musicClientManager.handlePendingIntent()
        // After init the intent is null, so a later delayed jump finishes without passing the
        // intent again.
        intent = null
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("MainActivity", "onCreate")
        setContentView(getStaticSplashView(this))
        EdgeToEdge.enable(window)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 17 runs init without checking grantResults.
        if (requestCode == 17) {
            init()
        }
    }

    public override fun onResume() {
        super.onResume()
        if (PrivacyPolicyPrefs.instance.lastPrivacyGrantTime == 0L) {
            // Keeps repeated resumes from opening a second dialog.
            if (privacyDialog == null) {
                MusicLiteApp.get().musicClientManager.setPendingIntent(intent)
                privacyDialog =
                    PrivacyPolicyDialog(this) {
                        requestPermissionsThenInit(this)
                    }
                privacyDialog?.show()
            }
        } else {
            jumpHandler.sendEmptyMessageDelayed(0, 50)
        }
    }

    override fun onStop() {
        super.onStop()
        finish()
    }

    override fun onDestroy() {
        // Dismissing before destruction avoids leaking the dialog's window.
        privacyDialog?.dismiss()
        super.onDestroy()
    }

    companion object {
        private fun requestPermissionsThenInit(activity: SplashActivity) {
            // Below API 23 permissions are granted at install, so init runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                QQMusicPermissionUtil.requestSplashPermissions(activity) { activity.init() }
            } else {
                activity.init()
            }
        }
    }
}
