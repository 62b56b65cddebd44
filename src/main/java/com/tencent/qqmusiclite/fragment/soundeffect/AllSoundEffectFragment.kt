/*
 * Shows every sound effect category as a tab over a ViewPager2, with one SoundEffectListFragment
 * page per SoundEffectCatalog index. onCreateView inflates the binding, wires the back and
 * make-effect buttons, then builds the pager. Tab titles and pages come from the catalog by the
 * same position, so they stay aligned. The SOUND_EFFECT_TYPE argument picks the tab selected at
 * start and decides which page is given the passed category name.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.navigateWithRightInAnim
import com.tencent.qqmusiclite.R
import app.ui.binding.FragmentAllSoundEffectBinding
import sound.effect.SoundEffectCatalog

/**
 * 全部音效的二级页
 */
class AllSoundEffectFragment : BaseThemeFragment() {

    /**
     * Assigned in onCreateView; being lateinit, reading it before then throws.
     */
    lateinit var binding: FragmentAllSoundEffectBinding

    override fun useWhiteStatusFont(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, because the fragment framework attaches the
        // returned root itself.
        binding = FragmentAllSoundEffectBinding.inflate(inflater, container, false)
        bindClickListeners()
        // Must run after binding is assigned, since it reads binding.viewPager and binding.tab.
        setupViewPager()

        return binding.root
    }

    fun bindClickListeners() {
        binding.apply {
            back.setOnClickListener(::onBackClick)
            makeEffect.setOnClickListener(::onAudioEffectDiyClick)
        }
    }

    /**
     * 初始化SoundEffectPager
     */
    fun setupViewPager() {
        binding.apply {
            viewPager.adapter = SoundEffectPagerAdapter(this@AllSoundEffectFragment)
            // attach() creates one tab per adapter item, titled with the catalog name at that
            // position, so the tabs exist before getTabAt runs below.
            TabLayoutMediator(tab, viewPager) { tab: TabLayout.Tab, pos: Int ->
                tab.text = SoundEffectCatalog.getEffectName(pos)
            }.attach()
        }
        // getInt yields 0 when the key is absent, and the whole value is null when there are no
        // arguments; in both cases the first tab stays selected.
        val type = arguments?.getInt("SOUND_EFFECT_TYPE")
        // 类型为13时默认选中第二个tab
        if (type == 13) {
            binding.tab.getTabAt(1)?.select()
        }
    }

    fun onBackClick(v: View) {
        findNavController().popBackStack()
    }

    /**
     * 点击后跳转到制作音效
     */
    fun onAudioEffectDiyClick(v: View) {
        // Opens the hybrid page with a fixed web entry and passes NEED_VIP as true to that
        // destination.
        findNavController().navigateWithRightInAnim(
            R.id.hybridFragment,
            Bundle().apply {
                putParcelable(
                    "HYBRID_VIEW_ENTRY",
                    HybridViewEntry().webHomePage("https://h5.example/jzt/audioeffectDIY/dae581.html?jztid=3181")
                )
                putBoolean(BaseThemeFragment.NEED_VIP, true)
            }
        )
    }

    /**
     * pager的adapter
     */
    inner class SoundEffectPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * Page count comes from the catalog, which matches the number of tabs the mediator builds.
         */
        override fun getItemCount() = SoundEffectCatalog.getCount()

        override fun createFragment(pos: Int): Fragment {
            val soundEffect = SoundEffectCatalog.getEffect(pos)
            // arguments is the enclosing fragment's Bundle, because this adapter is an inner
            // class.
            val type = arguments?.getInt("SOUND_EFFECT_TYPE")
            // Only type 13 at position 1 or type 5 at position 0 forwards category_name, falling
            // back to 全部 when it is missing; for example, type 5 at position 1 gets an empty
            // string.
            val categoryName = when {
                type == 13 && pos == 1 -> arguments?.getString(
                    "category_name",
                    "全部"
                ) ?: "全部"
                type == 5 && pos == 0 -> arguments?.getString(
                    "category_name",
                    "全部"
                ) ?: "全部"
                else -> ""
            }
            return SoundEffectListFragment.newInstance(
                soundEffect.id,
                soundEffect.name,
                categoryName
            )
        }
    }
}
