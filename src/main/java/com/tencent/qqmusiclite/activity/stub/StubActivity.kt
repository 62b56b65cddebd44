/*
 * Shows one fragment, chosen by the string extra under the key "TAG", with slide animations when
 * the screen opens and closes.
 */
package com.tencent.qqmusiclite.activity.stub

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.res.AnimResources
import app.res.LayoutIds
import app.res.ResourceIds
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.ui.settings.AutoCloseFragment

class StubActivity : BaseActivity() {

    companion object {
        const val TAG = "StubActivity"

        const val LABEL = "TAG"

        const val AutoCloseFragment = "AutoCloseFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(AnimResources.push_right_in, AnimResources.push_left_out)
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_stub)
        val tag = intent.getStringExtra(LABEL)
        loadFragmentForTag(tag)
    }

    fun loadFragmentForTag(tag: String?) {
        // Here AutoCloseFragment is the companion's string constant, while on the next line it is
        // the class constructor. Any other tag, or no tag, leaves the container empty.
        if (tag == AutoCloseFragment) {
            load(AutoCloseFragment())
        }
    }

    override fun finish() {
        // The closing animation is set after finish and mirrors the opening one.
        super.finish()
        overridePendingTransition(AnimResources.push_left_in, AnimResources.push_right_out)
    }

    fun load(frag: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .replace(
                ResourceIds.stub_container, frag
            )
            .commit()
    }
}
