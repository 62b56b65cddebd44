/*
 * Fragment with no view: it copies two optional string arguments into fields at creation and
 * returns null from onCreateView.
 */
package com.tencent.qqmusiclite.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class DummyDetailFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, both fields stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null means the fragment adds no UI to its container.
        return null
    }

    companion object {
        // the fragment initialization parameters
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

    }
}
