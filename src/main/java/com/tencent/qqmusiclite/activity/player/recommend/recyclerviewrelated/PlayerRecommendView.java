/*
 * A FrameLayout that shows the recommendation sections for the playing song in a vertical
 * RecyclerView, with a loading view and a no-recommendation container laid over it. update()
 * stores a PlayerRecommendData, stamps each present part with the current time and picks a Status.
 * It then builds childViews, an ordered list of integer section ids taken from the data's
 * viewOrder (or a default order), keeping only sections whose data is present and adding spacer
 * ids. ChildViewAdapter uses those ids directly as view types, creates each section view once,
 * keeps it in a field and binds it from the stored data. Scrolling, and a delayed check after each
 * update, tell the sections on screen to report exposure and the ones off screen to reset it.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lyric.engine.util.ColorUtils;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiclite.R;
import player.recommend2.PlayerRecommendData;
import player.recommend2.PlayerRecommendOrder;

import java.util.ArrayList;
import java.util.List;

public class PlayerRecommendView extends FrameLayout {
    private static final String TAG = "PlayerRecommendView";

    /**
     * These names are used only by describeChildView, to make log lines readable.
     */
    private static final String PLAYER_RECOMMEND_CHILD_SONG_DETAIL = "PLAYER_RECOMMEND_CHILD_SONG_DETAIL";
    private static final String PLAYER_RECOMMEND_CHILD_OTHER_VERSION = "PLAYER_RECOMMEND_CHILD_OTHER_VERSION";
    private static final String PLAYER_RECOMMEND_CHILD_FRIENDS_LIKES = "PLAYER_RECOMMEND_CHILD_FRIENDS_LIKES";
    private static final String PLAYER_RECOMMEND_CHILD_SIMILAR_SONG = "PLAYER_RECOMMEND_CHILD_SIMILAR_SONG";
    private static final String PLAYER_RECOMMEND_CHILD_RELATED_LIST = "PLAYER_RECOMMEND_CHILD_RELATED_LIST";
    private static final String PLAYER_RECOMMEND_CHILD_RELATED_MV = "PLAYER_RECOMMEND_CHILD_RELATED_MV";
    private static final String PLAYER_RECOMMEND_CHILD_SPLIT_LINE = "PLAYER_RECOMMEND_CHILD_SPLIT_LINE";

    /**
     * These ids serve three roles: order ids in PlayerRecommendOrder, entries of childViews, and
     * adapter view types.
     */
    private static final int ORDER_ID_SONG_DETAIL = 10000;
    private static final int ORDER_ID_OTHER_VERSION = 10001;
    private static final int ORDER_ID_FRIENDS_LIKES = 10002;
    private static final int ORDER_ID_SIMILAR_SONG = 10003;
    private static final int ORDER_ID_RELATED_LISTS = 10004;
    private static final int ORDER_ID_RELATED_MV = 10007;
    /**
     * Not a section: fillChildFromTopToDown inserts this id wherever a spacer row is wanted.
     */
    private static final int ORDER_ID_SPLIT_LINE = 99999;

    /**
     * The order used by the last fill, which is either the data's viewOrder or the default from
     * createDefaultChildOrder.
     */
    private List<PlayerRecommendOrder> childViewsOrder;
    /**
     * Backs the adapter: the index is the adapter position and the value is the section id, which
     * is also the view type. fillChildFromTopToDown rebuilds it on each update.
     */
    private final List<Integer> childViews = new ArrayList<>();

    private PlayerRecommendData playerRecommendData;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View loadingView;

    private ViewGroup noRecommendContainer;
    private TextView nullText;
    private TextView loadingText;

    private ChildViewAdapter adapter;
    /**
     * 0 means no theme has been set. setThemeColor ignores 0, so that value can never be applied
     * as a theme.
     */
    private int themeColor = 0;

    /**
     * Overwritten by createSplitLineView each time it builds a spacer.
     */
    private int splitViewHeight;
    /**
     * True when the data holds only a song detail. In that case fillChildFromTopToDown leaves out
     * the trailing spacer.
     */
    private boolean noRecommendShown = false;
    /**
     * Set once a song-detail entry follows another order entry and never set back to false, so
     * every spacer created afterwards uses the card divider height.
     */
    private boolean useCardDivider = false;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnSongClickListener {
        void onSongClick(SongInfo song);
    }

    public interface OnPlayListClickListener {
        void onPlayListClick(long playListId);
    }

    public interface OnPlaySongListener {
        void onPlaySong(List<SongInfo> songs, int position, int from);
    }

    public interface OnOtherVersionMoreActionListener {
        void onMoreAction(SongInfo song);
    }

    /**
     * Each value sets the visibility of the loading view, the list and the no-recommendation
     * container; setStatus holds the mapping.
     */
    public enum Status {
        LOADING,
        SHOWN,
        EMPTY,
        NO_RECOMMEND
    }

    /**
     * Each holder only wraps the single section view cached in the outer class. Binding goes
     * through that cached field, not through the holder.
     */
    private static class SongDetailViewHolder extends RecyclerView.ViewHolder {

        private PlayerRecommendSongDetailView songDetailView;

        public SongDetailViewHolder(@NonNull PlayerRecommendSongDetailView itemView) {
            super(itemView);
            songDetailView = itemView;
        }
    }

    private static class OtherVersionViewHolder extends RecyclerView.ViewHolder {

        private PlayerRecommendOtherVersionView otherVersionView;

        public OtherVersionViewHolder(@NonNull PlayerRecommendOtherVersionView itemView) {
            super(itemView);
            otherVersionView = itemView;
        }
    }

    private static class RelatedListsViewHolder extends RecyclerView.ViewHolder {

        private PlayerRecommendRelatedListsView relatedListsView;

        public RelatedListsViewHolder(@NonNull PlayerRecommendRelatedListsView itemView) {
            super(itemView);
            relatedListsView = itemView;
        }
    }

    private static class RelatedMvViewHolder extends RecyclerView.ViewHolder {

        private PlayerRecommendRelatedMvView relatedMvView;

        public RelatedMvViewHolder(@NonNull PlayerRecommendRelatedMvView itemView) {
            super(itemView);
            relatedMvView = itemView;
        }
    }

    private static class SplitLineViewHolder extends RecyclerView.ViewHolder {

        private View splitLineView;

        public SplitLineViewHolder(@NonNull View itemView) {
            super(itemView);
            splitLineView = itemView;
        }
    }

    /**
     * The adapter holds no data of its own. Its positions and types come from childViews and its
     * content comes from playerRecommendData.
     */
    private class ChildViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Positions outside childViews map to -1, which matches no case in onCreateViewHolder
            // or onBindViewHolder.
            int type = -1;
            if (position < childViews.size() && position >= 0) {
                type = childViews.get(position);
            }
            return type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each section view is created on first request, given its listeners and the current
            // theme color, then kept in a field, and the same instance is wrapped in every later
            // holder of that type. Split lines are new views on every call.
            MLog.i(TAG, "onCreateViewHolder: viewType = " + describeChildView(viewType));
            switch (viewType) {
                case ORDER_ID_SONG_DETAIL:
                    // Listeners are copied into the view only here, so setters called after the
                    // view exists do not reach it.
                    if (songDetailView == null) {
                        songDetailView = new PlayerRecommendSongDetailView(getContext());
                        // A themeColor of 0 means no theme is set yet; setThemeColor later updates
                        // the view when it already exists.
                        if (themeColor != 0) {
                            songDetailView.applyTextColor(themeColor);
                        }
                        songDetailView.setOnAlbumClickListener(albumClickListener);
                        songDetailView.setOnSingerClickListener(singerClickListener);
                    }
                    return new SongDetailViewHolder(songDetailView);

                case ORDER_ID_OTHER_VERSION:
                    if (otherVersionView == null) {
                        otherVersionView = new PlayerRecommendOtherVersionView(getContext());
                        otherVersionView.setOnMoreActionListener(otherVersionMoreListener);
                        otherVersionView.setOnPlaySongListener(playSongListener);
                        if (themeColor != 0) {
                            otherVersionView.applyTheme(themeColor);
                        }
                    }
                    return new OtherVersionViewHolder(otherVersionView);

                case ORDER_ID_RELATED_LISTS:
                    if (relatedListsView == null) {
                        relatedListsView = new PlayerRecommendRelatedListsView(getContext());
                        relatedListsView.setOnRefreshListener(relatedListRefreshListener);
                        relatedListsView.setOnPlayListClickListener(playListClickListener);
                        if (themeColor != 0) {
                            relatedListsView.applyTheme(themeColor);
                        }
                    }
                    return new RelatedListsViewHolder(relatedListsView);

                case ORDER_ID_RELATED_MV:
                    if (relatedMvView == null) {
                        relatedMvView = new PlayerRecommendRelatedMvView(getContext());
                        relatedMvView.setOnRefreshListener(relatedMvRefreshListener);
                        if (themeColor != 0) {
                            relatedMvView.applyTheme(themeColor);
                        }
                    }
                    return new RelatedMvViewHolder(relatedMvView);

                case ORDER_ID_SPLIT_LINE:
                    return new SplitLineViewHolder(createSplitLineView());
                // Friends-likes and similar-song ids have no view here; shouldAttachChild never
                // lets them into childViews.
                default:
                    return null;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The type is read back from childViews rather than from the holder, so the holder's
            // own view is not consulted.
            int type = getItemViewType(position);
            MLog.i(TAG, "onBindViewHolder: position = " + position + ", viewType = "
                    + describeChildView(type));
            MLog.i(TAG, "onBindViewHolder: current view child count = "
                    + recyclerView.getChildCount());
            // Nothing can be bound before the first update() call stores data.
            if (playerRecommendData == null) {
                return;
            }

            // Any exception from a section's bind call is logged and swallowed, so
            // onBindViewHolder returns normally. Split-line rows fall through the switch because
            // they need no data.
            try {
                switch (type) {
                    case ORDER_ID_SONG_DETAIL:
                        songDetailView.updateDetail(playerRecommendData.songDetail);
                        break;
                    case ORDER_ID_RELATED_MV:
                        relatedMvView.update(playerRecommendData.relatedMvs);
                        break;
                    case ORDER_ID_RELATED_LISTS:
                        relatedListsView.update(playerRecommendData.relatedListPackage);
                        break;
                    case ORDER_ID_OTHER_VERSION:
                        otherVersionView.bindData(playerRecommendData.otherVersionPackage);
                        break;
                }
            } catch (Exception e) {
                MLog.i(TAG, "onBindViewHolder: error " + e.toString());
            }
        }

        @Override
        public int getItemCount() {
            return childViews.size();
        }
    }

    public PlayerRecommendView(Context context) {
        this(context, null);
    }

    /**
     * All constructors chain to the three-argument one, so initViews runs exactly once per
     * instance.
     */
    public PlayerRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The inflated layout must provide scroll_view, loading_view, player_no_recommend_container,
     * null_text and loading_text. Later methods dereference these without null checks.
     */
    private void initViews() {
        // This is an initial value only; createSplitLineView recomputes the height for each
        // spacer.
        splitViewHeight = Resource.getDimensionPixelSize(R.dimen.player_recommend_split_view_height_dp);

        inflate(getContext(), R.layout.view_player_recommend, this);
        recyclerView = findViewById(R.id.scroll_view);

        loadingView = findViewById(R.id.loading_view);

        noRecommendContainer = findViewById(R.id.player_no_recommend_container);

        nullText = findViewById(R.id.null_text);
        loadingText = findViewById(R.id.loading_text);

        layoutManager = new LinearLayoutManager(getContext());
        // Section rows change height with their content, so the RecyclerView is not told that its
        // size is fixed.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChildViewAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only vertical movement changes which sections are on screen, so horizontal-only
                // events are skipped.
                if (dy != 0) {
                    updateChildViewStates();
                }
            }
        });
    }

    /**
     * Example: NO_RECOMMEND keeps the list visible, so the song detail still shows, and it also
     * shows the no-recommendation container. EMPTY hides all three views. A null status matches no
     * branch and leaves visibility as it was.
     */
    public void setStatus(Status status) {
        if (status == Status.LOADING) {
            setLoadingVisibility(VISIBLE);
            recyclerView.setVisibility(VISIBLE);
            noRecommendContainer.setVisibility(GONE);
        } else if (status == Status.SHOWN) {
            setLoadingVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            noRecommendContainer.setVisibility(GONE);
        } else if (status == Status.EMPTY) {
            setLoadingVisibility(GONE);
            recyclerView.setVisibility(GONE);
            noRecommendContainer.setVisibility(GONE);
        } else if (status == Status.NO_RECOMMEND) {
            setLoadingVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            noRecommendContainer.setVisibility(VISIBLE);
        }
    }

    public void setOnRefreshSimilarSongListener(OnRefreshListener onRefreshSimilarSongListener) {
        this.similarSongRefreshListener = onRefreshSimilarSongListener;
    }

    public void setOnRefreshFriendsLikesListener(OnRefreshListener onRefreshFriendsLikesListener) {
        this.friendsLikesRefreshListener = onRefreshFriendsLikesListener;
    }

    /**
     * Handed to the MV section only when onCreateViewHolder first builds it.
     */
    public void setOnRefreshRelatedMvListener(OnRefreshListener onRelatedMvListener) {
        this.relatedMvRefreshListener = onRelatedMvListener;
    }

    public void setOnRefreshRelatedArticleListener(OnRefreshListener onRefreshRelatedArticleListener) {
        this.relatedArticleRefreshListener = onRefreshRelatedArticleListener;
    }

    /**
     * Handed to the related-lists section only when onCreateViewHolder first builds it.
     */
    public void setOnRefreshRelatedListListener(OnRefreshListener onRelatedListRefreshListener) {
        this.relatedListRefreshListener = onRelatedListRefreshListener;
    }

    public void setOnRefreshOtherVersionListener(OnRefreshListener onRefreshOtherVersionListener) {
        this.otherVersionRefreshListener = onRefreshOtherVersionListener;
    }

    public void setOnRefreshHotLongListener(OnRefreshListener onRefreshHotLongListener) {
        this.hotLongRefreshListener = onRefreshHotLongListener;
    }

    /**
     * Album and singer listeners reach the song-detail view only when it is first created.
     */
    public void setOnAlbumClickListener(OnSongClickListener onAlbumClickListener) {
        this.albumClickListener = onAlbumClickListener;
    }

    public void setOnSingerClickListener(OnSongClickListener onSingerClickListener) {
        this.singerClickListener = onSingerClickListener;
    }



    private OnRefreshListener similarSongRefreshListener;
    private OnRefreshListener friendsLikesRefreshListener;
    private OnRefreshListener relatedMvRefreshListener;
    private OnRefreshListener relatedArticleRefreshListener;
    private OnRefreshListener relatedListRefreshListener;
    private OnRefreshListener otherVersionRefreshListener;
    private OnRefreshListener hotLongRefreshListener;
    private OnSongClickListener albumClickListener;
    private OnSongClickListener singerClickListener;

    /**
     * Treats a null list and a list with no elements the same way.
     */
    private boolean isListEmpty(List list) {
        return list == null || list.size() < 1;
    }

    /**
     * Returns true only when the section for childId has data to show. Example: relatedMvs with an
     * empty list gives false, while a non-null songDetail gives true. Unknown ids, including the
     * split-line id, give false.
     */
    private boolean shouldAttachChild(PlayerRecommendData playerRecommendData, int childId) {
        if (playerRecommendData == null) {
            return false;
        }
        boolean result = false;
        switch (childId) {
            case ORDER_ID_SONG_DETAIL:
                result = playerRecommendData.songDetail != null;
                break;

            // Requires the package, its list and at least one entry; an empty otherVersions list
            // means the section is left out.
            case ORDER_ID_OTHER_VERSION:
                result = playerRecommendData.otherVersionPackage != null
                        && playerRecommendData.otherVersionPackage.otherVersions != null
                        && playerRecommendData.otherVersionPackage.otherVersions.size() > 0;
                break;
            case ORDER_ID_RELATED_LISTS:
                result = playerRecommendData.relatedListPackage != null
                        && playerRecommendData.relatedListPackage.list != null
                        && playerRecommendData.relatedListPackage.list.size() > 0;
                break;
            case ORDER_ID_RELATED_MV:
                result = playerRecommendData.relatedMvs != null
                        && !isListEmpty(playerRecommendData.relatedMvs.list);
                break;

            // For friends-likes and similar-song ids, a non-null package ends the call with a
            // NullPointerException; otherwise the section is never attached.
            case ORDER_ID_FRIENDS_LIKES:
                // data of this kind is never expected here
                if (playerRecommendData.friendsLikes != null) {
                    throw null;
                }
                result = false;
                break;
            case ORDER_ID_SIMILAR_SONG:
                // data of this kind is never expected here
                if (playerRecommendData.similarSongPackage != null) {
                    throw null;
                }
                result = false;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Requires playerRecommendData to be non-null; update() ensures this before calling.
     */
    private void fillChildFromTopToDown() {
        // 排序
        childViewsOrder = playerRecommendData.viewOrder;
        MLog.i(TAG, "fillChildFromTopToDown: childViewsOrder = " + childViewsOrder);
        // Both a null and an empty viewOrder fall back to the default order.
        if (childViewsOrder == null || childViewsOrder.size() <= 0) {
            childViewsOrder = createDefaultChildOrder();
            MLog.i(TAG, "fillChildFromTopToDown: childViewsOrder is empty, use default value = " + childViewsOrder);
        }

        // Cleared first so that a second update never appends to the previous list.
        childViews.clear();
        int size = childViewsOrder.size();
        for (int i = 0; i < size; i++) {
            // Null order entries are skipped without using a slot.
            if (childViewsOrder.get(i) != null) {
                List<PlayerRecommendOrder> order = childViewsOrder;

                int childId = order.get(i).orderId;
                MLog.i(TAG, "fillChildFromTopToDown: id = " + childId);
                boolean isViewShouldAttached = shouldAttachChild(playerRecommendData, childId);
                MLog.i(TAG, "fillChildFromTopToDown: isViewShouldAttached = " + isViewShouldAttached);
                if (isViewShouldAttached) {
                    // A song detail that is not the first order entry gets a spacer above it, and
                    // from then on spacers use the card divider height. The check uses the order
                    // index i, not childViews, so skipped entries before it still count.
                    if (i > 0 && childId == ORDER_ID_SONG_DETAIL) {
                        childViews.add(ORDER_ID_SPLIT_LINE);
                        useCardDivider = true;
                    }
                    childViews.add(childId);
                    MLog.i(TAG, "fillChildFromTopToDown: add id = " + childId);
                }
            }
        }

        // A trailing spacer is added after the last section unless only the song detail is shown.
        if (!noRecommendShown) {
            childViews.add(ORDER_ID_SPLIT_LINE);
        }
        MLog.i(TAG, "fillChildFromTopToDown: childViews = " + childViews);
    }

    private void setLoadingVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    /**
     * Finds the first position of childId in childViews and checks it against the layout manager's
     * visible range. An id that is not present keeps index -1.
     */
    private boolean isChildVisible(int childId) {
        if (recyclerView == null && layoutManager == null) {
            return false;
        }
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        int index = -1;
        for (int i = 0, size = childViews.size(); i < size; i++) {
            if (childViews.get(i) == childId) {
                index = i;
                break;
            }
        }
        return index >= firstVisible && index <= lastVisible;
    }

    /**
     * Every present part gets the current time as its updateTime. A non-null friendsLikes,
     * similarSongPackage or reserved ends the call with a NullPointerException, and parts later in
     * the sequence are then not stamped.
     */
    private void updateTimestamps() {
        if (playerRecommendData.songDetail != null) {
            playerRecommendData.songDetail.updateTime = System.currentTimeMillis();
        }
        if (playerRecommendData.otherVersionPackage != null) {
            playerRecommendData.otherVersionPackage.updateTime = System.currentTimeMillis();
        }
        if (playerRecommendData.friendsLikes != null) {
            System.currentTimeMillis();
            throw null;
        }
        if (playerRecommendData.similarSongPackage != null) {
            System.currentTimeMillis();
            throw null;
        }
        if (playerRecommendData.relatedListPackage != null) {
            playerRecommendData.relatedListPackage.updateTime = System.currentTimeMillis();
        }
        if (playerRecommendData.relatedArticles != null) {
            playerRecommendData.relatedArticles.updateTime = System.currentTimeMillis();
        }
        if (playerRecommendData.relatedMvs != null) {
            playerRecommendData.relatedMvs.updateTime = System.currentTimeMillis();
        }
        if (playerRecommendData.reserved != null) {
            System.currentTimeMillis();
            throw null;
        }
    }

    /**
     * Posted rather than run directly, so the scroll happens after the layout that the preceding
     * notifyDataSetChanged requests.
     */
    private void scrollToTop() {
        if (recyclerView != null && layoutManager != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                }
            });
        }
    }

    /**
     * The order of steps matters. Data is stored before the timestamps are set and the fill runs,
     * because both read the field. noRecommendShown is set before fillChildFromTopToDown, which
     * reads it for the trailing spacer. A null argument is ignored and the previous data stays
     * shown.
     */
    public void update(PlayerRecommendData playerRecommendData) {
        MLog.i(TAG, "update: playerRecommendData = " + playerRecommendData);
        if (playerRecommendData == null) {
            return;
        }

        this.playerRecommendData = playerRecommendData;
        updateTimestamps();

        // SHOWN is set first and then replaced by NO_RECOMMEND below when only the song detail is
        // present.
        setStatus(Status.SHOWN);

        noRecommendShown = false;
        // Example: songDetail set and every other listed part null gives NO_RECOMMEND with no
        // trailing spacer. friendsLikes is not checked here, but updateTimestamps has already
        // thrown if it is non-null.
        if (playerRecommendData.songDetail != null
                && playerRecommendData.similarSongPackage == null
                && playerRecommendData.otherVersionPackage == null
                && playerRecommendData.relatedMvs == null
                && playerRecommendData.relatedListPackage == null
                && playerRecommendData.relatedArticles == null
                && playerRecommendData.reserved == null) {
            setStatus(Status.NO_RECOMMEND);
            noRecommendShown = true;
        }

        fillChildFromTopToDown();
        notifyDataChanged();
        scrollToTop();
        // Exposure is checked one second after the update, giving the posted scroll and the new
        // layout time to settle before visibility is measured.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateChildViewStates();
            }
        }, 1000);

    }

    private void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Reaches the related-lists view only when it is first created.
     */
    public void setOnPlayListClickListener(OnPlayListClickListener onPlayListClickListener) {
        this.playListClickListener = onPlayListClickListener;
    }

    private OnPlayListClickListener playListClickListener;

    /**
     * Reaches the other-version view only when it is first created.
     */
    public void setOnPlaySongListener(OnPlaySongListener onPlaySongListener) {
        this.playSongListener = onPlaySongListener;
    }

    private OnPlaySongListener playSongListener;

    public void setOnOtherVersionMoreActionListener(OnOtherVersionMoreActionListener onOtherVersionMoreActionListener) {
        this.otherVersionMoreListener = onOtherVersionMoreActionListener;
    }

    private OnOtherVersionMoreActionListener otherVersionMoreListener;

    /**
     * A color of 0 is ignored, which keeps 0 free to mean "no theme". The container background is
     * drawn with ColorUtils.withAlpha(30, color), the empty text with withAlpha(153, color), and
     * the loading text with the color unchanged. Section views that already exist are updated
     * here; those created later pick up themeColor in onCreateViewHolder.
     */
    public void setThemeColor(int color) {
        if (color == 0) {
            return;
        }
        this.themeColor = color;
        noRecommendContainer.setBackgroundColor(ColorUtils.withAlpha(30, color));
        nullText.setTextColor(ColorUtils.withAlpha(153, color));
        loadingText.setTextColor(color);
        if (songDetailView != null) {
            songDetailView.applyTextColor(color);
        }
        if (otherVersionView != null) {
            otherVersionView.applyTheme(color);
        }
        if (relatedListsView != null) {
            relatedListsView.applyTheme(color);
        }

        if (relatedMvView != null) {
            relatedMvView.applyTheme(color);
        }
    }

    /**
     * The height is fixed when the spacer is created, so spacers built before useCardDivider
     * turned true keep the smaller height. The spacer is transparent and serves only as a gap.
     */
    private View createSplitLineView() {
        if (useCardDivider) {
            splitViewHeight = Resource.getDimensionPixelSize(R.dimen.player_recommend_card_divider_height);
        } else {
            splitViewHeight = Resource.getDimensionPixelSize(R.dimen.player_recommend_split_view_height_dp);
        }
        View spliteLine = new View(getContext());
        spliteLine.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, splitViewHeight);
        spliteLine.setLayoutParams(layoutParams);
        return spliteLine;
    }

    /**
     * Visible sections report exposure. Hidden ones call resetExpose, which for the MV section
     * also sends the exposure end report.
     */
    private void updateChildViewStates() {
        // Sections that were never created are skipped, so only views that were built receive
        // exposure calls.
        if (otherVersionView != null) {
            if (isChildVisible(ORDER_ID_OTHER_VERSION)) {
                otherVersionView.reportExpose();
            } else {
                otherVersionView.resetExpose();
            }
        }

        if (relatedListsView != null) {
            if (isChildVisible(ORDER_ID_RELATED_LISTS)) {
                relatedListsView.onExpose();
            } else {
                relatedListsView.resetExpose();
            }
        }

        if (relatedMvView != null) {
            if (isChildVisible(ORDER_ID_RELATED_MV)) {
                relatedMvView.onExpose();
            } else {
                relatedMvView.resetExpose();
            }
        }
    }

    /**
     * The default order includes similar song, but shouldAttachChild never attaches it. At most
     * song detail, other versions, related lists and MV can therefore appear from this order.
     */
    private List<PlayerRecommendOrder> createDefaultChildOrder() {
        List<PlayerRecommendOrder> list = new ArrayList<>();
        list.add(PlayerRecommendOrder.create(ORDER_ID_SONG_DETAIL,
                getContext().getString(R.string.player_recommend_list_song_detail)));
        list.add(PlayerRecommendOrder.create(ORDER_ID_SIMILAR_SONG,
                getContext().getString(R.string.player_recommend_list_similar_song)));
        list.add(PlayerRecommendOrder.create(ORDER_ID_OTHER_VERSION,
                getContext().getString(R.string.player_recommend_list_other_version)));
        list.add(PlayerRecommendOrder.create(ORDER_ID_RELATED_LISTS,
                getContext().getString(R.string.player_recommend_list_related_folder)));
        list.add(PlayerRecommendOrder.create(ORDER_ID_RELATED_MV,
                getContext().getString(R.string.player_recommend_list_related_mv)));
        return list;
    }

    /**
     * Used only for logging; ids with no case, including -1, give an empty string.
     */
    private String describeChildView(int type) {
        String result = "";
        switch (type) {
            case ORDER_ID_SPLIT_LINE:
                result = PLAYER_RECOMMEND_CHILD_SPLIT_LINE;
                break;
            case ORDER_ID_SONG_DETAIL:
                result = PLAYER_RECOMMEND_CHILD_SONG_DETAIL;
                break;
            case ORDER_ID_RELATED_MV:
                result = PLAYER_RECOMMEND_CHILD_RELATED_MV;
                break;
            case ORDER_ID_RELATED_LISTS:
                result = PLAYER_RECOMMEND_CHILD_RELATED_LIST;
                break;
            case ORDER_ID_OTHER_VERSION:
                result = PLAYER_RECOMMEND_CHILD_OTHER_VERSION;
                break;
            case ORDER_ID_FRIENDS_LIKES:
                result = PLAYER_RECOMMEND_CHILD_FRIENDS_LIKES;
                break;
            case ORDER_ID_SIMILAR_SONG:
                result = PLAYER_RECOMMEND_CHILD_SIMILAR_SONG;
                break;

        }
        return result;
    }

    /**
     * These fields are null until onCreateViewHolder first builds each section. After that, the
     * same instance serves every bind, theme change and exposure check.
     */
    private PlayerRecommendSongDetailView songDetailView;
    private PlayerRecommendOtherVersionView otherVersionView;
    private PlayerRecommendRelatedListsView relatedListsView;
    private PlayerRecommendRelatedMvView relatedMvView;

}
