/*
 * Builds the large and mini media-player notification layouts from one NotificationData snapshot.
 * Each builder fills the favorite, play/pause, previous, next, lyric and close buttons. For each
 * one it picks an icon, then attaches a broadcast or service PendingIntent when the button is
 * enabled, or a null click when it is disabled or an ad is on. It then fills in the track, artist
 * and cover. The icon selectors share one table: API level 28 or below gets an _under_10 drawable,
 * otherwise the theme picks a _night or plain drawable, and a disabled or ad state picks the gray
 * variant. Nothing is cached, so every call builds fresh RemoteViews.
 */
package player.notification

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.tencent.config.BroadcastAction
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.theme.ThemeManager
import com.tencent.qqmusicplayerprocess.service.QQPlayerServiceNew
import app.res.DrawableRes
import app.res.ResourceIds
import app.res.LayoutIds
import app.res.StringRes
import app.locator.NotificationData

@SuppressLint("ObsoleteSdkInt")
object NotificationViewBuilder {

    /**
     * Returns a RemoteViews for the expanded layout. Every button is forced VISIBLE. The same
     * toggle PendingIntent goes on the play button whether the song is playing or paused; only the
     * icon and the content description chosen near the end from isPlaying differ.
     */
    fun buildBigView(notificationData: NotificationData): RemoteViews {
        val context = Global.getContext()
        val bigView = RemoteViews(context.packageName, LayoutIds.view_notification_player_large)
        val isMediaAdShowing = notificationData.isMediaAdShowing
        val fav = notificationData.isFavorite
        // Three cases. A disabled button shows the not-favorite icon (gray during an ad) and gets
        // no action. An already-favorite song shows the filled icon with action 1, which asks the
        // player service to remove it. Otherwise the not-favorite icon goes with action 0, which
        // asks the service to add it.
        val favIcon: Int
        val favAction: PendingIntent?
        if (!notificationData.isFavoriteBtnEnable) {
            favIcon = getFavoriteIcon(notificationData)
            favAction = null
        } else if (fav) {
            favIcon = DrawableRes.player_notification_is_favorite
            favAction = PendingIntentFactory.createAction(1)
        } else {
            favIcon = getFavoriteIcon(notificationData)
            favAction = PendingIntentFactory.createAction(0)
        }
        val notif_fav_btn = ResourceIds.notif_fav_btn
        bigView.setImageViewResource(notif_fav_btn, favIcon)
        // An ad song or a showing media ad counts as an ad, and it overrides the favorite action
        // chosen above, so favAction is never attached during an ad even when the button is
        // enabled.
        val isAdSong = notificationData.isAdSong || isMediaAdShowing
        MLog.i("RemoteViewProvider", "getBigContentView, isAdSong=$isAdSong")
        if (isAdSong) {
            bigView.setOnClickPendingIntent(notif_fav_btn, null)
        } else {
            bigView.setOnClickPendingIntent(notif_fav_btn, favAction)
        }
        bigView.setViewVisibility(notif_fav_btn, View.VISIBLE)
        // Every broadcast here shares request code 0 and flags 0; the PendingIntents still stay
        // distinct because each Intent carries a different action.
        val playAction = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR), 0)
        // A disabled play/pause button gets a null click; its gray icon comes later from
        // getPauseIcon or getPlayIcon, which read the same flag.
        if (!notificationData.isPlayPauseBtnEnable) {
            bigView.setOnClickPendingIntent(ResourceIds.notif_play_btn, null)
        } else {
            bigView.setOnClickPendingIntent(ResourceIds.notif_play_btn, playAction)
        }
        val notif_play_btn = ResourceIds.notif_play_btn
        bigView.setViewVisibility(notif_play_btn, View.VISIBLE)
        // The same isNextBtnEnable flag both gates the click below and, through getNextIcon, picks
        // the gray icon, so a disabled next button looks gray and also ignores taps.
        val nextAction = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_NEXT_TASKBAR), 0)
        // 如果广告不能跳过设置灰色的按钮，不添加响应
        // 如果广告可跳过设置其他正常的按钮(由原来不能跳过改为可跳过)， 添加响应
        if (!notificationData.isNextBtnEnable) {
            MLog.i("RemoteViewProvider", "[getBigContentView]ad can not skip, gray next btn")
            bigView.setOnClickPendingIntent(ResourceIds.notif_next_btn, null)
        } else {
            MLog.i("RemoteViewProvider", "[getBigContentView]ad can skip,set next click")
            bigView.setOnClickPendingIntent(ResourceIds.notif_next_btn, nextAction)
        }
        val notif_next_btn = ResourceIds.notif_next_btn
        bigView.setImageViewResource(notif_next_btn, getNextIcon(notificationData))
        bigView.setViewVisibility(notif_next_btn, View.VISIBLE)
        val previousAction = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_PREVIOUS_TASKBAR), 0)
        if (!notificationData.isPreBtnEnable) {
            bigView.setOnClickPendingIntent(ResourceIds.notif_prev_btn, null)
        } else {
            bigView.setOnClickPendingIntent(ResourceIds.notif_prev_btn, previousAction)
        }
        val notif_prev_btn = ResourceIds.notif_prev_btn
        bigView.setImageViewResource(notif_prev_btn, getPrevIcon(notificationData))
        bigView.setViewVisibility(notif_prev_btn, View.VISIBLE)
        // The lyric click is blocked on isAdSong or isMediaAdShowing, while getLyricIcon grays
        // only on isAdSong, so during a media ad alone the icon looks normal but taps do nothing.
        bindLyricButton(notificationData, isAdSong, bigView, ResourceIds.notif_lyric_btn)
        val closeAction = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_CLOSE_TASKBAR), 0)
        val notif_close_button = ResourceIds.notif_close_button
        // The close button is the one control wired without any enabled flag or ad check, so it
        // stays tappable in every state.
        bigView.setOnClickPendingIntent(notif_close_button, closeAction)
        bigView.setViewVisibility(notif_close_button, View.VISIBLE)
        // Playing shows the pause icon with the pause description, and paused shows the play icon.
        // The SDK 15 check guards setContentDescription, which RemoteViews does not offer on older
        // platforms.
        if (notificationData.isPlaying) {
            bigView.setImageViewResource(notif_play_btn, getPauseIcon(notificationData))
            if (Build.VERSION.SDK_INT >= 15) {
                bigView.setContentDescription(notif_play_btn, Resource.getString(StringRes.notification_pause_song_content_description))
            }
        } else {
            bigView.setImageViewResource(notif_play_btn, getPlayIcon(notificationData))
            if (Build.VERSION.SDK_INT >= 15) {
                bigView.setContentDescription(notif_play_btn, Resource.getString(StringRes.notification_play_song_content_description))
            }
        }
        val notif_track = ResourceIds.notif_track
        bigView.setTextViewText(notif_track, notificationData.trackName)
        NotificationHelper.adjustViewPadding(bigView, notif_track)
        val notif_artist = ResourceIds.notif_artist
        bigView.setTextViewText(notif_artist, notificationData.singerName)
        NotificationHelper.adjustViewLayout(bigView, notif_artist)
        // The cover bitmap is set last; these setters touch separate view ids, so their order
        // relative to the button wiring has no effect.
        bigView.setImageViewBitmap(ResourceIds.album_cover, notificationData.albumCover)
        return bigView
    }

    /**
     * Wires the compact layout the same way as buildBigView, using its own ids: btnPause for
     * play/pause, btnNext, btnExit for close, btnLock for lyrics and icon for the cover. Previous
     * and favorite reuse the large layout's ids. The ad flag is computed once as isAd, but the
     * favorite check re-reads the same two fields and gets the same value.
     */
    fun buildMiniView(notificationData: NotificationData): RemoteViews {
        val context = Global.getContext()
        val remoteView = RemoteViews(context.packageName, LayoutIds.view_notification_player_mini)
        val isMediaAdShowing = notificationData.isMediaAdShowing
        val favIcon: Int
        val favAction: PendingIntent?
        val isAd = notificationData.isAdSong || isMediaAdShowing
        val fav = notificationData.isFavorite
        if (!notificationData.isFavoriteBtnEnable) {
            favIcon = getFavoriteIcon(notificationData)
            favAction = null
        } else if (fav) {
            favIcon = DrawableRes.player_notification_is_favorite
            favAction = PendingIntentFactory.createAction(1)
        } else {
            favIcon = getFavoriteIcon(notificationData)
            favAction = PendingIntentFactory.createAction(0)
        }
        val notif_fav_btn = ResourceIds.notif_fav_btn
        remoteView.setImageViewResource(notif_fav_btn, favIcon)
        if (notificationData.isAdSong || isMediaAdShowing) {
            remoteView.setOnClickPendingIntent(notif_fav_btn, null)
        } else {
            remoteView.setOnClickPendingIntent(notif_fav_btn, favAction)
        }
        remoteView.setViewVisibility(notif_fav_btn, View.VISIBLE)
        val playAction = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_TOGGLEPAUSE_TASKBAR), 0)
        if (!notificationData.isPlayPauseBtnEnable) {
            remoteView.setOnClickPendingIntent(ResourceIds.btnPause, null)
        } else {
            remoteView.setOnClickPendingIntent(ResourceIds.btnPause, playAction)
        }
        val btnPause = ResourceIds.btnPause
        remoteView.setViewVisibility(btnPause, View.VISIBLE)
        val next = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_NEXT_TASKBAR), 0)
        // 如果广告不能跳过设置灰色的按钮，不添加响应
        // 如果广告可跳过设置其他正常的按钮(由原来不能跳过改为可跳过)， 添加响应
        if (!notificationData.isNextBtnEnable) {
            remoteView.setOnClickPendingIntent(ResourceIds.btnNext, null)
        } else {
            remoteView.setOnClickPendingIntent(ResourceIds.btnNext, next)
        }
        val btnNext = ResourceIds.btnNext
        remoteView.setImageViewResource(btnNext, getNextIcon(notificationData))
        remoteView.setViewVisibility(btnNext, View.VISIBLE)
        val previousAction = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_PREVIOUS_TASKBAR), 0)
        if (!notificationData.isPreBtnEnable) {
            remoteView.setOnClickPendingIntent(ResourceIds.notif_prev_btn, null)
        } else {
            remoteView.setOnClickPendingIntent(ResourceIds.notif_prev_btn, previousAction)
        }
        val notif_prev_btn = ResourceIds.notif_prev_btn
        remoteView.setImageViewResource(notif_prev_btn, getPrevIcon(notificationData))
        remoteView.setViewVisibility(notif_prev_btn, View.VISIBLE)
        val closeAction = PendingIntent.getBroadcast(context, 0,
                Intent(BroadcastAction.ACTION_SERVICE_CLOSE_TASKBAR), 0)
        val btnExit = ResourceIds.btnExit
        remoteView.setOnClickPendingIntent(btnExit, closeAction)
        remoteView.setViewVisibility(btnExit, View.VISIBLE)
        if (notificationData.isPlaying) {
            remoteView.setImageViewResource(btnPause, getPauseIcon(notificationData))
            if (Build.VERSION.SDK_INT >= 15) {
                remoteView.setContentDescription(btnPause, Resource.getString(StringRes.notification_pause_song_content_description))
            }
        } else {
            remoteView.setImageViewResource(btnPause, getPlayIcon(notificationData))
            if (Build.VERSION.SDK_INT >= 15) {
                remoteView.setContentDescription(btnPause, Resource.getString(StringRes.notification_play_song_content_description))
            }
        }
        // Here the lyric button is bound after the play icon rather than before the close button;
        // order does not matter because each call touches a different view id.
        bindLyricButton(notificationData, isAd, remoteView, ResourceIds.btnLock)
        remoteView.setImageViewBitmap(ResourceIds.icon, notificationData.albumCover)
        val trackName = ResourceIds.trackname
        remoteView.setTextViewText(trackName, notificationData.trackName)
        NotificationHelper.adjustViewPadding(remoteView, trackName)
        val artistalbum = ResourceIds.artistalbum
        remoteView.setTextViewText(artistalbum, notificationData.singerName)
        NotificationHelper.adjustViewLayout(remoteView, artistalbum)
        return remoteView
    }

    // 填充桌面歌词按钮及点击事件
    fun bindLyricButton(notificationData: NotificationData, isAd: Boolean, remoteView: RemoteViews, btnLyricResId: Int) {
        // Checks three states in this order: locked and showing sends the unlock broadcast,
        // showing but unlocked sends close, and anything else, including locked while hidden,
        // sends show.
        val deskLyricIntent: Intent = if (notificationData.isDeskLyricLocked && notificationData.isDeskLyricShowing) {
            // 已锁定 点击后解锁
            Intent(BroadcastAction.ACTION_SERVICE_UNLOCK_DESKLYRIC)
        } else if (notificationData.isDeskLyricShowing) {
            // 已展开  点击后关闭
            Intent(BroadcastAction.ACTION_SERVICE_CLOSE_DESKLYRIC)
        } else {
            // 默认状态 未开启 点击后开启
            Intent(BroadcastAction.ACTION_SERVICE_SHOW_DESKLYRIC)
        }

        // 点击事件，广告不可以点击
        val openDesktopLyricPendingIntent = if (!isAd) {
            // This intent is built from the player service context rather than
            // Global.getContext(), with request code 0 and flags 0; during an ad the button gets a
            // null click instead.
            PendingIntent.getBroadcast(QQPlayerServiceNew.getContext(), 0, deskLyricIntent, 0)
        } else {
            null
        }
        remoteView.setOnClickPendingIntent(btnLyricResId, openDesktopLyricPendingIntent)
        // 点击事件end

        // 图标
        remoteView.setImageViewResource(btnLyricResId, getLyricIcon(notificationData))
        // The description follows the same three-state order as the intent above and getLyricIcon,
        // so for the same data the text, icon and action all describe one state.
        if (notificationData.isDeskLyricLocked && notificationData.isDeskLyricShowing) {
            remoteView.setContentDescription(btnLyricResId, Resource.getString(StringRes.notification_lyric_unlock_content_description))
        } else if (notificationData.isDeskLyricShowing) {
            remoteView.setContentDescription(btnLyricResId, Resource.getString(StringRes.notification_lyric_off_content_description))
        } else {
            remoteView.setContentDescription(btnLyricResId, Resource.getString(StringRes.notification_lyric_on_content_description))
        }
    }

    // return lyrics icon, defined according to deskLyricState
    fun getLyricIcon(notificationData: NotificationData): Int {
        // For example, showing and locked picks the unlock icon, showing but unlocked picks the
        // opened icon, and locked but hidden falls through to the closed icon.
        return if (notificationData.isDeskLyricShowing && notificationData.isDeskLyricLocked) {
            getUnlockLyricIcon(notificationData) // locked
        } else if (notificationData.isDeskLyricShowing) {
            getOpenedLyricIcon(notificationData) // showing
        } else {
            getClosedLyricIcon(notificationData) // default
        }

    }

    // return lyrics opened button icon
    fun getOpenedLyricIcon(notificationData: NotificationData): Int {
        // The local isLightMode holds isNightMode(), so it is true when the theme is not light,
        // and true picks the _night drawables. Gray here depends on isAdSong alone, not on
        // isMediaAdShowing.
        val isLightMode = isNightMode()
        val isAd = notificationData.isAdSong
        // API level 28 or below (Android 9 and earlier) ignores the theme and only chooses between
        // the gray and normal _under_10 drawables.
        return if (Build.VERSION.SDK_INT <= 28) {
            // 10以下
            if (isAd) {
                DrawableRes.player_notification_lyric_opened_gray_under_10
            } else {
                DrawableRes.player_notification_lyric_opened_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_lyric_opened_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.player_notification_lyric_opened_night
        } else if (!isLightMode && isAd) {
            // 普通主题
            DrawableRes.player_notification_lyric_opened_gray
        } else {
            DrawableRes.player_notification_lyric_opened
        }
    }

    // return lyrics closed button icon
    fun getClosedLyricIcon(notificationData: NotificationData): Int {
        // Uses the same decision table as getOpenedLyricIcon with the closed drawables; for
        // example, API 30, a dark theme and an ad song give
        // player_notification_lyric_closed_gray_night.
        val isLightMode = isNightMode()
        val isAd = notificationData.isAdSong
        return if (Build.VERSION.SDK_INT <= 28) {
            if (isAd) {
                DrawableRes.player_notification_lyric_closed_gray_under_10
            } else {
                DrawableRes.player_notification_lyric_closed_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_lyric_closed_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.player_notification_lyric_closed_night
        } else if (!isLightMode && isAd) {
            DrawableRes.player_notification_lyric_closed_gray
        } else {
            DrawableRes.player_notification_lyric_closed
        }
    }

    // return lyrics unlock locked icon
    fun getUnlockLyricIcon(notificationData: NotificationData): Int {
        // Returns the unlock drawables, chosen when the lyric is showing and locked, using the
        // same table as the other lyric icons.
        val isLightMode = isNightMode()
        val isAd = notificationData.isAdSong
        return if (Build.VERSION.SDK_INT <= 28) {
            // 10以下
            if (isAd) {
                DrawableRes.player_notification_lyric_unlock_gray_under_10
            } else {
                DrawableRes.player_notification_lyric_unlock_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_lyric_unlock_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.player_notification_lyric_unlock_night
        } else if (!isLightMode && isAd) {
            DrawableRes.player_notification_lyric_unlock_gray
        } else {
            DrawableRes.player_notification_lyric_unlock
        }
    }

    /**
     * True when ThemeManager reports the app context as not in light mode; every icon selector
     * calls it afresh, so a theme change shows up on the next build.
     */
    fun isNightMode(): Boolean {
        return !ThemeManager.isLightMode(Global.getContext())
    }

    // return play pause btn icon
    fun getPauseIcon(notificationData: NotificationData): Int {
        // Gray here means the play/pause button is disabled: isAd is simply !isPlayPauseBtnEnable.
        // For example, API 29, a light theme and an enabled button give isLightMode false and isAd
        // false, so btn_notification_player_stop.
        val isAd = !notificationData.isPlayPauseBtnEnable
        val isLightMode = isNightMode()
        return if (Build.VERSION.SDK_INT <= 28) {
            if (isAd) {
                DrawableRes.player_notification_pause_gray_under_10
            } else {
                DrawableRes.btn_notification_player_stop_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_pause_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.btn_notification_player_stop_night
        } else if (!isLightMode && isAd) {
            DrawableRes.player_notification_pause_gray
        } else {
            DrawableRes.btn_notification_player_stop
        }
    }

    // return play btn icon
    fun getPlayIcon(notificationData: NotificationData): Int {
        // Play counterpart of getPauseIcon, reading the same flag; on API 28 with the button
        // disabled it returns player_notification_play_gray_under_10.
        val isAd = !notificationData.isPlayPauseBtnEnable
        val isLightMode = isNightMode()
        return if (Build.VERSION.SDK_INT <= 28) {
            if (isAd) {
                DrawableRes.player_notification_play_gray_under_10
            } else {
                DrawableRes.btn_notification_player_play_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_play_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.btn_notification_player_play_night
        } else if (!isLightMode && isAd) {
            DrawableRes.player_notification_play_gray
        } else {
            DrawableRes.btn_notification_player_play
        }
    }

    // return previous btn icon
    fun getPrevIcon(notificationData: NotificationData): Int {
        // Gray follows isPreBtnEnable, the same flag that decides whether the previous click is
        // attached.
        val isAd = !notificationData.isPreBtnEnable
        val isLightMode = isNightMode()
        return if (Build.VERSION.SDK_INT <= 28) {
            if (isAd) {
                DrawableRes.player_notification_pre_gray_under_10
            } else {
                DrawableRes.player_notification_pre_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_pre_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.player_notification_pre_night
        } else if (!isLightMode && isAd) {
            DrawableRes.player_notification_pre_gray
        } else {
            DrawableRes.player_notification_pre
        }
    }

    // return next btn icon
    fun getNextIcon(notificationData: NotificationData): Int {
        // For example, API 31, a dark theme and a disabled next button give isAd true and
        // isLightMode true, so player_notification_next_gray_night.
        val isAd = !notificationData.isNextBtnEnable
        val isLightMode = isNightMode()
        return if (Build.VERSION.SDK_INT <= 28) {
            if (isAd) {
                DrawableRes.player_notification_next_gray_under_10
            } else {
                DrawableRes.player_notification_next_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_next_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.player_notification_next_night
        } else if (!isLightMode && isAd) {
            DrawableRes.player_notification_next_gray

        } else {
            DrawableRes.player_notification_next

        }
    }

    // return fav btn icon
    fun getFavoriteIcon(notificationData: NotificationData): Int {
        // Returns the icon for the not-favorited or disabled case; it grays on isAdSong or
        // isMediaAdShowing, the same ad test the builders use to drop the favorite click.
        val isLightMode = isNightMode()
        val isAd = notificationData.isAdSong || notificationData.isMediaAdShowing
        return if (Build.VERSION.SDK_INT <= 28) {
            if (isAd) {
                DrawableRes.player_notification_not_favorite_gray_under_10
            } else {
                DrawableRes.player_notification_not_favorite_under_10
            }
        } else if (isLightMode && isAd) {
            DrawableRes.player_notification_not_favorite_gray_night
        } else if (isLightMode && !isAd) {
            DrawableRes.player_notification_not_favorite_night
        } else if (!isLightMode && isAd) {
            DrawableRes.player_notification_not_favorite_gray
        } else {
            DrawableRes.player_notification_not_favorite
        }
    }

}
