/*
 * A ViewPager2 adapter for purchase pages. Position 0 builds an albums fragment, position 1 builds
 * a songs fragment, and any other position falls back to albums. The page count comes from
 * DigitalAlbumTabs.
 */
package ui.purchase.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import h.o.r.p0.digitalalbum.DigitalAlbumTabs
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.fragment.purchase.PurchaseAlbumsFragment
import com.tencent.qqmusiclite.fragment.purchase.PurchaseSongsFragment

class PurchasePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        MLog.i(TAG, "CreateFragment: $position")
        return when (position) {
            0 -> PurchaseAlbumsFragment.newInstance()
            1 -> PurchaseSongsFragment.newInstance()
            else -> PurchaseAlbumsFragment.newInstance()
        }
    }

    /**
     * If this count is above 2, each extra page gets another albums fragment.
     */
    override fun getItemCount(): Int = DigitalAlbumTabs.getCount()

    companion object {
        private const val TAG = "purchase"
    }
}
