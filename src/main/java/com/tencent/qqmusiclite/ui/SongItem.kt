/*
 * Renders one song row in Compose: an optional 1-based index, an optional selection checkbox, a
 * title, a subtitle line with badges, and trailing MV and "more" buttons. The row reads the song's
 * own flags and the local download info from NativeManager, so the quality badge follows the
 * downloaded file when there is one and the song's links otherwise. The row does not handle user
 * actions itself; it passes them to the caller through onEvent as an integer code plus data. The
 * singerMd flag switches to a highlighted variant with colored texts and a vertical bar over the
 * row's start.
 */
package com.tencent.qqmusiclite.ui

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.appconfig.AlbumConfig
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.manager.NativeManager
import com.tencent.qqmusiclite.util.OfflineModeHelper.Companion.checkOfflineInActivity
import com.tencent.qqmusiclite.video.VideoPlayerActivity

import com.tencent.qqmusiclite.R
import app.ui.theme.highLightAnnotatedString
import com.tencent.qqmusiclite.ui.theme.graySubtitleColor
import com.tencent.qqmusiclite.ui.theme.grayTitleColor
import app.ui.style.highlightColor
import com.tencent.qqmusiclite.ui.theme.iconColor
import com.tencent.qqmusiclite.ui.theme.textColor

/**
 * Singer, followed by " · " and the album when the song belongs to one.
 */
@Composable
fun SongInfo.createSubTitleSingerAlbumHighlightText(): AnnotatedString = buildAnnotatedString {
    append(colorSinger.highLightAnnotatedString())
    // The album part is added only when the album text is non-empty and AlbumConfig does not
    // report the song as in no album; otherwise the result is only the highlighted singer, with no
    // trailing separator.
    if (!TextUtils.isEmpty(album) && !AlbumConfig.notInAnyAlbum(this@createSubTitleSingerAlbumHighlightText)) {
        append(" \u00b7 ")
        append(colorAlbum.highLightAnnotatedString())
    }
}

/**
 * Draws a single song row, where i is the song's position (default -1) and is both the shown
 * number and the data sent with events 8 and 9. preStartPadding becomes a spacer inside the
 * clickable area, while preEndPadding is applied before clickable and so lies outside it. The
 * checked state is owned by the caller and read from checked, and a change is only reported
 * through onEvent.
 */
@Composable
fun songItem(
    modifier: Modifier,
    song: SongInfo,
    i: Int = -1,
    onEvent: ((eventType: Int, data: Any?) -> Unit)? = null,
    indexed: Boolean = true,
    selected: Boolean = false,
    checked: Boolean = false,
    toRight: Boolean = false,
    singerMd: Boolean = false,
    singerAlbum: Boolean = false,
    preStartPadding: Dp = 0.dp,
    preEndPadding: Dp = 0.dp,
    rightName: String = "",
    collect: Boolean = false,
) {
    // Captured during composition because the MV click lambda runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    var isSelect by remember { mutableStateOf(false) }
    Box {
        // The caller's modifier comes first, so its size and padding wrap the click area, and
        // indication = null means a tap shows no ripple.
        Row(
            modifier = modifier
                .padding(end = preEndPadding)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    isSelect = !isSelect
                    // A tap on the row sends event 8 with the index. The MV and more icons have
                    // their own clickable modifiers, so taps on them are handled there.
                    onEvent?.invoke(8, i)
                }
        ) {
            Spacer(modifier = Modifier.width(preStartPadding))
            // The number appears only for a non-negative i when indexed is true and shows i + 1,
            // so i = 0 reads "1". The fixed 55 dp width keeps titles aligned whether the number
            // has one or three digits.
            if (i >= 0 && indexed) {
                // The singerMd variant differs only in color, highlightColor instead of textColor.
                if (singerMd) {
                    Text(
                        text = "${i + 1}",
                        modifier = Modifier.width(55.dp),
                        color = MaterialTheme.colors.highlightColor,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Left
                    )
                } else {
                    Text(
                        text = "${i + 1}",
                        modifier = Modifier.width(55.dp),
                        color = MaterialTheme.colors.textColor,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Left
                    )
                }
            }

            // A checkbox change sends the same event 8 as a row tap, so the caller can treat both
            // the same way and pass back a new checked value.
            if (selected) {
                CheckBoxCircle(
                    checked = checked,
                    onCheckedChange = {
                        isSelect = it
                        onEvent?.invoke(8, i)
                    },
                    modifier = Modifier.padding(end = 10.dp)
                )
            }

            // weight(1f) gives the text column all width left after the index, checkbox and
            // trailing icons, so long titles are ellipsized instead of pushing the icons out of
            // the row.
            Column(modifier = Modifier.weight(1f)) {
                // Gray display takes precedence over every other title style, singerMd included.
                if (song.showGray()) {
                    Text(
                        text = song.colorName.highLightAnnotatedString(MaterialTheme.colors.grayTitleColor),
                        color = MaterialTheme.colors.grayTitleColor,
                        fontSize = 15.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                } else {
                    // Outside gray mode only singerMd changes the title: it shows the plain name
                    // in highlightColor, while both other paths render the highlighted colorName
                    // in textColor.
                    if (toRight && !singerMd) {
                        Text(
                            text = song.colorName.highLightAnnotatedString(MaterialTheme.colors.textColor),
                            color = MaterialTheme.colors.textColor,
                            fontSize = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    } else {
                        if (singerMd) {
                            Text(
                                text = song.name,
                                color = MaterialTheme.colors.highlightColor,
                                fontSize = 15.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        } else {
                            Text(
                                text = song.colorName.highLightAnnotatedString(MaterialTheme.colors.textColor),
                                color = MaterialTheme.colors.textColor,
                                fontSize = 15.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }

                // Badges are laid out left to right in a fixed order (download, VIP, one quality
                // badge, exclusive, try-play), followed by the subtitle text.
                Row {
                    val sizeBig = 11.dp
                    // This runs on every recomposition of every row, before the download info for
                    // this song is read; reading the counter recomposes the row when local songs change.
                    NativeManager.localMusicSwitch.value
                    // The download info supplies three values used below: whether the song is
                    // downloaded, the icon resource for that state and the quality of its first
                    // local file.
                    val downloadInfo = NativeManager.getDownloadInfo(song)
                    val hasLocal: Boolean = downloadInfo.isDownLoad
                    val localIcon: Int = downloadInfo.downLoadIcon
                    val localQuality: Int = downloadInfo.firstLocalSongQuality
                    // An icon id of zero or less counts as no icon, so a downloaded song without
                    // an icon resource shows no download badge.
                    if (hasLocal && localIcon > 0) {
                        Image(
                            painter = painterResource(localIcon),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(sizeBig),
                            contentDescription = "",
                        )
                    }
                    if (song.canPayPlay()) {
                        Image(
                            painter = painterResource(id = R.drawable.vip),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .width(19.dp)
                                .height(sizeBig),
                            contentDescription = "",
                        )
                    }
                    val hiRes: Boolean
                    val sq: Boolean
                    val hq: Boolean
                    if (hasLocal) {
                        // a downloaded song shows the badge of its local file's quality
                        hiRes = localQuality == 11
                        // Any other local quality value leaves all three flags false. A downloaded
                        // song then shows no quality badge even when it has online SQ or HQ links.
                        sq = localQuality == 6
                        hq = localQuality == 5
                    } else {
                        // Without a local file the badge follows the links the song itself
                        // reports.
                        hiRes = song.hasHiRes()
                        sq = song.hasSQLink()
                        hq = song.hasHQLink()
                    }
                    // At most one quality badge is shown, with Hi-Res ranked above SQ and SQ above
                    // HQ. For example, a song with both SQ and HQ links shows only SQ.
                    if (hiRes) {
                        // The Hi-Res badge is 37 dp wide, while the other badges are 19 dp, and
                        // all share the 11 dp height.
                        Image(
                            painter = painterResource(id = R.drawable.hi_res),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .width(37.dp)
                                .height(sizeBig),
                            contentDescription = "",
                        )
                    } else if (sq) {
                        Image(
                            painter = painterResource(id = R.drawable.sq),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .width(19.dp)
                                .height(sizeBig),
                            contentDescription = "",
                        )
                    } else if (hq) {
                        Image(
                            painter = painterResource(id = R.drawable.hq),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .width(19.dp)
                                .height(sizeBig),
                            contentDescription = "",
                        )
                    }
                    if (song.isDujia()) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_exclusive),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .width(19.dp)
                                .height(sizeBig),
                            contentDescription = "",
                        )
                    }
                    if (TryPlayStrategy.shouldShowTryIcon(song)) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_audition),
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .width(19.dp)
                                .height(sizeBig),
                            contentDescription = "",
                        )
                    }
                    // The subtitle gets a 1 dp start gap when singerAlbum is set or the song has
                    // VIP, SQ, HQ or exclusive flags. This test reads the song's own flags, not
                    // the local quality, so a song with only an HQ link gets 1 dp even when
                    // downloaded at another quality, while Hi-Res or try-play alone leave 0 dp.
                    val startPaddingDp = if (singerAlbum || song.canPayPlay() || song.hasSQLink() || song.isDujia() || song.hasHQLink()) {
                        1.dp
                    } else { 0.dp }
                    // The subtitle follows the same precedence as the title: gray first, then
                    // toRight without singerMd, then singerMd, and otherwise the default style.
                    if (song.showGray()) {
                        Text(
                            text = song.subtitle2.highLightAnnotatedString(MaterialTheme.colors.graySubtitleColor),
                            modifier = Modifier.padding(start = startPaddingDp),
                            color = MaterialTheme.colors.graySubtitleColor,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.W400,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    } else {
                        if (toRight && !singerMd) {
                            // Only this path shows singer and album joined by the helper above;
                            // every other path shows subtitle2.
                            Text(
                                text = song.createSubTitleSingerAlbumHighlightText(),
                                modifier = Modifier.padding(start = startPaddingDp),
                                color = MaterialTheme.colors.textColor.copy(alpha = .6f),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W400,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        } else if (singerMd) {
                            Text(
                                text = song.subtitle2.highLightAnnotatedString(MaterialTheme.colors.highlightColor),
                                modifier = Modifier.padding(start = startPaddingDp),
                                color = MaterialTheme.colors.highlightColor,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W400,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        } else {
                            // The default subtitle uses textColor at 60% alpha, as the toRight
                            // path does, and calls highLightAnnotatedString with no explicit
                            // color.
                            Text(
                                text = song.subtitle2.highLightAnnotatedString(),
                                modifier = Modifier.padding(start = startPaddingDp),
                                color = MaterialTheme.colors.textColor.copy(alpha = .6f),
                                fontSize = 11.sp,
                                fontWeight = FontWeight.W400,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // The MV and more buttons are hidden in selection mode, which leaves the checkbox and
            // the row tap as the only controls.
            if (!selected) {
                // 是否有mv
                if (song.hasMV()) {
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_mv),
                        contentDescription = stringResource(R.string.popup_play_mv),
                        modifier = Modifier
                            .padding(end = 8.dp)
                            .size(30.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                MLog.d("songItem", "on mv video click")
                                // The report is sent before the activity and offline checks, so it
                                // is counted even when the player is not started.
                                ClickExpoReport(100000099, 0).report()

                                // Event 45 is sent only when rightName is non-empty and carries
                                // null data. It fires before the player launch is attempted.
                                if (rightName.isNotEmpty()) {
                                    onEvent?.invoke(45, null)
                                }
                                // Starting the player needs a live activity. If the last activity
                                // reference has been cleared, the tap does nothing beyond the log,
                                // the report and event 45.
                                val activity = BaseActivity.getLastRef().get()
                                if (activity != null) {
                                    // The launch is passed as a lambda to checkOfflineInActivity
                                    // instead of being run directly. It starts the video player
                                    // with a one-item list holding this song's mvId, plus its mid,
                                    // using the context captured at composition.
                                    activity.checkOfflineInActivity {
                                        VideoPlayerActivity.Builder
                                            .setVidList(arrayListOf(song.mvId))
                                            .setSongMid(song.mid)
                                            .start(context)
                                    }
                                }
                            },
                        colorFilter = ColorFilter.tint(MaterialTheme.colors.iconColor)
                    )
                }
                // The more button sends event 9 with the index, and each icon remembers its own
                // MutableInteractionSource at its place in the composition.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_ellipsis),
                    contentDescription = stringResource(R.string.music_list_more),
                    modifier = Modifier
                        .size(30.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            onEvent?.invoke(9, i)
                        },
                    colorFilter = ColorFilter.tint(MaterialTheme.colors.iconColor)
                )
            }
        }
        // Drawn after the Row inside the Box, the bar sits on top of the row at the Box's
        // top-start corner. It is 43 dp tall and 3 dp wide with rounded ends and is filled with
        // highlightColor.
        if (singerMd) {
            Divider(
                modifier = Modifier
                    .height(43.dp)
                    .width(3.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = MaterialTheme.colors.highlightColor
            )
        }
    }
}
