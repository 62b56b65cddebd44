/*
 * Holds the state behind a singer page: header, about text, paged song, album and MV lists, follow
 * status, fan count and the song the player is on. Each load method sets loadStatus, points a
 * shared use case from UseCaseProvider at one of this model's callbacks and invokes it; the
 * callback writes the result into LiveData or Compose state and sets loadStatus to SUCCESS or
 * ERROR. All loaders and callbacks share the one loadStatus, so the list loaders refuse to start
 * while any load is LOADING or LOADING_MORE, and the list callbacks read it to choose between
 * appending and replacing. Paging offsets are the current list sizes, and sort or filter changes
 * clear a list before reloading it from offset 0.
 */
package app.feature.singer

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.di.UseCaseProvider
import app.res.StringRes
import app.ui.thread.BannerTips
import com.tencent.qqmusic.core.song.SongInfo
import com.tencent.qqmusic.data.singer.AboutResp
import com.tencent.qqmusic.data.singer.HomepageHeaderInfo
import com.tencent.qqmusic.data.singer.TabListItem
import com.tencent.qqmusic.data.singer.dto.SingerAlbumInfo
import com.tencent.qqmusic.data.singer.dto.SingerMvFilterGson
import com.tencent.qqmusic.data.singer.dto.SingerMvGson
import com.tencent.qqmusic.data.singer.response.HomePageSingerAlbumResponse
import com.tencent.qqmusic.data.singer.response.HomePageSingerSongResponse
import com.tencent.qqmusic.data.singer.response.HomePageSingerVideoResponse
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.Resource
import com.tencent.qqmusiccommon.statistics.superset.reports.LikeFollowReport
import com.tencent.qqmusiccommon.util.music.MusicEventHandleInterface
import com.tencent.qqmusiccommon.util.music.MusicPlayerHelper
import com.tencent.qqmusiccommon.util.notifyObservers
import com.tencent.qqmusiclite.manager.FavorManager
import com.tencent.qqmusiclite.usecase.singer.FollowSinger
import com.tencent.qqmusiclite.usecase.singer.FollowSinger.FollowSingerCallback
import com.tencent.qqmusiclite.usecase.singer.GetSingerAbout
import com.tencent.qqmusiclite.usecase.singer.GetSingerAbout.AboutCallback
import com.tencent.qqmusiclite.usecase.singer.GetSingerAlbums
import com.tencent.qqmusiclite.usecase.singer.GetSingerAlbums.AlbumsCallback
import com.tencent.qqmusiclite.usecase.singer.GetSingerHeader
import com.tencent.qqmusiclite.usecase.singer.GetSingerHeader.HeaderCallback
import com.tencent.qqmusiclite.usecase.singer.GetSingerSongs
import com.tencent.qqmusiclite.usecase.singer.GetSingerSongs.SongsCallback
import com.tencent.qqmusiclite.usecase.singer.GetSingerVideos
import com.tencent.qqmusiclite.usecase.singer.GetSingerVideos.SingerVideosCallback
import com.tencent.qqmusiclite.viewmodel.singer.LOAD_STATUS
import java.text.DecimalFormat

/**
 * @description 歌手信息 ViewModel
 */
class SingerInfoViewModel(
    private val singerId: Long,
    private val singerMid: String
) : ViewModel() {
    /**
     * Shared by every loader and callback; list loaders check it to skip overlapping requests, and
     * list callbacks treat LOADING_MORE as "append to the current list".
     */
    val loadStatus = MutableLiveData(LOAD_STATUS.INIT)

    /** 歌手简介 */
    private val aboutResp = MutableLiveData(AboutResp())
    val aboutLive: LiveData<AboutResp> = aboutResp

    /** 歌手信息头部 */
    private val headerInfo = MutableLiveData(HomepageHeaderInfo())
    val headerLive: LiveData<HomepageHeaderInfo> = headerInfo

    /**
     * Seeded from the header's fansNum and then moved by one on each successful follow or
     * unfollow, so it can differ from the value inside headerLive.
     */
    val fansNum = MutableLiveData<Long>()

    /** 是否可加载更多歌曲 */
    var hasMoreSongs = true

    /** 歌曲列表 */
    val songList = MutableLiveData(arrayListOf<SongInfo>())

    /**
     * Writes Compose state declared further down; the songs callback sets it from the server's
     * sort and toggleSongSort flips it.
     */
    fun setSongSort(newSort: Int) {
        songSort.value = newSort
    }

    fun setSongTotal(newVal: Int) {
        songTotal.value = newVal
    }

    /** 是否可加载更多专辑 */
    var hasMoreAlbums = true

    /** 专辑列表 */
    val albumList = MutableLiveData(arrayListOf<SingerAlbumInfo>())

    /** 是否可加载更多MV */
    var hasMoreVideos = true

    /** MV列表 */
    val mvList = MutableLiveData(arrayListOf<SingerMvGson>())

    fun setVideoOrder(newOrder: Int) {
        videoOrder.value = newOrder
    }

    /** MV筛选列表 */
    val filterList = MutableLiveData(arrayListOf<SingerMvFilterGson>())

    /** 是否已关注歌手 */
    private val followed = MutableLiveData(false)
    val followedLive: LiveData<Boolean> = followed

    fun setSelectedFilterIndex(newIndex: Int) {
        selectedFilterIndex.value = newIndex
    }

    val tabIndex = MutableLiveData(0)
    fun setTabIndex(newVal: Int) {
        tabIndex.value = newVal
    }

    /**
     * Both outcomes write the shared loadStatus that the list loaders also check.
     */
    private val aboutCallback = object : AboutCallback {
        override fun onAboutLoaded(respInfo: AboutResp) {
            aboutResp.value = respInfo
            loadStatus.value = LOAD_STATUS.SUCCESS
        }

        override fun onError(error: Throwable) {
            loadStatus.value = LOAD_STATUS.ERROR
        }
    }

    private val headerCallback = object : HeaderCallback {
        override fun onHeaderLoaded(headerInfo: HomepageHeaderInfo) {
            val tabList = headerInfo.tabList
            // SUCCESS is published before tabs, follow state and headerLive are updated, so
            // loadStatus observers run before the new header is visible.
            loadStatus.value = LOAD_STATUS.SUCCESS
            if (tabList != null) {

                // 过滤不需要的Tab页
                val realTabList = arrayListOf<TabListItem>()
                // Keeps only tabs whose tabId is song, album, about or video, in server order;
                // e.g. [song, news, video] becomes [song, video]. getTabTitle and getTabId index
                // into this filtered list.
                for (item in tabList) {
                    if (item.tabId == "song" ||
                        item.tabId == "album" ||
                        item.tabId == "about" ||
                        item.tabId == "video"
                    ) {
                        realTabList.add(item)
                    }
                }
                headerInfo.tabList = realTabList
            }
            // follow() sends the inverse of this value, so it must reflect the server state before
            // the user can toggle.
            followed.value = headerInfo.isFollowed()
            this@SingerInfoViewModel.headerInfo.value = headerInfo
            fansNum.value = headerInfo.fansNum
        }

        override fun onError(error: Throwable) {
            loadStatus.value = LOAD_STATUS.ERROR
        }
    }

    private val songsCallback = object : SongsCallback {
        override fun onError(error: Throwable) {
            loadStatus.value = LOAD_STATUS.ERROR
        }

        override fun onSongsLoaded(resp: HomePageSingerSongResponse) {
            // Any hasMore other than 1 stops loadSongs from paging once the list is non-empty.
            hasMoreSongs = resp.hasMore == 1
            // On load-more a fresh list of old plus new songs is assigned, giving LiveData a new
            // instance; any other load replaces the list with the response's.
            if (loadStatus.value == LOAD_STATUS.LOADING_MORE) {
                val songListChange = arrayListOf<SongInfo>()
                songList.value?.let { songListChange.addAll(it) }
                songListChange.addAll(resp.songInfoList)
                songList.value = songListChange
            } else {
                songList.value = resp.songInfoList as ArrayList<SongInfo>
            }
            setSongTotal(resp.total)
            setSongSort(resp.songSort)
            loadStatus.value = LOAD_STATUS.SUCCESS
        }
    }

    private val albumsCallback = object : AlbumsCallback {
        override fun onAlbumsLoaded(resp: HomePageSingerAlbumResponse) {
            hasMoreAlbums = resp.hasMore == 1
            // When the response carries no album list the current list is kept, but the status
            // still becomes SUCCESS.
            resp.albumList?.let { albumCount ->
                // 按分页添加
                if (loadStatus.value == LOAD_STATUS.LOADING_MORE) {
                    val albumListChange = arrayListOf<SingerAlbumInfo>()
                    albumList.value?.let { albumListChange.addAll(it) }
                    albumListChange.addAll(albumCount)
                    albumList.value = albumListChange
                } else {
                    // 更新数据
                    albumList.value = albumCount as ArrayList<SingerAlbumInfo>
                }
            }
            loadStatus.value = LOAD_STATUS.SUCCESS
        }

        override fun onError(error: Throwable) {
            loadStatus.value = LOAD_STATUS.ERROR
        }
    }

    private val videosCallback = object : SingerVideosCallback {
        override fun onVideoListLoaded(respInfo: HomePageSingerVideoResponse) {
            hasMoreVideos = respInfo.hasMore == 1

            // Load-more appends into the existing list instance, so notifyObservers is needed
            // because the LiveData value itself does not change.
            if (loadStatus.value == LOAD_STATUS.LOADING_MORE) {
                mvList.value?.let { mvCount ->
                    respInfo.mvList?.let { list -> mvCount.addAll(list) }
                }
                mvList.notifyObservers()
            } else {
                // filterList is only refreshed on a first-page load, so paging keeps the filters
                // shown.
                mvList.value = respInfo.mvList as ArrayList<SingerMvGson>
                filterList.value = respInfo.filterList as ArrayList<SingerMvFilterGson>
            }
            setVideoOrder(respInfo.order)
            loadStatus.value = LOAD_STATUS.SUCCESS
        }

        override fun onError(error: Throwable) {
            loadStatus.value = LOAD_STATUS.ERROR
        }
    }

    /**
     * Unlike the list loaders this sets LOADING without checking for a load in progress.
     */
    fun loadHeader() {
        loadStatus.value = LOAD_STATUS.LOADING
        UseCaseProvider.singerHeader.apply {
            callback = headerCallback
            invoke(GetSingerHeader.SingerHeaderParam(singerId, singerMid))
        }
    }

    fun loadAbout() {
        loadStatus.value = LOAD_STATUS.LOADING
        UseCaseProvider.singerAbout.apply {
            callback = aboutCallback
            invoke(GetSingerAbout.AboutParam(singerId, singerMid))
        }
    }

    /** 歌曲列表排序 */
    private val songSort = mutableStateOf(1)

    fun getSongSort(): Int {
        return songSort.value
    }

    fun getSongCount(): Int {
        return songList.value?.size ?: 0
    }

    /** 歌曲总数 */
    private val songTotal = mutableStateOf(0)

    fun getSongTotal(): Int {
        return songTotal.value
    }

    /**
     * Runs only when the list is empty or the last page reported more, and no load is LOADING or
     * LOADING_MORE. On load-more the current count is the offset, e.g. 30 songs loaded sends 30;
     * otherwise 0. The player listener is registered on every accepted request.
     */
    fun loadSongs(isLoadMore: Boolean = false) {
        if (getSongCount() == 0 || hasMoreSongs) {
            if (loadStatus.value != LOAD_STATUS.LOADING
                && loadStatus.value != LOAD_STATUS.LOADING_MORE
            ) {
                loadStatus.value = if (isLoadMore) LOAD_STATUS.LOADING_MORE else LOAD_STATUS.LOADING
                UseCaseProvider.singerSongs.apply {
                    callback = songsCallback
                    invoke(GetSingerSongs.SongsParam(
                        singerId, singerMid, getSongSort(),
                        if (isLoadMore) getSongCount() else 0
                    ))
                }
                // 当前播放歌曲的状态显示
                registerPlayerListener()
            }
        }
    }

    /**
     * Any sort other than 1 becomes 1, and 1 becomes 0. Clearing the list in place brings
     * getSongCount to 0 so loadSongs passes its first check and fetches from offset 0.
     */
    fun toggleSongSort() {
        setSongSort(if (getSongSort() == 1) 0 else 1)
        songList.value?.clear()
        loadSongs()
    }

    fun getAlbumCount(): Int {
        return albumList.value?.size ?: 0
    }

    /**
     * Same gating and offset rule as loadSongs, using the album count and hasMoreAlbums.
     */
    fun loadAlbums(isLoadMore: Boolean = false) {
        if (getAlbumCount() == 0 || hasMoreAlbums) {
            if (loadStatus.value != LOAD_STATUS.LOADING
                && loadStatus.value != LOAD_STATUS.LOADING_MORE
            ) {
                loadStatus.value = if (isLoadMore) LOAD_STATUS.LOADING_MORE else LOAD_STATUS.LOADING
                UseCaseProvider.singerAlbums.apply {
                    callback = albumsCallback
                    invoke(GetSingerAlbums.AlbumsParam(
                        singerId, singerMid,
                        if (isLoadMore) getAlbumCount() else 0
                    ))
                }
            }
        }
    }

    /** 选中的筛选项下标 */
    private val selectedFilterIndex = mutableStateOf(-1)

    fun getSelectedFilterIndex(): Int {
        return selectedFilterIndex.value
    }

    fun getMvCount(): Int {
        return mvList.value?.size ?: 0
    }

    /**
     * Sends singerMid only, with the current order, the selected filter id and the MV count as
     * offset on load-more.
     */
    fun loadVideos(isLoadMore: Boolean = false) {
        if (getMvCount() == 0 || hasMoreVideos) {
            if (loadStatus.value != LOAD_STATUS.LOADING
                && loadStatus.value != LOAD_STATUS.LOADING_MORE
            ) {
                loadStatus.value = if (isLoadMore) LOAD_STATUS.LOADING_MORE else LOAD_STATUS.LOADING
                UseCaseProvider.singerVideos.apply {
                    callback = videosCallback
                    invoke(GetSingerVideos.SingerVideosParam(
                        singerMid, getVideoOrder(), getSelectedFilterId(),
                        if (isLoadMore) getMvCount() else 0
                    ))
                }
            }
        }
    }

    /** MV列表排序 */
    private val videoOrder = mutableStateOf(0)

    fun getVideoOrder(): Int {
        return videoOrder.value
    }

    /**
     * Flips the order between 1 and 0, then clears the list in place so loadVideos restarts from
     * offset 0.
     */
    fun toggleVideoOrder() {
        setVideoOrder(
            if (getVideoOrder() == 1) 0 else 1
        )
        mvList.value?.clear()
        loadVideos()
    }

    /**
     * Choosing the already selected position does nothing; a new one clears the list and reloads
     * the first page with the new filter id.
     */
    fun selectFilter(position: Int) {
        if (getSelectedFilterIndex() != position) {
            setSelectedFilterIndex(position)
            mvList.value?.clear()
            loadVideos()
        }
    }

    /**
     * An index outside filterList, including the initial -1, yields id 0, as does a filter whose
     * id is null.
     */
    fun getSelectedFilterId(): Int {
        var filterId = 0
        if (getSelectedFilterIndex() in 0 until (filterList.value?.size ?: 0)) {
            filterId = filterList.value?.get(getSelectedFilterIndex())?.id ?: 0
        }
        return filterId
    }

    /**
     * An index outside filterList, such as the initial -1, shows the generic "select" label; a
     * filter with a null name gives an empty string.
     */
    fun getSelectedFilterName(): String {
        val filterIndex = getSelectedFilterIndex()
        var filterName = ""
        if (filterIndex < 0 || filterIndex > (filterList.value?.size ?: 0) - 1) {
            filterName = Resource.getString(StringRes.qqmusic_singer_videos_select)
        } else {
            val filter = filterList.value?.get(getSelectedFilterIndex())
            if (filter != null) filterName = filter.name ?: ""
        }
        return filterName
    }

    /**
     * Picks the label from videoOrder: 1 gives the hot label, any other value the new one.
     */
    fun getSongSortName(): String {
        return if (getVideoOrder() == 1)
            Resource.getString(StringRes.qqmusic_singer_songs_sort_hot)
        else
            Resource.getString(StringRes.qqmusic_singer_songs_sort_new)
    }

    /**
     * Only when the use case reports true is followed flipped, fansNum moved by one, a toast shown
     * and a report sent; the favourites refresh runs for either result.
     */
    private val followCallback = object : FollowSingerCallback {
        override fun onSuccess(isFollowed: Boolean) {
            if (isFollowed) {
                // 本地维护的关注数据同步更新
                followed.value = followed.value?.not() ?: true
                // E.g. not followed with 99 fans becomes followed with 100; unfollowing at 0
                // leaves 0, so the count never goes negative.
                var tempFansNum = fansNum.value ?: 0
                if (followed.value == true) {
                    tempFansNum += 1
                } else if (tempFansNum > 0) {
                    tempFansNum -= 1
                }
                fansNum.value = tempFansNum
                val toast: Int
                val opType: Int
                // Report op types: 0 for a successful follow, 1 for a successful unfollow;
                // failures below use 2 and 3.
                if (followed.value == true) {
                    toast = StringRes.qqmusic_singer_followed_toast
                    opType = 0
                } else {
                    toast = StringRes.qqmusic_singer_cancel_followed_toast
                    opType = 1
                }
                BannerTips.showShortResource(toast)

                // 埋点上报
                LikeFollowReport(
                    1,
                    opType,
                    "",
                    singerId.toString(),
                    "singer"
                ).report()
            }
            // 更新收藏信息
            FavorManager.refreshFollowSingers()
        }

        // 关注/取消关注失败
        override fun onError(error: Throwable) {
            // followed still holds the state before the request, so true means an unfollow failed
            // and false means a follow failed.
            val toast = if (followed.value == true) {
                StringRes.qqmusic_singer_cancel_followed_fail_toast
            } else {
                StringRes.qqmusic_singer_followed_fail_toast
            }
            BannerTips.showMainResource(toast)

            // 埋点上报
            val opType = if (followed.value == true) {
                3
            } else {
                2
            }
            LikeFollowReport(
                1,
                opType,
                "",
                singerId.toString(),
                "singer",
                error.toString()
            ).report()
        }
    }

    /**
     * Does nothing until a header with a singerId above 0 has loaded; it uses the header's
     * singerId and requests the inverse of followed, with null treated as not followed.
     */
    fun follow() {
        headerInfo.value?.let { headerInfo ->
            if (headerInfo.singerId > 0) {
                UseCaseProvider.followSinger.apply {
                    callback = followCallback
                    invoke(FollowSinger.FollowSingerParam(headerInfo.singerId, followed.value?.not() ?: true))
                }
            }
        }
    }

    /** 格式化人数和单位 */
    fun formatCount(count: Long): FormatCountInfo {
        // Negatives clamp to 0. At or above 100000000 the value is divided and shown with at most
        // one decimal plus 亿, e.g. 123456789 gives "1.2" and 亿; at or above 10000 it uses 万, e.g.
        // 15000 gives "1.5" and 20000 gives "2"; smaller values are shown whole with no unit.
        val result = if (count > 0) count else 0

        val lastPart = if (result >= NUMBER_YI) {
            val numberFormat = DecimalFormat("#.#")
            FormatCountInfo(numberFormat.format((result / 100000000f).toDouble()), "亿")
        } else if (result >= NUMBER_WAN) {
            val numberFormat = DecimalFormat("#.#")
            FormatCountInfo(numberFormat.format((result / 10000f).toDouble()), "万")
        } else {
            FormatCountInfo(result.toString(), "")
        }
        return lastPart
    }

    fun setCurSong(songInfo: SongInfo) {
        curSong.value = songInfo
    }

    fun getCurSong(): SongInfo {
        return curSong.value
    }

    /**
     * Starts as SongInfo(-1, -1) until the player reports a song.
     */
    private val curSong = mutableStateOf(SongInfo(-1, -1))

    // 播放器事件 201/202 时同步当前播放歌曲
    private val playerEventHandler = MusicEventHandleInterface { msg ->
        when (msg) {
            201, 202 -> {
                val curSong = MusicPlayerHelper.getInstance().curSong
                if (curSong != null) setCurSong(curSong)
            }
        }
    }

    /**
     * Syncs curSong right after registering, so the list shows the playing song before any player
     * event arrives.
     */
    fun registerPlayerListener() {
        MusicPlayerHelper.getInstance().registerEventHandleInterface(playerEventHandler)
        val curSong1 = MusicPlayerHelper.getInstance().curSong
        if (curSong1 != null) setCurSong(curSong1)
    }

    /**
     * Unregisters the player handler; any exception is logged rather than rethrown.
     */
    override fun onCleared() {
        super.onCleared()
        try {
            MusicPlayerHelper.getInstance().unregisterEventHandleInterface(playerEventHandler)
        } catch (e: Exception) {
            MLog.e(TAG,e)
        }
    }

    /**
     * position indexes the filtered tabList, and List.get throws for an index outside it. For
     * song, album and video tabs the item count is appended directly, e.g. a name "歌曲" with 25
     * items gives "歌曲25".
     */
    fun getTabTitle(position: Int): String {
        var str = headerInfo.value?.tabList?.get(position)?.tabName
        val tabId = headerInfo.value?.tabList?.get(position)?.tabId
        if (tabId.equals("song")
            || tabId.equals("album")
            || tabId.equals("video")
        ) {
            str = "$str${headerInfo.value?.tabList?.get(position)?.tabItemNum}"
        }
        return str ?: ""
    }

    fun getTabId(position: Int): String {
        return headerInfo.value?.tabList?.get(position)?.tabId ?: ""
    }

    companion object {
        private const val TAG = "SingerInfoViewModel"
        private const val NUMBER_YI = 100000000
        private const val NUMBER_WAN = 10000
    }

    /**
     * Equality and hashCode use both number and unit, so two results with the same text compare
     * equal.
     */
    class FormatCountInfo(val number: String, val unit: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FormatCountInfo) return false
            if (number != other.number) return false
            if (unit != other.unit) return false
            return true
        }

        override fun hashCode(): Int {
            return number.hashCode() * 31 + unit.hashCode()
        }

        override fun toString(): String {
            return "FormatCountInfo(number=$number, unit=$unit)"
        }
    }
}
