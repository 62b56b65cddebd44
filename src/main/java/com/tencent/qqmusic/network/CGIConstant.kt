/*
 * Holds the string names used to address backend requests, as compile-time constants in one object
 * with no behaviour of its own. MODULE_ values name a server-side service, mostly written as
 * dotted paths such as "music.vkey.GetDownUrl". METHOD_ values name an operation as a bare
 * identifier. Because each entry is a const val, Kotlin inlines the string into every use site, so
 * a changed value only reaches code that is recompiled against this object.
 */
package com.tencent.qqmusic.network

/**
 * Music网络请求接口地址集合
 *
 */
object CGIConstant {
    /**
     * This pair does not follow the MODULE_/METHOD_ prefixes, and its module value has no dot,
     * unlike most module values here, so a search by prefix will miss it.
     */
    const val MODULE_TRACK_RADIO = "mb_track_radio_svr"
    const val GET_RADIO_TRACK = "get_radio_track"

    // 播放地址服务模块。
    const val MODULE_GET_DOWN_URL = "music.vkey.GetDownUrl"
    /**
     * MODULE_GET_DOWN_URL and MODULE_GET_VKEY further down share the "music.vkey" prefix but are
     * different service names, each with its own method constant.
     */
    const val METHOD_GET_DOWN_URL = "CgiGetDownUrl"
    const val MODULE_GET_TOP_LIST_INFO = "musicToplist.ToplistInfoServer"
    /**
     * This filtered chart module is a separate service string, not an option of
     * MODULE_GET_TOP_LIST_INFO. Likewise METHOD_GET_RANK_LIST_FILTERED ("GetAllCharts") is a
     * distinct name from METHOD_GET_RANK_LIST ("GetAll").
     */
    const val MODULE_GET_TOP_LIST_INFO_FILTERED = "music.qqmusiclite.MtMusicChartsSvr"
    const val MODULE_GET_RELATIVE_VIDEO = "video.VideoLogicServer"
    const val MODULE_GET_VIDEO = "video.VideoDataServer"
    const val MODULE_GET_VIDEO_PLAY_URL = "gosrf.Stream.MvUrlProxy"
    const val MODULE_HOTKEY = "tencent_musicsoso_hotkey.HotkeyService"
    const val MODULE_MUSIC_HALL_HOME_PAGE = "musicHall.MusicHallHomePage"
    /**
     * This value differs from MODULE_MUSIC_HALL_HOME_PAGE only by the leading "music." segment.
     * Choosing the wrong constant silently changes the service name while the code still compiles.
     */
    const val MODULE_MUSIC_MUSIC_HALL_HOME_PAGE = "music.musicHall.MusicHallHomePage"
    const val MODULE_MUSIC_HOMEPAGE_HOMEPAGE_SRV = "music.homepage.HomepageSrv"
    const val MODULE_MV_FAV_READ = "music.musicasset.MVFavRead"
    const val MODULE_MV_FAV_WRITE = "music.musicasset.MVFavWrite"
    const val MODULE_NEWSONG = "newsong.NewSongServer"
    /**
     * Several search services coexist as unrelated strings: this one, MODULE_SEARCH_QQMUSIC_LITE,
     * MODULE_MIX_SEARCH_XIAOMI and MODULE_ONLINE_SEARCH_OLD. Each has its own method constant (for
     * example METHOD_SEARCH_FOR_QQMUSIC_LITE or METHOD_MIX_SEARCH), so they are not
     * interchangeable.
     */
    const val MODULE_ONLINE_SEARCH = "qqmusic.adaptor_all"
    const val MODULE_PLAYLIST_SQUARE = "music.playlist.PlaylistSquare"

    // 操作歌单的服务模块。
    const val MODULE_PLAY_LIST_BASE_WRITE = "music.musicasset.PlaylistBaseWrite"
    const val MODULE_PLAY_LIST_READ_STATE = "music.playlist.PlaylistReadState"
    const val MODULE_PLAYLIST_DETAIL_WRITE = "music.musicasset.PlaylistDetailWrite"
    const val MODULE_PLAYLIST_FAV_WRITE = "music.musicasset.PlaylistFavWrite"
    /**
     * These two method names use a _METHOD suffix instead of a METHOD_ prefix, as
     * SELF_FOLDER_METHOD does later, so a search by prefix will not find them.
     */
    const val ORDER_ALBUM_METHOD = "CgiGetOrderAlbum"
    const val ORDER_FOLDER_METHOD = "CgiGetOrderDiss"

    // 按照排行榜id获取排行榜详情和歌曲列表。
    const val METHOD_GET_RANK_DETAIL = "GetDetail"

    // 获取排行榜列表。
    const val METHOD_GET_RANK_LIST = "GetAll"
    const val METHOD_GET_RANK_LIST_FILTERED = "GetAllCharts"
    const val MODULE_RADIO = "pf.radiosvr"
    const val MODULE_SEARCH_QQMUSIC_LITE = "music.search.SearchCgiService"
    const val METHOD_SEARCH_FOR_QQMUSIC_LITE = "DoSearchForQQMusicLite"
    const val MODULE_MT_HOME_PAGE = "music.qqmusiclite.MtHomePageSvr"

    // 首页
    const val METHOD_GET_HOME_PAGE = "GetHomePage"
    const val METHOD_GET_HOMEPAGE_HEADER = "GetHomepageHeader"
    const val METHOD_GET_HOMEPAGE_BANNER_LIST = "GetHomepageBannerList"
    const val METHOD_GET_HOMEPAGE_TAB_DETAIL = "GetHomepageTabDetail"
    const val METHOD_GET_RECOMMEND_FULL_PAGE = "GetRecommendFullPage"
    const val METHOD_GET_RECOMMEND_WHOLE = "GetRecommendWhole"
    const val MODULE_DAILY_NEWS = "music.qqmusiclite.MtRadioSvr"

    // 新闻
    const val METHOD_GET_DAILY_NEWS_TABS = "GetGeneralNewsTabList"
    const val METHOD_GET_DAILY_NEWS_LIST = "GetGeneralNewsAlbumList"
    const val METHOD_GET_DAILY_NEWS_PLAYLIST = "GetGeneralNewsAlbumSongList"
    /**
     * MODULE_SONG_COMMENTS and MODULE_GLOBAL_COMMENT_READ_SERVER hold the same string, as do
     * METHOD_SONG_COMMENTS and METHOD_GET_COMMENT_COUNT below. They are independent constants, so
     * editing one leaves its twin unchanged.
     */
    const val MODULE_SONG_COMMENTS = "GlobalComment.GlobalCommentReadServer"
    const val MODULE_GLOBAL_COMMENT_READ_SERVER = "GlobalComment.GlobalCommentReadServer"
    const val METHOD_SONG_COMMENTS = "GetCommentCount"
    const val METHOD_GET_COMMENT_COUNT = "GetCommentCount"

    /**模块*/
    const val MODULE_SOUND_EFFECT_USE_NUM = "music.musichallSong.AudioEffectInfo"
    const val MODULE_SYNC_READ = "music.musicasset.PlayRecentlyRead"
    const val MODULE_MAMABABY_CHECKIN = "lullaby.LullabyCheckInServer"
    const val MODULE_BABY_ASSET_READ = "lullaby.LullabyAssetReadServer"
    const val MODULE_VIDEO_TAB = "music.videoTab.VideoTabServer"
    const val MODULE_FOLDER_INFO = "music.srfDissInfo.DissInfo"
    const val MODULE_ALBUM_INFO = "music.musichallAlbum.AlbumInfoServer"
    const val MODULE_ALBUM_SONG = "music.musichallAlbum.AlbumSongList"
    const val MODULE_RECOMMEND_FEED = "recommend.RecommendFeedServer"

    /**授权登录信息*/
    const val MODULE_AUTH_GET = "music.qqmusiclite.MtTicketSvr"
    const val METHOD_AUTH_GET = "CreateMusicKey"

    // 获取用户基本信息接口
    const val MODULE_USER_INFO = "music.UserInfo.userInfoServer"
    const val MODULE_SOUND_EFFECT_NOT_SUPPORT = "music.qqmusiclite.MtSoundEffectSvr"
    const val METHOD_GET_USER_PORTRAIT = "GetUserPortrait"
    const val METHOD_GET_SOUND_EFFECT_USE_NUM = "GetAEUserNum"
    const val METHOD_SOUND_EFFECT_NOT_SUPPORT = "GetUnusedSoundEffects"
    const val MODULE_SOUND_EFFECT_AUTHOR_INFO = "userInfo.BaseUserInfoServer"
    /**
     * This value equals METHOD_BASE_INFO ("get_user_baseinfo_v2"), but it sits beside a different
     * module string, "userInfo.BaseUserInfoServer" rather than "music.baseUser.BaseUserInfo".
     */
    const val METHOD_SOUND_EFFECT_AUTHOR_INFO = "get_user_baseinfo_v2"
    const val METHOD_BABY_ASSET_GET_FAV_SONG = "get_fav_song"
    const val METHOD_BABY_ASSET_GET_FAV_LIST = "get_fav_playlist"
    const val METHOD_MAMABABY_CHECKIN = "check_in"

    /**歌单详情*/
    const val METHOD_FOLDER_DETAILS = "CgiGetDiss"
    const val MODULE_DISS_INFO_SERVER = "srf_diss_info.DissInfoServer"

    /**获取歌曲信息接口*/
    const val MODULE_GET_FAV = "music.mobileAsset.GetFav"
    const val METHOD_GET_TRACK_INFO = "CgiGetTrackInfo"
    /**
     * Method values here mix lowerCamel, PascalCase and snake_case, so none can be derived from
     * its constant name; copy the exact string, including case.
     */
    const val METHOD_WRITE_LOG = "writeLog"
    const val MODULE_CLIENT_LOG_WRITE_SERVER = "platform.clientLog.LogWriteServer"
    const val METHOD_GET_VKEY = "UrlGetVkey"
    const val MODULE_GET_VKEY = "music.vkey.GetVkey"

    // 会员登录
    const val MODULE_VIP_LOGIN = "VipLogin.VipLoginInter"
    const val METHOD_VIP_LOGIN_BASE = "vip_login_base"

    /**
     * The song-list names ("AddSonglist", "DelSonglist") and the playlist names ("AddPlaylist",
     * "DelPlaylist") differ only in wording and case, so they are easy to confuse.
     */
    const val METHOD_ADD_SONGLIST = "AddSonglist"
    const val METHOD_DEL_SONGLIST = "DelSonglist"

    // 获取专辑歌曲
    const val METHOD_GET_ALBUM_SONG_LIST = "GetAlbumSongList"
    const val METHOD_GET_VIDEO_PLAY_URL = "GetMvUrls"
    /**
     * One method string covers both adding and removing a favourite video. There is no separate
     * cancel constant, unlike the playlist and album pairs such as METHOD_FAV_ALBUM and
     * METHOD_CANCEL_FAV_ALBUM.
     */
    const val METHOD_ADD_Del_FAV_MV = "AddDelFavMV"

    // 获取用户收藏的视频列表
    const val METHOD_GET_MY_FAV_MV = "getMyFavMV"

    // 获取相关MV
    const val METHOD_GET_RELATIVE_VIDEO = "rec_video_byvid"

    // 获取视频信息。
    const val METHOD_GET_VIDEO = "get_video_info_batch"

    // 添加歌单接口
    const val METHOD_ADD_PLAYLIST = "AddPlaylist"

    // 删除自己创建的歌单接口
    const val METHOD_DEL_PLAYLIST = "DelPlaylist"

    // 收藏歌单接口
    const val METHOD_FAV_PLAYLIST = "FavPlaylist"

    // 更新歌单基本信息
    const val METHOD_EDIT_PLAYLIST = "EditPlaylist"

    // 获取歌单扫描信息
    const val METHOD_GET_SCAN_INFO = "GetScanInfo"

    // 获取平台升级类型的接口
    const val MODULE_PLATFORM_UPDATE = "platform.uniteUpdate.UniteUpdateSvr"
    const val METHOD_PLATFORM_UPDATE = "QueryUpdate"

    // 获取新歌详情的接口返回歌曲的列表。
    const val METHOD_GET_NEW_SONGS = "get_new_song_info"

    // 获取取消收藏歌单的接口
    const val METHOD_CANCEL_FAV_PLAYLIST = "CancelFavPlaylist"

    // 视频面板的方法
    const val METHOD_DISPLAY_VIDEO_TAB = "DisplayVideoTab"

    // 上报歌曲信息
    const val METHOD_REPORT_SONG_INFO = "ReportSongInfo"

    /**
     * Album favourites are split into a read module and a write module, as with
     * MODULE_MV_FAV_READ/WRITE. METHOD_GET_ALBUM_FAV_INFO reads, while METHOD_FAV_ALBUM and
     * METHOD_CANCEL_FAV_ALBUM write.
     */
    const val MODULE_ALBUM_FAV_READ = "music.musicasset.AlbumFavRead"
    const val MODULE_ALBUM_FAV_WRITE = "music.musicasset.AlbumFavWrite"
    const val MODULE_MALL_ORDER = "music.musicMall.MallOrderPageSvr"
    const val MODULE_SONG_SCAN = "music.musichallSong.songScanServer"
    const val MODULE_SMART_BOX = "tencent_music_soso_smartbox_cgi.SmartBoxCgi"
    const val MODULE_SEARCH_PROMOTION = "music.qqmusiclite.MtSearchSvr"
    const val METHOD_SEARCH_PROMOTION = "GetSearchRecommendInfo"
    const val METHOD_FAV_ALBUM = "FavAlbum"
    const val METHOD_CANCEL_FAV_ALBUM = "CancelFavAlbum"
    const val METHOD_GET_ALBUM_FAV_INFO = "GetAlbumFavInfo"
    const val METHOD_GET_ALBUM_INFO = "GetAlbumDetail"

    // 检测版权购买状态
    const val MODULE_PAY_ALERT = "music.vip.PayAlertSvr"
    const val METHOD_GET_PAY_ALERT = "GetPayAlert"

    // 获取用户播放统计信息接口
    const val METHOD_GET_RECENT_PLAY_INFO = "GetPlayRecentlyInfo"
    /**
     * The search, hint, hot-key and smart-box method values here end in a "Xiaomi" suffix and are
     * distinct strings from the similarly named lite and mobile search methods.
     */
    const val MODULE_MIX_SEARCH_XIAOMI = "music.adaptor.SearchAdaptor"
    const val METHOD_MIX_SEARCH = "do_search_xiaomi"
    const val MODULE_HINT = "music.adaptor.DefaultKeyService"
    const val METHOD_HINT = "GetDefaultKeyForQQMusicXiaomi"

    // 获取所有的搜索热词
    const val METHOD_HOTKEY_FOR_QQMUSIC_XIAOMI = "GetHotkeyForQQMusicXiaomi"

    // 获取推荐文案
    const val METHOD_GET_SMART_BOX_FOR_XIAOMI = "GetSmartBoxResultForXiaomi"
    const val METHOD_PLAYLIST_BASE_STATE = "GetPlaylistBasicStates"

    // 获取搜索结果
    const val MODULE_ONLINE_SEARCH_OLD = "music.search.SearchBrokerCgiServer"

    // 搜索接口
    const val METHOD_SEARCH_FOR_QQMUSIC_MOBILE = "DoSearchForQQMusicMobile"
    const val METHOD_SEARCH = "do_search_v2"
    /**
     * CDN_METHOD and CDN_VIDEO_METHOD both hold "GetCdnDispatch"; the audio and video dispatch
     * requests differ only in the module string.
     */
    const val CDN_MODULE = "CDN.SrfCdnDispatchServer"
    const val CDN_METHOD = "GetCdnDispatch"
    const val CDN_VIDEO_MODULE = "music.VideoCDN.VideoCdnDispatch"
    const val CDN_VIDEO_METHOD = "GetCdnDispatch"

    // 获取专辑乐迷、歌手乐迷相关
    const val METHOD_IS_ALBUM_FAN = "IsAlbumFan"
    const val METHOD_ALBUM_FANS = "GetAlbumFans"
    const val METHOD_FANS_LIST = "GetFansList"

    const val METHOD_DECRYPT = "DecryptOpenIDEncryptStringV2"

    // 登录支持
    const val MODULE_LOGIN_SUPPORT = "musictv.loginSupport.LoginSupport"
    const val METHOD_GET_LOGIN_INFO = "GetLoginInfoV2"

    // DAU基本信息查询
    const val MODULE_BASE_LOGIN_INFO = "music.baseUser.BaseUserInfo"
    /**
     * Same value as METHOD_SOUND_EFFECT_AUTHOR_INFO. The DAU variant below uses an unrelated
     * module and method pair ("login.BasicinfoServer", "CallBasicInfo").
     */
    const val METHOD_BASE_INFO = "get_user_baseinfo_v2"
    const val MODULE_BASE_LOGIN_INFO_FOR_DAU = "login.BasicinfoServer"
    const val METHOD_BASE_INFO_FOR_DAU = "CallBasicInfo"

    // 电台
    const val MODULE_UNIFORM_RULE_CTRL = "music.trackInfo.UniformRuleCtrl"
    const val METHOD_GET_RADIO_LIST = "GetRadiolist"
    const val SELF_FOLDER_METHOD = "CgiGetSelfDiss"

    // 关注相关参数
    const val MODULE_FOLLOW = "Concern.ConcernSystemServer"
    /**
     * Following a singer and listing followed singers use two different modules: MODULE_FOLLOW
     * with the cgi_ methods, and MODULE_FOLLOW_LIST with the Get… list methods.
     */
    const val METHOD_FOLLOW_SINGER = "cgi_concern_user_v2"
    const val MODULE_FOLLOW_LIST = "music.concern.RelationList"
    const val METHOD_FOLLOW_USER_LIST = "GetFollowUserList"
    const val METHOD_FOLLOW_SINGER_LIST = "GetFollowSingerList"
    const val METHOD_GET_FOLLOW_SINGER = "cgi_get_all_concern_list"

    const val MODULE_MT_OLA_SVR = "music.qqmusiclite.MtOlaSvr"

    // 订单查询
    const val METHOD_QUERY_SONG_ORDER_LIST = "QuerySongOrderList"
    const val METHOD_QUERY_ALBUM_ORDER_LIST = "QueryAlbumOrderList"

    // 第三方用户会员、资产迁移状态
    const val MODULE_THIRD_USER_VIP_TRANS_STATUS = "music.vip.XiaoMiVipSvr"
    const val METHOD_THIRD_USER_VIP_TRANS_STATUS = "XiaomiTransStatus"
    const val MODULE_THIRD_USER_ASSET_TRANS_STATUS = "music.musicassetImport.ImportTaskRead"
    const val METHOD_THIRD_USER_ASSET_TRANS_STATUS = "QueryTaskStatus"
    const val METHOD_GET_LOGIN_USER_INFO = "GetLoginUserInfo"

    const val MODULE_MUSIC_STAR_SERVER = "star.MusicStarServer"
    const val METHOD_SET_USER_STAR = "set_user_star"

    /**
     * Holds the same "CgiGetDiss" string as METHOD_FOLDER_DETAILS; the two constants are separate
     * declarations and must be edited together if the name changes.
     */
    const val METHOD_GET_DISS = "CgiGetDiss"
    // 每天荐歌
    const val METHOD_GET_RECOMMEND_FEED = "get_recommend_feed"
}
