package com.tencent.qqmusiclite.fragment.my

/**
 * The new-playlist entry: always opens container 15, the same id as MyScreenCreatedListClick.
 */
internal class PlaylistClickHandler(
    private val onOpen: (containerId: Int) -> Unit
) : (() -> Unit) {
    override fun invoke() {
        onOpen(15)
    }
}
