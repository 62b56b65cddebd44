/*
 * Renders a fixed Chinese note in small, hint-coloured text.
 */
package com.tencent.qqmusiclite.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.style.hintColor
import com.tencent.qqmusiclite.LocalDimens

/**
 * The note under the download quality options, 16 dp from the end edge.
 */
@Composable
fun note() {
    // The font size is read from LocalDimens.current, so it follows whichever dimensions the
    // enclosing composition provides, and the colour follows the current MaterialTheme.
    Text(
        "说明\n1 悦听音乐提供业界最丰富的高品质/无损音乐曲库，对于少量没有高品质/无损品质的歌曲，会自动下载标准品质/高品质。",
        modifier = Modifier.padding(end = 16.dp),
        color = MaterialTheme.colors.hintColor,
        fontSize = LocalDimens.current.sp12()
    )
}
