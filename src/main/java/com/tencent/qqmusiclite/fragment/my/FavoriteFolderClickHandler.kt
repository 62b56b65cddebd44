/*
 * Favorite-row click callback: pushes a fixed path tag to PathTracker, then passes the folder's
 * disstId to onSelect.
 */
package com.tencent.qqmusiclite.fragment.my

import com.tencent.qqmusic.core.folder.FolderInfo

import app.player.state.PathTracker

/**
 * 收藏歌单点击处理
 */
internal class FavoriteFolderClickHandler(private val onSelect: (Long) -> Unit, private val info: FolderInfo) :
    () -> Unit {
    override fun invoke() {
        PathTracker.pushPath("151")
        onSelect(info.disstId)
    }
}
