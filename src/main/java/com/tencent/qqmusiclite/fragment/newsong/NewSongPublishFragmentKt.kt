/*
 * Wraps the loading content lambda in a composableLambdaInstance with a fixed key and tracking
 * off.
 */
package com.tencent.qqmusiclite.fragment.newsong

import androidx.compose.runtime.internal.composableLambdaInstance

object NewSongPublishFragmentKt
{
    val contentLambda = composableLambdaInstance(-985538428, false, NewSongPublishFragmentContent.content)
}
