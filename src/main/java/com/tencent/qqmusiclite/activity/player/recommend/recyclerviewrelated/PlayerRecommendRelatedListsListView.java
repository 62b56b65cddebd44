/*
 * A ListView of related playlists inside the player recommendation area. setItems copies the
 * entries into ListAdapter2 and posts a call to ListViewMeasurer.measureListViewHeight. getView
 * reuses row views through an ItemViewHolder tag, applies the theme color, binds the item, and
 * routes a row tap to OnPlayListClickListener with the playlist id. ItemView picks a light or dark
 * default cover from the color it was last themed with, so theming before binding decides which
 * placeholder shows. The click listener is kept on both the list view and the adapter, so
 * setOnPlayListClickListener reaches rows whenever it is called.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.Resource;

import lyric.engine.util.ColorUtils;
import app.client.base.DimenIds;
import app.client.base.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;
import player.image.ImageLoader2;
import player.image.ListViewMeasurer;
import player.recommend2.PlayerRecommendRelatedList;

import java.util.ArrayList;
import java.util.List;

public class PlayerRecommendRelatedListsListView extends ListView {

    public ListAdapter2 adapter;

    /**
     * Null while the constructor runs. It is kept so setOnPlayListClickListener can forward it to
     * the adapter.
     */
    public PlayerRecommendView.OnPlayListClickListener playListClickListener;

    public PlayerRecommendRelatedListsListView(Context context) {
        this(context, null);
    }

    public PlayerRecommendRelatedListsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendRelatedListsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }

    public final void initAdapter() {
        adapter = new ListAdapter2(getContext());
        // Passes null at construction; the real listener arrives later through
        // setOnPlayListClickListener.
        adapter.setPlayListClickListener(playListClickListener);
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The gap between rows comes from a dimension resource, in pixels.
        setDividerHeight(Resource.getDimensionPixelSize(DimenIds.player_recommend_divider_height_dp));
    }

    public void setItems(List<PlayerRecommendRelatedList> items) {
        adapter.setItems(items);

        // The measurement runs later on the view's message queue, after setItems has notified the
        // adapter.
        post(new Runnable() {
            @Override
            public void run() {
                ListViewMeasurer.measureListViewHeight(PlayerRecommendRelatedListsListView.this);
            }
        });
    }

    public void setTheme(int themeColor) {
        adapter.setTheme(themeColor);
    }

    public void setOnMoreActionListener(PlayerRecommendView.OnOtherVersionMoreActionListener listener) {
        adapter.setMoreActionListener(listener);
    }

    public void setOnPlayListClickListener(PlayerRecommendView.OnPlayListClickListener listener) {
        playListClickListener = listener;
        if (adapter != null) {
            adapter.setPlayListClickListener(listener);
        }
    }

    public static class ListAdapter2 extends BaseAdapter {

        public final Context context;

        public final List<PlayerRecommendRelatedList> items;

        public PlayerRecommendView.OnOtherVersionMoreActionListener moreActionListener;

        public PlayerRecommendView.OnPlayListClickListener playListClickListener;

        /**
         * 0 means no theme; getView restyles rows only for a nonzero value.
         */
        public int colorTheme = 0;

        public ListAdapter2(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        @Override
        public PlayerRecommendRelatedList getItem(int position) {
            // Out-of-range positions return null instead of throwing, and getView relies on this.
            if (position < 0 || position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        /**
         * Passes only the playlist id to the listener. Nothing happens while no listener is set.
         */
        public final void dispatchPlay(PlayerRecommendRelatedList list) {
            if (playListClickListener != null) {
                playListClickListener.onPlayListClick(list.id);
            }
        }

        public void setMoreActionListener(PlayerRecommendView.OnOtherVersionMoreActionListener listener) {
            moreActionListener = listener;
        }

        public void setPlayListClickListener(PlayerRecommendView.OnPlayListClickListener playListClickListener) {
            this.playListClickListener = playListClickListener;
        }

        public void setItems(List<PlayerRecommendRelatedList> items1) {
            items.clear();
            // A null argument just empties the list.
            if (items1 != null) {
                items.addAll(items1);
            }
            notifyDataSetChanged();
        }

        /**
         * Storing 0 stops getView from applying colors. Rows keep the colors they were last given.
         */
        public void setTheme(int themeColor) {
            colorTheme = themeColor;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View ret;
            ItemViewHolder holder;
            // With no recycled view, a new holder and ItemView are built and the view is tagged
            // with the holder. Otherwise the tag returns the holder made for that view.
            if (view == null) {
                holder = new ItemViewHolder();
                holder.itemView = new ItemView(context);
                ret = holder.itemView;
                ret.setTag(holder);
            } else {
                ret = view;
                holder = (ItemViewHolder) view.getTag();
            }

            // The theme is applied before bind so that updateCover, which bind calls, sees the new
            // textStyle.
            if (colorTheme != 0) {
                holder.itemView.applyColorTheme(colorTheme);
            }

            // An index with no item returns the view unchanged, keeping any content from its
            // earlier use.
            if (getItem(i) == null) {
                return ret;
            }

            final PlayerRecommendRelatedList list = getItem(i);
            // The item is captured at bind time, so a tap plays the playlist this row showed when
            // it was drawn.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchPlay(list);
                }
            });
            holder.itemView.bind(list);

            return ret;
        }
    }

    public static class ItemViewHolder {

        public ItemView itemView;
    }

    public static class ItemView extends RelativeLayout {

        public ImageView image;

        public TextView name;

        public TextView singer;

        public ImageView more;

        /**
         * The theme color last given to applyColorTheme, or 0 until then. updateCover tests it
         * with ImageLoader2.isBrightColor.
         */
        public int textStyle;

        public ItemView(Context context) {
            this(context, null);
        }

        public ItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews();
        }

        public final void initViews() {
            inflate(getContext(), LayoutIds.view_player_recommend_related_lists_list_item, this);
            image = findViewById(ResourceIds.image);
            name = findViewById(ResourceIds.name);
            singer = findViewById(ResourceIds.singer);
            more = findViewById(ResourceIds.more);

            // Sets a default cover before any data arrives, based on textStyle, which is still 0
            // at this point.
            updateCover();
        }

        public final void updateCover() {
            // 根据文字深浅色改变默认封面变化
            if (ImageLoader2.isBrightColor(textStyle)) {
                image.setImageResource(DrawableIds.playmask_light);
            } else {
                image.setImageResource(DrawableIds.playmask_dark);
            }
        }

        public void bind(PlayerRecommendRelatedList list) {
            if (list == null) {
                return;
            }
            // Both branches first reset the default cover from textStyle. With a URL, a rounded
            // cover with corner value 6 is then loaded on top, using the light mask as
            // placeholder.
            if (TextUtils.isEmpty(list.coverUrl)) {
                updateCover();
            } else {
                updateCover();
                ImageLoader2.loadRoundedImage(
                        getContext(),
                        list.coverUrl,
                        image,
                        DrawableIds.playmask_light,
                        6
                );
            }

            this.name.setText(list.name);
            // The song count plus the 首 suffix; for example, 12 gives "12首".
            this.singer.setText(String.valueOf(list.songNum) + "首");
        }

        public final void applyColorTheme(int themeColor) {
            name.setTextColor(ColorUtils.withAlpha(229, themeColor));
            singer.setTextColor(ColorUtils.withAlpha(153, themeColor));
            more.setColorFilter(ColorUtils.withAlpha(153, themeColor));
            // This color is only stored here. The default cover changes on the next updateCover,
            // which bind runs.
            textStyle = themeColor;
        }
    }
}
