/*
 * Shows the details of a recommended song inside the player: the song name, a formatted publish
 * date, the singer line with an avatar, and the album line with a rounded cover. The constructors
 * inflate the layout and look up the child views once. updateDetail fills the song, album and
 * singer views in that order, then posts a width check that decides whether the singer and album
 * rows sit side by side or stacked. applyTextColor tints every part from one base color and stores
 * it, and bindAlbum later reads it to pick the cover mask. The album and singer click handlers
 * read their listener fields only when clicked.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqmusic.core.EntityUtils;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.ConvertUtils;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;

import lyric.engine.util.ColorUtils;
import app.res.DrawableRes;
import app.res.ResourceIds;
import app.res.LayoutIds;
import player.image.ImageLoader2;
import player.recommend2.PlayerRecommendSongDetail;

public class PlayerRecommendSongDetailView extends LinearLayout {

    private TextView songName;
    /**
     * Shows the publish date built from the song's dash-separated text; it is hidden whenever that
     * text is missing or does not split into exactly three parts.
     */
    private TextView getID3;
    private View singerLayout;
    private ImageView singerImage;
    private TextView singerName;
    private View albumLayout;
    private TextView albumName;
    private ImageView albumCover;
    /**
     * Looked up with the same id as albumLayout, so both fields refer to one view: hiding the row
     * also hides the view that holds the album click listener.
     */
    private LinearLayout albumRow;
    private ViewGroup recommendContainer;
    private LinearLayout detailInfoContainer;
    private TextView songDetailText;
    private ImageView songDetailIcon;
    private ImageView dividerImage;

    /**
     * Read through the getters only when a click happens, so these may be set before or after
     * updateDetail.
     */
    private PlayerRecommendView.OnSongClickListener onAlbumClickListener;
    private PlayerRecommendView.OnSongClickListener onSingerClickListener;

    /**
     * Last color passed to applyTextColor, 0 until then; updateCoverMask uses it to choose between
     * the light and dark cover masks.
     */
    private int textColor;

    public PlayerRecommendSongDetailView(Context context) {
        this(context, null);
    }

    public PlayerRecommendSongDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain into this one, so initView runs exactly once per instance.
     */
    public PlayerRecommendSongDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), LayoutIds.view_player_recommend_song_detail, this);
        // Overrides any layout params given by a parent: full width, height wrapping the inflated
        // content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        songName = findViewById(ResourceIds.song_name);
        getID3 = findViewById(ResourceIds.tv_song_publish_time);
        detailInfoContainer = findViewById(ResourceIds.ll_detail_info_container);
        singerLayout = findViewById(ResourceIds.singer_ly);
        singerName = findViewById(ResourceIds.singer_name);
        singerImage = findViewById(ResourceIds.singer_image);
        albumLayout = findViewById(ResourceIds.album_ly);
        albumName = findViewById(ResourceIds.album_name);
        albumCover = findViewById(ResourceIds.album_cover);
        albumRow = findViewById(ResourceIds.album_ly);
        recommendContainer = findViewById(ResourceIds.player_recommend_container);
        dividerImage = findViewById(ResourceIds.divider_img);
        songDetailText = findViewById(ResourceIds.tv_song_detail);
        songDetailIcon = findViewById(ResourceIds.iv_song_detail_icon);
    }

    /**
     * Sets a light or dark mask drawable on the cover, chosen from the stored text color, so the
     * cover shows a matching image before and while the real cover loads.
     */
    private void updateCoverMask() {
        if (ImageLoader2.isBrightColor(textColor)) {
            albumCover.setImageResource(DrawableRes.playmask_light);
        } else {
            albumCover.setImageResource(DrawableRes.playmask_dark);
        }
    }

    /**
     * A null detail is only logged, and the views keep whatever they showed before. The
     * orientation check must run last because it measures the singer and album texts that
     * bindSinger and bindAlbum have just set.
     */
    public void updateDetail(final PlayerRecommendSongDetail detail) {
        MLog.i(tag, "update: detail = " + detail);
        if (detail == null) {
            return;
        }
        bindSongInfo(detail);
        bindAlbum(detail);
        bindSinger(detail);
        adjustSingerAlbumOrientation();
    }

    /**
     * Only the first album in the list is used. The label is "专辑：" followed by the album name, or
     * by "未知" when the name is empty or there are no albums.
     */
    private void bindAlbum(PlayerRecommendSongDetail detail) {
        StringBuilder albumBuilder = new StringBuilder("专辑：");
        if (detail.albums != null && detail.albums.size() > 0) {
            String albumNameString = detail.albums.get(0).name;
            if (TextUtils.isEmpty(albumNameString))
            {
                albumBuilder.append("未知");
                albumLayout.setOnClickListener(null);
            } else {
                albumBuilder.append(albumNameString);
            }
            albumName.setText(albumBuilder);
            String albumMid = detail.albums.get(0).mid;
            long albumId = detail.albums.get(0).id;
            // The click listener is installed only when the album has both a name and a positive
            // id.
            if (!TextUtils.isEmpty(albumNameString) && albumId > 0) {
                albumLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ClickExpoReport(1000080, 0).report();
                        if (getOnAlbumClickListener() != null){
                            getOnAlbumClickListener().onSongClick(detail.song);
                        }
                    }
                });
            }
            // The cover URL is derived from the song itself, not from the album entry.
            String url = AlbumConfig.getAlbumPicUrlMini(detail.song);
            updateCoverMask();
            // The light mask is passed as the placeholder, together with 4 for the rounded
            // corners.
            ImageLoader2.loadRoundedImage(getContext(), url, albumCover, DrawableRes.playmask_light, 4);
        } else {
            albumBuilder.append("未知");
            albumName.setText(albumBuilder);
            updateCoverMask();
            albumLayout.setOnClickListener(null);
        }
        //没有专辑，或者专辑id=0
        if (detail.albums == null || detail.albums.size() == 0 || detail.albums.get(0).id == 0 || detail.albums.get(0).id == AlbumConfig.NO_ALBUM_MARK) {
            albumRow.setVisibility(View.GONE);
            MLog.i(tag, "album invisible");
        } else {
            albumRow.setVisibility(View.VISIBLE);
            MLog.i(tag, "album visible");
        }
    }

    /**
     * The names use the full color. The date and detail text use alpha 0x99 (153/255, about 60%),
     * the panel background 0x1e (about 12%), and the divider 0x14 (about 8%).
     */
    public void applyTextColor(int color) {
        songName.setTextColor(color);
        singerName.setTextColor(color);
        albumName.setTextColor(color);
        int anotherColor = ColorUtils.withAlpha(0x99, color);
        getID3.setTextColor(anotherColor);
        songDetailText.setTextColor(anotherColor);
        songDetailIcon.setColorFilter(color);
        int panelAlphaColor = ColorUtils.withAlpha(0x1e, color);
        setRoundedBackground(recommendContainer, panelAlphaColor);
        // SRC mode replaces the divider's pixels with the faint color instead of blending with
        // them.
        dividerImage.setColorFilter(ColorUtils.withAlpha(0x14, color), PorterDuff.Mode.SRC);
        // Stored last and not applied to the cover here; the mask changes only on the next
        // bindAlbum.
        textColor = color;
    }

    private void bindSongInfo(PlayerRecommendSongDetail detail) {
        String songNameStr = null;
        String getID3Str = null;
        SongInfo song = detail.song;
        if (song != null) {
            songNameStr = song.getName();
        }
        // The publish date is taken only when the song belongs to an album with a positive id;
        // otherwise the date view ends up hidden.
        if (song != null && !AlbumConfig.notInAnyAlbum(song) && song.getAlbumId() > 0) {
            getID3Str = detail.song.getTimePublic();
        }
        if (!TextUtils.isEmpty(songNameStr)) {
            songName.setVisibility(View.VISIBLE);
            songName.setText(songNameStr);
        } else {
            songName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getID3Str)) {
            getID3.setVisibility(View.VISIBLE);
            // For example, "A-B-C" becomes "A年B月C日发行"; a text with two or four parts hides the
            // view instead.
            String[] splits = getID3Str.split("-");
            if (splits.length == 3) {
                StringBuilder builder = new StringBuilder();
                builder.append(splits[0]).append("年").
                        append(splits[1]).append("月").
                        append(splits[2]).append("日").append("发行");
                getID3.setText(builder);
            } else {
                getID3.setVisibility(View.GONE);
            }
        } else {
            getID3.setVisibility(View.GONE);
        }
    }

    /**
     * Text widths can be measured now from each TextView's paint, but the container width is known
     * only after layout, so the comparison is posted to run later.
     */
    private void adjustSingerAlbumOrientation() {
        String singerString = singerName.getText().toString();
        String albumString = albumName.getText().toString();
        final float singerWidth = singerName.getPaint().measureText(singerString);
        final float albumWidth = albumName.getPaint().measureText(albumString);

        recommendContainer.post(new Runnable() {
            @Override
            public void run() {
                // Leftover space is the container width minus the 124 dp reserve and the singer
                // text. With a 1000 px container, a reserve of 372 px and a 300 px singer text,
                // 328 px remain: a 300 px album text fits, so the rows go horizontal, while a 400
                // px text switches them to vertical.
                float residueWidth = getRecommendContainer().getWidth() - ConvertUtils.dp2px(124.0F) - singerWidth;
                if (residueWidth >= albumWidth) {
                    getDetailInfoContainer().setOrientation(LinearLayout.HORIZONTAL);
                } else {
                    getDetailInfoContainer().setOrientation(LinearLayout.VERTICAL);
                }
            }
        });
    }

    private void setRoundedBackground(View view, int color){
        // Converts 7 dp to pixels with the display density; at density 3 this gives a 21 px corner
        // radius.
        float radius = 7 * Resource.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    /**
     * Three cases: use the singer list when it has entries, fall back to "未知" when the song's ID3
     * artist is empty, and otherwise show the ID3 artist text. The layout is made visible first
     * because no branch hides it.
     */
    private void bindSinger(final PlayerRecommendSongDetail detail) {
        singerLayout.setVisibility(View.VISIBLE);
        StringBuilder singerNameStrBuilder = new StringBuilder("歌手：");
        if (detail.singers != null && detail.singers.size() >= 1) {
            // Names are joined with " / ", and an empty name becomes "未知". For example, ["A", ""]
            // gives "歌手：A / 未知".
            for (int i = 0, size = detail.singers.size(); i < size; i++) {
                String name = detail.singers.get(i).name;
                if (TextUtils.isEmpty(name)) {
                    singerNameStrBuilder.append("未知");
                } else {
                    singerNameStrBuilder.append(name);
                }
                if (i != size - 1) {
                    singerNameStrBuilder.append(" / ");
                }
            }
            final String singerNameStr = singerNameStrBuilder.toString();
            singerName.setText(singerNameStr);
            final SongInfo song = detail.song;
            // Reports a click event first, then hands the song (not a singer entry) to the
            // listener if one is set.
            singerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ClickExpoReport(1000079, 0).report();
                    if (getOnSingerClickListener() != null){
                        getOnSingerClickListener().onSongClick(song);
                    }
                }
            });
            // The avatar URL comes from the song's singer mid, not from an entry in the list.
            String url = AlbumConfig.getSingerPicUrlMini(song.getSingerMid());
            ImageLoader2.loadImage(getContext(), url, singerImage,  DrawableRes.default_singer_round);
        } else if (detail.song.getID3().isEmptyArtist()) {
            singerName.setText(singerNameStrBuilder.append("未知"));
            singerImage.setImageResource(DrawableRes.default_singer_round);
            // Clearing the listener stops a handler left from an earlier bind from firing for a
            // song with no artist.
            singerLayout.setOnClickListener(null);
        } else {
            // The artist text goes through parseHighLight, and only its parsedText is shown.
            singerNameStrBuilder.append(EntityUtils.parseHighLight(detail.song.getID3().getArtist()).parsedText);
            singerName.setText(singerNameStrBuilder);
            singerLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ClickExpoReport(1000079, 0).report();
                    if (getOnSingerClickListener() != null){
                        getOnSingerClickListener().onSongClick(detail.song);
                    }
                }
            });
            String url = AlbumConfig.getSingerPicUrlMini(detail.song.getSingerMid());
            ImageLoader2.loadImage(getContext(), url, singerImage, DrawableRes.default_singer_round);
        }
    }

    public void setOnAlbumClickListener(PlayerRecommendView.OnSongClickListener listener){
        this.onAlbumClickListener = listener;
    }

    public void setOnSingerClickListener(PlayerRecommendView.OnSongClickListener listener){
        this.onSingerClickListener = listener;
    }

    private ViewGroup getRecommendContainer() {
        return recommendContainer;
    }

    private LinearLayout getDetailInfoContainer() {
        return detailInfoContainer;
    }

    private PlayerRecommendView.OnSongClickListener getOnSingerClickListener() {
        return onSingerClickListener;
    }

    private PlayerRecommendView.OnSongClickListener getOnAlbumClickListener(){
        return onAlbumClickListener;
    }

    /**
     * Used as the log tag by updateDetail and bindAlbum.
     */
    private String tag = "PlayerRecommendSongDetailView";

}
