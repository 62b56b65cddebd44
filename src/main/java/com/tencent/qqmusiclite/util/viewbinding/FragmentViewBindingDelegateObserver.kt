/*
 * A lifecycle observer whose create and destroy callbacks throw NullPointerException. Its start,
 * resume, pause and stop callbacks only defer to the empty DefaultLifecycleObserver defaults, so
 * the throws happen when the owner reaches CREATED or is destroyed.
 */
package com.tencent.qqmusiclite.util.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class FragmentViewBindingDelegateObserver : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        throw NullPointerException()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        throw NullPointerException()
    }
}
