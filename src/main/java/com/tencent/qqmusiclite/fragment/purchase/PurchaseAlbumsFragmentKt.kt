/*
 * Shows Loading until the enter transition has finished, then draws the purchased-album page from
 * the view model's state. A clicked index is mapped to its album id, and the trailing lambda calls
 * refresh.
 */
package com.tencent.qqmusiclite.fragment.purchase

import androidx.compose.runtime.Composable
import com.tencent.qqmusiclite.ui.Loading
import com.tencent.qqmusiclite.ui.purchase.purchaseAlbumsPage

@Composable
internal fun PurchaseAlbumsScreen(
    viewModel: PurchaseAlbumViewModel,
    onOpenAlbum: (Long) -> Unit,
) {
    if(!viewModel.enterFinished){
        Loading()
        return
    }
    with(viewModel) {
        purchaseAlbumsPage(
            isLoaded = isEmpty,
            items = albums,
            onItemClicked = { onOpenAlbum(albums[it].albumid) },
            isRefreshError = hasError
            ) {
            this.refresh()
        }
    }
}
