/*
 * Supplies the pages of a ViewPager2 favorites screen. The page count comes from TagCatalog and
 * the is_self flag in args, and each position maps to one fragment type. The same args bundle is
 * passed on to most pages.
 */
package h.o.r.j0.favor

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import h.o.r.p0.tag.TagCatalog
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.fragment.favor.FavorAlbumsFragment
import com.tencent.qqmusiclite.fragment.favor.FavorFoldersFragment
import com.tencent.qqmusiclite.fragment.favor.FavorMVFragment
import com.tencent.qqmusiclite.fragment.favor.MyFavSongsFragment
import com.tencent.qqmusiclite.fragment.singer.FollowListFragment

class FavorPagerAdapter(fragment: Fragment, private val args: Bundle?) : FragmentStateAdapter(fragment) {
  override fun getItemCount(): Int {
    // A missing bundle or missing key counts as the self view.
    val isSelf = args?.getBoolean("is_self", true) ?: true
    if (isSelf) {
      return TagCatalog.getCount()
    } else {
      // Other users' view has two fewer pages; a catalog count of 5 would give 3 pages, positions
      // 0 to 2.
      return TagCatalog.getCount() - 2
    }
  }
  
  override fun createFragment(position: Int): Fragment {
    MLog.i("Favor", "CreateFragment: $position")
    val fragment: Fragment =
      when (position) {
        0 -> {
          MyFavSongsFragment.newInstance(args)
        }
        
        1 -> {
          FavorAlbumsFragment.newInstance(args)
        }
        
        2 -> {
          FavorFoldersFragment.newInstance(args)
        }
        
        3 -> {
          FavorMVFragment.newInstance(args)
        }
        
        4 -> {
          // This page is not given args, so is_self does not reach it.
          FollowListFragment.newInstance(0L, "")
        }
        
        else -> {
          MyFavSongsFragment.newInstance(args)
        }
      }
    return fragment
  }
}
