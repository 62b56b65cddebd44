package com.tencent.qqmusiclite.fragment.search.searchresult

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tencent.qqmusiclite.ui.widget.LoadingViewLoadMore

/**
 * Object to provide singleton instances of Composable functions.
 */
object ComposableSingletonsSearchByTypeResultKt {
    /**
     * Lambda for loading content.
     * This is used to display a loading indicator.
     */
    val lambda1Loading: @Composable LazyItemScope.() -> Unit = {
        LoadingViewLoadMore()
    }

    /**
     * This val is used to add a Spacer of 13.5dp.
     */
    val lambda2Spacer13_5: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(13.5.dp))
    }

    /**
     * This val is a Composable lambda that generates a Spacer of 4 dp.
     */
    val lambda3Spacer4: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(4.dp))
    }

    /**
     * This val is a Composable lambda that returns a Spacer of 10.dp.
     */
    val lambda4Spacer10: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(10.dp))
    }

    /**
     * This val is a Composable lambda that displays a loading indicator.
     */
    val lambda5Loading: @Composable LazyItemScope.() -> Unit = {
        LoadingViewLoadMore()
    }
}
