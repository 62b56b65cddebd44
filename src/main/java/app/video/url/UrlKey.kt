package app.video.url

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only assetTransfer, assetTransferAward and songlistImport are nullable; readers must handle null
 * for those three.
 */
data class UrlKey(
    @c_2("ablum_share")
    val ablumShare: Url,
    @c_2("gedan_share")
    val gedanShare: Url,
    @c_2("ia_play_song")
    val iaPlaySong: Url,
    @c_2("profile_share")
    val profileShare: Url,
    @c_2("vip_pay")
    val vipPay: Url,
    @c_2("asset_transfer")
    val assetTransfer: Url?,
    @c_2("asset_transfer_award")
    val assetTransferAward: Url?,
    @c_2("mamababy_index")
    val mamababy: Url,
    @c_2("songlist_import")
    val songlistImport: Url?
)
