/*
 * Releases a fragment view binding through its delegate. onDestroy writes null into the delegate's
 * binding, and every other callback keeps the default empty behaviour.
 */
package com.tencent.qqmusiclite.util.viewbinding

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 用于监听ViewBinding的生命周期, 当Fragment的viewLifecycleOwner被destroyed时, 将binding置为null
 *
 */
class ViewLifecycleOwnerObserver : DefaultLifecycleObserver {
    /**
     * Must be assigned before the owner is destroyed, or reading it in onDestroy throws
     * UninitializedPropertyAccessException.
     */
    lateinit var delegate: FragmentViewBindingDelegate

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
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
        delegate.binding = null
    }
}
