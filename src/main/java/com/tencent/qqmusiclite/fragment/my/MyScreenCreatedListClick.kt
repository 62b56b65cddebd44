package com.tencent.qqmusiclite.fragment.my

/**
 * Always opens container 15, the same id as PlaylistClickHandler.
 */
internal class MyScreenCreatedListClick(
    private val onOpen: (containerId: Int) -> Unit
) : (() -> Unit) {
    override fun invoke() {
        onOpen(15)
    }
}
