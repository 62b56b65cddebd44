/*
 * A vertical RecyclerView that lists song versions. The outer card feeds it with setSongs for a
 * full replace and with addSong to append one row. VersionAdapter owns a copied item list, a theme
 * color and two callbacks, and binds each row through SongViewHolder, which fills in the cover,
 * title, subtitle and a type icon. A nonzero theme color set through setDisplayMode is applied to
 * each row after binding. Taps on a row and on its "more" button become calls on
 * PlayerRecommendView's listeners.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.Resource;

import lyric.engine.util.ColorUtils;
import app.client.base.DrawableIds;
import app.res.ResourceIds;
import app.res.LayoutIds;
import player.image.ImageLoader2;
import player.recommend2.PlayerRecommendOtherVersion;

import java.util.ArrayList;
import java.util.List;

public class PlayerRecommendOtherVersionsListView extends RecyclerView {

    /**
     * Created once in init; every public method of the list view delegates to it.
     */
    public VersionAdapter adapter;

    public PlayerRecommendOtherVersionsListView(Context context) {
        this(context, null);
    }

    public PlayerRecommendOtherVersionsListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendOtherVersionsListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // LinearLayoutManager's default orientation is vertical.
        setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new VersionAdapter(getContext());
        setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    public void addSong(PlayerRecommendOtherVersion song) {
        adapter.addSong(song);
    }

    /**
     * setItems has already notified. The posted refresh runs notifyDataSetChanged again on a later
     * pass of the view's message queue, after this call returns.
     */
    public void setSongs(List<PlayerRecommendOtherVersion> songs) {
        adapter.setItems(songs);
        post(() -> {
            refreshAdapter();
        });
    }

    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void setDisplayMode(int themeColor) {
        adapter.setDisplayMode(themeColor);
    }

    public void setOnMoreActionListener(PlayerRecommendView.OnOtherVersionMoreActionListener listener) {
        adapter.setMoreActionListener(listener);
    }

    public void setOnPlaySongListener(PlayerRecommendView.OnPlaySongListener listener) {
        adapter.setPlaySongListener(listener);
    }

    public class SongViewHolder extends ViewHolder {

        public ImageView image;

        public TextView name;

        public TextView singer;

        public ImageView more;

        /**
         * Default icons are loaded per holder in the constructor, and applyColorTheme later swaps
         * them for tinted copies.
         */
        public Drawable yuanchangIcon;

        public Drawable yuanquIcon;

        public Drawable sameTuneIcon;

        public SongViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(ResourceIds.image);
            name = itemView.findViewById(ResourceIds.name);
            singer = itemView.findViewById(ResourceIds.singer);
            more = itemView.findViewById(ResourceIds.more);
            yuanchangIcon = Resource.getDrawable(DrawableIds.player_recommend_yuanchang_icon);
            yuanquIcon = Resource.getDrawable(DrawableIds.player_recommend_yuanqu_icon);
            sameTuneIcon = Resource.getDrawable(DrawableIds.player_recommend_same_tune_icon);
        }

        /**
         * Builds a new drawable from the resource's constant state, so the filter is set on a
         * separate instance. SRC_ATOP paints the tint color over the drawable's non-transparent
         * pixels. Returns null when the resource gives no drawable.
         */
        public final Drawable tintDrawable(int resId, int tintColor) {
            Drawable drawable = Resource.getDrawable(resId);
            if (drawable != null) {
                Drawable.ConstantState state = drawable.getConstantState();
                Drawable tintedDrawable = state.newDrawable();
                tintedDrawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));
                return tintedDrawable;
            }
            return null;
        }

        public void setMoreClickListener(OnClickListener clickListener) {
            more.setOnClickListener(clickListener);
        }

        public void bind(PlayerRecommendOtherVersion song) {
            // With a null entry or a null song, the row's views keep whatever an earlier bind put
            // in them.
            if (song != null && song.song != null) {
                final String picUrl = AlbumConfig.getAlbumPicUrlNormal(song.song);
                // Loads a rounded cover with corner value 5, using the default album image as
                // placeholder.
                ImageLoader2.loadRoundedImage(
                        getContext(),
                        picUrl,
                        image,
                        DrawableIds.player_album_cover_default,
                        5
                );
                name.setText(song.song.getName());
                // 显示歌手名/专辑名
                String subTitle = song.song.getSinger();
                // Example: singer "A" and album "B" give "A ‧ B". An empty or null album leaves
                // just the singer.
                if (!TextUtils.isEmpty(song.song.getAlbum())) {
                    subTitle += " \u2027 " + song.song.getAlbum();
                }
                singer.setText(subTitle);

                // Type codes 11, 13 and 3 each pick one trailing icon on the title. Any other type
                // clears the compound drawables, so a recycled row does not keep an earlier icon.
                if (song.type == 11) {
                    name.setCompoundDrawablesWithIntrinsicBounds(null, null, yuanchangIcon, null);
                } else if (song.type == 13) {
                    name.setCompoundDrawablesWithIntrinsicBounds(null, null, yuanquIcon, null);
                } else if (song.type == 3) {
                    name.setCompoundDrawablesWithIntrinsicBounds(null, null, sameTuneIcon, null);
                } else {
                    name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        }

        /**
         * The tinted icons replace the holder's fields. bind reads those fields, so the tinted
         * icons show from this holder's next bind on.
         */
        public final void applyColorTheme(int themeColor) {
            name.setTextColor(ColorUtils.withAlpha(229, themeColor));
            singer.setTextColor(ColorUtils.withAlpha(153, themeColor));
            more.setColorFilter(ColorUtils.withAlpha(153, themeColor));

            yuanchangIcon = tintDrawable(DrawableIds.player_recommend_yuanchang_icon, themeColor);
            yuanquIcon = tintDrawable(DrawableIds.player_recommend_yuanqu_icon, themeColor);
            sameTuneIcon = tintDrawable(DrawableIds.player_recommend_same_tune_icon, themeColor);
        }
    }

    public class VersionAdapter extends Adapter<SongViewHolder> {

        public LayoutInflater inflater;

        public final List<PlayerRecommendOtherVersion> items;

        public PlayerRecommendView.OnOtherVersionMoreActionListener moreActionListener;

        public PlayerRecommendView.OnPlaySongListener playSongListener;

        // 主题颜色值
        public int displayMode = 0;

        public VersionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            items = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(SongViewHolder holder, int position) {
            if (items.isEmpty()) {
                return;
            }
            holder.bind(items.get(position));
            // 0 means no theme, so rows keep the layout's default colors.
            if (displayMode != 0) {
                // 非默认显示模式
                holder.applyColorTheme(displayMode);
            }
            // The listeners are set again on each bind so that they refer to this holder and the
            // adapter's current list.
            holder.setMoreClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreActionListener != null) {
                        // The position is read at click time. It is NO_POSITION (-1) while an
                        // adapter update is pending, and the range check drops that case as well
                        // as indexes past the end.
                        int adapterPosition = holder.getAdapterPosition();
                        if (adapterPosition >= 0 && adapterPosition < items.size()) {
                            moreActionListener.onMoreAction(items.get(adapterPosition).song);
                        }
                    }
                }
            });
            holder.itemView.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playSongListener != null) {
                                // Uses the position captured at bind time, checked against the
                                // current size. Example: tapping row 2 sends a one-song list with
                                // row 2's song, index 2, and 0 as the third argument.
                                List<SongInfo> playsongs = new ArrayList<>();
                                if (position < 0 || position >= items.size()) {
                                    return;
                                }
                                playsongs.add(items.get(position).song);
                                playSongListener.onPlaySong(playsongs, position, 0);
                            }
                        }
                    }
            );
        }

        @Override
        public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(LayoutIds.view_player_recommend_other_version_list_item,
                    parent,
                    false);
            return new SongViewHolder(view);
        }

        public void setMoreActionListener(PlayerRecommendView.OnOtherVersionMoreActionListener onMoreActionListener) {
            moreActionListener = onMoreActionListener;
        }

        public void setPlaySongListener(PlayerRecommendView.OnPlaySongListener listener) {
            playSongListener = listener;
        }

        /**
         * Null songs are ignored. The insert notification names the new last index; for example,
         * size 3 after adding gives position 2.
         */
        public final void addSong(PlayerRecommendOtherVersion song) {
            if (song != null) {
                items.add(song);
                notifyItemInserted(items.size() - 1);
            }
        }

        /**
         * Copies the given entries into the adapter's own list, so a subList view passed in is not
         * kept. songs must not be null, because isEmpty is called on it.
         */
        public final void setItems(List<PlayerRecommendOtherVersion> songs) {
            items.clear();
            if (!songs.isEmpty()) {
                items.addAll(songs);
            }
            notifyDataSetChanged();
        }

        /**
         * A zero color is ignored and leaves the current displayMode in place. A nonzero color
         * rebinds every row.
         */
        public void setDisplayMode(int themeColor) {
            if (themeColor == 0) {
                return;
            }

            this.displayMode = themeColor;
            notifyDataSetChanged();
        }
    }
}
