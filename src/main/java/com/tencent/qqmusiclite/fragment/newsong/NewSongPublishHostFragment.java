/*
 * Shows a screen with two tabs, new songs and new albums. The songs tab holds a native
 * NewSongPagerFragment, and the albums tab holds a HybridFragment loaded from a configured URL.
 * Each child is added to its own container the first time its tab is selected; after that,
 * switching only toggles container visibility. The arguments choose the starting tab and pass the
 * area and direct-play flag on to the songs pager. PathTracker holds one entry for the current
 * tab: it is pushed in onCreate, swapped on each tab change and popped in onDestroy. Start, stop
 * and pause are forwarded by hand to both children, while resume reaches only the visible one.
 */
package com.tencent.qqmusiclite.fragment.newsong;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import app.di.UseCaseProvider;
import app.player.state.PathTracker;
import app.ui.theme.DarkModeUtil;

import java.util.Arrays;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.hybrid.HybridFragment;
import com.tencent.qqmusiccommon.hybrid.HybridViewEntry;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.util.ui.NotchScreenAdapter;
import com.tencent.qqmusiclite.R;
import com.tencent.qqmusiclite.business.url.UrlKey;
import com.tencent.qqmusiclite.fragment.BaseThemeFragment;
import com.tencent.qqmusiclite.theme.ThemeManager;

import java.util.List;

public class NewSongPublishHostFragment extends BaseThemeFragment {
    /**
     * These are defaults only. onCreateView replaces both with the theme colors for the current
     * light or dark mode.
     */
    public int mainTextColor = Resource.getColor(R.color.skin_text_main_color_ivory);
    public int subTextColor = Resource.getColor(R.color.skin_text_sub_color_ivory);

    /**
     * After any tab selection exactly one of these containers is VISIBLE. The listeners and
     * onResume use that visibility to tell which tab is shown.
     */
    public View newSongContainer;
    public View albumDetailContainer;
    public View rootView;

    public View titleBarView;

    /**
     * Both children are null until onCreateView creates them, which is why the forwarding
     * callbacks check for null.
     */
    public NewSongPagerFragment newSongPagerFragment = null;
    public HybridFragment hybridFragment = null;
    public String area = "";
    public int jumpPage = 0;
    public int pendingTab = Integer.MIN_VALUE;

    public volatile boolean viewReady = false;
    /**
     * Path ids sent to PathTracker, indexed by currentTab: index 0 is the songs tab and index 1
     * the albums tab.
     */
    public List tabIds = Arrays.asList(26, 1000011);
    public int currentTab = 0;

    public View divider = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentTab is still 0 here, so the pushed path is "26". onDestroy later pops whichever
        // tab is current at that time.
        PathTracker.INSTANCE.pushPath(tabIds.get(currentTab) + "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Colors are refreshed on every call, even when the cached view is returned below. The
        // listeners read these fields, so later tab styling uses the current theme.
        boolean lightMode = ThemeManager.isLightMode(requireActivity());
        mainTextColor = ThemeManager.getColor(R.attr.skin_text_main_color, lightMode);
        subTextColor = ThemeManager.getColor(R.attr.skin_text_sub_color, lightMode);

        // Returning the cached view skips rebuilding the children, the listeners and the initial
        // tab selection.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.layout_new_song_host, container, false);
        int album_detail_titlebar = R.id.fragment_new_song_host_title_bar;

        View topBar = view.findViewById(album_detail_titlebar);
        NotchScreenAdapter.addHeaderHeightWithPaddingTop(topBar, R.dimen.topbar_height, R.dimen.title_bar_padding_top);
        titleBarView = view.findViewById(album_detail_titlebar);

        final TextView newSongTab = (TextView) view.findViewById(R.id.new_song_host_new_song);
        final TextView newAlbumTab = (TextView) view.findViewById(R.id.new_song_host_new_album);

        divider = view.findViewById(R.id.divider);

        Bundle bundle = getArguments();
        boolean directPlay = false;
        if (bundle != null) {
            // A missing ARG_JUMP_PAGE reads as 0, which selects the songs tab. A missing "area"
            // key sets area to null, replacing its empty default.
            int position = bundle.getInt("ARG_JUMP_PAGE");
            area = bundle.getString("area");
            jumpPage = position;
            directPlay = bundle.getBoolean("direct_play");
        }

        Bundle mBundle = new Bundle();
        Bundle albumBundle = new Bundle();

        mBundle.putString("area", area);
        mBundle.putBoolean("direct_play", directPlay);
        String url = UseCaseProvider.INSTANCE.getUrlMapper().getUrlMap().get(UrlKey.SHOUFA_ALBUM_PREVIEW);
        // Falls back to a fixed album page when the URL map has no entry, or an empty one, for
        // this key.
        if (url == null || url.isEmpty()) {
            url = "https://music.example/m/client/album/new_album.html";
        }
        albumBundle.putParcelable(
                "HYBRID_VIEW_ENTRY",
                new HybridViewEntry().hippyPageEntry("NewIssueAlbum").webHomePage(url)
        );
        albumBundle.putBoolean("has_status_bar", false);
        // Both children are created on every fresh inflate but not yet added. Each tab listener
        // adds its own child on first selection.
        newSongPagerFragment = new NewSongPagerFragment();
        newSongPagerFragment.setArguments(mBundle);
        hybridFragment = new HybridFragment();
        hybridFragment.setArguments(albumBundle);
        FragmentManager fragmentManager = getChildFragmentManager();

        newSongContainer = view.findViewById(R.id.new_song_container);
        albumDetailContainer = view.findViewById(R.id.album_detail_container);

        view.findViewById(R.id.new_song_host_title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHostFragment.findNavController(NewSongPublishHostFragment.this).popBackStack();
            }
        });

        View.OnClickListener newSongTabClickListener = new View.OnClickListener() {
            // Per-listener flag that keeps the pager from being added to the child FragmentManager
            // more than once. Later selections only change visibility, so the child keeps its
            // state.
            public boolean needsAdd = true;

            @Override
            public void onClick(View view) {
                // Tapping the tab that is already shown does nothing.
                if (newSongContainer.getVisibility() != View.VISIBLE) {
                    if (needsAdd) {
                        fragmentManager.beginTransaction()
                                .add(R.id.new_song_container, newSongPagerFragment, "NewSongPublishFragment")
                                .commit();
                        needsAdd = false;
                    }
                    newSongTab.setContentDescription(Resource.getString(R.string.new_song_selected));
                    newAlbumTab.setContentDescription(null);
                    newSongTab.setTextColor(mainTextColor);
                    newSongTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    newAlbumTab.setTextColor(subTextColor);
                    newAlbumTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    newSongContainer.setVisibility(View.VISIBLE);
                    albumDetailContainer.setVisibility(View.GONE);

                    // view is null when this listener is invoked in code for the initial tab, so
                    // only real taps send the click report.
                    if (view != null) {
                        new ClickExpoReport(5000015, 1, 0, "", 0).report();
                    }
                    // Swaps the tracked path, for example from tab 1 it pops "1000011" and pushes
                    // "26", leaving a single tab entry.
                    if (currentTab != 0) {
                        PathTracker.INSTANCE.popPath(tabIds.get(currentTab) + "");
                        PathTracker.INSTANCE.pushPath(tabIds.get(0) + "");
                        currentTab = 0;
                    }
                }
            }
        };

        newSongTab.setOnClickListener(newSongTabClickListener);
        View.OnClickListener newAlbumTabClickListener = new View.OnClickListener() {
            public boolean needsAdd = true;

            @Override
            public void onClick(View view) {
                // Unlike the songs tab, the content descriptions are set before the visibility
                // check, so they are reapplied even when this tab is already shown.
                newAlbumTab.setContentDescription(Resource.getString(R.string.new_album_selected));
                newSongTab.setContentDescription(null);

                if (albumDetailContainer.getVisibility() != View.VISIBLE) {
                    if (needsAdd) {
                        fragmentManager.beginTransaction()
                                .add(R.id.album_detail_container, hybridFragment, "HybridFragment")
                                .commit();
                        needsAdd = false;
                    }
                    newAlbumTab.setTextColor(mainTextColor);
                    newAlbumTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    newSongTab.setTextColor(subTextColor);
                    newSongTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    albumDetailContainer.setVisibility(View.VISIBLE);
                    newSongContainer.setVisibility(View.GONE);

                    if (view != null) {
                        new ClickExpoReport(5000016, 1, 0, "", 0).report();
                    }
                    // Coming from tab 0, this pops "26" and pushes "1000011".
                    if (currentTab != 1) {
                        PathTracker.INSTANCE.popPath(tabIds.get(currentTab) + "");
                        PathTracker.INSTANCE.pushPath(tabIds.get(1) + "");
                        currentTab = 1;
                    }
                }
            }
        };
        newAlbumTab.setOnClickListener(newAlbumTabClickListener);
        // The initial tab is selected with a null view, so no click report is sent. Any jumpPage
        // other than 0 or 1 selects no tab here.
        if (jumpPage == 0) {
            newSongTabClickListener.onClick(null);
        } else if (jumpPage == 1) {
            newAlbumTabClickListener.onClick(null);
        }

        viewReady = true;
        // Caching the view lets a later onCreateView on this instance return it unchanged.
        rootView = view;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pops the id of the tab current at destruction, balancing the push in onCreate and every
        // swap since.
        PathTracker.INSTANCE.popPath(tabIds.get(currentTab) + "");
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, start and stop reach both children whenever they exist, whether or not their tab
        // was ever selected.
        if (newSongPagerFragment != null) {
            newSongPagerFragment.onPause();
        }
        if (hybridFragment != null) {
            hybridFragment.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on the containers set in onCreateView. Only the visible tab's child is resumed,
        // and its exposure is reported again.
        if (newSongContainer.getVisibility() == View.VISIBLE) {
            new ClickExpoReport(5000015, 1, 0, "", 0).report();
            newSongPagerFragment.onResume();
        }
        if (albumDetailContainer.getVisibility() == View.VISIBLE) {
            new ClickExpoReport(5000016, 1, 0, "", 0).report();
            hybridFragment.onResume();
        }
        // The divider drawable is picked again on every resume, so a dark-mode change made while
        // the screen was paused shows on return.
        if (DarkModeUtil.INSTANCE.isDarkMode(getContext())) {
            divider.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.local_music_tab_divider_black));
        } else {
            divider.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.local_music_tab_divider));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (newSongPagerFragment != null) {
            newSongPagerFragment.onStart();
        }
        if (hybridFragment != null) {
            hybridFragment.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (newSongPagerFragment != null) {
            newSongPagerFragment.onStop();
        }
        if (hybridFragment != null) {
            hybridFragment.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
