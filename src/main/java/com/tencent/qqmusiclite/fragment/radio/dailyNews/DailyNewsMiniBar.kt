/*
 * Draws the daily-news mini player bar: a 100 dp row holding a timer button, a central play
 * control ringed by a progress arc, and a next button. hasTimerTask is observed as LiveData, while
 * playState, progressAngle, pendingRequest, currentSong and animatable are read straight from
 * DailyNewsViewModel. Three LaunchedEffects keep viewModel.animatable in step with playback, and
 * the arc's sweep is drawn from it. While playState is 101, LoadingPlayButton's rotating icon
 * replaces the play icon, the ring and the arc.
 */
package com.tencent.qqmusiclite.fragment.radio.dailyNews

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.res.DrawableRes
import com.tencent.qqmusiclite.ui.theme.barBackground
import com.tencent.qqmusiclite.ui.theme.highlight
import com.tencent.qqmusiclite.ui.theme.iconTint
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.fragment.navigateToAutoClose
import com.tencent.qqmusiclite.ui.widget.LocalFragment
import com.tencent.qqmusiclite.viewmodel.DailyNewsViewModel
import androidx.compose.animation.core.LinearEasing

@Composable
fun DailyNewsMiniBar(viewModel: DailyNewsViewModel) {
    Row(
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Center,
        modifier = Modifier
            .height(100.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colors.barBackground)
    ) {
        val fragment = LocalFragment.current
        // The fixed widths add up to 75.5 + 40 + 32 + 80 + 32 + 30 + 85.5 = 375 dp, so the row's
        // contents are sized for that total width.
        Spacer(modifier = Modifier.width(75.5.dp))
        // Until the LiveData emits, this is false, so the timing-off icon is shown first.
        val hasTiming by viewModel.hasTimerTask.observeAsState(false)
        Image(
            painter = painterResource(id = if (hasTiming) DrawableRes.ic_player_btn_timing_on_light else DrawableRes.ic_player_btn_timing_off_light),
            modifier = Modifier
                .size(40.dp)
                .clickable {
                    // Sends the click report with this fixed id first, then calls
                    // navigateToAutoClose on the fragment taken from LocalFragment.
                    ClickExpoReport(1003915, 0).report()
                    fragment.navigateToAutoClose()
                },
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint),
            contentDescription = null
        )
        Spacer(modifier = Modifier.width(32.dp))
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .size(80.dp)
                .clickable {
                    // The whole 80 dp box is the hit area, so a tap on the ring or the spinner
                    // also reaches reportPlayClick.
                    viewModel.reportPlayClick()
                }
        ) {
            // The colour is read here in composable scope because the Canvas onDraw blocks below
            // run in DrawScope, where MaterialTheme.colors cannot be called.
            val progressColor = MaterialTheme.colors.highlight
            // Each new pendingRequest moves the arc to the current angle at once, without the
            // one-second animation.
            LaunchedEffect(viewModel.pendingRequest) {
                viewModel.animatable.snapTo(viewModel.progressAngle)
            }
            // A new currentSong resets the arc to an empty sweep of 0 degrees.
            LaunchedEffect(viewModel.currentSong) {
                viewModel.animatable.snapTo(0f)
            }
            // Each change of progressAngle restarts this effect, which cancels the running
            // animation and animates from the current value. For example, going from 90 to 180
            // sweeps 90 degrees linearly over 1000 ms.
            LaunchedEffect(viewModel.progressAngle) {
                viewModel.animatable.apply {
                    val targetValue = viewModel.progressAngle
                    val animationSpec = tween<Float>(durationMillis = 1000, easing = LinearEasing)
                    animateTo(targetValue, animationSpec)
                }
            }
            // State 101 shows the loading spinner instead of the play button
            if (viewModel.playState == 101) {
                LoadingPlayButton()
            } else {
                Image(
                    // State 4 shows the pause icon
                    imageVector = ImageVector.vectorResource(id = if (viewModel.playState == 4) DrawableRes.ic_player_btn_pause else DrawableRes.ic_player_btn_play),
                    modifier = Modifier.size(80.dp),
                    colorFilter = ColorFilter.tint(progressColor),
                    contentDescription = null
                )
                // The full ring is drawn behind the arc. Stroke widths take pixels, so 8.dp.value
                // passes the plain number 8.
                Canvas(modifier = Modifier.size(54.dp), onDraw = {
                    drawCircle(
                        color = progressColor,
                        style = Stroke(width = 8.dp.value)
                    )
                })

                // startAngle -90 puts the arc's start at twelve o'clock, and it grows clockwise by
                // animatable.value degrees, so 360 closes the ring. Reading the value inside
                // onDraw means each animation frame only redraws.
                Canvas(modifier = Modifier.size(48.5.dp), onDraw = {
                    drawArc(
                        color = progressColor,
                        startAngle = -90f,
                        sweepAngle = viewModel.animatable.value,
                        useCenter = false,
                        style = Stroke(width = 10.dp.value)
                    )
                })
            }
        }
        Spacer(modifier = Modifier.width(32.dp))
        // This button is always shown, whatever the play state, and only calls playNext.
        Image(
            imageVector = ImageVector.vectorResource(id = DrawableRes.ic_play_next),
            modifier = Modifier
                .size(30.dp)
                .clickable { viewModel.playNext() },
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colors.iconTint)
        )
        Spacer(modifier = Modifier.width(85.5.dp))
    }
}

/**
 * Spins the loading icon one full turn every 2000 ms, i.e. 180 degrees per second.
 * RepeatMode.Restart jumps from 360 back to 0, which looks the same, so the spin appears
 * continuous.
 */
@Composable
fun LoadingPlayButton() {
    val progressColor = MaterialTheme.colors.highlight
    val transition = rememberInfiniteTransition()
    val angle by transition.animateFloat(
        initialValue = 0F,
        targetValue = 360F,
        infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // rotate comes after size, so the 58 dp icon turns about its own centre.
    Image(
        imageVector = ImageVector.vectorResource(id = DrawableRes.ic_player_loading),

        modifier = Modifier
            .size(58.dp)
            .rotate(angle),
        colorFilter = ColorFilter.tint(progressColor),
        contentDescription = null
    )
}
