/*
 * Supplies a ViewPager2 with one VideoTabFragment per tag and logs each page it creates. The page
 * count is read from TagCatalog.getTagCount() whenever the adapter asks for it.
 */
package video.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.fragment.video.VideoTabFragment

import app.music.video.TagCatalog

class VideoTabAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    companion object {}

    /**
     * Positions run from 0 until getItemCount(). Each position is passed unchanged to
     * VideoTabFragment.newInstance.
     */
    override fun createFragment(position:Int):Fragment {
        MLog.i("Video", "CreateFragment: $position")
        return VideoTabFragment.newInstance(position)
    }

    /**
     * Read on each call, so a change in the tag count appears only after the adapter is notified.
     */
    override fun getItemCount():Int = TagCatalog.getTagCount()

}
