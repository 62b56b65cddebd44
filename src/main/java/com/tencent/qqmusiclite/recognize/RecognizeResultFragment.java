/*
 * Shows the first song of a RecognizeResult passed in the arguments under "RECOGNIZE_RESULT_TAG".
 * onCreate reads the result. onCreateView binds the views and, when a first entry exists,
 * populateResult fills the cover, names and VIP icon, tints the screen from the album bitmap
 * through Glide, and loads lyrics through LyricLoadManager. On load, the lyrics jump to the match
 * offset and pause. onResume refreshes the like icon from FavorManager, and clicks handle back,
 * play, favorite toggle and share. The lyric listener is registered under hashCode() and
 * unregistered with the same key in onDestroyView.
 */
package com.tencent.qqmusiclite.recognize;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bribetro.ui.LineFeedAnimationLyricView;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.appconfig.AlbumConfig;
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport;
import com.tencent.qqmusiccommon.statistics.superset.reports.LikeFollowReport;
import com.tencent.qqmusiclite.activity.BaseActivity;
import com.tencent.qqmusiclite.data.dto.recognize.RecognizeResult;
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO;
import com.tencent.qqmusiclite.data.mapper.SongInfoMapper;
import com.tencent.qqmusiclite.manager.FavorManager;
import com.tencent.qqmusiclite.ui.actionsheet.ShareActionSheet;
import com.tencent.qqmusiclite.ui.widget.MagicAlbumCoverView;
import com.tencent.qqmusicpad.usecase.playlist.FavorSong;

import lyric.engine.data.LyricData;
import app.res.DrawableRes;
import app.res.InstanceManager;
import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringRes;
import app.lyric.load.listener.LyricListener;
import app.lyric.current.LyricLoadManager;
import app.ui.theme.MagicColorExtractor;
import app.ui.theme.MagicColorPairs;
import app.ui.thread.BannerTips;

import java.util.ArrayList;

public class RecognizeResultFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "RecognizeResultFragment";

    public MagicAlbumCoverView coverView;
    public TextView songNameView;
    public TextView singerNameView;
    public LineFeedAnimationLyricView lyricView;
    public ImageView likeButton;
    public ImageView shareButton;
    public ImageView vipIcon;

    /**
     * Stays null when the fragment has no arguments; each reader either checks for null or catches
     * the failure.
     */
    public RecognizeResult result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");

        Bundle args = getArguments();
        if (args != null) {
            // The key must match the one RecognizeFragment puts into the arguments.
            result = args.getParcelable("RECOGNIZE_RESULT_TAG");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.d(TAG, "onCreateView");

        View rootView = inflater.inflate(LayoutIds.fragment_recognize_result, container, false);
        coverView = (MagicAlbumCoverView) rootView.findViewById(ResourceIds.magic_album_cover_view);
        songNameView = (TextView) rootView.findViewById(ResourceIds.song_name);
        singerNameView = (TextView) rootView.findViewById(ResourceIds.singer_name);

        lyricView = rootView.findViewById(ResourceIds.lyric);
        likeButton = (ImageView) rootView.findViewById(ResourceIds.like_btn);
        vipIcon = (ImageView) rootView.findViewById(ResourceIds.vip_icon);
        shareButton = (ImageView) rootView.findViewById(ResourceIds.share_btn);

        rootView.findViewById(ResourceIds.back_arrow).setOnClickListener(this);
        rootView.findViewById(ResourceIds.play_btn).setOnClickListener(this);
        rootView.findViewById(ResourceIds.like_btn).setOnClickListener(this);
        rootView.findViewById(ResourceIds.share_btn).setOnClickListener(this);
        rootView.findViewById(ResourceIds.magic_album_cover_view).setOnClickListener(this);

        // The views are filled only when the list is non-empty and its first entry is non-null;
        // otherwise they keep their layout defaults.
        if (result != null && result.getSongList() != null) {
            if (result.getSongList().size() == 0 || result.getSongList().get(0) == null) {
                // 啥都不干
            } else {
                populateResult(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same InstanceManager slot as in populateResult; unregistering with hashCode() pairs
        // with the register call there.
        LyricLoadManager lyricLoadManager = (LyricLoadManager) InstanceManager.getInstance(17);
        lyricLoadManager.unregister(hashCode());
        // Undoes the pause applied to the lyric view in onLoadSuccess.
        lyricView.resume();
    }

    @Override
    public void onPause() {
        MLog.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        MLog.d(TAG, "onResume");
        super.onResume();

        MLog.d(TAG, "onResume refresh favorite icon");
        SongInfoDTO songInfo = null;
        // A null result or empty list throws here and is caught, leaving songInfo null so the like
        // icon is left unchanged.
        try {
            songInfo = result.getSongList().get(0);
        } catch (Exception ignore) {
            // 啥都不干
        }
        if (songInfo != null) {
            // Rechecked on every resume, so a favorite change made on another screen shows when
            // the user comes back.
            if (FavorManager.INSTANCE.isFavor(SongInfoMapper.INSTANCE.toSongInfo(songInfo))) {
                likeButton.setImageResource(DrawableRes.ic_player_btn_liked_normal);
            } else {
                likeButton.setImageResource(DrawableRes.ic_like_uncheck);
            }
        }
    }

    public final void populateResult(View rootView) {
        // Precondition: onCreateView already checked that the first entry exists and is non-null.
        SongInfoDTO songInfo = result.getSongList().get(0);
        String albumUrl = AlbumConfig.getAlbumUrlNormal(SongInfoMapper.INSTANCE.toSongInfo(songInfo));

        MLog.d(TAG, "songName: " + songInfo.getName() + ", singer: " + songInfo.getSingerList()
                + ", albumUrl is :" + albumUrl);

        coverView.setCoverUrl(albumUrl);
        songNameView.setText(songInfo.getName());
        singerNameView.setText(joinSingerNames(songInfo));

        // Songs that canPayPlay show the VIP icon; INVISIBLE rather than GONE keeps its space in
        // the layout.
        if (SongInfoMapper.INSTANCE.toSongInfo(songInfo).canPayPlay()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.INVISIBLE);
        }

        // Glide loads the album bitmap asynchronously and delivers it on the main thread. There,
        // the dark extracted color becomes the background and the light one colors both name
        // views.
        Glide.with(this)
                .asBitmap()
                .load(albumUrl).into(
                    new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            MagicColorPairs magicColorPair = MagicColorExtractor.extractMagicColors(bitmap);
                            rootView.setBackgroundColor(magicColorPair.getMagicColorDark());
                            songNameView.setTextColor(magicColorPair.getMagicColorLight());
                            singerNameView.setTextColor(magicColorPair.getMagicColorLight());
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                }
        );


        LyricLoadManager lyricLoadManager = (LyricLoadManager) InstanceManager.getInstance(17);
        // Only onLoadSuccess changes the UI; the other callbacks just log.
        lyricLoadManager.addExtraListener(new LyricListener() {
            @Override
            public void onLyricSeek(long position) {
                MLog.d(TAG, "onLyricSeek");
            }

            @Override
            public void onSearchSuccess(ArrayList<LyricLoadManager.ListLyricLoader> list) {
                MLog.d(TAG, "onSearchSuc");
            }

            @Override
            public void onLyricStart(boolean isSuc) {
                MLog.d(TAG, "onLyricStart : " + isSuc);
            }

            @Override
            public void onLoadSuccess(LyricData lyric, LyricData trans, int type) {
                MLog.d(TAG, "onLoadSuc");

                lyricView.setLyric(lyric);
                // The first youtuinfo offset is parsed and scaled by 1000 before seeking; for
                // example "12.5" gives 12500. A missing list, empty list or unparsable value
                // leaves 0, so the lyrics start from the beginning.
                float f = 0;
                try {
                    f = Float.parseFloat(result.getYoutuinfo().get(0).getOffset());
                } catch (Exception e) {
                    // 啥都不干
                }
                f = f * 1000;
                MLog.d(TAG, "seek to " + f);
                lyricView.seekTo((long) f);
                // Pausing keeps the lyric view fixed at the matched position instead of advancing.
                lyricView.pause();
            }

            @Override
            public void onLoadOther(String msg, int type) {
                MLog.d(TAG, "onLoadOther");
            }
        });
        // The listener is added and the key registered before loadExtra starts the load, so the
        // load callbacks find the listener in place.
        lyricLoadManager.register(hashCode());
        lyricLoadManager.loadExtra(SongInfoMapper.INSTANCE.toSongInfo(songInfo));
    }

    /**
     * Appends each singer name followed by a space, so ["A", "B"] gives "A B " with a trailing
     * space. The result is null when there are no singers, and the TextView then shows empty text.
     */
    public final String joinSingerNames(SongInfoDTO songInfo) {
        if (songInfo != null && songInfo.getSingerList() != null && !songInfo.getSingerList().isEmpty()) {
            // The capacity of twice the singer count is only an initial size; the builder grows as
            // names are appended.
            StringBuilder sb = new StringBuilder(2 * songInfo.getSingerList().size());
            for (SongInfoDTO.Singer singer : songInfo.getSingerList()) {
                sb.append(singer.getName()).append(' ');
            }
            return sb.toString();
        }
        return null;
    }

    public final void playSong() {
        MLog.d(TAG, "playSong");

        SongInfoDTO songInfo = null;
        if (result != null && result.getSongList() != null) {
            // Same guard as in onCreateView: nothing plays unless the first entry exists and is
            // non-null.
            if (result.getSongList().size() == 0 || result.getSongList().get(0) == null) {
                // 啥都不干
            } else {
                songInfo = result.getSongList().get(0);
            }
        }
        if (songInfo == null) {
            return;
        }

        // The host is expected to be RecognizeActivity; the cast throws ClassCastException for any
        // other activity.
        RecognizeActivity activity = (RecognizeActivity) getActivity();
        if (activity != null) {
            RecognizePlayChecker.INSTANCE.play(activity, SongInfoMapper.INSTANCE.toSongInfo(songInfo));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.back_arrow) {
            if (getActivity() != null) {
                // Delegates to the activity's back handling, which pops this screen off the back
                // stack and returns to RecognizeFragment.
                getActivity().onBackPressed();
            }
        } else if (id == ResourceIds.play_btn) {
            // The play button and the cover both call playSong but send different report ids.
            new ClickExpoReport(1000029, 0).report();
            playSong();
        } else if (id == ResourceIds.like_btn) {
            if (getActivity() != null) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity != null) {
                    if (result == null || result.getSongList() == null || result.getSongList().size() <= 0) {
                        return;
                    }
                    SongInfo song = SongInfoMapper.INSTANCE.toSongInfo(result.getSongList().get(0));
                    // Toggles based on the current favorite state: a favorite is removed, anything
                    // else is added.
                    if (FavorManager.INSTANCE.isFavor(song)) {
                        removeFavorite(song);
                    } else {
                        addFavorite(song);
                    }
                }
            }
        } else if (id == ResourceIds.share_btn) {
            if (getActivity() != null) {
                if (result == null || result.getSongList() == null || result.getSongList().size() <= 0) {
                    return;
                }
                SongInfo song = SongInfoMapper.INSTANCE.toSongInfo(result.getSongList().get(0));
                // Opens the share sheet with the HD album picture URL, type 1 and the song,
                // leaving the remaining optional arguments null.
                ShareActionSheet actionSheet = new ShareActionSheet(
                        getActivity(),
                        "",
                        AlbumConfig.getAlbumPicUrlHD(song),
                        1,
                        song,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null);
                actionSheet.show();
            }
        } else if (id == ResourceIds.magic_album_cover_view) {
            new ClickExpoReport(1000028, 0).report();
            playSong();
        }
    }

    public final void addFavorite(final SongInfo song) {
        // Adding goes through favorSongAfterLogin, while removal calls favorSong directly.
        FavorManager.INSTANCE.favorSongAfterLogin(song, true, new FavorSong.Callback() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "addFavorite succeed");
                // The callback can arrive after the fragment is detached; a null activity skips
                // the UI update.
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The second report argument is 0 for a successful add, 1 for a successful
                        // removal, and 2 and 3 for the matching failures.
                        new LikeFollowReport(2, 0, "77", String.valueOf(song.getId()), "song", "").report();
                        BannerTips.showShortResource(StringRes.bill_edit_select_succ);
                        likeButton.setImageResource(DrawableRes.ic_player_btn_liked_normal);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                MLog.e(TAG, "addFavorite failed");

                // A fragment no longer attached to a context reports nothing and shows no banner.
                if (getContext() == null) {
                    return;
                }
                new LikeFollowReport(2, 2, "77", String.valueOf(song.getId()), "song", throwable.toString()).report();
                BannerTips.showMainResource(StringRes.bill_edit_select_fail);
            }
        });
    }

    public final void removeFavorite(final SongInfo song) {
        // Success switches the like icon back to unchecked on the UI thread, mirroring
        // addFavorite.
        FavorManager.INSTANCE.favorSong(song, false, new FavorSong.Callback() {
            @Override
            public void onSuccess() {
                MLog.i(TAG, "remove Favorite succeed");
                if (getActivity() == null) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new LikeFollowReport(2, 1, "77", String.valueOf(song.getId()), "song", "").report();
                        BannerTips.showShortResource(StringRes.bill_edit_cancel_select_succ);
                        likeButton.setImageResource(DrawableRes.ic_like_uncheck);
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                MLog.e(TAG, "remove Favorite failed");

                // As in addFavorite, a detached fragment skips both the report and the failure
                // banner.
                if (getContext() == null) {
                    return;
                }
                new LikeFollowReport(2, 3, "77", String.valueOf(song.getId()), "song", throwable.toString()).report();
                BannerTips.showMainResource(StringRes.bill_edit_cancel_select_fail);
            }
        });
    }
}
