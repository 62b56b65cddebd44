/*
 * Hosts the settings screen. It caps the font scale at 1 before the base context is used, fills
 * its stub container with the fragment held by the global music context, and hides the system UI
 * on every resume. Further screens are stacked on top through transact.
 */
package com.tencent.qqmusiclite.activity.setting

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.navigation.hideSystemUi
import app.res.LayoutIds
import app.res.ResourceIds
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.api.GlobalContext

class SettingActivity : BaseActivity() {

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)

        // 禁止字体放大
        val configuration: Configuration? = newBase?.resources?.configuration
        // Only scales above 1 are overridden. For example, 1.3 becomes 1.0, while 0.85 stays as it
        // is. applyOverrideConfiguration must run before resources are first used, which is why it
        // is called here.
        if (configuration != null && configuration.fontScale > 1) {
            MLog.i(
                "MainActivity",
                "Override fontScale: ${configuration.fontScale} -> 1.0f",
            )
            val overrideConfiguration = Configuration(configuration)
            overrideConfiguration.fontScale = 1f
            applyOverrideConfiguration(overrideConfiguration)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_setting)
        // If no fragment is set, the container stays empty.
        GlobalContext.musicContext.fragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(
                    ResourceIds.fragment_stub,
                    it,
                )
                .commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
    }

    /**
     * Adds the fragment over the current one and records it on the back stack, so Back returns to
     * the previous screen.
     */
    fun transact(frag: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(
                ResourceIds.fragment_stub,
                frag,
            )
            .addToBackStack(null)
            .commit()
    }
}
