/*
 * Shows one tab of a NewSongTopListFragment as a vertical RecyclerView of a ranking list. onCreate
 * resolves the tab position from the "arg_pos" argument and asks the parent for that tab's
 * TopListInfo. onCreateView then builds the adapter, which reports user actions to onClick as an
 * integer key plus an optional value. onClick dispatches those keys to play, navigation and
 * action-sheet helpers, all working on the list cached in onCreate.
 */
package com.tencent.qqmusiclite.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.LayoutIds
import app.data.entity.TopListInfo
import app.detail.vm.openHybridHome
import app.detail.vm.playToplist
import app.detail.vm.playToplistAll
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.fragment.navigateToOperatorSongsByUin
import com.tencent.qqmusiclite.ui.actionsheet.PlayListActionSheet

class ToplistFragment: Fragment() {
    private var position = 0
    private var topList: TopListInfo? = null
    /**
     * Assigned only in onCreateView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: RecyclerView

    companion object {
        fun newInstance(position: Int): ToplistFragment {
            val fragment = ToplistFragment()
            val bundle = Bundle()
            bundle.putInt("arg_pos", position)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Arguments are read after the saved state, so whenever arguments are set (newInstance
            // always sets them) their position replaces this value.
            position = savedInstanceState.getInt("arg_pos", 0)
        }
        arguments?.getInt("arg_pos", 0)?.let {
            position = it
        }
        MLog.i("Toplist", "position: $position")
        // This stays null when the parent is not a NewSongTopListFragment or returns nothing for
        // this position, and onClick then ignores every key.
        topList = (parentFragment as? NewSongTopListFragment)?.getTabData(position)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(LayoutIds.vertical_recycler_view, container, false) as RecyclerView
        mView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        val hostFragment = parentFragment as? NewSongTopListFragment
        // The adapter is only attached under a NewSongTopListFragment parent, because it needs
        // that parent's playerStateViewModel. Under any other parent the list shows nothing.
        if (hostFragment != null) {
            mView.adapter = TopListAdapter(topList, hostFragment.playerStateViewModel, ::onClick)
        }
        return mView
    }

    // Handles the action codes reported by the list adapter
    private fun onClick(key: Int, value: Any?) {
        val topList = topList ?: return
        when (key) {
            6 -> playToplistAll(topList)
            // The value carries a song index, and anything that is not an Int plays from index 0.
            8 -> playToplist(topList, (value as? Int) ?: 0)
            38 -> openHybridHome()
            // Opens the operator songs page for this list, passing its id widened to Long.
            7 -> {
                (parentFragment as? NewSongTopListFragment)?.navigateToOperatorSongsByUin(
                    9,
                    topList.id.toLong(),
                )
            }
            9 -> {
                val song = topList.songs[(value as? Int) ?: 0]
                // The action sheet is skipped when the fragment is not attached to an activity.
                activity?.let { PlayListActionSheet(it, song, this).show() }
            }
        }
    }
}
