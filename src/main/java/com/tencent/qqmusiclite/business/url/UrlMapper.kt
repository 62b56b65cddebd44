/*
 * Holds the web addresses the app opens, keyed by UrlKey, and lets a server config replace some of
 * them at run time. urlMap and payUrlMap start with built-in addresses. refreshUrlConfig fetches a
 * JSON config on a new thread and overwrites entries in both maps, and getPayUrl reads payUrlMap.
 * Anything that reads the maps before that thread finishes gets the built-in addresses.
 */
package com.tencent.qqmusiclite.business.url

import app.video.url.UrlConfigDTO
import app.repo.misc.UrlMapper2
import com.google.gson.Gson
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import kotlin.concurrent.thread

class UrlMapper(urlConfigRepo: UrlMapper2) {
    companion object {}

    private val configRepo = urlConfigRepo

    /**
     * Holds a built-in address for every UrlKey. It is a var because refreshUrlConfig can swap in
     * a whole new map, and code that kept a reference to the earlier map keeps seeing the old
     * values.
     */
    var urlMap = hashMapOf(
        UrlKey.SONG_SHARE to "https://m.music.example/n2/m/musiclite/playsong/index.html?app_type=qmsimple",
        UrlKey.PROFILE_SHARE to "https://m.music.example/n2/m/share/profile_v2/index.html?app_type=qmsimple",
        UrlKey.SONG_LIST_SHARE to "https://m.music.example/n2/m/share/details/taoge.html?app_type=qmsimple",
        UrlKey.ALBUM_SHARE to "https://m.music.example/n2/m/share/details/album.html?app_type=qmsimple",
        UrlKey.VIP_PAY to "https://m.music.example/n2/m/myservice/xiaomi/index.html?_scrollhide=1&_hidehd=1&entry=1",
        UrlKey.ASSET_TRANSFER to "https://www.music.example/m/lite/assets/transfer/index.html",
        UrlKey.ASSERT_TRANSFER_AWARD to "https://www.music.example/jzt/hdzxrenwu/edc084.html?jztid=3416",
        UrlKey.I_SERV_TERM to "https://www.music.example/msa/462/service_terms_new.html",
        UrlKey.I_USER_TERM to "https://www.music.example/i/user_terms.html",
        UrlKey.I_INTRO_PRIVACY2 to "https://privacy.music.example/document/preview/a9dadadb694f4b3b85be65bc06efbf57",
        UrlKey.I_THIRD_PRIVACY to "https://privacy.music.example/document/preview/b21b84ba254848229b1ac00388fda93f",
        UrlKey.RIGHT_DECLARE to "https://www.music.example/m/client/right_declare/index.html",
        UrlKey.CALVANIX_INDEX to "https://feedback.music.example/index?",
        UrlKey.SHOUFA_ALBUM_PREVIEW to "https://www.music.example/m/client/album/new_album.html",
        UrlKey.MAMABOY to "https://www.music.example/n/m/client/mamababy/index.html?_hidehd=1&_video=1&_hdct=1&app_type=qmlite",
        UrlKey.IMPORT_PLAYLIST to "https://www.music.example/m/client/helper/songlist_import_v2.html?app_type=qmsimple"
    )

    /**
     * Holds only VIP_PAY, kept apart from urlMap's VIP_PAY entry. getPayUrl relies on this key
     * being present, and refreshUrlConfig overwrites it with the config's vipPay url.
     */
    val payUrlMap: HashMap<UrlKey, String> = hashMapOf(
        UrlKey.VIP_PAY to "https://m.music.example/n2/m/myservice/v3/index.html?_hidehd=1&_hdct=2"
    )

    /**
     * Appends the entry with '&', so the stored address must already have a query string. With the
     * built-in value and the default 99, the result ends in '?_hidehd=1&_hdct=2&entry=99'.
     */
    fun getPayUrl(entry: Int = 99): String {
        return "${payUrlMap[UrlKey.VIP_PAY]!!}&entry=$entry".apply {
            MLog.i("UrlConfigManager", "getPayUrl:$this")
        }
    }

    /**
     * Returns at once. The fetch, the parse and the map updates all run on a new thread, so the
     * maps change some time after this call has returned.
     */
    fun refreshUrlConfig() {
        thread {
            var respStr = try {
                // When cgiEnv is 1, a response that lacks the text url_key resets urlMap and
                // yields null, so nothing is parsed. Any other cgiEnv value uses the default
                // fetch, which has no such check.
                if (MusicPreferences.getInstance().cgiEnv == 1) {
                    configRepo.fetchMappedUrl()
                        .let {
                            MLog.d("UrlConfigManager", "response in normal environment: $it")
                            if (!it.contains("url_key")) {
                                MLog.i("UrlConfigManager", "use debug url")
                                // Replaces the map object rather than its entries, so every key
                                // goes back to these values, including keys that the server config
                                // never sets.
                                urlMap = hashMapOf(
                                    UrlKey.SONG_SHARE to "https://m.music.example/n2/m/musiclite/playsong/index.html?app_type=qmsimple",
                                    UrlKey.PROFILE_SHARE to "https://m.music.example/n2/m/share/profile_v2/index.html?app_type=qmsimple",
                                    UrlKey.SONG_LIST_SHARE to "https://m.music.example/n2/m/share/details/taoge.html?app_type=qmsimple",
                                    UrlKey.ALBUM_SHARE to "https://m.music.example/n2/m/share/details/album.html?app_type=qmsimple",
                                    UrlKey.VIP_PAY to "https://m.music.example/n2/m/myservice/xiaomi/index.html?_scrollhide=1&_hidehd=1&entry=1",
                                    UrlKey.ASSET_TRANSFER to "https://www.music.example/m/lite/assets/transfer/index.html",
                                    UrlKey.ASSERT_TRANSFER_AWARD to "",
                                    UrlKey.I_SERV_TERM to "https://www.music.example/msa/462/service_terms_new.html",
                                    UrlKey.I_USER_TERM to "https://www.music.example/i/user_terms.html",
                                    UrlKey.I_INTRO_PRIVACY2 to "https://privacy.music.example/document/preview/a9dadadb694f4b3b85be65bc06efbf57",
                                    UrlKey.I_THIRD_PRIVACY to "https://privacy.music.example/document/preview/b21b84ba254848229b1ac00388fda93f",
                                    UrlKey.RIGHT_DECLARE to "https://www.music.example/m/client/right_declare/index.html",
                                    UrlKey.CALVANIX_INDEX to "https://feedback.music.example/index?",
                                    UrlKey.SHOUFA_ALBUM_PREVIEW to "https://www.music.example/m/client/album/new_album.html",
                                    UrlKey.MAMABOY to "https://www.music.example/n/m/client/mamababy/index.html?_hidehd=1&_video=1&_hdct=1&app_type=qmlite",
                                    UrlKey.IMPORT_PLAYLIST to "https://www.music.example/m/client/helper/songlist_import_v2.html?app_type=qmsimple"
                                )

                                null
                            } else {
                                it
                            }
                        }
                } else {
                    configRepo.fetchMappedUrlDefault()
                }
            } catch (e: Exception) {
                // Any fetch failure becomes null, which skips parsing and leaves both maps as they
                // were.
                null
            }.also {
                MLog.i("UrlConfigManager", "request configUrl, respStr=$it")
            }

            if (!respStr.isNullOrEmpty()) {
                try {
                    MLog.d("UrlConfigManager", respStr)
                    // The assignments run in order, so if reading any field throws, the keys
                    // already written keep their new values and the remaining keys keep their old
                    // ones.
                    val urlConfig = Gson().fromJson(respStr, UrlConfigDTO::class.java)
                    urlMap[UrlKey.SONG_SHARE] = urlConfig.urlKey.iaPlaySong.url
                    urlMap[UrlKey.PROFILE_SHARE] = urlConfig.urlKey.profileShare.url
                    urlMap[UrlKey.SONG_LIST_SHARE] = urlConfig.urlKey.gedanShare.url
                    urlMap[UrlKey.ALBUM_SHARE] = urlConfig.urlKey.ablumShare.url
                    urlMap[UrlKey.VIP_PAY] = urlConfig.urlKey.vipPay.url
                    // I_SERV_TERM, I_USER_TERM, both privacy keys, RIGHT_DECLARE, CALVANIX_INDEX
                    // and SHOUFA_ALBUM_PREVIEW are never set from the config and keep their
                    // current values.
                    urlMap[UrlKey.ASSET_TRANSFER] = urlConfig.urlKey.assetTransfer?.url ?: ""
                    urlMap[UrlKey.ASSERT_TRANSFER_AWARD] = urlConfig.urlKey.assetTransferAward?.url ?: ""
                    urlMap[UrlKey.MAMABOY] = urlConfig.urlKey.mamababy.url

                    payUrlMap[UrlKey.VIP_PAY] = urlConfig.urlKey.vipPay.url
                    urlMap[UrlKey.IMPORT_PLAYLIST] = urlConfig.urlKey.songlistImport?.url ?: ""

                    MLog.d("UrlConfigManager", "refreshUrlConfig: config map = $urlMap")
                } catch (e: Exception) {
                    MLog.e("UrlConfigManager", "refreshUrlConfig", e)
                }
            }
        }
    }
}
