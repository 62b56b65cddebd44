/*
 * Builds the LazyColumn item shown when a search finds nothing. It is a column with a centered
 * icon, a hint sentence built from the search text, and a button. The column's top padding is
 * spacing.element in dp. The button's action is a ClickHintAction that hands the current text back
 * to onClick.
 */
package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tencent.qqmusiclite.R
import app.ui.style.hintColor

import kotlin.jvm.internal.Ref

/**
 * 搜索结果为空时的提示 item，点击按钮时回传当前搜索词。
 */
fun EmptyHintItem(
    spacing: Ref.FloatRef,
    text: String,
    onClick: (String) -> Unit
): @Composable LazyItemScope.() -> Unit = {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = spacing.element.dp)
    ) {
        // Fixed 100dp search icon centered horizontally above the hint.
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.ic_online_search_icon),
            contentDescription = "",
            modifier = Modifier
                .size(100.dp)
                .align(Alignment.CenterHorizontally)
        )
        // The search text goes through truncateTitle before it is formatted into the string
        // resource.
        Text(
            text = stringResource(R.string.search_page_search_box_song_empty_hint, truncateTitle(text)),
            fontSize = 14.sp,
            color = MaterialTheme.colors.hintColor,
            fontWeight = FontWeight.Normal,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        // Keyed on onClick and text, so recomposition reuses the same ClickHintAction until either
        // one changes.
        OnlineSearchButton(remember(onClick, text) { ClickHintAction(onClick, text) })
    }
}
