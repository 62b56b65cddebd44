/*
 * Declares a generic binder over Fragment, with a type parameter bounded by d.k0.a.
 */
package app.fragment.bind

import androidx.fragment.app.Fragment

class FragmentBinder<T : d.k0.a> : o.t.a<Fragment, T> {

    companion object {
        @JvmStatic
        fun bind(liveData: FragmentBinder<*>, b: d.k0.a) {
            throw NullPointerException()
        }
    }
}
