/*
 * Shows the player's recommendations in a PlayerRecommendView fed by a fragment-scoped
 * PlayerRecommendViewModel. onCreateView inflates the layout and finds the view. onActivityCreated
 * then gets the view model, observes its status, recommendation and play-state data, and wires the
 * view's refresh and click callbacks to the view model and the navigation helpers. Both lateinit
 * fields must be set, in that order, before observeViewModel or bindRecommendView runs.
 */
package com.tencent.qqmusiclite.activity.player.recommend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.tencent.qqmusiclite.R
import app.player.color.MagicColorHelper
import app.navigation.openAlbum
import app.navigation.openPlaylist
import app.navigation.openSinger
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated.PlayerRecommendView
import com.tencent.qqmusiclite.ui.actionsheet.SingerSelectActionSheet

class PlayerRecommendFragment : Fragment() {


    private lateinit var recommendView: PlayerRecommendView

    private lateinit var viewModel: PlayerRecommendViewModel

    companion object {
        fun newInstance() = PlayerRecommendFragment()
    }

    fun observeViewModel() {
        // The observers are tied to viewLifecycleOwner, so they stop delivering once the view is
        // destroyed.
        viewModel.statusData.observe(viewLifecycleOwner) {
            recommendView.setStatus(it)
        }
        viewModel.recommendData.observe(viewLifecycleOwner) {
            recommendView.update(it)
        }
        viewModel.playStateData.observe(viewLifecycleOwner) {
            // The play state is turned into a foreground color for the view's theme.
            recommendView.setThemeColor(MagicColorHelper.calculateForegroundColor(it))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.player_recommend_fragment, container, false)
        recommendView = view.findViewById(R.id.player_recommend_view)
        return view
    }

    override fun onResume() {
        super.onResume()
        // This is reported on every resume, not only on first display.
        ClickExpoReport(5000024, 1).report()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it is not shared with
        // the activity.
        viewModel = ViewModelProvider(this).get(PlayerRecommendViewModel::class.java)
        observeViewModel()
        bindRecommendView()
    }

    fun bindRecommendView() {
        recommendView.apply {
            setOnRefreshSimilarSongListener {
                viewModel.onDestroyed()
            }
            setOnRefreshOtherVersionListener {
                viewModel.onPaused()
            }
            setOnRefreshRelatedListListener {
                viewModel.onResumed()
            }
            setOnOtherVersionMoreActionListener {
                viewModel.showOtherVersionSheet(activity as BaseActivity, it)
            }
            // A new PlaySongListener, which plays only the first song of the list it receives.
            setOnPlaySongListener(PlaySongListener())

            setOnAlbumClickListener {
                activity?.openAlbum(it.albumId, it.isLongAudioRadio)
            }

            setOnSingerClickListener {
                //歌手跳转， 多个歌手则弹窗
                if (it.singers.size > 1) {
                    SingerSelectActionSheet(
                        activity as BaseActivity,
                        it.singers
                    ).show()
                } else {
                    // With a single singer or none, the song's own singerId and singerMid are
                    // used.
                    activity?.openSinger(
                        it.singerId,
                        it.singerMid
                    )
                }
            }

            setOnPlayListClickListener {
                activity?.openPlaylist(it)
            }
        }
    }
}
