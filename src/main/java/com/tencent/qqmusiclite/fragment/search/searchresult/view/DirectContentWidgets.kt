/*
 * Compose widgets that render the "direct" part of a search result (items typed 1, 2, 4 or 10) as
 * vertical cards, a horizontal row, or a mix of both. DirectContent looks at the sizes of the
 * vertical and lateral lists and hands them to one of three layout functions. Those layouts wrap
 * every item in DirectItemWrapper, which turns a tap into navigation chosen by the item's type.
 * The wrapper's content is a card body built by VerticalDirectItemContent or
 * LateralDirectItemContent, and both draw type 10 with MvIcon and other types with a plain
 * NetworkImage.
 */
package com.tencent.qqmusiclite.fragment.search.searchresult.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.tencent.qqmusic.core.find.SearchResultBodyDirectItemGson
import com.tencent.qqmusiclite.R
import com.tencent.qqmusiclite.fragment.search.searchresult.model.TYPE
import app.ui.style.AppTextStyles
import app.ui.style.cardColor
import com.tencent.qqmusiclite.ui.widget.LocalActiveNavigateUtil
import com.tencent.qqmusiclite.ui.widget.mv.MvIcon

import lib.image.compose.loader.NetworkImage

/**
 * Type codes matched by DirectItemWrapper's click handling: 1 goes to a singer, 2 to an album, 4
 * to a song list and 10 to an MV.
 */
val directItemTypes = listOf(1, 2, 4, 10)

/**
 * Holds the same four type codes as directItemTypes, in the same order.
 */
val directItemTypeList = listOf(1, 2, 4, 10)

// Picks a layout by how many vertical and lateral items there are
@Composable
fun DirectContent(verticalList: List<SearchResultBodyDirectItemGson>, lateralList: List<SearchResultBodyDirectItemGson>) {
    // Branch order matters. For example, 1 vertical and 0 lateral items takes the first branch. 1
    // vertical and 1 lateral item give a total of 2, so both are merged into two vertical cards. 0
    // vertical and 2 lateral items also become vertical cards. Only 3 or more items in total reach
    // the mixed or lateral-only layouts.
    when {
        lateralList.isEmpty() && verticalList.isNotEmpty() -> VerticalListDirectContent(verticalList = verticalList)
        verticalList.size + lateralList.size <= 2 -> VerticalListDirectContent(verticalList = verticalList + lateralList)
        // Reached only when the combined count is at least 3 and both lists have items.
        lateralList.isNotEmpty() && verticalList.isNotEmpty() -> VerticalAndLateralDirectContent(verticalList = verticalList, lateralList = lateralList)
        // Reached only with an empty vertical list and at least 3 lateral items.
        lateralList.isNotEmpty() -> LateralDirectContent(lateralList = lateralList)
        else -> {}
    }
}

@Composable
fun VerticalListDirectContent(verticalList: List<SearchResultBodyDirectItemGson>) {
    Column(
        modifier = Modifier.padding(start = 15.dp, top = 16.dp, end = 15.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(text = stringResource(R.string.search_page_direct_content_recommend), style = AppTextStyles.titleSmall())
        Spacer(modifier = Modifier.height(height = 6.dp))

        // Each item becomes a full-width 82dp card, with a 9dp gap between cards and none after
        // the last one.
        verticalList.forEachIndexed { index, itemJson ->
            VerticalDirectItemCardWrapper(
                itemJson = itemJson
            )
            if (index != verticalList.lastIndex) {
                Spacer(modifier = Modifier.size(9.dp))
            }
        }
    }
}

@Composable
fun VerticalAndLateralDirectContent(verticalList: List<SearchResultBodyDirectItemGson>?, lateralList: List<SearchResultBodyDirectItemGson>) {
    // The 8dp padding comes before background, so it sits outside the card-colored area as a
    // margin. LateralDirectContent applies these two in the opposite order.
    Column(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .background(color = MaterialTheme.colors.cardColor)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(height = 12.dp))
        // Only the first vertical item is drawn, and only when its type is 1. Any further vertical
        // items, or a first item of another type, show nothing here.
        if (!verticalList.isNullOrEmpty()) {
            when (verticalList.first().type) {
                // The head item gets a clickable wrapper but no VerticalDirectItemCard, so it lies
                // directly on this column's card-colored background with no rounded card of its
                // own.
                1 -> DirectItemWrapper(
                    modifier = Modifier.padding(horizontal = 15.dp),
                    itemJson = verticalList.first(),
                ) {
                    VerticalDirectItemContent(directResult = verticalList.first())
                }
                else -> {}
            }
        }
        Spacer(modifier = Modifier.height(9.dp))
        Text(
            text = stringResource(R.string.search_page_direct_content_recommend),
            modifier = Modifier.padding(horizontal = 15.dp),
            style = AppTextStyles.titleSmall()
        )
        Spacer(modifier = Modifier.height(height = 4.dp))

        LazyRow(
            contentPadding = PaddingValues(horizontal = 15.dp)
        ) {
            // The 8dp spacer is emitted inside each item except the last, so gaps appear only
            // between items.
            itemsIndexed(lateralList) { index, itemJson ->
                LateralDirectItem(
                    itemJson = itemJson
                )
                if (index != lateralList.lastIndex) {
                    Spacer(modifier = Modifier.requiredWidth(width = 8.dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(height = 13.dp))
    }
}

@Composable
fun LateralDirectContent(lateralList: List<SearchResultBodyDirectItemGson>) {
    Column(
        modifier = Modifier.padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.search_page_direct_content_recommend),
            modifier = Modifier.padding(start = 15.dp),
            style = AppTextStyles.titleSmall()
        )
        Spacer(modifier = Modifier.height(height = 6.dp))

        // Background is applied before the vertical padding here, so the 8dp padding stays inside
        // the colored block. Together with the 10dp and 13dp spacers, this gives the row 18dp of
        // color above and 21dp below.
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colors.cardColor)
                .padding(vertical = 8.dp)
                .fillMaxWidth()
        ) {
            Spacer(modifier = Modifier.height(height = 10.dp))
            LazyRow(
                contentPadding = PaddingValues(horizontal = 15.dp)
            ) {
                itemsIndexed(lateralList) { index, itemJson ->
                    LateralDirectItem(
                        itemJson = itemJson
                    )
                    if (index != lateralList.lastIndex) {
                        Spacer(modifier = Modifier.requiredWidth(width = 8.dp))
                    }
                }
            }
            Spacer(modifier = Modifier.height(height = 13.dp))
        }
    }
}

@Composable
fun LateralDirectItem(itemJson: SearchResultBodyDirectItemGson) {
    DirectItemWrapper(itemJson = itemJson) {
        LateralDirectItemContent(directItemGson = itemJson)
    }
}

@Composable
fun LateralDirectItemContent(directItemGson: SearchResultBodyDirectItemGson) {
    // MV items (type 10) get a wider 177dp tile so the video thumbnail is wider than tall. Every
    // other type uses a 100dp square image, since the height is 100dp either way.
    val useMvCard = directItemGson.type == 10
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .width(if (useMvCard) 177.dp else 100.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (useMvCard) {
            MvIcon(
                picUrl = directItemGson.pic,
                playIconUrl = directItemGson.getPicIcon(),
                playCount = directItemGson.getPicDesc(),
                rightBottomText = directItemGson.getDuration(),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 100.dp)
            )
        } else {
            NetworkImage(
                model = directItemGson.pic,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 100.dp)
                    .clip(
                        shape = RoundedCornerShape(5.dp)
                    ),
                contentScale = ContentScale.Crop
            )
        }
        // A transparent divider with a fixed 10dp height acts only as vertical space between the
        // image and the title.
        Divider(
            modifier = Modifier.requiredHeight(10.dp),
            color = Color.Transparent
        )
        // The title may wrap to two lines, and the column's width (177dp or 100dp) bounds it.
        Text(
            text = directItemGson.title,
            maxLines = 2,
            style = AppTextStyles.labelMedium()
        )
    }
}

@Composable
fun DirectItemWrapper(itemJson: SearchResultBodyDirectItemGson, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The navigator is read from a composition local, so this composable must sit under a provider
    // of LocalActiveNavigateUtil.
    val activeNavigator = LocalActiveNavigateUtil.current
    // The clickable comes before the caller's modifier, so any padding the caller passes lies
    // inside the tap area. Setting indication to null means no ripple is drawn on tap.
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Singer, album and song list targets are opened by id converted to Long. Singers
                // also pass the "mid" entry of customInfo. MV targets use vid instead of id. A tap
                // on any other type does nothing.
                when (itemJson.type) {
                    1 -> activeNavigator.navigate(TYPE.SINGER, itemJson.id.toLong(), itemJson.customInfo["mid"])
                    2 -> activeNavigator.navigate(TYPE.ALBUM, itemJson.id.toLong())
                    4 -> activeNavigator.navigate(TYPE.SONGLIST, itemJson.id.toLong())
                    10 -> activeNavigator.navigate(TYPE.MV, itemJson.vid)
                }
            }
            .then(modifier),
    ) {
        content.invoke()
    }
}

@Composable
fun VerticalDirectItemCardWrapper(itemJson: SearchResultBodyDirectItemGson) {
    DirectItemWrapper(itemJson = itemJson) {
        // The card's onClick is left null, so the only click handler is the outer
        // DirectItemWrapper, and no card ripple appears.
        VerticalDirectItemCard(content = {
            VerticalDirectItemContent(directResult = itemJson)
        })
    }
}

@Composable
fun VerticalDirectItemCard(
    content: @Composable () -> Unit,
    onClick: (() -> Unit)? = null
) {
    // Clip comes first, so the 7dp corners also cut the background. The 11dp horizontal padding is
    // applied last, so it insets the content inside the colored area. The height is fixed at 82dp
    // whatever the content asks for.
    Box(
        modifier = Modifier
            .clip(shape = RoundedCornerShape(7.dp))
            .background(color = MaterialTheme.colors.cardColor)
            .requiredHeight(height = 82.dp)
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(start = 11.dp, end = 11.dp)
    ) {
        content()
    }
}

@Composable
fun VerticalDirectItemContent(directResult: SearchResultBodyDirectItemGson) {
    // Type 1 items show a round picture and all others a 4dp rounded square. This shape only
    // affects the NetworkImage branch, because type 10 uses MvIcon.
    val picShape = when (directResult.type) {
        1 -> CircleShape
        else -> RoundedCornerShape(4.dp)
    }
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        when (directResult.type) {
            // The MV thumbnail gets no size modifier here, so MvIcon decides its own size. Non-MV
            // images are fixed at 62dp, which fits inside the 82dp card.
            10 -> MvIcon(
                picUrl = directResult.pic,
                playIconUrl = directResult.getPicIcon(),
                playCount = directResult.getPicDesc(),
                rightBottomText = directResult.getDuration()
            )
            else -> NetworkImage(
                model = directResult.pic, contentDescription = "",
                modifier = Modifier
                    .size(size = 62.dp)
                    .clip(shape = picShape)
            )
        }
        Spacer(modifier = Modifier.width(10.dp))

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The prefix line and the 4dp gap under it appear only for a non-blank prefix. The
            // elvis fallback just gives Text a non-null String.
            if (!directResult.prefix.isNullOrBlank()) {
                Text(
                    text = directResult.prefix ?: "",
                    style = AppTextStyles.titleLarge()
                )
                Spacer(modifier = Modifier.requiredHeight(height = 4.dp))
            }
            // The title wraps to at most two lines. The description below is cut to one line so
            // the text column stays within the card's fixed height.
            Text(
                text = directResult.title,
                maxLines = 2,
                style = AppTextStyles.boldLabelSmall()
            )
            Spacer(modifier = Modifier.requiredHeight(height = 4.dp))
            Text(
                text = directResult.desciption,
                style = AppTextStyles.titleLarge(),
                maxLines = 1
            )
        }
    }
}
