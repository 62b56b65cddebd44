/*
 * Lays out related-MV rows through an adapter that creates or reuses one
 * PlayerRecommendRelatedMvListItemView per position. setData() replaces the adapter's items. It
 * then posts a call to ListViewMeasurer, so the list's height is measured on a later pass of the
 * UI thread, after the adapter change has been handled. setItemTextColor() stores a colour in the
 * adapter, and getView() applies it to each row it hands out. The adapter keeps its own list, so
 * later changes to the caller's list don't change the rows.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.DimenRes;
import player.image.ListViewMeasurer;
import player.recommend2.PlayerRecommendRelatedMv;

import java.util.ArrayList;
import java.util.List;

public class PlayerRecommendRelatedMvListView extends ListView {
    public PlayerRecommendRelatedMvAdapter adapter;

    public PlayerRecommendRelatedMvListView(Context context) {
        this(context, null);
    }

    public PlayerRecommendRelatedMvListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendRelatedMvListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates the adapter before anything else, so setData and setItemTextColor always have an
     * adapter to use. The divider height comes from a dimension resource, in pixels.
     */
    public final void initView() {
        adapter = new PlayerRecommendRelatedMvAdapter(getContext());
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setDividerHeight(Resource.getDimensionPixelSize(DimenRes.player_recommend_divider_height_dp));
    }

    public void setData(List<PlayerRecommendRelatedMv> list) {
        adapter.setItems(list);
        // The height measurement is posted rather than run inline, so it happens after this call
        // returns and the adapter's change notification has been handled.
        post(new Runnable() {
            @Override
            public void run() {
                ListViewMeasurer.measureListViewHeight(PlayerRecommendRelatedMvListView.this);
            }
        });
    }

    public void setItemTextColor(int textColor) {
        adapter.setItemTextColor(textColor);
    }

    public static class PlayerRecommendRelatedMvAdapter extends BaseAdapter {
        /**
         * The adapter owns this list. setItems copies into it, so the caller's list is never kept.
         */
        public final List<PlayerRecommendRelatedMv> items;
        /**
         * 0 means no theme colour has been set, and getView then leaves the row's own colours
         * unchanged.
         */
        public int textColor = 0;
        public final Context context;

        public PlayerRecommendRelatedMvAdapter(Context context) {
            this.context = context;
            this.items = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PlayerRecommendRelatedMv getItem(int position) {
            int count = items.size();
            // An out-of-range position returns null instead of throwing. getView relies on this
            // check.
            if (position < 0 || position >= count) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids are not stable across setItems calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            PlayerRecommendRelatedMvListView.ViewHolder holder;
            // A new row stores its holder as its tag, and reused rows read it back. This only
            // works while every convertView comes from this adapter.
            if (convertView == null) {
                holder = new PlayerRecommendRelatedMvListView.ViewHolder();
                view = new PlayerRecommendRelatedMvListItemView(context);
                holder.itemView = (PlayerRecommendRelatedMvListItemView) view;
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PlayerRecommendRelatedMvListView.ViewHolder) view.getTag();
            }

            // The theme is applied before bind, on every getView. A row therefore gets the current
            // colour even if it was created before setItemTextColor was called.
            if (textColor != 0) {
                holder.itemView.applyTheme(textColor);
            }

            PlayerRecommendRelatedMv item = getItem(position);
            // A missing item returns the row without binding it, so the row keeps its earlier
            // content.
            if (item == null) {
                return view;
            }

            holder.itemView.bind(item);

            return view;
        }


        public void setItems(List<PlayerRecommendRelatedMv> items) {
            // Passing null empties the list instead of failing.
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Notifying makes the visible rows run getView again, so the new colour reaches them.
         */
        public void setItemTextColor(int textColor) {
            this.textColor = textColor;
            notifyDataSetChanged();
        }
    }

    public static class ViewHolder {
        public PlayerRecommendRelatedMvListItemView itemView;
    }
}
