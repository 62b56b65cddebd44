package com.tencent.qqmusiclite.fragment.search.searchresult

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringRes

/**
 * Object to provide singleton instances of Composable functions.
 */
object ComposableSingletonsMixSearchResultKt {

    /**
     * Lambda for composing a spacer of 16dp.
     */
    val lambda1Spacer16: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(16.dp))
    }

    /**
     * This val provides a Composable lambda expression that creates a Spacer of 14.dp.
     */
    val lambda2Spacer14: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(14.dp))
    }

    /**
     * This val provides a Composable lambda expression that creates a Spacer of 14.dp.
     */
    val lambda3Spacer14: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(14.dp))
    }

    /**
     * This val shows the section header for the song list results.
     */
    val lambda4SongListSection: @Composable LazyItemScope.() -> Unit = {
        SearchItemsHeader(stringResource(StringRes.search_page_mix_search_song_list))
    }

    /**
     * This val is used to create a Spacer of 14dp in the UI.
     */
    val lambda5Spacer14: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(14.dp))
    }

    /**
     * This val shows the section header for the album results.
     */
    val lambda6AlbumSection: @Composable LazyItemScope.() -> Unit = {
        SearchItemsHeader(stringResource(StringRes.search_page_mix_search_album))
    }

    /**
     * This val is a Composable lambda that returns a Spacer of 14dp.
     */
    val lambda7Spacer14: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(14.dp))
    }

    /**
     * This val shows the section header for the singer results.
     */
    val lambda8SingerSection: @Composable LazyItemScope.() -> Unit = {
        SearchItemsHeader(stringResource(StringRes.search_page_mix_search_singer))
    }

    /**
     * This val is a Composable lambda that generates a Spacer of 14dp.
     * It takes no parameters and always returns the same Spacer.
     */
    val lambda9Spacer14: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(14.dp))
    }

}
