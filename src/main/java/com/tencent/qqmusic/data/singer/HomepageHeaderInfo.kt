/*
 * Homepage header data that Gson fills on top of JsonResponse. Derived properties turn raw JSON
 * integers into Booleans by fixed comparisons: isHost, isFollowed and showStatus. Certificate
 * presence is judged by icon URL length. setFollowed writes the same 1/0 encoding that
 * isFollowed() reads, and getCurrentTabListItem picks a tab from tabList by id.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiccommon.util.parser.JsonResponse
import com.google.gson.JsonElement

class HomepageHeaderInfo : JsonResponse() {

    @SerializedName("singerId")
    var singerId: Long = 0

    @SerializedName("singerMid")
    var singerMid: String? = ""

    @SerializedName("encryptedUin")
    var encryptedUin: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("foreignName")
    var subName: String? = ""

    @SerializedName("avatar")
    var avatar: String? = ""

    @SerializedName("isHost")
    var isHost = 0

    @SerializedName("order")
    var order = 0

    @SerializedName("showStatus")
    var showStatus: Int = 0

    @SerializedName("subcode")
    var subCode: Int = 0

    @SerializedName("prompt")
    var prompt: Prompt? = null

    @SerializedName("pendant")
    var pendant: PendantInfo? = null

    @SerializedName("fansNum")
    var fansNum: Long = 0

    @SerializedName("friendsNum")
    var friendsNum: Long = 0

    @SerializedName("followNum")
    var followNum: Long = 0

    @SerializedName("backgroundImage")
    var backgroundImage: String? = ""

    @SerializedName("backgroundImageType")
    var backgroundImageType: Int = 0

    @SerializedName("shareInfo")
    var shareInfo: ShareInfo? = null

    @SerializedName("tabList")
    var tabList: List<TabListItem>? = null

    /**
     * Defaults to -1 rather than 0, so an absent singerType can be told apart from a received 0.
     */
    @SerializedName("singerType")
    var singerType: Int = -1

    @SerializedName("currTabId")
    var currTabId = ""

    @SerializedName("usrTaste")
    var usrTaste: String? = null

    @SerializedName("descInfo")
    var descInfo: DescInfo? = null

    @SerializedName("visitorNum")
    var visitorNum: Long = 0

    @SerializedName("tabInfo")
    var tabInfo: JsonElement? = null

    @SerializedName("iconList")
    var iconList: List<IconListItem>? = null

    @SerializedName("certificateJumpInfoV2")
    var certificateJumpInfoV2: certificateJumpInfoV2? = null

    @SerializedName("kgSingerJumpInfo")
    var weSingJumpInfo: certificateJumpInfoV2? = null

    @SerializedName("isFollowed")
    var isFollowed: Int = 0

    /**
     * True only when isHost is exactly 1; any other value, including the default 0, counts as not
     * host.
     */
    val isProfile: Boolean
        get() = isHost == 1

    @SerializedName("usrType")
    var userType: List<Int>? = null

    @SerializedName("followShowType")
    var followShowType: Int = 0

    fun isFollowed(): Boolean = isFollowed == 1

    /**
     * A null encryptedUin and an empty one both give false.
     */
    val isSettled: Boolean
        get() = encryptedUin?.isNotEmpty() == true

    @SerializedName("msg")
    var msg: String? = null

    val SECURITY_STATUS_HOMEPAGE_CLOSE: Int = 4

    val SECURITY_STATUS_SINGER_HOMEPAGE_CLOSE: Int = 10

    /**
     * Example: showStatus 4 makes this true and isSingerHomepageClose false, while 10 gives the
     * reverse.
     */
    val isUserHomepageClose: Boolean
        get() = showStatus == SECURITY_STATUS_HOMEPAGE_CLOSE

    val isSingerHomepageClose: Boolean
        get() = showStatus == SECURITY_STATUS_SINGER_HOMEPAGE_CLOSE

    fun hasCertificate() = hasQyCertificate() || hasWeCertificate()

    /**
     * A null holder or a null or empty iconUrl yields length 0, so only a non-empty icon URL
     * counts.
     */
    fun hasQyCertificate() = (certificateJumpInfoV2?.iconUrl?.length ?: 0) > 0

    fun hasWeCertificate() = (weSingJumpInfo?.iconUrl?.length ?: 0) > 0

    fun followShowTypeNormal() = followShowType == 0

    /**
     * Either a positive singerId or a non-empty singerMid is enough; singerId 0 with an empty mid
     * is not a singer.
     */
    val isSinger: Boolean
        get() = singerId > 0 || singerMid?.isNotEmpty() == true

    override fun toString(): String {
        return "[($encryptedUin,$singerId,$singerMid),code=${getCode()},showStatus=$showStatus,msg=$msg]"
    }

    /**
     * Stores 1 or 0 so that isFollowed() reads back the same state.
     */
    fun setFollowed(isFollowed: Boolean) {
        this.isFollowed = if (isFollowed) 1 else 0
    }

    fun getCurrentTabListItem(tabId: String?): TabListItem? {
        // A null or empty id returns null before tabList is scanned.
        if (tabId.isNullOrEmpty()) {
            return null
        }
        // Returns the first tab whose tabId matches; a null tabList or no match falls through to
        // null.
        tabList?.forEach {
            if (tabId == it.tabId) {
                return it
            }
        }
        return null
    }
}
