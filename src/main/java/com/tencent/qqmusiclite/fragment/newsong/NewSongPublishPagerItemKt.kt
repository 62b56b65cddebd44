/*
 * Wraps the 70 dp spacer item lambda in a composableLambdaInstance with a fixed key and tracking
 * off.
 */
package com.tencent.qqmusiclite.fragment.newsong

import androidx.compose.runtime.internal.composableLambdaInstance

object NewSongPublishPagerItemKt
{
    val contentLambda = composableLambdaInstance(-985535831, false, NewSongPublishPagerItemContent.content)
}
