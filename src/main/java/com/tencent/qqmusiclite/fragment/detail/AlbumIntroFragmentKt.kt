/*
 * Shows an album's details from an AlbumIntroFragment.AlbumInfo. The cover URL feeds both a
 * full-screen background and a cropped cover image. A fixed top bar holds a back icon, and below
 * it a scrolling list shows the cover, six labelled metadata rows and the description. Data flows
 * only from albumInfo into the composables. The caller hears back only through the handler, which
 * is invoked with type 1 and a null value when back is tapped.
 */
package com.tencent.qqmusiclite.fragment.detail

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.ui.HDivider
import com.tencent.qqmusiclite.ui.StatusBar
import com.tencent.qqmusiclite.ui.VDivider
import lib.image.compose.loader.NetworkImage

@Composable
fun AlbumIntroScreen(albumInfo: AlbumIntroFragment.AlbumInfo?, handler: (type: Int, value: Any?) -> Unit) {
  // When albumInfo is null nothing is drawn, not even the back button; inside apply, coverUrl,
  // name and the other fields are read from albumInfo.
  albumInfo?.apply {
    Box(modifier = Modifier.fillMaxSize()) {
      // Box draws its children in order, so Background is painted first and the Column with the
      // bar and list sits on top of it.
      Background(coverUrl)
      // This padding applies to the status bar, the back row and the list alike, and the list
      // items add their own 20dp start padding on top of it.
      Column(modifier = Modifier.fillMaxHeight().fillMaxWidth().padding(start = 10.dp, end = 30.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        StatusBar()
        // The back icon in this 43dp row passes indication = null, so a tap shows no ripple. Its
        // MutableInteractionSource is wrapped in remember so the same instance is kept across
        // recompositions.
        Row(modifier = Modifier.fillMaxWidth().height(43.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
          HDivider(10.dp)
          // Back button: notifies the handler with type 1
          Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_back),
            contentDescription = stringResource(id = R.string.back_txt),
            modifier = Modifier.size(30.dp).clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = { handler.invoke(1, null) })
          )
        }
        // The list content is built as a LazyListScope lambda and handed to LazyColumn below. It
        // has two items: the cover with the metadata block, and the description.
        val composableLambda: LazyListScope.() -> Unit = {
          item {
            Column(modifier = Modifier.fillMaxHeight().fillMaxWidth().padding(start = 20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
              VDivider(10.dp)
              // Receives the same coverUrl value as the background, cropped into a fixed 160dp
              // square.
              NetworkImage(model = coverUrl, contentDescription = "", modifier = Modifier.size(160.dp).align(Alignment.CenterHorizontally), contentScale = ContentScale.Crop, crossfade = true)
              VDivider(20.dp)
              // The six metadata rows share one style: 14sp, black at 60% alpha, 20dp tall, with
              // 10dp gaps between them. Each row is a fixed label followed by the field's value
              // through a string template.
              Text(modifier = Modifier.fillMaxWidth().height(20.dp), text = "专辑：$name", color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
              VDivider(10.dp)
              Text(modifier = Modifier.fillMaxWidth().height(20.dp), text = "语种：$language", color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
              VDivider(10.dp)
              Text(modifier = Modifier.fillMaxWidth().height(20.dp), text = "发行时间：$date", color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
              VDivider(10.dp)
              Text(modifier = Modifier.fillMaxWidth().height(20.dp), text = "唱片公司：$company", color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
              VDivider(10.dp)
              Text(modifier = Modifier.fillMaxWidth().height(20.dp), text = "类型：$type", color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
              VDivider(10.dp)
              Text(modifier = Modifier.fillMaxWidth().height(20.dp), text = "流派：$genre", color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
              // This larger 30dp gap separates the last metadata row from the description item.
              VDivider(30.dp)
            }
          }
          item {
            // The description is a separate lazy item, so a long text makes the whole list scroll
            // together with the cover and metadata above it.
            Text(modifier = Modifier.fillMaxWidth().fillMaxHeight().padding(start = 20.dp), text = description, color = Color.Black.copy(alpha = 0.6f), fontSize = 14.sp, fontWeight = FontWeight.Normal, textAlign = TextAlign.Start)
          }
        }
        // Only the width is forced here, so the list takes the vertical space left below the
        // status bar and the 43dp back row.
        LazyColumn(modifier = Modifier.fillMaxWidth(), content = composableLambda)
      }
    }
  }
}
