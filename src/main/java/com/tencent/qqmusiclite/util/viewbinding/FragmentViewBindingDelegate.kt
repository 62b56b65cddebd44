package com.tencent.qqmusiclite.util.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Binds the fragment's view on first read and keeps the binding until the view is destroyed;
 * ViewLifecycleOwnerObserver clears it then, so the next view gets a new binding.
 */
class FragmentViewBindingDelegate(
    private val viewBindingFactory: (View) -> ViewBinding
) : ReadOnlyProperty<Fragment, ViewBinding> {

    var binding: ViewBinding? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): ViewBinding {
        binding?.let { return it }
        val observer = ViewLifecycleOwnerObserver()
        observer.delegate = this
        thisRef.viewLifecycleOwner.lifecycle.addObserver(observer)
        return viewBindingFactory(thisRef.requireView()).also { binding = it }
    }
}
