/*
 * Builds the Compose UI for the login flow, where LoginScreen takes an integer screen code and
 * draws the matching screen centred in a full-size white box. Codes 0, 2 and 4 show full-screen
 * loading views, and code 1 shows the QQ login screen with a background, a cancel link, WeChat and
 * QQ buttons, and an agreement row. A login tap goes to the caller's clickHandler only after the
 * agreement is ticked. Otherwise a counter is bumped, which restarts a spring animation that
 * shakes the agreement row, and a banner tip appears. The agreement links open URLs taken from
 * Components.urlMapper through ACTION_VIEW intents.
 */
@file:JvmName("LoginActivityKt")

package com.tencent.qqmusiclite.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.statistics.superset.reports.ClickExpoReport
import com.tencent.qqmusiclite.business.url.UrlKey
import com.tencent.qqmusiclite.ui.widget.LoadingViewFullScreen

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.di.Components
import app.ui.thread.BannerTips

/**
 * Drawn for screen code 2 as a full-screen loading view with the QQ login tip string.
 */
@Composable
fun BindingScreen() {
    LoadingViewFullScreen(stringResource(R.string.login_qq_login_tips))
}

/**
 * Drawn for screen code 4 as a loading view with an empty message.
 */
@Composable
fun InitScreen() {
    LoadingViewFullScreen("")
}

/**
 * The button is 260 by 40 dp with a 20 dp corner radius on each corner, half the height, so the
 * ends are fully round. It holds a 25 dp icon followed by the label, which is padded 8 dp from the
 * icon.
 */
@Composable
fun LoginButtonInFullScreen(iconRes: Int, text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onClick = onClick,
        modifier = modifier
            .clip(RoundedCornerShape(20.dp, 20.dp, 20.dp, 20.dp))
            .width(260.dp)
            .height(40.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White)
    ) {
        // The label text is reused as the icon's content description.
        Image(
            painter = painterResource(iconRes),
            contentDescription = text,
            modifier = Modifier.size(25.dp),
            contentScale = ContentScale.Fit
        )
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp),
            color = Color(0xFF9B9B9B),
            fontSize = 16.sp
        )
    }
}

@Composable
fun LoginScreen(screen: Int, bottomPadding: Dp, clickHandler: (Int, Any?) -> Unit) {
    // Logs the screen code each time this composable runs, including every recomposition.
    MLog.i("LoginActivity", "screen: $screen")
    Box(
        modifier = Modifier.fillMaxSize().background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        // Code 3, or any code not listed, matches no branch, so only the empty white box is drawn.
        when (screen) {
            0 -> MiLoginScreen()
            1 -> QQLoginScreen(bottomPadding, clickHandler)
            2 -> BindingScreen()
            4 -> InitScreen()
        }
    }
}

/**
 * Drawn for screen code 0 as a loading view with the Mi login tip string.
 */
@Composable
fun MiLoginScreen() {
    LoadingViewFullScreen(stringResource(R.string.login_mi_login_tips))
}

@Composable
fun QQLoginScreen(bottomPadding: Dp, clickHandler: (Int, Any?) -> Unit) {
    // The agreement flag is held with remember, so it starts as false each time this screen enters
    // composition.
    var agreed by remember { mutableStateOf(false) }
    val context = LocalContext.current
    Box(modifier = Modifier.fillMaxSize()) {
        // zIndex of -1 draws the background image beneath its siblings in the Box, whatever their
        // order.
        Image(
            painter = painterResource(R.drawable.ic_login_bg),
            contentDescription = "",
            modifier = Modifier.fillMaxWidth().zIndex(-1.0f).align(Alignment.TopCenter),
            contentScale = ContentScale.FillWidth
        )
        Text(
            text = stringResource(R.string.cancel),
            modifier = Modifier
                .padding(start = 20.dp, top = 40.dp)
                .clickable {
                    // The screen closes only when the composition's context is an Activity;
                    // otherwise the tap does nothing.
                    if (context is Activity) {
                        context.finish()
                    }
                },
            color = Color(0xFF1A1A1A),
            fontSize = 19.sp
        )
        Column(modifier = Modifier.padding(bottom = bottomPadding).fillMaxSize()) {
            // weight(1f) gives this image all the column height the other children do not use,
            // which pushes the buttons and agreement row toward the bottom.
            Image(
                painter = painterResource(R.drawable.ic_login),
                contentDescription = "",
                modifier = Modifier
                    .height(212.dp)
                    .width(140.dp)
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 87.dp)
                    .weight(1.0f)
            )
            // This counts login taps made without agreement, and it is used as the LaunchedEffect
            // key.
            var clickCount by remember { mutableStateOf(0) }
            val shakeOffset = remember { Animatable(0.dp, Dp.VectorConverter) }
            // Shakes the privacy row each time a login is attempted without agreeing
            if (clickCount > 0) {
                // Each new count cancels any running effect and starts a new one. The offset snaps
                // to -15 dp and then springs back to 0 with damping 0.2, so it overshoots and
                // swings a few times before it settles.
                LaunchedEffect(clickCount) {
                    shakeOffset.snapTo((-15).dp)
                    shakeOffset.animateTo(0.dp, spring(dampingRatio = 0.2f, stiffness = 1500.0f))
                }
            }
            LoginButtonInFullScreen(
                iconRes = R.drawable.v_wechat,
                text = stringResource(R.string.login_type_wechat),
                onClick = {
                    if (agreed) {
                        // The WeChat button sends code 25 to the caller with no payload.
                        clickHandler(25, null)
                    } else {
                        // Changing the count changes the effect key, which replays the shake even
                        // while an earlier shake is still running.
                        clickCount += 1
                        BannerTips.showMainText("请先勾选页面下方的同意《用户许可协议》《隐私政策》《第三方信息共享清单》")
                    }
                },
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
            LoginButtonInFullScreen(
                iconRes = R.drawable.ic_login_qq,
                text = stringResource(R.string.login_type_qq),
                onClick = {
                    if (agreed) {
                        // The QQ button sends code 24 to the caller with no payload.
                        clickHandler(24, null)
                    } else {
                        clickCount += 1
                        BannerTips.showMainText("请先勾选页面下方的同意《用户许可协议》《隐私政策》《第三方信息共享清单》")
                    }
                },
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 16.dp)
            )
            // Reading shakeOffset.value in the modifier makes this row update on every animation
            // frame. The horizontal offset is applied before the top padding.
            fullScreenPrivacyRow(
                agreed,
                Modifier
                    .offset(x = shakeOffset.value)
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 16.5.dp)
            ) {
                // Each tap flips the flag in either direction and sends a click report, so both
                // ticking and unticking are reported.
                agreed = !agreed
                ClickExpoReport(1004709, 0).report()
            }
            // A small white tips line whose 69 dp bottom margin keeps the controls above it clear
            // of the screen bottom.
            Text(
                text = stringResource(R.string.login_tips),
                modifier = Modifier
                    .padding(top = 10.5.dp, bottom = 69.dp)
                    .align(Alignment.CenterHorizontally),
                color = Color.White,
                fontSize = 10.sp
            )
        }
    }
}

/**
 * Both the checkbox icon and the "agree" text call onClick, so either one toggles the agreement.
 * Each of the three bold texts after them opens its own URL.
 */
@Composable
fun fullScreenPrivacyRow(isAgreed: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val context = LocalContext.current
    Row(modifier = modifier) {
        // The icon drawable is chosen from isAgreed, so the check mark follows the caller's state.
        Image(
            painter = painterResource(if (isAgreed) R.drawable.ic_login_privacy_agreed else R.drawable.ic_login_privacy_agree),
            contentDescription = "",
            modifier = Modifier.size(20.dp).clickable(onClick = onClick),
            contentScale = ContentScale.Fit
        )
        Text(
            text = stringResource(R.string.login_agree),
            modifier = Modifier.align(Alignment.CenterVertically).clickable(onClick = onClick),
            color = Color.White,
            fontSize = 10.sp
        )
        Text(
            text = stringResource(R.string.login_EULA),
            modifier = Modifier.align(Alignment.CenterVertically).clickable {
                // The URL is looked up by key in the mapper's map and parsed into a Uri for an
                // ACTION_VIEW intent.
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(Components.urlMapper.urlMap[UrlKey.I_USER_TERM])
                )
                // The intent is started from the composition's context.
                context.startActivity(intent)
            },
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = stringResource(R.string.login_privacy),
            modifier = Modifier.align(Alignment.CenterVertically).clickable {
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(Components.urlMapper.urlMap[UrlKey.I_INTRO_PRIVACY2])
                )
                context.startActivity(intent)
            },
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = stringResource(R.string.login_third),
            modifier = Modifier.align(Alignment.CenterVertically).clickable {
                val intent = Intent(
                    "android.intent.action.VIEW",
                    Uri.parse(Components.urlMapper.urlMap[UrlKey.I_THIRD_PRIVACY])
                )
                context.startActivity(intent)
            },
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The text is shown through BannerTips as a main-text banner rather than an Android Toast.
 */
fun showToast(text: String) {
    BannerTips.showMainText(text)
}
