package com.tencent.config

import com.tencent.qqmusiccommon.storage.FilePathItem

/**
 * The app's folders under its main folder [MainDirPath] on the chosen storage (see
 * StorageManager.getFilePath): index i of [PATHS] is the folder of file type i, [BIGDATA] tells
 * whether it lives on the big-data storage, and [NEED_CHANGE_PATH_DIR] lists the types whose folder
 * must be writable (else an app-private folder is used). Types that no code asks for have no folder
 * of their own ("": the main folder).
 */
object FilePathConfig {

    @JvmField
    val MainDirPath = "qqmusiclite"

    private const val TYPE_LOG = 1
    private const val TYPE_CONFIG = 6
    private const val TYPE_ONLINE_TMP = 8
    private const val TYPE_DOWNLOAD_SONG = 23
    private const val TYPE_SONG_CACHE = 26
    private const val TYPE_FIRST_PIECE = 27
    private const val TYPE_DECRYPT_BUFFER = 30
    private const val TYPE_RUNNING_RADIO = 31

    /** The songs of the radio that is playing; they are never kept in the local song cache. */
    @JvmField
    val runningRadioPath = FilePathItem("runningRadio/", TYPE_RUNNING_RADIO).bigData()

    private val items = listOf(
        FilePathItem(FileConfig.logpath, TYPE_LOG),
        FilePathItem(FileConfig.cgiConfigurationPath, TYPE_CONFIG),
        FilePathItem(FileConfig.onlineTmpPath, TYPE_ONLINE_TMP).bigData(),
        FilePathItem(FileConfig.downloadSongPath, TYPE_DOWNLOAD_SONG).bigData(),
        FilePathItem(FileConfig.cacheSongPath, TYPE_SONG_CACHE).bigData(),
        FilePathItem(FileConfig.firstPiecePath, TYPE_FIRST_PIECE).bigData(),
        FilePathItem("encrypt/", TYPE_DECRYPT_BUFFER).bigData(),
        runningRadioPath
    )

    @JvmField
    val PATHS: Array<String> = Array(TYPE_RUNNING_RADIO + 1) { index ->
        items.firstOrNull { it.index == index }?.path ?: ""
    }

    @JvmField
    val BIGDATA: BooleanArray = BooleanArray(PATHS.size) { index ->
        items.firstOrNull { it.index == index }?.isBigData ?: false
    }

    @JvmField
    val NEED_CHANGE_PATH_DIR: Set<Int> = setOf(TYPE_ONLINE_TMP, TYPE_SONG_CACHE, TYPE_FIRST_PIECE, TYPE_DECRYPT_BUFFER)
}
