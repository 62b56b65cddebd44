/*
 * Draws a full-screen playlist introduction page with Jetpack Compose. Background puts a blurred,
 * cropped copy of the cover under a translucent gray layer. IntroductionScreen lays a column over
 * that background with a status bar, a back-button row and a lazily scrolled list. The list shows
 * the cover, title, creator avatar and nickname as one item and the description as a second item.
 * All data comes from the PlaylistInfo passed in, and user actions leave only through the handler
 * callback as an integer code plus an optional argument.
 */
package com.tencent.qqmusiclite.fragment.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tencent.qqmusiclite.R
import app.detail.vm.PlaylistInfo
import com.tencent.qqmusiclite.api.GlobalContext
import com.tencent.qqmusiclite.ui.HDivider
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.VDivider
import app.image.BlurTransformation
import coil.compose.AsyncImage
import coil.request.ImageRequest
import lib.image.compose.loader.NetworkImage

/**
 * Fills its parent with the image at imageUrl, loaded through Coil and run through
 * BlurTransformation with the arguments 25f and 10f, then crossfaded in and cropped so it covers
 * the whole box without empty bars.
 */
@Composable
fun Background(imageUrl: String) {
    Box(Modifier.fillMaxSize()) {
        // blurred image filling the whole screen
        AsyncImage(
            model = ImageRequest.Builder(GlobalContext.context)
                .transformations(BlurTransformation(GlobalContext.context, 25f, 10f))
                .data(imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = "",
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Drawn after the image, so it sits on top of it. The ARGB alpha 0x4B is 75 of 255, about
        // 29% opacity of a mid gray, which dims the blur behind the white text.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(0x4B505050))
        )
    }
}

/**
 * Renders nothing, not even the blurred background, while info is null. The handler receives code
 * 1 with a null argument when the back icon is tapped, and that is the only event raised here.
 */
@Composable
fun IntroductionScreen(info: PlaylistInfo?, handler: (Int, Any?) -> Unit) {
    if (info == null) return // if it hasn't loaded data yet, display nothing
    Box(Modifier.fillMaxSize()) {
        Background(imageUrl = info.coverUrl)
        // This padding adds to the padding of the inner header column and its children. For
        // example, the cover sits 10 + 10 + 20 = 40dp from the left edge, while the description,
        // outside the inner column, sits 10 + 20 = 30dp in.
        Column(Modifier.fillMaxHeight().fillMaxWidth().padding(start = 10.dp, end = 30.dp)) {
            StatusBar()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(43.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                HDivider(width = 10.dp)
                val icon = ImageVector.vectorResource(R.drawable.ic_back)
                // Remembered so the same source survives recompositions. Paired with indication =
                // null, taps on the icon show no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                Image(
                    imageVector = icon,
                    contentDescription = "",
                    modifier = Modifier
                        .size(30.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) { handler(1, null) }, // 1: back
                )
            }

            // The status bar and back row stay outside this list, so they stay fixed while the
            // header and description scroll beneath them.
            LazyColumn(Modifier.fillMaxWidth()) {
                item {
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth()
                            .padding(start = 10.dp, end = 30.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        VDivider(paddingDp = 10.dp)
                        // The cover is shown again here at 160dp. It is fitted rather than
                        // cropped, so the whole image stays visible over its blurred copy.
                        NetworkImage(
                            info.coverUrl,
                            "",
                            Modifier
                                .padding(start = 20.dp)
                                .size(160.dp),
                            contentScale = ContentScale.Fit,
                            crossfade = true
                        )
                        VDivider(paddingDp = 20.dp)
                        Text(
                            text = info.title,
                            modifier = Modifier.height(20.dp),
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                        VDivider(paddingDp = 10.dp)
                        // Arrangement.Center places the avatar and nickname in the middle of the
                        // padded width, unlike the left-aligned cover and title above.
                        Row(
                            modifier = Modifier
                                .height(25.dp)
                                .fillMaxWidth()
                                .padding(start = 20.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Center
                        ) {
                            // Clipping to CircleShape after sizing turns the square 25dp avatar
                            // into a circle that fills the 25dp row height.
                            NetworkImage(
                                info.avatarUrl,
                                "",
                                Modifier
                                    .size(25.dp)
                                    .clip(CircleShape),
                                contentScale = ContentScale.Fit,
                                crossfade = true
                            )
                            HDivider(width = 8.dp)
                            Text(
                                text = info.nickname,
                                modifier = Modifier.height(17.dp),
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center
                            )
                        }
                        VDivider(paddingDp = 25.dp)
                        VDivider(paddingDp = 12.dp)
                    }
                }

                item {
                    // White at 0.6 alpha makes the description look secondary to the full-white
                    // title and nickname. TextAlign.Start keeps wrapped lines flush left.
                    Text(
                        text = info.description,
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(start = 20.dp),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White.copy(alpha = 0.6f),
                        textAlign = TextAlign.Start
                    )
                }

            }
        }
    }
}
