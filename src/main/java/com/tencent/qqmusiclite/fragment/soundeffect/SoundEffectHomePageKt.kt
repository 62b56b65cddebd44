/*
 * Builds the sound-effect home screen in Compose: a scrolling list with a header image, an on/off
 * card, a titled effect list and a view-all button, with a top bar drawn over it whose background
 * fades in as the list scrolls. Every user action leaves through one callback taking an integer
 * code and an optional argument, so these composables change no state themselves. On each
 * composition they read the enabled flag, selected id and name, download progress and effect list
 * from the view model. One LazyListState is driven by the list and read by the top bar's fade
 * calculation.
 */
package com.tencent.qqmusiclite.fragment.soundeffect

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.tencent.qqmusiclite.R
import app.soundeffect.viewmodel.AepSoundEffectViewModel
import com.tencent.qqmusic.innovation.common.util.ConvertUtils
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiclite.ui.StatusBar
import kotlin.math.min

@Composable
fun SoundEffectHomePage(
    viewModel: AepSoundEffectViewModel,
    onClick: (Int, Any?) -> Unit
) {
    // Remembered here rather than inside the list so the same scroll position feeds both the list
    // and the fade calculation below, and survives recomposition.
    val listState = rememberLazyListState()
    // Children of a Box stack in order, so the top bar, added after the content, draws over the
    // list.
    Box(modifier = Modifier.fillMaxSize().background(Color(12, 13, 29))) {
        SoundEffectContent(viewModel, listState, onClick)
        // the top bar background fades in while the first item scrolls over the title height
        val offset = listState.firstVisibleItemScrollOffset
        val titleHeight = ConvertUtils.dp2px(43f)
        // Example: at a density of 3, titleHeight is 129 px, so a first-item offset of 64 px gives
        // about 0.5. Once any later item is first visible, or the offset reaches the title height,
        // the value is fixed at 1 and the bar stays opaque.
        val scrollPercent =
            if (offset.toFloat() < titleHeight && listState.firstVisibleItemIndex < 1) {
                offset.toFloat() / titleHeight
            } else {
                1f
            }
        SoundEffectTopbar(scrollPercent, onClick)
    }
}

@Composable
private fun SoundEffectContent(
    viewModel: AepSoundEffectViewModel,
    listState: LazyListState,
    onHandleAction: (Int, Any?) -> Unit
) {

    // The list is fetched once per composition and handed to itemsIndexed, so rows reflect
    // whatever the view model returns at that moment.
    val soundEffects = viewModel.getEffects()
    LazyColumn(
        modifier = Modifier.background(Color(12, 13, 29)),
        state = listState
    ) {
        item {
            // The header drawable is chosen from the enabled flag, so toggling the effect swaps
            // the header image on the next composition.
            Image(
                ImageVector.vectorResource(
                    if (viewModel.isEnabled()) {
                        R.drawable.ic_sound_effect_open_header
                    } else {
                        R.drawable.ic_sound_effect_close_header
                    }
                ), "",
                modifier = Modifier.fillMaxSize().height(237.dp),
                contentScale = ContentScale.Crop
            )
        }
        item {
            SoundEffectSwitchZone(viewModel, onHandleAction)
        }
        item {
            // The section's "All" link sends code 40 with false, while the bottom button sends
            // code 40 with true, so the receiver can tell the two entry points apart only by that
            // argument.
            SoundEffectListTitle(
                title = Resource.getString(R.string.sound_effect_hot),
                onHandleAction = { onHandleAction(40, false) })
        }
        // Two separate flags go to each row: whether the effect is the selected one, and whether
        // it is the one being downloaded.
        itemsIndexed(soundEffects) { _, effect ->
            SoundEffectItem(
                effect,
                viewModel.getSelectedId() == effect.sid,
                viewModel.getDownloadProgress() == effect.sid,
                onHandleAction
            )
            // The spacer sits inside the same item as the row, so each effect row carries its own
            // 9 dp gap below it, including the last.
            Spacer(modifier = Modifier.height(9.dp))
        }

        item {
            Spacer(modifier = Modifier.height(25.dp))
            // The 25 dp spacer and the button share one item, keeping the gap tied to the button
            // when the list scrolls.
            CheckAllEFButton(onHandleAction = { onHandleAction(40, true) })
        }
        item {
            Spacer(modifier = Modifier.height(30.dp))
        }
    }
}

@Composable
private fun CheckAllEFButton(
    onHandleAction: () -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        // Modifier order matters here: the border is drawn, then clip limits the click ripple to
        // the rounded shape, and the padding comes after clickable so the padded area is also
        // tappable. Unbounded wrapContentWidth lets the pill size to its text and arrow and sit
        // centered in the full-width Box.
        Row(
            modifier = Modifier
                .height(30.dp)
                .wrapContentWidth(unbounded = true)
                .border(1.dp, Color.White, RoundedCornerShape(15.dp))
                .clip(RoundedCornerShape(15.dp))
                .clickable { onHandleAction() }
                .align(Alignment.Center)
                .padding(start = 16.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = Resource.getString(R.string.sound_effect_check_all),
                color = Color(255, 255, 255, 153),
                fontSize = 13.sp
            )
            Image(
                ImageVector.vectorResource(R.drawable.ic_sound_effect_right_arrow),
                "",
                modifier = Modifier.size(20.dp)
            )
        }
    }
}

@Composable
private fun SoundEffectListTitle(
    title: String,
    onHandleAction: () -> Unit = {}
) {
    // The title is pinned to the start; the arrow to the end; the "All" text to the arrow's start.
    // Both the arrow and the text call the same handler, which does nothing by default.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 15.dp, top = 28.dp, end = 15.dp, bottom = 10.dp)
    ) {
        val (titleRef, allRef, arrowRef) = createRefs()
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start)
                centerVerticallyTo(parent)
            },
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
        )
        Image(
            ImageVector.vectorResource(R.drawable.ic_sound_effect_check_all_right_arrow),
            "",
            modifier = Modifier
                .clickable { onHandleAction() }
                .size(20.dp)
                .constrainAs(arrowRef) {
                    end.linkTo(parent.end)
                    centerVerticallyTo(parent)
                })
        Text(
            text = Resource.getString(R.string.sound_effect_all),
            modifier = Modifier
                .clickable { onHandleAction() }
                .constrainAs(allRef) {
                    end.linkTo(arrowRef.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    centerVerticallyTo(parent)
                },
            color = Color.White,
            fontSize = 12.sp
        )
    }
}

@Composable
private fun SoundEffectSwitchZone(
    viewModel: AepSoundEffectViewModel,
    onHandleAction: (Int, Any?) -> Unit
) {
    Box(modifier = Modifier.fillMaxWidth().padding(start = 15.dp, end = 15.dp)) {
        // The green outline appears only while the effect is enabled; otherwise a transparent
        // border keeps the card's size unchanged.
        val borderColor = if (viewModel.isEnabled()) Color(0xFF22D59C) else Color.Transparent
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .height(93.dp)
                .border(2.dp, borderColor, RoundedCornerShape(16.dp))
        ) {
            val (nameRef, switchRef, effectRef) = createRefs()
            // Added first, the background image fills the card and draws behind the text, switch
            // and effect row placed after it.
            Image(
                ImageVector.vectorResource(R.drawable.ic_sound_effect_switch_bg),
                "",
                modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                contentScale = ContentScale.Crop
            )
            Text(
                text = Resource.getString(R.string.sound_effect_switch_name),
                modifier = Modifier.constrainAs(nameRef) {
                    start.linkTo(parent.start, 15.dp)
                    top.linkTo(parent.top, 20.dp)
                },
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 13.sp
            )
            val switchState = viewModel.isEnabled()
            // With onCheckedChange set to null the Switch does not toggle itself; it only mirrors
            // isEnabled(), and taps reach the clickable modifier instead.
            Switch(
                checked = switchState,
                onCheckedChange = null,
                modifier = Modifier
                    .width(46.dp)
                    .height(27.dp)
                    .constrainAs(switchRef) {
                        end.linkTo(parent.end, 15.dp)
                        top.linkTo(parent.top, 15.dp)
                    }
                    .clickable {
                        // The requested value is the negation of the state read at click time, so
                        // the switch moves only after the handler changes the view model.
                        onHandleAction(42, !viewModel.isEnabled())
                    }
            )
            // The effect row is anchored below the switch, not the name label, so its vertical
            // position follows the switch's height and offset.
            Row(
                modifier = Modifier.constrainAs(effectRef) {
                    start.linkTo(parent.start, 15.dp)
                    top.linkTo(switchRef.bottom, 5.dp)
                }
            ) {
                Text(
                    text = Resource.getString(R.string.sound_effect_name),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 11.sp
                )
                val currentEffectName = viewModel.getSelectedName()
                // Both the selected name and the arrow beside it send code 43 with no argument, so
                // either one is a tap target for the same action.
                Text(
                    text = currentEffectName,
                    modifier = Modifier
                        .padding(start = 11.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            onHandleAction(43, null)
                        },
                    color = Color.White,
                    fontSize = 18.sp
                )
                Image(
                    ImageVector.vectorResource(R.drawable.ic_sound_effect_right_arrow),
                    "",
                    modifier = Modifier
                        .width(30.dp)
                        .height(30.dp)
                        .align(Alignment.CenterVertically)
                        .clickable {
                            onHandleAction(43, null)
                        })
            }
        }
    }
}

@Composable
private fun SoundEffectTopbar(
    progress: Float,
    onHandleAction: (Int, Any?) -> Unit
) {
    // The clamp caps the alpha at 1; values below 0 are not clamped, and the shadowing local
    // replaces the parameter for the rest of the function.
    val progress = min(progress, 1f)
    Box(modifier = Modifier.fillMaxWidth().background(Color.Transparent)) {
        // Only this Column gets the fading background, sized to the status bar plus the 43 dp
        // title height that the fade calculation uses in pixels.
        Column(modifier = Modifier.background(Color(12, 13, 29).copy(alpha = progress))) {
            StatusBar() // 占位状态栏高度
            Spacer(modifier = Modifier.fillMaxWidth().height(43.dp)) //占位标题内容高度
        }
        // The Box is as tall as the Column, so CenterStart centers the back icon over the status
        // bar and title together, and the 6 dp top padding then shifts it down.
        Image(
            painterResource(R.drawable.ic_back_white),
            "",
            modifier = Modifier
                .padding(start = 10.dp, top = 6.dp)
                .align(Alignment.CenterStart)
                .clickable {
                    // The back icon is the only control in the bar and sends code 1 with no
                    // argument.
                    onHandleAction(1, null)
                })
    }
}
