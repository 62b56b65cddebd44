package com.tencent.qqmusiclite.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.tencent.qqmusiclite.R;
import com.tencent.qqmusiclite.ui.widget.LogoutView;
import com.tencent.qqmusiclite.widget.QQSettingsItemLayout;

import e.b.a;

/**
 * Butter Knife binder. It fills the fragment's view fields from the inflated layout and clears
 * them again in unbind().
 */
public class QQMusicSettingsFragment_ViewBinding implements Unbinder {
    public QQMusicSettingsFragment target;

    /**
     * Every id must be present in the layout passed as source. Every field set here must also be
     * nulled in unbind().
     */
    public QQMusicSettingsFragment_ViewBinding(QQMusicSettingsFragment target, View source) {
        this.target = target;

        target.mUserCenter = a.c(source, R.id.user_center, "field 'mUserCenter'", QQSettingsItemLayout.class);
        target.mRecognize = a.c(source, R.id.recognize_button, "field 'mRecognize'", QQSettingsItemLayout.class);
        target.songEffect = a.c(source, R.id.song_effect, "field 'songEffect'", QQSettingsItemLayout.class);
        target.mTimeOff = a.c(source, R.id.time_off, "field 'mTimeOff'", QQSettingsItemLayout.class);
        target.mClearCache = a.c(source, R.id.clear_cache, "field 'mClearCache'", QQSettingsItemLayout.class);
        target.mImportSong = a.c(source, R.id.import_song, "field 'mImportSong'", QQSettingsItemLayout.class);
        target.mOnlineQuality = a.c(source, R.id.online_quality, "field 'mOnlineQuality'",
                QQSettingsItemLayout.class);
        target.mFeedBack = a.c(source, R.id.feed_back, "field 'mFeedBack'", QQSettingsItemLayout.class);
        target.mOther = a.c(source, R.id.other, "field 'mOther'", QQSettingsItemLayout.class);
        target.mAbout = a.c(source, R.id.about, "field 'mAbout'", QQSettingsItemLayout.class);
        target.mLogout = a.c(source, R.id.logout, "field 'mLogout'", LogoutView.class);

        target.backBtn = a.c(source, R.id.backbtn, "field 'backBtn'", ImageView.class);
        target.playDataSwtichAudio =
                a.c(source, R.id.play_data_switch_audio, "field 'playDataSwtichAudio'", SwitchCompat.class);
        target.playDataSwtichVideo =
                a.c(source, R.id.play_data_switch_video, "field 'playDataSwtichVideo'", SwitchCompat.class);
        target.downloadDataSwtich =
                a.c(source, R.id.download_data_switch, "field 'downloadDataSwtich'", SwitchCompat.class);
        target.deskLyricSwitch =
                a.c(source, R.id.desk_lyric_switch, "field 'deskLyricSwitch'", SwitchCompat.class);
        target.deskLyricLockSwitch =
                a.c(source, R.id.desk_lyric_lock_switch, "field 'deskLyricLockSwitch'", SwitchCompat.class);
        target.deskLyricLockContainer =
                a.c(source, R.id.desk_lyric_lock_container, "field 'deskLyricLockContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // unbind() works only once. target is cleared before the fields, so a second call throws
        // IllegalStateException.
        QQMusicSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference stops the fragment from holding the old view tree after
        // its views are gone.
        target.mUserCenter = null;
        target.mRecognize = null;
        target.songEffect = null;
        target.mTimeOff = null;
        target.mClearCache = null;
        target.mImportSong = null;
        target.mOnlineQuality = null;
        target.mFeedBack = null;
        target.mOther = null;
        target.mAbout = null;
        target.mLogout = null;

        target.backBtn = null;
        target.playDataSwtichAudio = null;
        target.playDataSwtichVideo = null;
        target.downloadDataSwtich = null;
        target.deskLyricSwitch = null;
        target.deskLyricLockSwitch = null;
        target.deskLyricLockContainer = null;
    }
}
