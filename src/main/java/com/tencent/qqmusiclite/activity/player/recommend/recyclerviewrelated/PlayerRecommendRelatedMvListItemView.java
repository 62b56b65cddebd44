/*
 * Renders one related-MV row: its title, the singer names joined with "/", a shortened play count,
 * and a rounded cover loaded with Glide. bind() may be called again on the same instance when the
 * list recycles rows, so each branch resets what an earlier item set: the cover, the text and the
 * click listener. Clicking a row with a vid opens VideoPlayerActivity with that one vid and the
 * current song's from path, then sends a click report. applyTheme() recolours the title and the
 * author line.
 */
package com.tencent.qqmusiclite.activity.player.recommend.recyclerviewrelated;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper;
import com.tencent.qqmusiclite.video.VideoPlayerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import lyric.engine.util.ColorUtils;
import app.res.DimenRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.ResourceIds;
import player.recommend2.PlayerRecommendRelatedMv;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlayerRecommendRelatedMvListItemView extends RelativeLayout {
    /**
     * Every cover load uses these options, including the default cover. The corner radius
     * dimension is truncated to whole pixels by the int cast.
     */
    public final RequestOptions requestOptions = RequestOptions.bitmapTransform(
            new RoundedCorners((int) Resource.getDimension(DimenRes.common_corner_radius))
    );
    public TextView title;
    public TextView author;
    public TextView readingCount;
    public ImageView cover;

    public PlayerRecommendRelatedMvListItemView(Context context) {
        this(context, null);
    }

    public PlayerRecommendRelatedMvListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerRecommendRelatedMvListItemView(Context context, AttributeSet attrs, int
            defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        inflate(getContext(), LayoutIds.view_player_recommend_related_mv_list_item, this);

        title = (TextView) findViewById(ResourceIds.title);
        author = (TextView) findViewById(ResourceIds.author);
        readingCount = (TextView) findViewById(ResourceIds.reading_count);
        cover = (ImageView) findViewById(ResourceIds.cover);
        ((ImageView) findViewById(ResourceIds.reading_count_icon)).setColorFilter(0xffffffff);
        // Shows the placeholder before any item is bound.
        loadDefaultCover();
    }

    public final void loadDefaultCover() {
        Glide
                .with(getContext())
                .load(DrawableRes.playmask_rectangle)
                .centerCrop()
                .apply(requestOptions)
                .into(cover);
    }

    /**
     * A null item returns before anything is touched, so a recycled row keeps showing the previous
     * item's content.
     */
    public void bind(PlayerRecommendRelatedMv item) {
        if (item == null) {
            return;
        }
        title.setText(item.name);
        String singerText = "";
        boolean isFirst = true;
        // Builds the singer line. Singers A, B and C give "A/B/C". A null or empty singer list
        // gives "", which clears the previous row's text.
        if (item.singers != null && item.singers.size() > 0) {
            for (PlayerRecommendRelatedMv.PlayerRecommendMvSinger singer : item.singers) {
                if (isFirst) {
                    singerText += singer.name;
                    isFirst = false;
                } else {
                    singerText += "/" + singer.name;
                }
            }
        }
        author.setText(singerText);
        long count = 0;
        try {
            count = item.playCount;
        } catch (Exception ex) {
        }
        String result = "";
        // Nested range check on count. Values from 1 to 9999 print as they are. Values from 10000
        // to 99999999 are divided by 10^4 and get the 万 suffix. Values of 10^8 or more are divided
        // by 10^8 and get the 亿 suffix. Zero or negative values print "0". For example, 12345
        // becomes "1.2万" and 150000000 becomes "1.5亿".
        if (count < 1 || count > 9999) {
            if (count < 10000 || count > 99999999) {
                if (count < 100000000) {
                    result = "0";
                } else {
                    double dd = count * 1.0 / 100000000;
                    try {
                        // The "0.0" pattern always keeps exactly one decimal digit, so 30000
                        // prints as "3.0万".
                        DecimalFormat df = new DecimalFormat("0.0");
                        // 保留一位小数
                        String format = df.format(dd);
                        result = format + "亿";
                    } catch (Exception ex) {
                    }
                }
            } else {
                double dd = count * 1.0 / 10000;
                try {
                    DecimalFormat df = new DecimalFormat("0.0");
                    // 保留一位小数
                    String format = df.format(dd);
                    result = format + "万";
                } catch (Exception ex) {
                }
            }
        } else {
            result = String.valueOf(count);
        }
        readingCount.setText(result);
        // A missing or empty URL reloads the default cover, so a recycled row doesn't keep the
        // previous item's image.
        if (TextUtils.isEmpty(item.coverUrl)) {
            loadDefaultCover();
        } else {
            // The placeholder shows while the remote cover loads, and the same rounded crop is
            // applied to the result.
            Glide
                    .with(getContext())
                    .load(item.coverUrl)
                    .placeholder(DrawableRes.playmask_rectangle)
                    .centerCrop()
                    .apply(requestOptions)
                    .into(cover);
        }
        final String vid = item.vid;
        // With no vid, the listener is removed, so a recycled row can't open the previous item's
        // video.
        if (TextUtils.isEmpty(vid)) {
            setOnClickListener(null);
        } else {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String from = "";
                    ArrayList<String> vids = new ArrayList<>();
                    vids.add(vid);
                    try {
                        // Any exception in this lookup, including a missing current song, leaves
                        // from as the empty string.
                        String curFrom = MusicPlayerHelper.getInstance().getCurSong().getFrom();
                        if (curFrom != null) {
                            from = curFrom;
                        }
                    } catch (Exception ignored) {
                    }
                    VideoPlayerActivity.Builder.setFromPath(from).setVidList(vids).start(getContext());
                    // The click report is sent after the activity start is requested.
                    new ClickExpoReport(100000106, 0).report();
                }
            });
        }
    }

    public void applyTheme(int color) {
        // Both lines take the theme colour with different alpha values: 229 for the title and 153
        // for the author.
        title.setTextColor(ColorUtils.withAlpha(229, color));
        author.setTextColor(ColorUtils.withAlpha(153, color));
    }
}
