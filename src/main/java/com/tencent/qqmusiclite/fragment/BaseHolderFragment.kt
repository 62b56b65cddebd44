/*
 * Hosts one settings screen, chosen by a label in its arguments, inside a child fragment
 * container. onCreate reads the label and an exit-to-background flag from the arguments and
 * registers a back callback. onCreateView picks the child fragment, records it in fragmentStack
 * and commits it into the container, and onDestroyView removes every held child. fragmentStack
 * outlives the view, so a recreated view reuses the stored child instead of building a new one.
 */
package com.tencent.qqmusiclite.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.tencent.qqmusiclite.R
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.fragment.settings.OtherSettingsFragment

class BaseHolderFragment : BaseThemeFragment() {

    /**
     * Maps argument strings to the screens this holder can show; fromLabel gives null for a
     * missing or unknown label, so "about" yields null.
     */
    enum class FragmentLabel(val label: String) {
        SETTING("setting"), OTHER("other");

        companion object {
            fun fromLabel(label: String?): FragmentLabel? =
                when (label) {
                    SETTING.label -> SETTING
                    OTHER.label -> OTHER
                    else -> null
                }
        }
    }

    companion object {
        private const val KEY_FRAGMENT_LABEL = "fragment_label"
        private const val KEY_FRAGMENT_BACK = "fragment_back"
        /**
         * Exposes the argument keys to callers that build this fragment's arguments, Java callers
         * included.
         */
        @JvmStatic
        fun getFragmentLabelKey() = KEY_FRAGMENT_LABEL
        @JvmStatic
        fun getFragmentBackKey() = KEY_FRAGMENT_BACK
    }

    /**
     * Replaced in onCreate whenever arguments exist, so arguments without a label make it null and
     * no child is shown.
     */
    var fragmentLabel: FragmentLabel? = FragmentLabel.SETTING
    /**
     * When true, the next back press also moves the task to the background, then the flag resets
     * so later presses only navigate.
     */
    var exitToBackground = false
    /**
     * onCreateView adds a fragment only while this is empty; with fewer than two entries, back
     * always navigates up.
     */
    val fragmentStack = ArrayDeque<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val labelString = it.getString(KEY_FRAGMENT_LABEL)
            exitToBackground = it.getBoolean(KEY_FRAGMENT_BACK)
            fragmentLabel = FragmentLabel.fromLabel(labelString)
        }
        // Registered on the activity dispatcher with this fragment as lifecycle owner, so it only
        // handles back while this fragment is at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                MLog.d("BaseHolderFragment", "back = $exitToBackground, stack size = ${fragmentStack.size}")
                // Fewer than two entries navigates up; exitToBackground is
                // checked either way.
                if (fragmentStack.size < 2) {
                    this@BaseHolderFragment.findNavController().navigateUp()
                }
                if (exitToBackground) {
                    requireActivity().moveTaskToBack(true)
                    exitToBackground = false
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_frame_only, container, false)
        val fragment = when (fragmentLabel) {
            FragmentLabel.SETTING -> GlobalContext.getMusicContext().getFragment()
            FragmentLabel.OTHER -> OtherSettingsFragment()
            else -> null
        }
        if (fragmentStack.isEmpty() && fragment != null) {
            fragmentStack.add(fragment)
        }
        // With an empty stack nothing is committed and the view is just an empty frame; otherwise
        // the last entry replaces the container content on the child back stack.
        childFragmentManager.let {
            if (!fragmentStack.isEmpty()) {
                it.beginTransaction().apply {
                    replace(R.id.fragment_container, fragmentStack.last())
                    addToBackStack(null)
                    commit()
                }
            }
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Each held fragment is removed in its own transaction once this view is gone.
        for(fragment in fragmentStack) {
            childFragmentManager.let {
                it.beginTransaction().apply {
                    remove(fragment)
                    // Allows the removal even if the host state has already been saved.
                    commitAllowingStateLoss()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        ClickExpoReport(5000009, 1).report()
    }
}
