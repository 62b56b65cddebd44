/*
 * Starts or changes playback by wrapping MusicPlayerHelper with rights checks, filtering and
 * tagging. To start a list, the code calls initPlayListAndPlayUsePos, then
 * initPlayListAndPlayUsePosImpl, debounce, waitForPlayerServiceReady, checkPlayRight,
 * clearNoMusicRight, fillFilePathIfExists and finally playSongs; addToNextAndPlayImpl runs the
 * same chain without the debounce. checkPlayRight and the playPos, playNext and playPrev wrappers
 * launch on MainScope, so their effects happen after the call returns. The object shares two
 * pieces of state: the debounce timestamp, and the single onPlayerServiceConnected slot on
 * MusicPlayerHelper, where a later wait replaces an earlier callback.
 */
package com.tencent.qqmusiccommon.util.music

import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.innovation.common.util.StringUtils
import com.tencent.qqmusic.urlmanager.TryPlayStrategy
import com.tencent.qqmusiccommon.appconfig.QQMusicUEConfig
import com.tencent.qqmusiclite.activity.BaseActivity
import com.tencent.qqmusiclite.business.online.PublicRadioList
import com.tencent.qqmusiclite.manager.NativeManager
import app.player.ui.showMusicPlayer
import app.ui.thread.BannerTips
import app.event.EventBusHelper
import app.event.PayStatusCode
import app.player.ipc.PlayerServiceHelper
import app.player.state.PathTracker
import app.player.state.TjReportHelper
import app.di.UseCaseProvider
import app.res.ConfirmDialogListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Random

object MusicUtil {
    private const val TAG = "MusicUtil"

    /**
     * 空播放列表
     */
    const val PLAY_ERROR_EMPTY_LIST = 1

    /**
     * 播放服务发生异常
     */
    const val PLAY_ERROR_SERVICE_ERROR = 2

    /**
     * gososo无版权
     */
    const val PLAY_ERROR_GOSOSO_NO_COPYRIGHT = 3

    /**
     * ip被禁用
     */
    const val PLAY_ERROR_FORBIDDEN_IP = 4

    /**
     * 无SD卡
     */
    const val PLAY_ERROR_NO_SDCARD = 5

    /**
     * 无网络
     */
    const val PLAY_ERROR_NO_NETWORK = 6

    /**
     * 无本地文件
     */
    const val PLAY_ERROR_NO_LOCAL_FILE = 7

    /**
     * 无播放错误
     */
    const val PLAY_ERROR_NONE = 0

    const val MAX_SONG_NUM = 1000

    /**
     * Runs on MainScope and reports through block, not a return value. BlockManager results 0 and
     * -2 count as playable; any other result refuses. If the list, the position or the song is
     * unusable, only radio requests go on to a check.
     */
    fun checkPlayRight(playList: MusicPlayList?, songPos: Int, isComeFromRadio: Boolean = false, block: (playList: MusicPlayList?, canPlay: Boolean) -> Unit) {
        MainScope().launch {
            //判断是否可以播放

            if (null == playList || null == playList.playList || playList.playList.size <= songPos || songPos < 0 || null == playList.playList[songPos]) {

                if (isComeFromRadio) {
                    MLog.d(TAG, "From radio")

                    // A radio list from playRadioSpecial is built with setRadioList and no song
                    // list, so there is no song to pass here; the check uses a null song, type 0
                    // and networkOnly.
                    val canPlay = com.tencent.qqmusiclite.managers.BlockManager.checkBeforePlay(
                            null,
                            0,
                            networkOnly = true)
                    MLog.d(TAG, "canPlay: $canPlay")
                    // For example, a result of -2 gives canPlay true, while -1 or 1 gives false.
                    if (canPlay != 0 && canPlay != -2) {
                        MLog.e(TAG, "cannot play since cannot play")
                        block(playList, false)
                    } else {
                        block(playList, true)
                    }

                } else {
                    MLog.e(TAG, "cannot play since songs is null")
                    block(playList, false)
                }

                return@launch
            }

            val currentSong = playList.playList[songPos]
            val canPlay = com.tencent.qqmusiclite.managers.BlockManager.checkBeforePlay(
                    currentSong,
                    playList.getPlayListType())
            MLog.d(TAG, "canPlay: $canPlay")
            if (canPlay != 0 && canPlay != -2) {
                MLog.e(TAG, "cannot play since cannot play")
                block(playList, false)
            } else {
                block(playList, true)
            }
        }
    }

    /**
     * Calls block only when playList is non-null and no exception is thrown; failures are just
     * logged.
     */
    fun clearNoMusicRight(playList: MusicPlayList?, songPos: Int, block: (playList: MusicPlayList, playPos: Int) -> Unit) {
        playList?.let {
            try {
                // Starting at songPos, the scan skips grayed songs and wraps to 0 until it is back
                // at songPos. Example: [A, B gray, C gray, D] with songPos 1 stops at 3 (D). If
                // every song is gray, index ends back at songPos.
                var index = songPos
                //判断是否能够播放,如果无法播放则播放下一首
                while (index < it.playList.size) //找到可以播放的歌曲
                {
                    if (it.playList[index].showGray()) {
                        index++
                        if (index == songPos) {
                            break
                        }
                        if (index >= it.playList.size) //当前位置后没有可播放的歌曲,则往前寻找,知道songPos为止
                        {
                            index = 0
                            if (songPos == 0) {
                                break
                            }
                        }
                        continue
                    } else {
                        break
                    }
                }
                // This WeChat login flag is passed to canPlay as its second argument.
                val dailyNews = UseCaseProvider.wxDispatcher.combinedAccountManager.isWxLoggedIn()
                val newList = MusicPlayList(0, 0L)
                // newList starts as a copy of the source; setPlayList below replaces its songs
                // with the filtered ones.
                newList.copyPlayList(it)
                val selectSong = it.getSongByPos(index)

                //移除无版权的音乐
                MLog.i(TAG, "before filter : ${it.playList.size}")
                // The song at songPos is always kept, even if it fails the filter, so the position
                // the user chose keeps its song.
                val filterList = it.getPlayList().filterIndexed { position, song ->
                    position == songPos || isSongNeedAddToPlayList(it.playListType, song, dailyNews)
                }
                MLog.i(TAG, "after filter : ${filterList.size}")
                newList.setPlayList(filterList)
                // The scan's chosen song is looked up again, because dropping songs shifts the
                // indices.
                val playPosition = newList.getSongPos(selectSong)

                block(newList, playPosition)
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }
        }
    }

    /**
     * For list type 1, a song passes if its file is not expired. For other types it passes if
     * canPlay allows it or try-play applies. Grayed songs fail in both cases.
     */
    private fun isSongNeedAddToPlayList(playListType: Int, song: SongInfo, dailyNews: Boolean): Boolean {
        return (if (playListType == 1) {
            !song.isFileExpired
        } else {
            song.canPlay(true, dailyNews) || TryPlayStrategy.shouldUseTryPlay(song)
        }) && !song.showGray()
    }


    /**
     * Only fills empty fields: from gets the current PathTracker path, and the report tag is
     * derived from from. Values already set are kept, and null entries are skipped.
     */
    fun addPlayPathToSongs(songs: List<SongInfo?>?) {
        songs?.forEach {
            if (null == it) {
                return@forEach
            }
            if (StringUtils.isEmpty(it.from)) {
                it.setFrom(PathTracker.buildPath())
            }
            if (StringUtils.isEmpty(it.tjtjReport) && it.from.isNotEmpty()) {
                it.setTjtjReport(TjReportHelper.getTjForPath(it.from))
            }
        }
    }

    /**
     * Unlike the one-argument form, this overwrites from and the report tag on every non-null song
     * with the given path id.
     */
    fun addPlayPathToSongs(songs: List<SongInfo?>?, playPath: Int) {
        songs?.forEach {
            if (null == it) {
                return@forEach
            }
            it.setFrom(playPath.toString())
            it.setTjtjReport(TjReportHelper.getTjForId(playPath))
        }
    }

    /**
     * Resets from to each song's play path and writes the report tag back from its own getter,
     * logging name:from per song.
     */
    fun updatePlayPathToSongs(songs: List<SongInfo?>?) {
        songs?.forEach {
            if (null == it) {
                return@forEach
            }
            it.setFrom(it.getPlayPath())
            it.setTjtjReport(it.getTjtjReport())
            MLog.i(TAG, it.name + ":" + it.getFrom())
        }
    }

    /**
     * 切到下一首或者切到上一首
     *
     * @param isNext
     * @param from
     */
    @JvmStatic
    fun gotoNextSong(isNext: Boolean, from: Int) {
        try {
            // Logs the caller's stack at error level on every skip, making it easier to trace who
            // triggered it.
            MLog.e(TAG, "gotoNextSong : ${QQMusicUEConfig.callStack()}")
            // If the player service is not open, the call does nothing.
            if (PlayerServiceHelper.isPlayerServiceOpen()) {
                if (isNext) {
                    MusicPlayerHelper.getInstance().playNext(from)
                } else {
                    MusicPlayerHelper.getInstance().playPrev(from)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getPlayList(): List<SongInfo>? {
        // Returns null on any failure, including when the player's list is not an ArrayList and
        // the cast throws.
        return try {
            val songList = MusicPlayerHelper.getInstance().playSongList
            (songList as ArrayList<SongInfo?>) as List<SongInfo>
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun addToNextAndPlay(listType: Int, listId: Long, songList: List<SongInfo>?, position: Int, from: Int) {
        addToNextAndPlayImpl(listType, listId, songList, position, from)
    }

    /**
     * 添加到下一首播放
     */
    fun addToNextAndPlayImpl(listType: Int, listId: Long, songList: List<SongInfo>?, position: Int, from: Int) {
        addPlayPathToSongs(songList)
        val songs = MusicPlayList(listType, listId).apply {
            this.setPlayList(songList)
        }
        waitForPlayerServiceReady {
            checkPlayRight(songs, position) { playList, canPlay ->
                if (canPlay) {
                    clearNoMusicRight(playList, position) { newList, playPos ->

                        try {
                            fillFilePathIfExists(newList)

                            MusicPlayerHelper.getInstance().addToNextAndPlay(newList?.getSongByPos(playPos), from)
                            PathTracker.resetSpecialPath()

                            // List type 114 also opens the player screen, if the last activity is
                            // still referenced.
                            if (listType == 114) {
                                val activity = BaseActivity.getLastRef().get()
                                if (activity != null) {
                                    showMusicPlayer(activity)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    MLog.d(TAG, "initPlayListAndPlayUsePos: cannot play")
                }
            }
        }
    }

    /**
     * 添加到下一首播放
     *
     * @param songs
     * @return
     */
    suspend fun addToNextReadyToPlay(songs: SongInfo): Boolean {
        return addToNextReadyToPlayImpl(songs)
    }

    /**
     * Suspends during the check. Results 0 and -2 add the song next with source 12 and return
     * true; anything else returns false and adds nothing.
     */
    private suspend fun addToNextReadyToPlayImpl(songs: SongInfo): Boolean {
        return when (com.tencent.qqmusiclite.managers.BlockManager.checkBeforePlay(songs, 0)) {
            -2, 0 -> {
                MusicPlayerHelper.getInstance().addToNext(songs, 12)
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Skips the rights check and path tagging, passing the player's current play position along
     * with the new list and position.
     */
    fun initPlayList(from: Int, listId: Long, list: List<SongInfo>?, position: Int) {
        try {
            val playPos: Int = MusicPlayerHelper.getInstance().getPlayPosition()
            val playList = MusicPlayList(from, listId).apply {
                setPlayList(list)
            }
            MusicPlayerHelper.getInstance().initPlayListAndPos(playList, playPos, position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initPlayListAndPlayUsePos(from: Int, listId: Long, songs: List<SongInfo?>?, position: Int, songPos: Int) {
        val songsList = MusicPlayList(from, listId).apply {
            setPlayList(songs)
        }
        initPlayListAndPlayUsePos(songsList, position, songPos)
    }

    /**
     * The same as the five-argument form. The play param only says where the request came from and
     * is logged; the player here takes no source along with the list.
     */
    fun initPlayListAndPlayUsePos(from: Int, listId: Long, songs: List<SongInfo?>?, position: Int, songPos: Int, playParam: SongPlayParam?) {
        MLog.i(TAG, "initPlayListAndPlayUsePos from $from list $listId, $playParam")
        initPlayListAndPlayUsePos(from, listId, songs, position, songPos)
    }

    /**
     * Always returns true, because the real work is dispatched and may still be refused later.
     */
    fun initPlayListAndPlayUsePos(songs: MusicPlayList?, position: Int, songPos: Int, isFromRadio: Boolean = false): Boolean {
        initPlayListAndPlayUsePosImpl(songs, position, songPos, isFromRadio)
        return true
    }

    private var lastPlayTime: Long = 0
    /**
     * Drops any call made within 200 ms of the previous one. The timestamp is updated even when a
     * call is dropped, so taps at 0, 150 and 300 ms run only the first, since each later delta is
     * 150.
     */
    private fun debounce(action: () -> Unit) {
        val current = System.currentTimeMillis()
        val delta = current - lastPlayTime
        lastPlayTime = current
        val applicable = delta > 200
        MLog.d(TAG, "debounce: $applicable")
        if (applicable) {
            lastPlayTime = current
            action()
        }
    }

    /**
     * Holds the songs and options for confirming playback from a dialog; cancelling does nothing.
     */
    class Check2GStateBeforePlayObserver(var mSongInfos: Array<SongInfo>, var mPosition: Int, var mListType: Int, var mIsforceShuffle: Boolean) : ConfirmDialogListener {

        override fun onOkClick() {
            try {
                if (PlayerServiceHelper.isPlayerServiceOpen()) {
                    val songList = MusicPlayList(mListType, 0).apply {
                        setPlayList(mSongInfos)
                    }
                    // Playback is dispatched asynchronously, so the shuffle mode below is set
                    // right away, before playSongs runs in the launched coroutine.
                    initPlayListAndPlayUsePos(songList, mPosition, 0)
                    if (mIsforceShuffle) {
                        MusicPlayerHelper.getInstance().setPlayMode(105)
                    }
                }
            } catch (e: Exception) {
                MLog.e(TAG, e)
            }

        }

        override fun onCancelClick() {}
    }


    /**
     * Tags the songs before waiting for the service, so the tags are set even if the start is
     * delayed. songPos goes to playSongs unchanged, next to the filtered position.
     */
    fun initPlayListAndPlayUsePosImpl(songs: MusicPlayList?, position: Int, songPos: Int, isFromRadio: Boolean = false) {
        debounce {
            // 添加播放路径到歌曲的 tj 上报里
            addPlayPathToSongs(songs?.playList)

            waitForPlayerServiceReady {
                checkPlayRight(songs, position, isFromRadio) { playList, canPlay ->
                    if (canPlay) {
                        clearNoMusicRight(playList, position) { newList, playPos ->

                            try {
                                fillFilePathIfExists(newList)

                                MusicPlayerHelper.getInstance().playSongs(newList, playPos, songPos)
                                PathTracker.resetSpecialPath()

                                // Radio starts and list type 115 also open the player screen.
                                if (isFromRadio || songs?.playListType == 115) {
                                    val activity = BaseActivity.getLastRef().get()

                                    if (activity != null) {
                                        showMusicPlayer(activity)
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else {
                        // Posts PayStatusCode when playback is refused.
                        EventBusHelper.post(PayStatusCode())
                        MLog.d(TAG, "initPlayListAndPlayUsePos: cannot play")
                    }
                }
            }
        }
    }

    /**
     * If the service is not yet initialised, stores a one-shot listener that runs block and then
     * clears itself. A second call before connection overwrites the first listener, so the earlier
     * block never runs.
     */
    private fun waitForPlayerServiceReady(block: () -> Unit) {
        if (!MusicPlayerHelper.isPlayerServiceInited) {
            MLog.d(TAG, "play music wait serviceConnected")

            MusicPlayerHelper.getInstance()?.apply {
                onPlayerServiceConnected = MusicPlayerHelper.IOnPlayerServiceConnected {
                    block()
                    MusicPlayerHelper.getInstance()?.apply {
                        onPlayerServiceConnected = null
                    }
                }
            }
        } else {
            block()
        }
    }

    /**
     * 如果歌曲缓存已存在,检查缓存并补充歌曲本地地址
     */
    private fun fillFilePathIfExists(newList: MusicPlayList?) {
        // Only songs with no file path are checked; when a local copy exists, its path is set
        // through setFakeFilePath.
        newList?.playList?.forEach {
            if (it.filePath.isNullOrEmpty()) {
                NativeManager.isSongLocallyAvailable(it) { isExist, path ->
                    if (isExist) {
                        it.setFakeFilePath(path)
                    }
                }
            }
        }
    }

    /**
     * Reading the index happens outside the coroutine, so an out-of-range position throws and is
     * only logged. Here only a result of -1 blocks playback.
     */
    fun playPos(position: Int, from: Int) {
        try {
            val musicPlayerHelper = MusicPlayerHelper.getInstance()
            val songs = musicPlayerHelper.getPlaySongList()[position]
            val type = musicPlayerHelper.getPlayListType()

            MainScope().launch {
                val canPlay = com.tencent.qqmusiclite.managers.BlockManager.checkBeforePlay(songs,
                    type)

                if (canPlay != -1) {
                    musicPlayerHelper.playPos(position, from)
                }
            }

        } catch (e: Exception) {
            MLog.i(TAG, e.toString())
        }
    }

    /**
     * A result of -1 still moves to the next song when the network is connected; every other
     * result moves on regardless.
     */
    fun playNext(from: Int) {
        try {

            val musicPlayerHelper = MusicPlayerHelper.getInstance()
            val songs = musicPlayerHelper.getNextSong()
            val type = musicPlayerHelper.getPlayListType()

            MainScope().launch {
                val canPlay = com.tencent.qqmusiclite.managers.BlockManager.checkBeforePlay(songs,
                    type)

                if (canPlay != -1) {
                    musicPlayerHelper.playNext(from)
                } else {
                    if (NetworkUtils.isConnected()) {
                        musicPlayerHelper.playNext(from)
                    }
                }
            }
        } catch (e: Exception) {
            MLog.i(TAG, e.toString())
        }
    }

    /**
     * Follows the same rule as playNext: -1 goes back only when the network is connected.
     */
    fun playPrev(from: Int) {
        try {

            val musicPlayerHelper = MusicPlayerHelper.getInstance()
            val songs = musicPlayerHelper.getPreSong()
            val type = musicPlayerHelper.getPlayListType()

            MainScope().launch {
                val canPlay = com.tencent.qqmusiclite.managers.BlockManager.checkBeforePlay(songs,
                    type)

                if (canPlay != -1) {
                    musicPlayerHelper.playPrev(from)
                } else {
                    if (NetworkUtils.isConnected()) {
                        musicPlayerHelper.playPrev(from)
                    }
                }
            }
        } catch (e: Exception) {
            MLog.i(TAG, e.toString())
        }

    }

    /**
     * With no network, shows a banner and returns false. Otherwise it builds a list of type 5 with
     * a PublicRadioList source and starts it as a radio start, so checkPlayRight can take its
     * network-only path.
     */
    fun playRadioSpecial(id: Long, name: String): Boolean {

        if (!NetworkUtils.isConnected()) {
            BannerTips.showTextBanner("请检查网络")
            return false
        }

        return try {
            MusicPlayerHelper.getInstance()
            val currentPlayList: MusicPlayList

            currentPlayList = MusicPlayList(5, id).apply {
                setRadioList(PublicRadioList(MusicPlayerHelper.getInstance().context, id, name, "", false))
            }

            initPlayListAndPlayUsePos(currentPlayList, 0, 0, true)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Filters out songs that fail isSongNeedAddToPlayList. If that leaves nothing but the input
     * had songs, the first song is kept so that something plays.
     */
    fun playAllSpecial(listType: Int, id: Long, songs: List<SongInfo?>?, position: Int) {
        try {
            val dailyNews = UseCaseProvider.wxDispatcher.combinedAccountManager.isWxLoggedIn()

            val filterSongs = songs?.filter { it != null && isSongNeedAddToPlayList(listType, it, dailyNews) }

            val needPlaySongs = if (filterSongs.isNullOrEmpty() && !songs.isNullOrEmpty()) {
                listOf(songs[0])
            } else {
                filterSongs
            }

            val musicPlayerHelper = MusicPlayerHelper.getInstance()
            val playMode = musicPlayerHelper.getPlayMode()
            // Play mode 101 is switched to 103 before starting. Mode 105 picks a random start
            // index, and an empty list makes nextInt throw, which the catch below handles. Every
            // branch passes the caller's position as songPos.
            when (playMode) {
                101 -> {
                    musicPlayerHelper.setPlayMode(103)
                    initPlayListAndPlayUsePos(listType, id, needPlaySongs, 0, position)
                }
                105 -> {
                    needPlaySongs?.let { Random().nextInt(it.size) }?.let {
                        initPlayListAndPlayUsePos(listType, id, needPlaySongs, it, position)
                    }
                }
                else -> {
                    initPlayListAndPlayUsePos(listType, id, needPlaySongs, 0, position)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
