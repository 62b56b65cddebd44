/*
 * Supplies a ViewPager2 with exactly two pages, each a ToplistFragment created from its page
 * position.
 */
package app.detail.vm

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.tencent.qqmusiclite.fragment.detail.ToplistFragment

class ToplistPagerAdapter(
    private val fragment: Fragment
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = 2

    /**
     * Position is 0 or 1 and goes straight to newInstance.
     */
    override fun createFragment(position: Int): Fragment = ToplistFragment.newInstance(position)

}
