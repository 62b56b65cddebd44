/*
 * Builds two Compose list rows for a song folder, each a ConstraintLayout with a cover image on
 * the left and a title over a subtitle in a Column to its right. When picUrl is null or blank,
 * both pick a default cover drawable based on whether dark mode is on; otherwise they pass the URL
 * string to folderImage. folderItem2 shows the plain name and a formatted song count. folderItem
 * also forces a fixed cover for folder id 201 and builds a highlighted subtitle. When isMySong is
 * true, it adds a trailing arrow and pins the text column against that arrow.
 */
package com.tencent.qqmusiclite.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.tencent.qqmusic.core.folder.FolderInfo
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.theme.iconColor
import com.tencent.qqmusiclite.ui.theme.mainText
import com.tencent.qqmusiclite.ui.theme.subText
import com.tencent.qqmusiclite.ui.shelfcard.cards.folderImage
import app.ui.theme.DarkModeUtil
import app.ui.theme.highLightAnnotatedString

/**
 * Compact row: a 58dp square cover, a one-line ellipsized name at 90% alpha, and a count line with
 * no play count, nickname or highlighting.
 */
@Composable
fun folderItem2(
    modifier: Modifier,
    songList: FolderInfo,
) {
    ConstraintLayout(
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 6.dp)
    ) {
        val (avatar, titleTxt) = createRefs()
        folderImage(
            modifier = Modifier
                .constrainAs(avatar) {
                    centerVerticallyTo(parent)
                }
                .size(58.dp, 58.dp),
            imageUrl = if (songList.picUrl.isNullOrBlank()) {
                // Dark mode is read from GlobalContext.context during composition, so the fallback
                // cover follows the app's mode rather than MaterialTheme.
                if (DarkModeUtil.isDarkMode(GlobalContext.context)) R.drawable.ic_default_folder_mid_black else R.drawable.default_folder_mid
            } else {
                songList.picUrl
            },
        )
        Column(
            modifier = Modifier.constrainAs(titleTxt) {
                start.linkTo(avatar.end, 15.dp)
                end.linkTo(parent.end, 10.dp)
                centerVerticallyTo(parent)
                // fillToConstraints sizes the Column to the space between avatar end plus 15dp and
                // parent end minus 10dp, which is what lets a long name reach its Ellipsis instead
                // of overflowing.
                width = Dimension.fillToConstraints
            },
        ) {
            Text(
                text = songList.name,
                modifier = Modifier.align(Alignment.Start),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Start,
                style = TextStyle(fontSize = 14.sp),
                color = MaterialTheme.colors.mainText.copy(alpha = 0.9f)
            )
            Text(
                text = stringResource(R.string.qq_music_all_songs_count2, songList.count),
                modifier = Modifier
                    .padding(top = 7.dp)
                    .align(Alignment.Start),
                style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal),
                color = MaterialTheme.colors.subText
            )
        }
    }
}

/**
 * playCount defaults to -1, which adds no play-count text; descUse replaces the built subtitle
 * with songList.description; isMySong controls both the arrow and where the text column ends.
 */
@Composable
fun folderItem(
    modifier: Modifier,
    playCount: Int = -1,
    songList: FolderInfo,
    isMySong: Boolean = true,
    descUse: Boolean = false,
) {
    ConstraintLayout(
        modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 5.dp)
    ) {
        // The arrow reference is always created but only placed when isMySong is true.
        val (avatar, titleTxt, arrow) = createRefs()
        // Folder 201 always shows the "like" cover
        val pic = if (songList.id == 201L) {
            R.drawable.like
        } else if (songList.picUrl.isNullOrBlank()) {
            if (DarkModeUtil.isDarkMode(GlobalContext.context)) R.drawable.ic_default_folder_mid_black else R.drawable.default_folder_mid
        } else {
            songList.picUrl
        }
        folderImage(
            modifier = Modifier
                .constrainAs(avatar) {
                    centerVerticallyTo(parent)
                }
                .size(63.dp, 58.dp),
            imageUrl = pic,
        )
        Column(
            modifier = Modifier.constrainAs(titleTxt) {
                start.linkTo(avatar.end, 10.dp)
                if (isMySong) {
                    // This branch must mirror the isMySong check that places the arrow; otherwise
                    // the Column would link to a reference with no placed content.
                    end.linkTo(arrow.start, 10.dp)
                } else {
                    end.linkTo(parent.end, 10.dp)
                }
                centerVerticallyTo(parent)
                width = Dimension.fillToConstraints
            },
        ) {
            Text(
                text = songList.name.highLightAnnotatedString(MaterialTheme.colors.mainText),
                modifier = Modifier.align(Alignment.Start),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                textAlign = TextAlign.Start,
                style = TextStyle(fontSize = 15.sp),
                color = MaterialTheme.colors.mainText
            )
            // Worked example: with count 12, playCount 3 and a non-blank nickName, the subtitle is
            // the plural text for 12, then "，" plus the half-offline text for 3, then the nickname
            // subtitle string appended with no extra separator.
            val newText = if (descUse) {
                songList.description
            } else {
                var text = Resource.getQuantityString(
                    R.plurals.profile_folder_song_num_title,
                    songList.count,
                    songList.count
                )
                // A playCount of 0 or the default -1 leaves the text as the plural count only.
                if (playCount > 0) {
                    text = text + "，" + stringResource(R.string.my_music_half_offline, playCount)
                }

                // A blank nickName adds nothing, so rows without an owner name end after the count
                // or the play count.
                if (songList.nickName.isNotBlank()) {
                    text += stringResource(R.string.qq_music_folder_item_subtitle, songList.nickName)
                }
                text
            }

            // Both branches go through highLightAnnotatedString with the subText color, so a
            // description gets the same highlighting as the built text.
            newText.let {
                Text(
                    text = it.highLightAnnotatedString(MaterialTheme.colors.subText),
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .align(Alignment.Start),
                    style = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Normal),
                    color = MaterialTheme.colors.subText,
                )
            }
        }
        // The 20dp arrow is tinted with iconColor, has an empty contentDescription and sits at the
        // parent's end.
        if (isMySong)
            Image(
                painter = painterResource(id = R.drawable.arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .constrainAs(arrow) {
                        end.linkTo(parent.end)
                        centerVerticallyTo(parent)
                    },
                colorFilter = ColorFilter.tint(MaterialTheme.colors.iconColor)
            )
    }
}
