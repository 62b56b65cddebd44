/*
 * Shows a tabbed daily-news screen backed by one DailyNewsViewModel. The screen has a Compose
 * title bar, a ViewPager2 of per-tab detail pages linked to a TabLayout, an error/loading area and
 * a mini bar. onCreate starts loading the tab list, and the LiveData observer set up in
 * onCreateView switches between the pager and the error container. Each non-empty list gets a
 * fresh adapter and tab mediator. Both the system back press and the title-bar back button
 * navigate to the home destination. The title bar's add-to-desktop button asks the launcher to pin
 * a shortcut and registers a result receiver that stays registered until onDestroy.
 */
package com.tencent.qqmusiclite.fragment.radio

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import app.res.ScreenDimens
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.theme.titleBarBackground
import com.tencent.qqmusiclite.ui.theme.textColorTitle
import com.tencent.qqmusiclite.ui.titleTextSize
import app.ui.thread.BannerTips
import androidx.compose.ui.res.stringResource
import com.tencent.qqmusiclite.fragment.BaseThemeFragment
import com.tencent.qqmusiclite.fragment.radio.dailyNews.DailyNewsMiniBar
import app.news.daily.Tab
import app.exposure.ExposureProvider
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.StatusBar
import androidx.compose.ui.unit.Density
import com.tencent.qqmusiclite.ui.theme.AppTheme
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import com.tencent.qqmusiclite.ui.widget.NetworkErrorView
import com.tencent.qqmusiclite.viewmodel.DailyNewsViewModel

/**
 * Acts as an ExposureProvider through three getters that always return fixed values.
 */
class DailyNewsFragment : BaseThemeFragment(), ExposureProvider {

    /**
     * Scoped to this fragment, so it outlives view recreation and is the same instance the Compose
     * mini bar and error view read.
     */
    private val viewModel by viewModels<DailyNewsViewModel>()

    /**
     * Assigned in setupView; the tab observer and onDestroyView use it, so neither may run before
     * onCreateView.
     */
    private lateinit var tabLayout: TabLayout

    private lateinit var viewPager: ViewPager2

    /**
     * A single instance for the fragment's whole life: setupView registers it on each new view and
     * onDestroyView unregisters it, so a pager never holds it twice.
     */
    private val pageChangeListener = PageChangeListener()

    /**
     * Null until the first add-to-desktop attempt on a supported launcher; the null check in
     * addToDesktop keeps at most one registered.
     */
    private var addShortcutReceiver: AddShortcutSuccessReceiver? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Enabled from the start, so back always goes to home instead of popping the back stack.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateHome()
            }
        }
        // Passing the fragment as lifecycle owner makes the callback active only while the
        // fragment is started and removes it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, not per view, so coming back from the back stack with a
        // recreated view re-observes the cached list instead of reloading it.
        viewModel.loadTabList()
        viewModel.playNewsIfNeeded()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView =
            layoutInflater.inflate(
                R.layout.layout_fragment_daily_news,
                container,
                false
            )
        setupView(rootView)
        // Must follow setupView because the observer writes to tabLayout and viewPager, which
        // setupView assigns.
        observeTabs()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewPager.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun onDestroy() {
        // Unregisters the receiver that addToDesktop registered on the same context, then clears
        // the field so nothing is unregistered twice.
        addShortcutReceiver?.let { requireContext().unregisterReceiver(it) }
        addShortcutReceiver = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        viewModel.markPending()
    }

    override val exposureIds: List<Int>
        get() = listOf(5002611)

    override val contentType: String
        get() = "toplist"

    override val contentId: String
        get() = "新闻资讯榜单详情页"

    private fun setupView(rootView: View) {
        tabLayout = rootView.findViewById(R.id.daily_news_tab)
        viewPager = rootView.findViewById(R.id.daily_news_viewpager)
        rootView.findViewById<ComposeView>(R.id.daily_news_title).apply {
            setContent {
                AppTheme {
                    // The title bar reads screen dimensions and density from these locals, both
                    // built from the fragment's context.
                    CompositionLocalProvider(
                        LocalDimens provides ScreenDimens(requireContext().resources.configuration),
                        LocalDensity provides Density(requireContext())
                    ) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            StatusBar()
                            TitleBar(
                                onBackPressed = {
                                    navigateHome()
                                },
                                onAddToDesktopClicked = {
                                    addToDesktop()
                                }
                            )
                        }
                    }
                }
            }
        }
        // Only the content of this container is set here; whether it is visible is decided by the
        // tab observer.
        rootView.findViewById<ComposeView>(R.id.daily_news_error_container).apply {
            setContent {
                AppTheme {
                    ErrorOrEmptyView(viewModel)
                }
            }
        }
        rootView.findViewById<ComposeView>(R.id.cv_daily_new_minibar).apply {
            setContent {
                AppTheme {
                    // Lets the mini bar composable reach this fragment through LocalFragment.
                    CompositionLocalProvider(LocalFragment provides this@DailyNewsFragment) {
                        DailyNewsMiniBar(viewModel)
                    }
                }
            }
        }
        viewPager.registerOnPageChangeCallback(pageChangeListener)
    }

    private fun navigateHome() {
        findNavController().navigate(R.id.home_fragment)
    }

    private fun addToDesktop() {
        // Reported before the support check, so the click is counted even when pinning is
        // unsupported.
        ClickExpoReport(1003923, 0).report()
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(requireContext())) {
            // The shortcut launches a VIEW intent carrying this URI, so the app resolves the
            // target from the data rather than from a component name.
            val alarmRadioPendingIntent: Intent = Intent()
            alarmRadioPendingIntent.data = Uri.parse("qqmusic-light://display/fm_headline")
            alarmRadioPendingIntent.action = Intent.ACTION_VIEW

            // A fixed shortcut id means repeated requests refer to the same shortcut.
            val shortcutInfo =
                ShortcutInfoCompat.Builder(requireContext(), "QQMusic_Lite_Alarm_Radio")
                    .setShortLabel(Resource.getString(R.string.daily_news_desktop_title))
                    .setLongLabel(Resource.getString(R.string.daily_news_desktop_title))
                    .setIcon(IconCompat.createWithResource(requireContext(), R.drawable.ic_qqmusic_mi_logo))
                    .setIntent(alarmRadioPendingIntent)
                    .build()

            // The launcher reports the pin result back through this broadcast
            val intentFilter = IntentFilter("com.tencent.qqmusiclite.action.ADD_SHORTCUT_RESULT")
            // Repeated taps reuse the registered receiver instead of registering another one.
            if (addShortcutReceiver == null) {
                val receiver = AddShortcutSuccessReceiver()
                requireContext().registerReceiver(receiver, intentFilter)
                addShortcutReceiver = receiver
            }
            val shortcutCallbackIntent = Intent("com.tencent.qqmusiclite.action.ADD_SHORTCUT_RESULT")
            // The same action and request code 0 mean every tap produces a matching PendingIntent,
            // whose sender the launcher uses to report the result.
            val callback = PendingIntent.getBroadcast(
                context,
                0,
                shortcutCallbackIntent,
                0
            ).intentSender
            ShortcutManagerCompat.requestPinShortcut(
                requireContext(),
                shortcutInfo,
                callback
            )
        } else {
            // Shown when the launcher does not support pin requests; no shortcut is requested.
            BannerTips.showMainText("添加失败，请先在权限管理中打开【桌面快捷方式】权限")
        }
    }

    private fun observeTabs() {
        // A local class used as the observer for the tab list LiveData.
        class DailyNewsObserver : Observer<List<Tab>?> {
            override fun onChanged(t: List<Tab>?) {
                // A null list and an empty list are handled the same way: the error container is
                // shown and the tabs and pager are hidden.
                if (t.isNullOrEmpty()) {
                    // 显示错误页
                    view?.findViewById<ComposeView>(R.id.daily_news_error_container)?.visibility =
                        View.VISIBLE
                    tabLayout.visibility = View.GONE
                    viewPager.visibility = View.GONE
                } else {
                    // 显示列表
                    viewPager.adapter = TabPagerAdapter(this@DailyNewsFragment, t)
                    TabLayoutMediator(tabLayout, viewPager) { tab, position ->
                        tab.text = t[position].title
                    }.attach()
                    view?.findViewById<ComposeView>(R.id.daily_news_error_container)?.visibility =
                        View.GONE
                    tabLayout.visibility = View.VISIBLE
                    viewPager.visibility = View.VISIBLE
                }
            }
        }
        viewModel.newsList.observe(viewLifecycleOwner, DailyNewsObserver())
    }

    @Composable
    private fun ErrorOrEmptyView(model: DailyNewsViewModel) {
        // Error takes priority: if hasError is set, the retry view is shown whatever the list
        // value, and tapping it reloads the tab list.
        val hasError = model.hasError
        when {
            hasError -> {
                NetworkErrorView(modifier = Modifier.fillMaxSize(), onClick = {
                    model.loadTabList()
                })
            }
            // A null value is treated as still loading. For example, an empty list with no error
            // makes the observer show this container, but this branch draws nothing, so the area
            // stays blank.
            model.newsList.value == null -> {
                Loading()
            }
            else -> {
            }
        }
    }

    @Composable
    fun TitleBar(onBackPressed: () -> Unit, onAddToDesktopClicked: () -> Unit) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(43.dp)
                .background(MaterialTheme.colors.titleBarBackground)
        ) {
            // These three references anchor the back icon, the centred title and the
            // add-to-desktop button inside the 43dp bar.
            val (
                backRef, textRef, desktopRef
            ) = createRefs()
            // The back icon drawable is chosen by the theme's isLight flag: title_back_white for
            // light colours, title_back_black otherwise.
            val backPainter = if (MaterialTheme.colors.isLight) {
                painterResource(id = R.drawable.title_back_white)
            } else {
                painterResource(id = R.drawable.title_back_black)
            }
            Image(
                painter = backPainter,
                contentDescription = "",
                modifier = Modifier
                    .clickable {
                        onBackPressed()
                    }
                    .size(40.dp)
                    .constrainAs(backRef) {
                        centerVerticallyTo(parent)
                    }
                    .padding(start = 10.dp)
            )
            Text(
                text = stringResource(R.string.daily_news_title),
                modifier = Modifier
                    .constrainAs(textRef) {
                        // The title is centred on the whole bar, not between the back icon and the
                        // button, so long text can run under either of them.
                        centerTo(parent)
                    },
                color = MaterialTheme.colors.textColorTitle,
                fontSize = LocalDimens.current.titleTextSize,
                fontWeight = FontWeight.Bold
            )
            // A rounded 1dp outline around the small label forms the tappable add-to-desktop
            // button.
            Box(
                modifier = Modifier
                    .border(1.dp, Color(0xFF9B9B9B), RoundedCornerShape(15.dp))
                    .clickable {
                        onAddToDesktopClicked()
                    }
                    .constrainAs(desktopRef) {
                        centerVerticallyTo(parent)
                        // The button is pinned 16dp from the right edge and centred vertically.
                        end.linkTo(parent.end, 16.dp)
                    }
            ) {
                Text(
                    text = stringResource(R.string.daily_news_add_desktop),
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                    color = MaterialTheme.colors.textColorTitle.copy(alpha = 0.5f),
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    class TabPagerAdapter(fragment: Fragment, private val tabList: List<Tab>) :
        FragmentStateAdapter(fragment) {
        /**
         * The page count equals the tab count, so an empty list would give zero pages; the
         * observer never installs an adapter for an empty list.
         */
        override fun getItemCount(): Int = tabList.size

        override fun createFragment(position: Int): Fragment {
            val tab = tabList[position]
            // Each page is built from its tab's id. FragmentStateAdapter owns the created
            // fragments and may recreate them by position.
            return RadioDetailFragment.newInstance(tab.id)
        }
    }

    class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)

            // A report is sent on every page selection, with no record of which position was
            // chosen.
            ClickExpoReport(1003921, 0).report()
        }
    }
}
