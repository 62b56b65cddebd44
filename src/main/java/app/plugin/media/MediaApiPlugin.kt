/*
 * Bridges method calls from a hybrid web page to native media actions: playing song lists, MVs and
 * radio, pausing and resuming, reporting the current play state, opening the download sheet, and
 * returning a picked local image as encoded data. callMethod dispatches on the method name, parses
 * the JSON in the first argument, and replies through sendCallback using the callback name parsed
 * from the url. Image picking spans several calls. handleGetImage stores the callback and size
 * limits in fields, and openPhotoPicker registers for events and launches the picker.
 * onEventMainThread then resolves the returned Uri to a path and unregisters, and loadLocalImage
 * starts an ImageLoadThread that encodes the file and replies. Song-list playback either resumes
 * the current queue when it matches, or fetches song info asynchronously and then starts playing.
 */
package app.plugin.media

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.RemoteException
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils

import com.google.gson.Gson
import com.tencent.qqmusic.business.song.PlaySongListGson
import com.tencent.qqmusic.business.song.PlaySongListSongInfoGson
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.core.song.SongInfoHelper
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.GsonUtils
import com.tencent.qqmusiccommon.util.JobDispatcher
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.music.MusicUtil
import com.tencent.qqmusiclite.activity.player.MusicPlayerActivity
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import com.tencent.qqmusiclite.video.VideoPlayerActivity

import app.hybrid.PluginBase
import app.hybrid.ParentingPropertyManager
import app.ui.theme.ImageEncoder
import app.ui.thread.BannerTips
import app.event.EventBusHelper
import app.event.UriHolder
import app.player.PlayStateHelper
import app.navigation.openDownloadSheet
import app.di.UseCaseProvider

import java.io.IOException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The image fields below hold only the latest getImage request; a new request overwrites the
 * callback name and size limits of any earlier one.
 */
@Suppress("unused")
class MediaApiPlugin : PluginBase() {

    /**
     * Key names handed to ImageEncoder, through the public getters, so the encoded JSON uses them
     * for the image data and original dimensions.
     */
    private val tag = "MediaApiPlugin"
    private val imageDataKey = "imageData"
    private val originalWidthKey = "originalWidth"
    private val originalHeightKey = "originalHeight"
    /**
     * The most recent encoder thread; loadLocalImage interrupts it before replacing it.
     */
    private var loadThread: ImageLoadThread? = null
    /**
     * Callback name of the pending getImage request, set in handleGetImage and read later when the
     * picked image arrives in a separate event.
     */
    private var callback = ""
    /**
     * Output size limits for encoding; handleGetImage sets them to 1280 when the page omits them.
     */
    private var outMaxWidth = 0
    private var outMaxHeight = 0

    /**
     * Returns true when a branch accepted the call and false for unknown methods, missing activity
     * or arguments, or parse failures. Branches that do not return inside the when, such as
     * downloadSong, fall through to the final false even after starting work.
     */
    override fun callMethod(url: String?, pkgName: String?, method: String?, vararg args: String?): Boolean {
        MLog.d(
            tag, ("\n" +
                    "Plugin: $tag\n" +
                    "pkgName: $pkgName, method: $method, args: \n" + "${args.toList()}\n" +
                    "url: $url" +
                    "}")
        )

        // Both are null when runtime is null; getImage needs both, while the play branches need
        // only the activity.
        val activity = runtime?.getActivity()
        val fragment = runtime?.resolveFragment()
        when (method) {
            "getImage" -> {
                if (activity == null || fragment == null) {
                    return false
                }
                // This local shadows the callback field; handleGetImage copies it into the field
                // for the later asynchronous reply.
                val callback = parseCallback(url)
                if (args.isEmpty() || TextUtils.isEmpty(callback)) {
                    return false
                }
                try {
                    return handleGetImage(callback, args[0]!!)
                } catch (e: JSONException) {
                    // A malformed JSON argument is logged here, and the branch then falls through
                    // to return false.
                    MLog.e(tag, e)
                }
            }
            "playSonglist" -> {
                if (activity == null) {
                    return false
                }
                if (args.isEmpty()) return false
                // The list is parsed here only to validate it; processPlaySongList parses the same
                // argument again.
                val gson: PlaySongListGson? = try {
                    Gson().fromJson(args[0], PlaySongListGson::class.java)
                } catch (e: Throwable) {
                    MLog.e(tag, "[processPlaySongList] ", e)
                    null
                }
                if (gson == null) {
                    return false
                }
                // The boolean result is ignored, so the page gets a success callback even when
                // processPlaySongList declined the list.
                startPlaySongList(activity, 0, *args)
                sendCallback(parseCallback(url), successResult(JSONObject()))
                return true
            }
            "downloadSong" -> {
                // Any parse or conversion failure yields null, and the branch then does nothing.
                val songlist = try {
                    val playSongList = GsonUtils.fromJson(args[0], PlaySongListGson::class.java)
                    playSongList?.songList?.map {
                        SongInfo(it.songId.toLong(), it.type.toInt())
                    } as ArrayList<SongInfo>?
                } catch (e: Exception) {
                    MLog.e(tag, "parse songList failed", e)
                    null
                }

                songlist?.let { songList ->
                    UseCaseProvider.songInfo.apply {
                        // The callback is set on the shared use case just before invoking it;
                        // SongListCallback opens the download sheet with the resolved songs.
                        this.callback = SongListCallback(activity, this@MediaApiPlugin)
                    }.invoke(GetSongInfo.SongInfoParam(
                        songIds = songList.map { it.id },
                        types = List(songList.size) { 1 })
                    )
                }
            }
            "getCurrentSong" -> {
                // Player state is read on a background thread; sendPlayState posts its reply back
                // to the main thread.
                if (runtime?.getWebView() != null) {
                    val cb = parseCallback(url)
                    JobDispatcher.doOnBackground {
                        sendPlayState(cb, *args)
                    }
                    return true
                }
            }
            "playMV" -> {
                if (activity == null) {
                    return false
                }
                if (args.isEmpty()) {
                    return false
                }
                // A null argument becomes an empty string, which JSONObject rejects; playMv
                // swallows that error, and the success callback is still sent below.
                playMv(activity, args[0] ?: "")
                sendCallback(parseCallback(url), successResult(JSONObject()))
                return true
            }
            "playRadio" -> {
                if (runtime != null) {
                    val cb = parseCallback(url)
                    return playRadio(cb, *args)
                }
            }
            "pauseSong" -> {
                MusicPlayerHelper.getInstance().pause()
                sendCallback(parseCallback(url), successResult(JSONObject()))
                return true
            }
            "resumeSong" -> {
                // The same outcome drives both the callback code (0 or -1) and the return value.
                val resumed = resumePlayback()
                sendCallback(
                    parseCallback(url),
                    if (resumed) successResult(JSONObject()) else makeResult(-1, "fail", JSONObject())
                )
                return resumed
            }
            "playLikeList" -> {
                val cb = parseCallback(url)
                if (TextUtils.isEmpty(cb) || args.isEmpty()) {
                    // Code 1 signals a missing callback or argument, matching the JSON-error code
                    // below.
                    sendCallback(cb, makeResult(1, "param error", JSONObject()))
                } else {
                    try {
                        val json = JSONObject(args[0]!!)
                        // optInt defaults to 0, so a missing fromScene goes to the "not supported"
                        // branch.
                        val fromScene = json.optInt("fromScene")
                        val babyId = json.optString("babyId", "")
                        val index = json.optInt("index", -1)
                        val refreshData = json.optInt("refreshData", 0)

                        when (fromScene) {
                            1 -> {
                                // The result arrives asynchronously and is posted to the main
                                // thread before replying: 0 for success, -1 for failure.
                                ParentingPropertyManager.getInstance().playBabyLikeList(babyId, index, refreshData) {
                                    JobDispatcher.doOnMain {
                                        if (it) {
                                            sendCallback(cb, makeResult(0, "", JSONObject()))
                                        } else {
                                            sendCallback(cb, makeResult(-1, "", JSONObject()))
                                        }
                                    }
                                }

                                // Only scene 1 returns true; the other outcomes reply and then
                                // fall through to false.
                                return true
                            }
                            else -> {
                                sendCallback(cb, makeResult(-1, "not supported", JSONObject()))
                            }
                        }

                    } catch (e: Throwable) {
                        // This catches Throwable, so a null first argument is also reported as a
                        // JSON exception.
                        sendCallback(cb, makeResult(1, "json exception", JSONObject()))
                    }
                }
            }
        }
        return false
    }

    /**
     * radioId is required, because getInt throws and leads to the param-error reply. If the player
     * already has list type 5 with this radio's id, playback is not restarted; otherwise MusicUtil
     * starts the radio.
     */
    private fun playRadio(callback: String, vararg args: String?): Boolean {
        if (args.isEmpty() || args[0] == null) {
            return false
        }
        val json: JSONObject
        var success = true
        try {
            json = JSONObject(args[0]!!)
            val id = json.getInt("radioId")
            val imgUrl = json.optString("imgUrl")
            val action = json.optString("action", "play")

            if (MusicPlayerHelper.getInstance().playlistType == 5 &&
                MusicPlayerHelper.getInstance().playlistTypeId == id.toLong()
            ) {
                // An action other than "play" only acknowledges, without opening the player page.
                if (action == "play") {
                    val activity = runtime.getActivity()
                    activity.startActivity(Intent(activity, MusicPlayerActivity::class.java))
                }
                sendCallback(callback, makeResult(0, "", JSONObject()))
            } else {
                MusicUtil.playRadioSpecial(id.toLong(), "")
            }
        } catch (e: JSONException) {
            sendCallback(callback, makeResult(1, "param error", JSONObject()))
            success = false
        }
        return success
    }

    /**
     * With "mvlist", every entry's vid is collected in order, and the "index" field is passed as
     * the source type. Without it, a single "vid" is played. Entries without a vid contribute
     * empty strings. Any exception is printed and swallowed, so callers cannot see a failure.
     */
    private fun playMv(activity: Activity, param: String) {
        try {
            val json = JSONObject(param)
            if (json.has("mvlist")) {// 播放列表
                val vidList = ArrayList<String>()
                val sourceType = json.optInt("index")
                val array = json.optJSONArray("mvlist")

                array?.let {
                    val len = it.length()
                    for (i in 0 until len) {
                        // optJSONObject returns null for non-object entries; the following
                        // optString call then throws, and the outer catch handles it.
                        val `object` = it.optJSONObject(i)
                        val vid = `object`.optString("vid")
                        vidList.add(vid)
                    }

                    VideoPlayerActivity.Builder
                        .setVidList(vidList)
                        .setSourceType(sourceType)
                        .start(activity)
                }
            } else {// 播放单个
                val vid = json.optString("vid")
                VideoPlayerActivity.Builder
                    .setVidList(arrayListOf(vid))
                    .start(activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These getters let ImageLoadThread configure the encoder with the plugin's key names.
     */
    fun getImageDataKey(): String {
        return imageDataKey
    }

    fun getOriginalHeightKey(): String {
        return originalHeightKey
    }

    fun getOriginalWidthKey(): String {
        return originalWidthKey
    }

    /**
     * For document Uris, the document id is split on ':' and the part after the colon is looked up
     * as an image _ID in MediaStore. For example, "image:42" queries _ID = "42". An id without a
     * colon queries an empty id, finds no row and returns "". Other Uris go to getPathFromUri.
     * Query exceptions are not caught here.
     */
    private fun resolveImagePath(uri: Uri, context: Context): String {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val split = docId.split(":").toTypedArray()
            val selection = MediaStore.Images.Media._ID + "=?"
            val selectionArgs = arrayOf(split.getOrElse(1) { "" })
            var cursor: Cursor? = null
            val column = MediaStore.Images.Media.DATA
            val projection = arrayOf(column)
            try {
                cursor = context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, selectionArgs, null
                )
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    return cursor.getString(columnIndex)
                }
            } finally {
                // The finally block closes the cursor even on the early return above.
                cursor?.close()
            }
            return ""
        } else {
            return getPathFromUri(uri, context)
        }
    }

    /**
     * A file Uri returns its path directly. Any other Uri is queried for the DATA column, and the
     * first row's value is used. Errors and empty results both yield "".
     */
    fun getPathFromUri(uri: Uri?, context: Context): String {
        if (uri == null) return ""
        var path = ""
        //如果是file协议直接取出路径
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path.toString()
        }

        //如果是content协议
        val column = MediaStore.Images.Media.DATA
        val projection = arrayOf(column)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the column is absent; getString then throws, and
                // the catch below handles it, leaving path as "".
                val columnIndex = cursor.getColumnIndex(projection[0])
                path = cursor.getString(columnIndex)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }

        return path
    }

    /**
     * Builds the song object the page reads; a null song gives an empty object.
     */
    private fun songInfoToJson(songInfo: SongInfo?): JSONObject {
        val songJson = JSONObject()
        if (songInfo == null) return songJson

        // The song's own webType is used only when isQQSong() is true; otherwise the type is
        // reported as 1.
        val type = if (songInfo.isQQSong()) songInfo.webType else 1
        val strMediaMid = songInfo.mediaMid
        val songid = songInfo.id
        val songmid = songInfo.mid
        val songname = songInfo.name
        val albumid = songInfo.albumId
        val albummid = songInfo.albumMid
        val albumname = songInfo.album
        val vid = songInfo.getMVId()
        val switch = songInfo.getSwitch()
        val isonly = if (songInfo.isDujia()) 1 else 0
        val alertid = songInfo.alert
        val msgid = songInfo.msgId
        // duration is divided by 1000, so 215400 becomes 215. Any duration under 1000 gives 0 and
        // falls back to the player's total time divided the same way.
        var interval = songInfo.duration / 1000
        if (interval == 0L) {
            interval = MusicPlayerHelper.getInstance().getTotalTime() / 1000L
        }
        val songUrl = SongInfoHelper.getDefaultStreamUrl(songInfo, 128)

        songJson.put("type", type)
        songJson.put("strMediaMid", strMediaMid)
        songJson.put("songid", songid)
        songJson.put("songmid", songmid)
        songJson.put("songname", songname)

        // The singer array always holds exactly one entry, built from the song's single singer
        // fields.
        val singerArray = JSONArray()
        val singerJson = JSONObject()
        singerJson.put("id", songInfo.singerId)
        singerJson.put("mid", songInfo.singerMid)
        singerJson.put("name", songInfo.singer)
        singerArray.put(singerJson)
        songJson.put("singer", singerArray)

        songJson.put("albumid", albumid)
        songJson.put("albummid", albummid)
        songJson.put("albumname", albumname)
        songJson.put("vid", vid)
        songJson.put("switch", switch)
        songJson.put("isonly", isonly)
        songJson.put("alertid", alertid)
        songJson.put("msgid", msgid)
        songJson.put("interval", interval)
        songJson.put("songUrl", songUrl)
        songJson.put("insertMode", 1)

        return songJson
    }

    /**
     * Runs off the main thread. It maps the player state to "end", "pause" or "playing", or "" for
     * any other state. It then adds the current index, time, songs and a mapped source, and posts
     * the reply on the main thread.
     */
    private fun sendPlayState(cb: String, vararg args: String?) {
        var list: List<SongInfo>
        list = ArrayList()
        val state = MusicPlayerHelper.getInstance().playState
        val playPos: Int = MusicPlayerHelper.getInstance().getPlayPosition()
        var detailState = ""
        var stateStr = ""

        if (PlayStateHelper.isStoppedState(state)) {
            stateStr = "end"
        } else if (PlayStateHelper.isPausedState(state)) {
            stateStr = "pause"
        } else if (PlayStateHelper.isPlayingSongState(state)) {
            // "waiting" is added only when isPlayingState is also true, and only alongside
            // "playing".
            detailState = if (PlayStateHelper.isPlayingState(state)) "waiting" else ""
            stateStr = "playing"
        }
        try {
            // A missing argument parses as "{}", so the list flag defaults to "0" and only the
            // current song is returned.
            val json = JSONObject(args.getOrNull(0) ?: "{}")
            val listFlag = json.optString("list", "0")
            // Only the exact string "1" requests the whole queue.
            val hasList = !TextUtils.isEmpty(listFlag) && listFlag == "1"

            val currTime = MusicPlayerHelper.getInstance().getCurrTime() / 1000
            val playData = JSONObject()
            playData.put("index", playPos)
            playData.put("state", stateStr)
            if (stateStr == "playing" && detailState == "waiting") {
                playData.put("detailState", detailState)
            }
            playData.put("currentTime", currTime)

            var jsonArray = JSONArray()
            if (hasList) { // 如果有列表，返回列表
                list = MusicPlayerHelper.getInstance().getPlaySongList() ?: listOf()
                // The "list" key is omitted entirely when the queue is empty or no song is
                // current.
                if (!list.isNullOrEmpty()) {
                    list.forEach {
                        it?.let {
                            val songJson = songInfoToJson(it)
                            jsonArray.put(songJson)
                        }
                    }
                    playData.put("list", jsonArray)
                }
            } else {
                val songItem = MusicPlayerHelper.getInstance().getPlaySong()
                songItem?.let {
                    jsonArray.put(songInfoToJson(it))
                    playData.put("list", jsonArray)
                }
            }

            var type = MusicPlayerHelper.getInstance().playlistType
            val playListTypeId = MusicPlayerHelper.getInstance().playListTypeId
            // Map the player's list type to the source type known by the page
            type = when (type) {
                11 -> 10002
                22 -> 10014
                10 -> 10013
                5 -> 10004
                6 -> 10005
                23 -> 10020
                116 -> playListTypeId.toInt()
                16 -> 10014
                10040 -> 10040
                else -> if (type < 20000) {
                    0
                } else {
                    type
                }
            }
            val source = JSONObject()
            source.put("type", type)
            source.put("id", playListTypeId)
            playData.put("source", source)

            JobDispatcher.doOnMain {
                sendCallback(cb, successResult(playData))
            }
        } catch (e: JSONException) {
            // JSON errors reply with code 1 and RemoteException with -1; both replies are also
            // posted to the main thread.
            JobDispatcher.doOnMain {
                sendCallback(cb, makeResult(1, "json exception", JSONObject()))
            }
        } catch (e: RemoteException) {
            JobDispatcher.doOnMain {
                sendCallback(cb, makeResult(-1, "remote exception", JSONObject()))
            }
        }
    }

    private fun startPlaySongList(activity: Activity?, type: Int, vararg args: String?): Boolean {
        return processPlaySongList(activity, false, type, *args)
    }


    /**
     * Needs a non-empty songList. Playback is suppressed only when the action is blank or
     * "backplay". If the requested songs match what the player already holds, playback resumes;
     * otherwise song info is fetched and played. Past validation, every path returns true.
     */
    private fun processPlaySongList(activity: Activity?, isBackPlay: Boolean, type: Int, vararg args: String?): Boolean {
        if (args.isEmpty()) {
            return false
        }
        val playSongListGson = try {
            Gson().fromJson(args[0], PlaySongListGson::class.java)
        } catch (e: Throwable) {
            MLog.e(tag, "[processPlaySongList] ", e)
            null
        }
        if (playSongListGson?.songList == null) {
            return false
        }
        var index = 0
        try {
            index = playSongListGson.index?.toInt() ?: 0
        } catch (e: Exception) {
            MLog.e(tag, e.message)
            // An index that fails to parse becomes -1, which playSongs treats like 0 and plays
            // from the start.
            index = -1
        }
        val action = playSongListGson.action
        val playAtOnce = !(action.isNullOrBlank() || action == "backplay")

        var sourceList = playSongListGson.songList
        if (sourceList.size <= 0) {
            return false
        }
        // 30 is used only when the page sends no source.
        var endPlaySrc = 30
        var albumId = -1L
        val source = playSongListGson.source
        var typeId = 0
        if (source != null) {
            typeId = source.type
            // Map the page's source type to the player's list type
            endPlaySrc = when (typeId) {
                10002 -> 11
                10013 -> 10
                10005 -> 6
                10004 -> 5
                10014 -> 22
                10040 -> 10040
                10020 -> 23
                else -> if (typeId < 20000) {
                    18
                } else {
                    typeId
                }
            }
            albumId = source.id
            val title = source.title
            // This overrides the mapping above: the list type becomes 116 and the source type is
            // used as the id.
            if (playSongListGson.from == PlaySongListGson.FROM_HIRES) {
                endPlaySrc = 116
                albumId = typeId.toLong()
            }
        }

        val playSongList = MusicPlayerHelper.getInstance().getPlaySongList()
        var isSameList = false
        if (playSongList != null && playSongList.size > 0) {
            isSameList = true
        }
        // A match requires the same length as the current queue; an empty or missing queue never
        // matches here.
        if (playSongList == null || playSongList.size != sourceList.size) {
            isSameList = false
        }
        if (isSameList) {
            val size = playSongList.size
            for (i in 0 until size) {
                var songId = sourceList[i].songId?.toLong() ?: -1L
                // Because && binds tighter than ||, a position mismatches when its id is given and
                // differs, or when songMid differs from mediaMid.
                if (songId != -1L && playSongList[i].id != songId || sourceList[i].songMid != playSongList[i].mediaMid) {
                    isSameList = false
                    break
                }
            }
        }
        // With a single requested song, matching the current song by id or mid is enough, whatever
        // the queue holds.
        if (sourceList.size == 1) {
            val curSong = MusicPlayerHelper.getInstance().getCurSong()
            val songId = sourceList[0]?.songId?.toLong()
            val songMid = sourceList[0]?.songMid
            if (curSong != null && songId != null && curSong.id == songId) {
                isSameList = true
            }
            if (curSong != null && songMid != null && curSong.mediaMid == songMid) {
                isSameList = true
            }
        }
        var shouldOpenPlayPage = playAtOnce
        if (isSameList) {
            resumePlayback()
            if (shouldOpenPlayPage) {
                val activity = runtime.getActivity()
                activity?.startActivity(Intent(activity, MusicPlayerActivity::class.java))
            }
        } else {
            // userCommand opens the player page once the fetched songs start playing.
            fetchAndPlaySongs(
                sourceList,
                index,
                endPlaySrc,
                albumId,
                userCommand = shouldOpenPlayPage
            )
        }
        if (activity == null) {
            return true
        }
        return true
    }


    /**
     * Does nothing if a song is already playing. From state 501 or a paused state, it resumes;
     * from any other state, it plays from position 0. It returns false only when resume throws
     * RemoteException.
     */
    private fun resumePlayback(): Boolean {
        val state = MusicPlayerHelper.getInstance().getPlayState()
        val isPlaying = PlayStateHelper.isPlayingSongState(state)
        if (!isPlaying) {
            if (state == 501 || PlayStateHelper.isPausedState(state)) {
                try {
                    MusicPlayerHelper.getInstance().resume()
                } catch (e : RemoteException) {
                    MLog.e(tag, e)
                    return false
                }
            }

            else {
                MusicPlayerHelper.getInstance().play(0)
            }
        }
        return true
    }


    fun openPhotoPicker(activity: Activity) {
        // Registration must come before launching, so that onEventMainThread receives the picked
        // Uri; that handler unregisters afterwards.
        EventBusHelper.register(this)
        pickPhoto(4157, activity, "选择")
    }

    fun pickPhoto(
        requestCode: Int,
        activity: Activity,
        title: String?,
        onSelected: Runnable? = null,
        onUnavailable: Runnable? = null
    ) {
        if (TextUtils.isEmpty(title)) {
            try {
                activity.startActivityForResult(
                    Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    ),

                    requestCode
                )
                onSelected?.run()
                return
            } catch (ignored: ActivityNotFoundException) {
            }
        }
        try {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            activity.startActivityForResult(Intent.createChooser(intent, title), requestCode)
            onSelected?.run()
        } catch (ignored: ActivityNotFoundException) {
            MLog.e(tag, "\u65e0\u6cd5\u542f\u52a8\u7cfb\u7edf\u76f8\u518c" + " fail to pick photo")
            BannerTips.showBannerTyped(activity, 1, "无法启动系统相册")
            // Reached only when the chooser itself cannot start; the banner is shown before this
            // callback runs.
            onUnavailable?.run()
        }
    }

    /**
     * Each UriHolder event unregisters the plugin whether or not it carries a Uri, so one picker
     * launch handles one event. Path resolution runs its content query on the main thread here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: UriHolder?) {
        val uri = event?.uri
        val rt = runtime
        if (uri != null && rt != null) {
            loadLocalImage(resolveImagePath(uri, rt.context))
        }
        EventBusHelper.unregister(this)
    }

    /**
     * Interrupts the previous thread before starting a new one that uses the current callback and
     * size fields. A failure to start replies with -1.
     */
    private fun loadLocalImage(imagePath: String) {
        try {
            if (loadThread != null) {
                loadThread!!.interrupt()
            }
            loadThread = ImageLoadThread(callback, outMaxWidth, outMaxHeight, imagePath)
            loadThread!!.start()
        } catch (e: Exception) {
            sendCallback(callback, makeResult(-1, "", JSONObject()))
            MLog.e(tag, "get local image ex", e)
        }
    }

    /**
     * The callback and limits are stored before source is checked, so a rejected request still
     * overwrites them. For example, {"source":"photo","outMaxWidth":"800"} gives 800 × 1280 and
     * opens the picker. Any source other than "photo" returns false.
     */
    private fun handleGetImage(jsCallback: String, jsonData: String): Boolean {
        if (TextUtils.isEmpty(jsonData)) {
            return false
        }
        val rt = runtime ?: return false
        val activity = rt.getActivity()
        val jsonObject = JSONObject(jsonData)
        val source = jsonObject.optString("source")
        val maxWidth = jsonObject.optString("outMaxWidth")
        val maxHeight = jsonObject.optString("outMaxHeight")
        callback = jsCallback
        outMaxWidth =
            if (TextUtils.isEmpty(maxWidth)) 1280 else maxWidth.toInt()
        outMaxHeight =
            if (TextUtils.isEmpty(maxHeight)) 1280 else maxHeight.toInt()
        if (TextUtils.isEmpty(source) || source != "photo") {
            return false
        }
        openPhotoPicker(activity)
        return true
    }

    private fun playSongs(songs: List<SongInfo>, index: Int, endPlaySrc: Int, id: Long, userCommand: Boolean) {
        MLog.i(tag, "play songs: " + songs.size)
        MLog.i(tag, "song[0]: " + songs[0])
        // A positive index starts at that position in the new list; 0 or -1 plays the list from
        // its first song.
        if (index > 0) {
            MusicUtil.initPlayListAndPlayUsePos(endPlaySrc, id, songs, index, 0)
        } else {
            MusicUtil.playAllSpecial(endPlaySrc, id, songs, 0)
        }

        // The player page opens only for user commands and when an activity is available.
        if (userCommand && runtime.getActivity() != null) {
            runtime.getActivity().startActivity(Intent(runtime.context, MusicPlayerActivity::class.java))
        }
    }

    /**
     * Replaces the shared use case's callback, as downloadSong does; errors are only logged.
     */
    private fun fetchAndPlaySongs(list: List<PlaySongListSongInfoGson>, index: Int, endPlaySrc: Int, id: Long, userCommand: Boolean) {
        UseCaseProvider.songInfo.apply {
            callback = object : GetSongInfo.SongInfoCallback {
                override fun onSuccess(songInfo: List<SongInfo>) {
                    playSongs(songInfo, index, endPlaySrc, id, userCommand)
                }

                override fun onError(error: Throwable) {
                    MLog.e(tag, "", error)
                }
            }
            // Ids that are missing or 0 and mids that are null or empty are dropped, but types are
            // kept for every entry. Two entries, one with only a mid, give one id, one mid and two
            // types.
            val ids = list.map { it.songId?.toLong() ?: 0L }.filter { it != 0L }
            val mids = list.map { it.songMid }.filter { it != null && it.isNotEmpty() }
            val types = list.map { it.type?.toInt() ?: 0 }

            invoke(GetSongInfo.SongInfoParam(ids, mids, types))
        }
    }




    /**
     * Encodes the image off the main thread with the values captured when it was created. Replies
     * use code 0 for success, -3 for out of memory, 1 for IO or JSON errors, and -1 for an
     * interruption.
     */
    inner class ImageLoadThread(
        private val callback: String,
        private val outMaxWidth: Int,
        private val outMaxHeight: Int,
        private val path: String,
    ) : Thread() {
        override fun run() {
            try {
                val encoder = ImageEncoder()
                encoder.dataKey = getImageDataKey()
                encoder.widthKey = getOriginalWidthKey()
                encoder.heightKey = getOriginalHeightKey()
                val jsonObject = encoder.encodeToJson(path, outMaxWidth, outMaxHeight)
                // Interruption is checked only after encoding, so a replaced thread still finishes
                // its work before noticing.
                if (isInterrupted) {
                    throw InterruptedException()
                }
                // This reads the plugin's callback field at reply time, not the value captured by
                // the constructor.
                sendCallback(this@MediaApiPlugin.callback, makeResult(0, "", jsonObject))
            } catch (e: OutOfMemoryError) {
                // Requests a collection before the -3 reply, after an allocation failure.
                System.gc()
                sendCallback(callback, makeResult(-3, "", JSONObject()))
                MLog.e(tag, "get image oom", e)
            } catch (e: IOException) {
                sendCallback(callback, makeResult(1, "", JSONObject()))
                MLog.e(tag, "get image io ex", e)
            } catch (e: JSONException) {
                sendCallback(callback, makeResult(1, "", JSONObject()))
                MLog.e(tag, "get image json ex", e)
            } catch (e: InterruptedException) {
                val activity = runtime.getActivity()
                // No reply is sent when the activity is already finishing.
                if (activity.isFinishing) {
                    return
                }
                sendCallback(callback, makeResult(-1, "", JSONObject()))
                MLog.e(tag, "get image Interrupted ex", e)
            }
        }
    }


    /**
     * A nested class that keeps the plugin only for its log tag. On success it opens the download
     * sheet with a copy of the resolved songs; nothing happens if the activity is null.
     */
    private class SongListCallback(private val activity: Activity?, private val plugin: MediaApiPlugin) : GetSongInfo.SongInfoCallback {
        override fun onError(error: Throwable) {
            MLog.e(plugin.tag, "get song info failed", error)
        }

        override fun onSuccess(songInfo: List<SongInfo>) {
            activity?.openDownloadSheet(ArrayList(songInfo), false)
        }
    }
}
