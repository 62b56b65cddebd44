/*
 * Holds one application-wide dependency graph and exposes its services, repositories and use cases
 * as read-only properties. AppComponent.createComponent() builds the graph the first time anything
 * touches this object. After that, every getter asks the graph for its value on each read. Nothing
 * is cached here, so the graph decides whether two reads return the same instance. A new getter
 * can only call a method that AppGraph declares.
 */
package app.di

import app.factory.MvInfoQueryRepo
import app.mymusic.lastplay.LastPlaySongsUseCase
import app.mymusic.lastplay.SaveLastPlaySongsUseCase
import app.parser.factory.RecognizeController
import app.video.di.RelativeVideoRepo
import com.google.gson.Gson
import okhttp3.OkHttpClient
import com.tencent.qqmusic.business.userdata.localmatch.fingerprint.FingerPrintRequest
import com.tencent.qqmusic.manager.LoginManager
import com.tencent.qqmusic.network.CGIFetcher
import com.tencent.qqmusic.usecase.find.HotWord
import com.tencent.qqmusic.usecase.find.MixSearch
import com.tencent.qqmusic.usecase.find.SearchByType
import com.tencent.qqmusic.usecase.find.SearchPromotionConfig
import com.tencent.qqmusic.usecase.find.SmartBox
import com.tencent.qqmusic.usecase.mymusic.DeleteDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.DeleteLocalSongList
import com.tencent.qqmusic.usecase.mymusic.EraseLocalSongs
import com.tencent.qqmusic.usecase.mymusic.GetDownloadSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongList
import com.tencent.qqmusic.usecase.mymusic.GetLocalSongs
import com.tencent.qqmusic.usecase.mymusic.GetMyCollectFolderList
import com.tencent.qqmusic.usecase.mymusic.GetMyFavorSongList
import com.tencent.qqmusic.usecase.mymusic.GetMyselfCreateSongList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayAlbums
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlayFolderList
import com.tencent.qqmusic.usecase.mymusic.GetRecentPlaySongList
import com.tencent.qqmusic.usecase.mymusic.GetSongNumByIds
import com.tencent.qqmusic.usecase.mymusic.RemoveRecentPlaySongList
import com.tencent.qqmusic.usecase.userinfo.GetThirdUserTransStatus
import com.tencent.qqmusiclite.business.lyric.XmlRequestManager
import com.tencent.qqmusiclite.business.musicdownload.network.DownloadRptProtocol
import com.tencent.qqmusiclite.business.url.UrlMapper
import com.tencent.qqmusiclite.business.userdata.localmatch.Match
import com.tencent.qqmusiclite.usecase.album.ChangeAlbumFav
import com.tencent.qqmusiclite.usecase.album.GetAlbum
import com.tencent.qqmusiclite.usecase.album.GetAlbumCommentCnt
import com.tencent.qqmusiclite.usecase.album.GetAlbumFans
import com.tencent.qqmusiclite.usecase.album.GetMyFavAlbum
import com.tencent.qqmusiclite.usecase.album.IsMyFavAlbum
import com.tencent.qqmusiclite.usecase.audioplay.AddRecentPlayList
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNews
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNewsPlayList
import com.tencent.qqmusiclite.usecase.dailynews.GetDailyNewsTabList
import com.tencent.qqmusiclite.usecase.favormv.ChangeFavMV
import com.tencent.qqmusiclite.usecase.favormv.GetFavorMV
import com.tencent.qqmusiclite.usecase.mamababy.GetBabyAsset
import com.tencent.qqmusiclite.usecase.musicradio.GetMusicRadioDetail
import com.tencent.qqmusiclite.usecase.musicstar.ChangeMusicStar
import com.tencent.qqmusiclite.usecase.newsong.GetNewSongList
import com.tencent.qqmusiclite.usecase.ola.GetOlaData
import com.tencent.qqmusiclite.usecase.playlist.AddSongs
import com.tencent.qqmusiclite.usecase.playlist.CancelPlayList
import com.tencent.qqmusiclite.usecase.playlist.CreatePlaylist
import com.tencent.qqmusiclite.usecase.playlist.DeletePlaylist
import com.tencent.qqmusiclite.usecase.playlist.DeleteSongs
import com.tencent.qqmusiclite.usecase.playlist.FavorPlayList
import com.tencent.qqmusiclite.usecase.playlist.GetPlayListState
import com.tencent.qqmusiclite.usecase.playlist.GetPlaylistDetail
import com.tencent.qqmusiclite.usecase.playlist.UpdatePlaylist
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseAlbums
import com.tencent.qqmusiclite.usecase.purchase.GetPurchaseSongs
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayAlbum
import com.tencent.qqmusiclite.usecase.recent.AddRecentPlayFolder
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlayAlbums
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlayFolders
import com.tencent.qqmusiclite.usecase.recent.ClearAndAddRecentPlaySongs
import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayAlbum
import com.tencent.qqmusiclite.usecase.recent.DeleteRecentPlayFolder
import com.tencent.qqmusiclite.usecase.recent.GetRecentMV
import com.tencent.qqmusiclite.usecase.recent.InsertRecentMV
import com.tencent.qqmusiclite.usecase.recent.RemoveAllRecentMV
import com.tencent.qqmusiclite.usecase.recent.RemoveRecentMV
import com.tencent.qqmusiclite.usecase.singer.FollowSinger
import com.tencent.qqmusiclite.usecase.singer.GetFollowSingerList
import com.tencent.qqmusiclite.usecase.singer.GetSingerAbout
import com.tencent.qqmusiclite.usecase.singer.GetSingerAlbums
import com.tencent.qqmusiclite.usecase.singer.GetSingerHeader
import com.tencent.qqmusiclite.usecase.singer.GetSingerSongs
import com.tencent.qqmusiclite.usecase.singer.GetSingerVideos
import com.tencent.qqmusiclite.usecase.songinfo.GetSongInfo
import com.tencent.qqmusiclite.usecase.soundeffect.GetNotSupportEffectList
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectAuthorInfo
import com.tencent.qqmusiclite.usecase.soundeffect.GetSoundEffectUseNum
import com.tencent.qqmusiclite.usecase.toplist.GetAllTopList
import com.tencent.qqmusiclite.usecase.toplist.GetTopList
import com.tencent.qqmusiclite.usecase.upload.LogUpload
import com.tencent.qqmusiclite.usecase.video.GetMoreVideo
import com.tencent.qqmusiclite.usecase.video.GetVideo
import com.tencent.qqmusicpad.usecase.playlist.FavorSong
import com.tencent.qqmusicpad.usecase.playlist.FavorSongs
import com.tencent.qqmusicplayerprocess.audio.playermanager.songurlquery.SongQueryManager

object UseCaseProvider {
    /**
     * Created once during object initialization, which the JVM runs on first access and guards
     * across threads. If createComponent throws, this object cannot be initialized and later
     * accesses fail as well.
     */
    private val service: AppGraph = AppComponent.createComponent()

    /**
     * Each getter is a computed property, so reading xmlRequestManager twice runs
     * service.getXmlRequestManager() twice. Code that uses a dependency in a loop should read it
     * once into a local.
     */
    val xmlRequestManager: XmlRequestManager
        get() = service.getXmlRequestManager()
    val urlMapper: UrlMapper
        get() = service.getUrlMapper()

    /**
     * The property names drop the get prefix that these graph methods keep. Because each getter
     * calls its method by name, renaming either side must keep the pair in step.
     */
    val soundEffectUseNum: GetSoundEffectUseNum
        get() = service.getSoundEffectUseNum()
    val soundEffectAuthorInfo: GetSoundEffectAuthorInfo
        get() = service.getSoundEffectAuthorInfo()
    val notSupportEffectList: GetNotSupportEffectList
        get() = service.getNotSupportEffectList()

    /**
     * searchByType calls getSearchByType, but mixSearch, smartBox and hotWord call graph methods
     * with no get prefix. Each call must match its declaration exactly.
     */
    val searchByType: SearchByType
        get() = service.getSearchByType()
    val mixSearch: MixSearch
        get() = service.mixSearch()
    val smartBox: SmartBox
        get() = service.smartBox()
    val hotWord: HotWord
        get() = service.hotWord()

    /**
     * Returns service itself rather than a value from one of its methods. A caller holding it can
     * call any AppGraph method, including ones this object does not expose.
     */
    val wxDispatcher: AppGraph
        get() = service

    /**
     * This is the CGIFetcher type that SingerInfoFactory.createSingerInfoDataSource takes, so the
     * fetcher from the graph can seed that factory.
     */
    val cgiFetcher: CGIFetcher
        get() = service.getCgiFetcher()

    val loginManager: LoginManager
        get() = service.getLoginManager()

    val olaData: GetOlaData
        get() = service.getOlaData()

    val localSongList: GetLocalSongList
        get() = service.getLocalSongList()
    val localSongs: GetLocalSongs
        get() = service.getLocalSongs()
    val eraseLocalSongs: EraseLocalSongs
        get() = service.eraseLocalSongs()

    val songQueryManager: SongQueryManager
        get() = service.getSongQueryManager()

    val playListState: GetPlayListState
        get() = service.getPlayListState()

    /**
     * Each singer getter calls its own graph method and none of them share a value. A page that
     * needs the header, songs and albums therefore makes three separate graph calls.
     */
    val singerAlbums: GetSingerAlbums
        get() = service.getSingerAlbums()
    val singerSongs: GetSingerSongs
        get() = service.getSingerSongs()
    val singerVideos: GetSingerVideos
        get() = service.getSingerVideos()
    val singerAbout: GetSingerAbout
        get() = service.getSingerAbout()
    val singerHeader: GetSingerHeader
        get() = service.getSingerHeader()

    val album: GetAlbum
        get() = service.getAlbum()
    val myFavAlbum: GetMyFavAlbum
        get() = service.getMyFavAlbum()
    /**
     * checkMyFavAlbum is backed by the graph's isMyFavAlbum, so searching AppGraph for the
     * property name will not find its source.
     */
    val checkMyFavAlbum: IsMyFavAlbum
        get() = service.isMyFavAlbum()
    val albumFans: GetAlbumFans
        get() = service.getAlbumFans()
    val changeAlbumFav: ChangeAlbumFav
        get() = service.changeAlbumFav()
    val albumCommentCnt: GetAlbumCommentCnt
        get() = service.getAlbumCommentCnt()

    /**
     * favorPlayList, favorSong, favorSongs and changeMusicStar call graph methods named exactly
     * like the properties, with no get prefix.
     */
    val favorPlayList: FavorPlayList
        get() = service.favorPlayList()
    val favorSong: FavorSong
        get() = service.favorSong()
    val favorSongs: FavorSongs
        get() = service.favorSongs()
    val changeMusicStar: ChangeMusicStar
        get() = service.changeMusicStar()

    val deleteLocalSongList: DeleteLocalSongList
        get() = service.deleteLocalSongList()


    val songInfo: GetSongInfo
        get() = service.getSongInfo()

    val myselfCreateSongList: GetMyselfCreateSongList
        get() = service.getMyselfCreateSongList()
    val myCollectFolderList: GetMyCollectFolderList
        get() = service.getMyCollectFolderList()
    val myFavorSongList: GetMyFavorSongList
        get() = service.getMyFavorSongList()
    val thirdUserTransStatus: GetThirdUserTransStatus
        get() = service.getThirdUserTransStatus()

    val recentPlayFolderList: GetRecentPlayFolderList
        get() = service.getRecentPlayFolderList()
    val recentPlaySongList: GetRecentPlaySongList
        get() = service.getRecentPlaySongList()
    val recentPlayAlbums: GetRecentPlayAlbums
        get() = service.getRecentPlayAlbums()
    val purchaseAlbums: GetPurchaseAlbums
        get() = service.getPurchaseAlbums()
    val purchaseSongs: GetPurchaseSongs
        get() = service.getPurchaseSongs()
    val downloadSongList: GetDownloadSongList
        get() = service.getDownloadSongList()
    /**
     * mvInfoQueryRepo, recentMV and insertRecentMV sit among the song-list getters. The other MV
     * operations are declared further down next to favorMV.
     */
    val mvInfoQueryRepo: MvInfoQueryRepo
        get() = service.mvInfoQueryRepo()
    val recentMV: GetRecentMV
        get() = service.getRecentMV()
    val insertRecentMV: InsertRecentMV
        get() = service.insertRecentMV()
    val deleteDownloadSongList: DeleteDownloadSongList
        get() = service.deleteDownloadSongList()
    val deleteSongs: DeleteSongs
        get() = service.deleteSongs()
    /**
     * Both last-play use cases are imported from this app's own app.mymusic.lastplay package
     * rather than from the library use-case packages.
     */
    val lastPlaySongsUseCase: LastPlaySongsUseCase
        get() = service.lastPlaySongsUseCase()
    /**
     * Returns the graph's OkHttpClient. Calling newBuilder() on it derives a client that shares
     * its connection pool and dispatcher.
     */
    val httpClient: OkHttpClient
        get() = service.getHttpClient()

    val saveLastPlaySongsUseCase: SaveLastPlaySongsUseCase
        get() = service.saveLastPlaySongsUseCase()

    /**
     * Folders and albums each have add, clearAndAdd and delete getters. The song set differs:
     * addRecentPlaySongList calls addRecentPlayList, and removal goes through
     * removeRecentPlaySongList, whose type comes from the usecase.mymusic package rather than the
     * recent one.
     */
    val addRecentPlayFolder: AddRecentPlayFolder
        get() = service.addRecentPlayFolder()
    val clearAndAddRecentPlayFolders: ClearAndAddRecentPlayFolders
        get() = service.clearAndAddRecentPlayFolders()
    val deleteRecentPlayFolder: DeleteRecentPlayFolder
        get() = service.deleteRecentPlayFolder()
    val addRecentPlaySongList: AddRecentPlayList
        get() = service.addRecentPlayList()
    val clearAndAddRecentPlaySongs: ClearAndAddRecentPlaySongs
        get() = service.clearAndAddRecentPlaySongs()
    val removeRecentPlaySongList: RemoveRecentPlaySongList
        get() = service.removeRecentPlaySongList()
    val addRecentPlayAlbum: AddRecentPlayAlbum
        get() = service.addRecentPlayAlbum()
    val clearAndAddRecentPlayAlbums: ClearAndAddRecentPlayAlbums
        get() = service.clearAndAddRecentPlayAlbums()
    val deleteRecentPlayAlbum: DeleteRecentPlayAlbum
        get() = service.deleteRecentPlayAlbum()
    val relativeVideoRepo: RelativeVideoRepo
        get() = service.relativeVideoRepo()
    /**
     * smallID3 is typed RecognizeController and backed by recognizeController(), so look up that
     * name in the graph when tracing it.
     */
    val smallID3: RecognizeController
        get() = service.recognizeController()

    /**
     * favorMV maps to getFavorMV, while changeFavMV keeps its own name. removeRecentMV and
     * removeAllRecentMV complete the MV set whose reader and inserter appear earlier.
     */
    val favorMV: GetFavorMV
        get() = service.getFavorMV()
    val changeFavMV: ChangeFavMV
        get() = service.changeFavMV()
    val removeRecentMV: RemoveRecentMV
        get() = service.removeRecentMV()
    val removeAllRecentMV: RemoveAllRecentMV
        get() = service.removeAllRecentMV()
    val babyAsset: GetBabyAsset
        get() = service.getBabyAsset()
    val musicRadioDetail: GetMusicRadioDetail
        get() = service.getMusicRadioDetail()
    /**
     * The types of fingerPrintRequest, match and downloadRptProtocol come from business packages
     * rather than usecase packages. Each is fetched from its get-prefixed graph method.
     */
    val fingerPrintRequest: FingerPrintRequest
        get() = service.getFingerPrintRequest()
    val match: Match
        get() = service.getMatch()
    val downloadRptProtocol: DownloadRptProtocol
        get() = service.getDownloadRptProtocol()

    val logUpload: LogUpload
        get() = service.logUpload()

    val gson: Gson
        get() = service.getGson()

    /**
     * Each top-list, new-song and daily-news getter calls a get-prefixed graph method. The three
     * daily-news getters are split around the follow-singer pair, so look for all three when
     * changing them.
     */
    val allTopList: GetAllTopList
        get() = service.getAllTopList()

    val topList: GetTopList
        get() = service.getTopList()

    val newSongList: GetNewSongList
        get() = service.getNewSongList()

    val dailyNews: GetDailyNews
        get() = service.getDailyNews()

    /**
     * The follow getters come from the same usecase.singer package as the singer page getters near
     * the top, though they are declared apart from them.
     */
    val followSinger: FollowSinger
        get() = service.getFollowSinger()

    val followSingerList: GetFollowSingerList
        get() = service.getFollowSingerList()

    val dailyNewsTabList: GetDailyNewsTabList
        get() = service.getDailyNewsTabList()

    val dailyNewsPlayList: GetDailyNewsPlayList
        get() = service.getDailyNewsPlayList()

    /**
     * The playlist editing getters (cancel, update, delete, create and addSongs) call graph
     * methods without a get prefix, while playlistDetail and playListState keep it. deleteSongs,
     * also from the playlist package, is declared further up.
     */
    val playlistDetail: GetPlaylistDetail
        get() = service.getPlaylistDetail()

    val cancelPlayList: CancelPlayList
        get() = service.cancelPlayList()

    val updatePlaylist: UpdatePlaylist
        get() = service.updatePlaylist()

    val deletePlaylist: DeletePlaylist
        get() = service.deletePlaylist()

    val createPlaylist: CreatePlaylist
        get() = service.createPlaylist()

    val addSongs: AddSongs
        get() = service.addSongs()

    val songNumByIds: GetSongNumByIds
        get() = service.getSongNumByIds()

    /**
     * video and moreVideo are separate from relativeVideoRepo, whose type comes from this app's
     * app.video.di package rather than a library package.
     */
    val video: GetVideo
        get() = service.getVideo()

    val moreVideo: GetMoreVideo
        get() = service.getMoreVideo()

    /**
     * searchPromotionConfig belongs with the search getters near the top and, like mixSearch,
     * calls a graph method with no get prefix.
     */
    val searchPromotionConfig: SearchPromotionConfig
        get() = service.searchPromotionConfig()


}
