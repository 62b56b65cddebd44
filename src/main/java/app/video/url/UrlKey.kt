/*
 * Groups named Url entries read from the url_key object, one property per annotated key.
 */
package app.video.url

import com.google.gson.annotations.SerializedName

/**
 * Only assetTransfer, assetTransferAward and songlistImport are nullable, so callers must
 * null-check those three; mamababy binds the mamababy_index key.
 */
data class UrlKey(
    @SerializedName("ablum_share")
    val ablumShare: Url,
    @SerializedName("gedan_share")
    val gedanShare: Url,
    @SerializedName("ia_play_song")
    val iaPlaySong: Url,
    @SerializedName("profile_share")
    val profileShare: Url,
    @SerializedName("vip_pay")
    val vipPay: Url,
    @SerializedName("asset_transfer")
    val assetTransfer: Url?,
    @SerializedName("asset_transfer_award")
    val assetTransferAward: Url?,
    @SerializedName("mamababy_index")
    val mamababy: Url,
    @SerializedName("songlist_import")
    val songlistImport: Url?
)
