/*
 * Finds the settings screen's views under a root view and stores each one in a field of the
 * fragment, then clears those fields again on unbind. The constructor fills every field in a
 * single pass, and Butterknife's findRequiredViewAsType fails at once if an id is absent or the
 * view has another type, naming the field from the description string. unbind must follow the
 * constructor exactly once: it nulls target first, so a second call finds nothing bound and
 * throws.
 */
package com.tencent.qqmusiclite.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.tencent.qqmusiclite.R;
import com.tencent.qqmusiclite.ui.widget.LogoutView;
import com.tencent.qqmusiclite.widget.QQSettingsItemLayout;

import butterknife.internal.Utils;

public class QQMusicSettingsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while bound; unbind sets it to null and then uses that as the "already
     * cleared" marker.
     */
    public QQMusicSettingsFragment target;

    /**
     * source is the inflated root of the fragment's layout, and every id below must exist
     * somewhere under it.
     */
    public QQMusicSettingsFragment_ViewBinding(QQMusicSettingsFragment target, View source) {
        this.target = target;

        // The quoted text is used only in the error message when the lookup fails, so it should
        // keep matching the field name.
        target.mUserCenter = Utils.findRequiredViewAsType(source, R.id.user_center, "field 'mUserCenter'", QQSettingsItemLayout.class);
        target.mRecognize = Utils.findRequiredViewAsType(source, R.id.recognize_button, "field 'mRecognize'", QQSettingsItemLayout.class);
        target.songEffect = Utils.findRequiredViewAsType(source, R.id.song_effect, "field 'songEffect'", QQSettingsItemLayout.class);
        target.mTimeOff = Utils.findRequiredViewAsType(source, R.id.time_off, "field 'mTimeOff'", QQSettingsItemLayout.class);
        target.mClearCache = Utils.findRequiredViewAsType(source, R.id.clear_cache, "field 'mClearCache'", QQSettingsItemLayout.class);
        target.mImportSong = Utils.findRequiredViewAsType(source, R.id.import_song, "field 'mImportSong'", QQSettingsItemLayout.class);
        target.mOnlineQuality = Utils.findRequiredViewAsType(source, R.id.online_quality, "field 'mOnlineQuality'",
                QQSettingsItemLayout.class);
        target.mFeedBack = Utils.findRequiredViewAsType(source, R.id.feed_back, "field 'mFeedBack'", QQSettingsItemLayout.class);
        target.mOther = Utils.findRequiredViewAsType(source, R.id.other, "field 'mOther'", QQSettingsItemLayout.class);
        target.mAbout = Utils.findRequiredViewAsType(source, R.id.about, "field 'mAbout'", QQSettingsItemLayout.class);
        target.mLogout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'mLogout'", LogoutView.class);

        // These views use their own widget types, so a layout change to any of them must keep the
        // type used here or the lookup fails.
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.backbtn, "field 'backBtn'", ImageView.class);
        target.playDataSwtichAudio =
                Utils.findRequiredViewAsType(source, R.id.play_data_switch_audio, "field 'playDataSwtichAudio'", SwitchCompat.class);
        target.playDataSwtichVideo =
                Utils.findRequiredViewAsType(source, R.id.play_data_switch_video, "field 'playDataSwtichVideo'", SwitchCompat.class);
        target.downloadDataSwtich =
                Utils.findRequiredViewAsType(source, R.id.download_data_switch, "field 'downloadDataSwtich'", SwitchCompat.class);
        target.deskLyricSwitch =
                Utils.findRequiredViewAsType(source, R.id.desk_lyric_switch, "field 'deskLyricSwitch'", SwitchCompat.class);
        target.deskLyricLockSwitch =
                Utils.findRequiredViewAsType(source, R.id.desk_lyric_lock_switch, "field 'deskLyricLockSwitch'", SwitchCompat.class);
        // The lock switch and its container are bound separately, so the fragment can reach both
        // the switch and the group around it.
        target.deskLyricLockContainer =
                Utils.findRequiredViewAsType(source, R.id.desk_lyric_lock_container, "field 'deskLyricLockContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local and cleared before the views are released, so any later
        // call hits the null check and throws.
        QQMusicSettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping each view reference keeps the fragment from holding on to a view hierarchy that
        // is being destroyed.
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
