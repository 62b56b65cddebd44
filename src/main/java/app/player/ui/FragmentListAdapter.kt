/*
 * Backs a ViewPager2 with a fragment list supplied by the caller, so the page count is the list
 * size.
 */
package app.player.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

internal class FragmentListAdapter(
    var activity: FragmentActivity, var fragments: List<Fragment>
) :
    FragmentStateAdapter(activity) {
    /**
     * Returns the stored instance itself rather than building a new fragment, so position must lie
     * within 0 until fragments.size.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
