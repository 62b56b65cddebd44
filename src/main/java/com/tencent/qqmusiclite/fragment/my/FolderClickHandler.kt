/*
 * Playlist-row click callback used by FolderItemContent: pushes a fixed path tag to PathTracker,
 * then passes disstId to onSelect.
 */
package com.tencent.qqmusiclite.fragment.my

import com.tencent.qqmusic.core.folder.FolderInfo

import app.player.state.PathTracker

/**
 * 歌单点击处理
 */
internal class FolderClickHandler(private val onSelect: (Long) -> Unit, private val info: FolderInfo) : () -> Unit {
    override fun invoke() {
        PathTracker.pushPath("15")
        onSelect(info.disstId)
    }
}
