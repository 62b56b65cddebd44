package com.tencent.qqmusiclite.ui.favor

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.Loading

// Shared loading placeholder for the favourite albums page.
internal object `ComposableSingletons$FavorAlbumsPageKt` {
    /**
     * Held in a val, so every caller gets the same capture-free lambda instance.
     */
    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading()
    }
}

// Shared loading placeholder for the favourite folders page.
internal object ComposableSingletons_FavorFoldersPageKt {
    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading()
    }
}

// Shared loading placeholder for the favourite MV page.
internal object ComposableSingletons_FavorMVPageKt {
    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading()
    }
}

// Shared loading placeholder for the favourite songs page.
internal object ComposableSingletons_MyFavSongsPageKt {
    /**
     * Needs a BoxWithConstraintsScope receiver, so it can only be invoked inside
     * BoxWithConstraints content.
     */
    val loadingContent: @Composable BoxWithConstraintsScope.() -> Unit = {
        Loading()
    }
}
