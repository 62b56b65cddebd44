package com.tencent.qqmusiclite.business.lyric.desktop

/**
 * Keeps the state the desktop lyric follows: whether it syncs with playback, and the last
 * playing and foreground states reported by the pages.
 */
class SyncHelper private constructor() {

    @Volatile
    var isSyncing = false
        private set

    @Volatile
    var isPlaying = false
        private set

    @Volatile
    var isForeground = true
        private set

    fun setSyncing(syncing: Boolean) {
        isSyncing = syncing
    }

    fun updateSyncState(playing: Boolean, foreground: Boolean) {
        isPlaying = playing
        isForeground = foreground
    }

    companion object {
        private val instance = SyncHelper()

        @JvmStatic
        fun getInstance(): SyncHelper = instance
    }
}
