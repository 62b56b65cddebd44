/*
 * Builds the top of a "My" page in Compose: a login header above a row of four shortcut cells,
 * each with an optional count. MyQQMusic stacks MyQQMusicLogin over the MyQQMusicItem row and
 * hands one onClick callback down, so every tap reaches the caller as an integer code. Login state
 * comes from the LoginStateResult argument, while the counts are read from MyViewModel each time
 * the row recomposes. When logged in, the header shows the avatar, the nickname and the first VIP
 * icon from account-manager LiveData; otherwise it shows a login pill and a tip line.
 */
package com.tencent.qqmusiclite.fragment.my

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiclite.LocalDimens
import com.tencent.qqmusiclite.R
import app.di.UseCaseProvider
import coil.compose.AsyncImage
import app.data.entity.VipInfo
import h.o.r.j0.model.LoginStateResult
import com.tencent.qqmusiclite.manager.LoginState
import com.tencent.qqmusiclite.theme.color._common_black_common_white
import com.tencent.qqmusiclite.theme.color._common_subcolor_common
import com.tencent.qqmusiclite.theme.color.common_bg_color
import com.tencent.qqmusiclite.theme.color.common_font_important_color
import com.tencent.qqmusiclite.theme.color.common_quaternary_color
import com.tencent.qqmusiclite.theme.color.common_tips_color
import com.tencent.qqmusiclite.theme.color.login_button_text_color
import com.tencent.qqmusiclite.theme.color.my_page_vip
import com.tencent.qqmusiclite.theme.color.vip_normal_bg_color
import com.tencent.qqmusiclite.ui.HDivider

/**
 * Whole header: the login block, a 12dp gap, then four equal-width cells that report codes 10 to
 * 13 through onClick.
 */
@Composable
fun MyQQMusic(
    vm: MyViewModel,
    loginResult: LoginStateResult?,
    modifier: Modifier,
    onClick: (Int) -> Unit
) {

    // True only for LoginState.Login, so a null loginResult also counts as logged out; it gates
    // the favourites and purchase counts, while the recent and download counts show regardless of
    // login.
    val refresh = loginResult?.state == LoginState.Login

    Column {
        // Draws either the logged-in card or the login button, and passes onClick through so codes
        // 14 and 36 reach the same caller.
        MyQQMusicLogin(vm, loginResult, modifier, onClick = onClick)

        Spacer(modifier = Modifier.height(12.dp))

        // Only this row takes the caller's modifier; each cell gets weight(1f), so the four cells
        // split the width equally.
        Row(
            modifier = modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {

            // Needs both login and a positive total, so a favorTotal of 5 while logged out shows
            // no number. The trailing lambda ignores the Int that MyQQMusicItem passes and sends
            // 10.
            MyQQMusicItem(
                modifier = Modifier.weight(1f) ,
                showCount = refresh && vm.favorTotal > 0,
                iconRes = R.drawable.ic_my_like,
                text = stringResource(id = R.string.item_name_my_fav_folder),
                count = vm.favorTotal
            ) { onClick(10) }

            // The recent-play count needs only a positive total, so it can show while logged out;
            // a tap sends 11.
            MyQQMusicItem(
                modifier = Modifier.weight(1f),
                showCount = vm.recentTotal > 0,
                iconRes = R.drawable.ic_my_play_record,
                text = stringResource(id = R.string.item_recent_playlist),
                count = vm.recentTotal
            ) { onClick(11) }

            // The download count is also not gated by login; a tap sends 12.
            MyQQMusicItem(
                modifier = Modifier.weight(1f),
                showCount = vm.nativeTotal > 0,
                iconRes = R.drawable.ic_my_download,
                text = stringResource(id = R.string.item_name_my_download),
                count = vm.nativeTotal
            ) { onClick(12) }

            // The purchase count is gated like favourites: hidden unless logged in and above zero.
            // A tap sends 13.
            MyQQMusicItem(
                modifier = Modifier.weight(1f),
                showCount = refresh && vm.purchaseTotal > 0,
                iconRes = R.drawable.ic_my_buy,
                text = stringResource(id = R.string.item_name_my_purchase),
                count = vm.purchaseTotal
            ) { onClick(13) }
        }
    }
}

/**
 * One shortcut cell with the icon, the bold label and, when showCount is true, the count beneath,
 * all in a single tap target.
 */
@Composable
fun MyQQMusicItem(
    modifier: Modifier,
    showCount: Boolean,
    iconRes: Int,
    text: String,
    count: Int,
    onClick: (Int) -> Unit
) {
    // indication = null removes the press ripple, and remember keeps one interaction source across
    // recompositions. The cell always calls onClick(0), so the caller's lambda decides which code
    // is really sent.
    Column(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { onClick(0) }
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label text doubles as the icon's content description for accessibility.
        Image(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = text,
            modifier = Modifier
                .size(21.dp)
        )
        Spacer(modifier = Modifier.height(3.dp))
        Text(
            text = text,
            color = MaterialTheme.colors._common_black_common_white,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(4.dp))
        // With showCount false the count Text is left out entirely rather than drawn blank, so the
        // cell is one line shorter, though the 4dp spacer above stays.
        if (showCount) {
            Text(
                text = count.toString(),
                color = MaterialTheme.colors._common_subcolor_common,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Chooses between the logged-in profile card and the logged-out login prompt, based only on
 * whether loginResult's state is Login.
 */
@Composable
fun MyQQMusicLogin(vm: MyViewModel, loginResult: LoginStateResult?, modifier: Modifier, onClick: (Int) -> Unit) {

    // Logs the login decision on every composition of this header.
    MLog.i("MyQQMusicLogin", "refresh:${loginResult?.state == LoginState.Login}")

    if (loginResult?.state == LoginState.Login) {
        // observeAsState subscribes only while this branch is composed and yields VipInfo.EMPTY
        // until the LiveData emits; switching to the logged-out branch drops the subscription.
        val info = UseCaseProvider.wxDispatcher.combinedAccountManager.qqMusicAccountManager.getVipInfoLiveData().observeAsState(VipInfo.EMPTY)
        MLog.i("My", "name:${loginResult.extra?.nickName}, avatar:${loginResult.extra?.avatar}")

        // The outer row paints the page background and pads 16dp on the end only, with no start
        // inset.
        Row (
            modifier = Modifier
                .background(color = MaterialTheme.colors.common_bg_color)
                .padding(start = 0.dp, top = 16.dp, end = 16.dp, bottom = 20.dp)
                .fillMaxWidth()
        ) {
            // The clip comes before the background, so the 90dp card's colour fill follows the 5dp
            // rounded corners.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(color = MaterialTheme.colors.my_page_vip)
                    .fillMaxWidth()
                    .height(90.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                HDivider(12.dp)

                // The avatar Drawable becomes a Bitmap and then an ImageBitmap on each
                // recomposition; a null anywhere in this chain falls back to the vector
                // placeholder below.
                val drawable: Drawable? = loginResult.extra?.avatar
                val avatarBitmap: Bitmap? = drawable?.toBitmap()
                val avatar = avatarBitmap?.asImageBitmap()
                if (avatar != null) {
                    Image(
                        bitmap = avatar,
                        contentDescription = "",
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                    )
                } else {
                    // The placeholder matches the theme, using the night variant when the colours
                    // are not light.
                    Image(
                        imageVector = ImageVector.vectorResource(id = if (MaterialTheme.colors.isLight) {
                            R.drawable.v_avatar
                        } else {
                            R.drawable.v_avatar_night
                        }),
                        contentDescription = "",
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                    )
                }

                HDivider(17.dp)

                // A missing extra or nickname becomes an empty string, so the Text still composes.
                val name = loginResult.extra?.nickName.orEmpty()
                // Capped at 200dp and one ellipsized line, so a long nickname cannot push the VIP
                // icon off the card.
                Text(
                    text = name,
                    modifier = Modifier.widthIn(1.dp, 200.dp),
                    color = MaterialTheme.colors.common_font_important_color,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                HDivider(8.dp)

                // The fixed 50dp box keeps the same space after the name whether or not a VIP icon
                // is present.
                Box(modifier = Modifier
                    .width(50.dp)
                    .wrapContentHeight()) {
                    // Only the first icon is shown; an empty icons list, including the initial
                    // EMPTY value, shows nothing.
                    info.value.icons.firstOrNull()?.let { vipIcon ->
                        run {
                            // scale the icon to a 23dp height, keeping its aspect ratio
                            val height = LocalDimens.current.toPxInt(23)
                            // The width keeps the icon's aspect ratio at a 23dp height, computed
                            // in whole pixels: for a 60 by 20 icon it is three times the pixel
                            // height, which toDpFromPx turns back into dp. A height of 0 gives a
                            // width of 0 instead of dividing by zero.
                            val width =
                                LocalDimens.current.toDpFromPx(if (vipIcon.height > 0) (height * vipIcon.width / vipIcon.height) else 0)
                            MLog.i(
                                "MyQQMusicLogin", "width:$width height:$height, url:${vipIcon.url}"
                            )
                            // A non-positive width, such as from a zero-height icon, skips drawing
                            // the icon altogether.
                            if (width > 0) {
                                // Coil loads the icon from its URL at the computed size; a tap
                                // sends 36 with no ripple.
                                AsyncImage(
                                    vipIcon.url,
                                    "",
                                    Modifier
                                        .size(width.dp, 23.dp)
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            onClick = { onClick(36) }
                                        )
                                )
                            }
                        }
                    }
                }
            }

        }
    } else {
        // Logged-out prompt, centred horizontally, with the same background and 16dp end padding
        // as the card.
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colors.common_bg_color)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 16.dp,
                    bottom = 0.dp
                )
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            com.tencent.qqmusiclite.ui.VDivider(40.dp)
            // A 165 by 30 pill that is clipped before it is filled; its clickable keeps the
            // default ripple, unlike the cells, and sends 14.
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(color = MaterialTheme.colors.vip_normal_bg_color)
                    .width(165.dp)
                    .height(30.dp)
                    .clickable(
                    onClick = { onClick(14) }
                ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                // A 21.5dp box holds the 19dp-high label, which the row then centres vertically in
                // the pill.
                Box(modifier = Modifier.height(21.5.dp)) {
                    Text(
                        text = "立即登录",
                        modifier = Modifier.height(19.dp),
                        color = MaterialTheme.colors.login_button_text_color,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center
                    )
                }
            }

            Spacer(modifier = Modifier.height(5.dp))

            // A small tip line just under the login button.
            Text(
                text = "畅享千万曲库歌曲",
                color = MaterialTheme.colors.common_tips_color,
                fontSize = 11.sp
            )

            Spacer(modifier = Modifier.height(30.dp))

            // A full-width 1dp rule separates the login prompt from the shortcut row.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .size(1.dp),
                color = MaterialTheme.colors.common_quaternary_color
            )

            // A 20dp bottom gap, added before MyQQMusic's own 12dp spacer.
            com.tencent.qqmusiclite.ui.VDivider(20.dp)
        }
    }
}
