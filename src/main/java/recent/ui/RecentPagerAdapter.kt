/*
 * Supplies the pages of the recent-play ViewPager2. The page count comes from SongTabs.getCount(),
 * and each position gets a newly created fragment.
 */
package recent.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import h.o.r.p0.songtab.SongTabs
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.fragment.recent.RecentAlbumsFragment
import com.tencent.qqmusiclite.fragment.recent.RecentFoldersFragment
import com.tencent.qqmusiclite.fragment.recent.RecentMVFragment
import com.tencent.qqmusiclite.fragment.recent.RecentSongsFragment

class RecentPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = SongTabs.getCount()
    
    companion object {

    }

    /**
     * Positions 0–3 map to songs, albums, folders and MV pages. Any other index, such as 4 if
     * getCount() returns more than four, falls back to another folders page.
     */
    override fun createFragment(position: Int): Fragment {
        MLog.i("Recent", "CreateFragment: $position")
        return when (position) {
            0 -> RecentSongsFragment.newInstance()
            1 -> RecentAlbumsFragment.newInstance()
            2 -> RecentFoldersFragment.newInstance()
            3 -> RecentMVFragment.newInstance()
            else -> RecentFoldersFragment.newInstance()
        }
    }
}
