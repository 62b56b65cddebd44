/*
 * Hosts the song recognition screen: one fragment, created with the activity, is placed into the
 * content area on create, and the activity slides in and out with paired animations. Font scale is
 * capped at 1.0 before resources are used. When the microphone permission result arrives, it
 * either tells the same fragment to start recognition or shows a dialog. That dialog's settings
 * button tries an explicitly targeted vendor permission editor and falls back to the standard app
 * details page when that editor cannot be resolved.
 */
package com.tencent.qqmusiclite.recognize

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import app.res.AnimResources
import app.res.LayoutIds
import app.res.StringRes
import app.dialog.ButtonParam

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.ui.dialog.NormalDialogFragment

class RecognizeActivity : BaseActivity() {
    /**
     * The same instance is both shown by showFragment and told to start recognition once
     * microphone permission is granted.
     */
    private val recognizeFragment = RecognizeFragment()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // 字体缩放大于 1.0 时强制使用 1.0
        newBase.resources.configuration?.let { config ->
            val mFontScale = config.fontScale
            // Only scales above 1.0 are clamped: 1.3 becomes 1.0, while 0.85 is left alone so
            // smaller text settings still apply.
            if (mFontScale > 1.0f) {
                MLog.i(TAG, "Override fontScale $mFontScale -> 1.0f")
                val newConfig = Configuration(config)
                newConfig.fontScale = 1f
                // applyOverrideConfiguration must run before the context's resources are first
                // used, which is why it sits in attachBaseContext right after super.
                applyOverrideConfiguration(newConfig)
            }
        }
    }

    private fun showFragment() {
        // Replaces whatever is in android.R.id.content without adding to the back stack, so this
        // fragment alone never creates a back stack entry.
        supportFragmentManager.beginTransaction().also { fragmentTransaction ->
            fragmentTransaction.replace(android.R.id.content, recognizeFragment)
        }.commit()
    }

    override fun finish() {
        super.finish()
        // Mirrors the transition set in onCreate, so the screen leaves in the direction opposite
        // to how it entered.
        this.overridePendingTransition(AnimResources.push_left_in, AnimResources.push_right_out)
    }

    override fun onBackPressed() {
        // Pops pushed fragments first; only when the back stack is empty does back fall through to
        // the default, which finishes the activity.
        if (supportFragmentManager.backStackEntryCount == 0) {
            super.onBackPressed()
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the entry slide applies to this launch.
        this.overridePendingTransition(AnimResources.push_right_in, AnimResources.push_left_out)
        super.onCreate(savedInstanceState)
        this.setContentView(LayoutIds.activity_recognize)

        MLog.d(TAG, "api < android.M")
        this.showFragment()
    }

    /**
     * Only REQUEST_RECORD_AUDIO is handled, and it rechecks the live permission state instead of
     * reading grantResults; below API 23 the handler does nothing.
     */
    fun onRequestPermissionsResultImpl(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_RECORD_AUDIO -> when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                    when (this.checkSelfPermission((Manifest.permission.RECORD_AUDIO))) {
                        PackageManager.PERMISSION_GRANTED -> recognizeFragment.startRecognition()
                        else -> {
                            MLog.e(TAG, "do not get permission")
                            // The dialog offers an acknowledge button and a settings button; each
                            // path dismisses it, and the settings button first opens the
                            // permission editor.
                            val dialogFragment = NormalDialogFragment(getString(StringRes.permission_request_title),
                                getString(StringRes.permission_mic_record_failed),
                                null,
                                ButtonParam(StringRes.permission_failed_i_know, null) {
                                    it.dismiss()
                                },
                                ButtonParam(StringRes.permission_failed_setting, null) {
                                    openPermissionEditor(this@RecognizeActivity)
                                    it.dismiss()
                                },
                                null, null, false, false) {
                                it.dismiss()
                            }
                            dialogFragment.showSafely(supportFragmentManager)
                        }
                    }
                }
                else -> {
                }
            }
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getPathID(): String {
        return "77"
    }

    companion object {
        /**
         * Request code matched in onRequestPermissionsResultImpl, so a microphone request must use
         * this value to reach that handling.
         */
        const val REQUEST_RECORD_AUDIO = 2
        private const val TAG = "RecognizeActivity"

        /**
         * 授权失败，去设置页面打开授权
         */
        private fun openPermissionEditor(context: Context) {
            // Targets the editor by explicit component and passes a package name in extra_pkgname;
            // FLAG_ACTIVITY_NEW_TASK lets it launch from any Context.
            var intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.component =
                ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("extra_pkgname", "com.miui.player")
            startActivitySafely(context, intent)
        }

        /**
         * 判断Intent是否可用
         */
        private fun isIntentAvailable(context: Context, intent: Intent?): Boolean {
            val packageManager = context.packageManager
            if (intent == null) {
                return false
            }
            return try {
                @Suppress("DEPRECATION") var pkgActivityInfo =
                    packageManager.getActivityInfo(intent.component!!, 0)
                // True only when the activity exists, is exported and also resolves as a
                // default-category match.
                pkgActivityInfo != null && pkgActivityInfo.exported
                        && packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size > 0
            } catch (e: java.lang.Exception) {
                MLog.e(TAG, "[isIntentAvailable] ", e)
                false
            }
        }

        private fun jumpToAppSetting(context: Context) {
            MLog.i(TAG, "[jumpToAppSetting] ")
            var intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package:<own package name> URI makes the details screen open for this app.
            val uri = Uri.fromParts("package", context.packageName, null)
            intent.data = uri
            context.startActivity(intent)
        }

        /**
         * 安全启动,避免XXXIntent不存在
         */
        private fun startActivitySafely(context: Context, intent: Intent) {
            // For example, on a device without that editor, isIntentAvailable returns false and
            // the user lands on the app details page instead.
            if (isIntentAvailable(context, intent)) {
                context.startActivity(intent)
            } else {
                jumpToAppSetting(context)
            }
        }
    }
}
