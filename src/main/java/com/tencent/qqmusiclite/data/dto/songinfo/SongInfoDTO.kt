/*
 * Gson maps each JSON key named in a @SerializedName onto its property, and nested objects land in
 * the small classes below. Every property is nullable with a null default, so missing keys stay
 * null. Several properties take names other than their keys, such as orderName for "title",
 * duration for "interval" and dujia for "isonly". The Parcel path is a round trip: writeToParcel
 * turns the whole object into one JSON string, and CREATOR parses that string back with the same
 * shared Gson.
 */
package com.tencent.qqmusiclite.data.dto.songinfo

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One song of the backend's track form, read by Gson and turned into a SongInfo by
 * SongInfoMapper. It travels in a Parcel as its JSON text.
 */
@Keep
data class SongInfoDTO(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("type") val formatType: Int? = null,
    @SerializedName("mid") val mid: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val orderName: String? = null,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("interval") val duration: Long? = null,
    @SerializedName("index_cd") val cd: Int? = null,
    @SerializedName("status") val newStatus: Int? = null,
    @SerializedName("isonly") val dujia: Int? = null,
    @SerializedName("version") val version: Int? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("trace") val trace: String? = null,
    @SerializedName("extra") val extra: String? = null,
    @SerializedName("time_public") val timePublic: String? = null,
    @SerializedName("album") val album: Album? = null,
    @SerializedName("singer") val singers: List<Singer>? = null,
    @SerializedName("ksong") val ksong: Ksong? = null,
    @SerializedName("action") val action: Action? = null,
    @SerializedName("mv") val mv: Mv? = null,
    @SerializedName("pay") val pay: Pay? = null,
    @SerializedName("file") val file: File? = null,
    @SerializedName("vs") val vs: List<String>? = null
) : Parcelable {

    /**
     * Hands back the singers list itself; nothing is copied.
     */
    val singerList: List<Singer>?
        get() = singers

    /**
     * The "subtitle" key is read into des and "pmid" into url.
     */
    @Keep
    data class Album(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("mid") val mid: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("subtitle") val des: String? = null,
        @SerializedName("pmid") val url: String? = null
    )

    @Keep
    data class Singer(
        @SerializedName("id") val id: Long? = null,
        @SerializedName("mid") val mid: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("type") val type: Int? = null,
        @SerializedName("uin") val uin: Long? = null
    )

    @Keep
    data class Ksong(
        @SerializedName("mid") val kmid: String? = null
    )

    /**
     * The "icons" key is read into the field named action.
     */
    @Keep
    data class Action(
        @SerializedName("switch") val switch: Int? = null,
        @SerializedName("alert") val alert: Int? = null,
        @SerializedName("icons") val action: Int? = null
    )

    @Keep
    data class Mv(
        @SerializedName("vid") val id: String? = null
    )

    @Keep
    data class Pay(
        @SerializedName("pay_status") val status: Int? = null,
        @SerializedName("pay_play") val play: Int? = null,
        @SerializedName("pay_down") val download: Int? = null,
        @SerializedName("pay_month") val trackMonth: Int? = null,
        @SerializedName("price_track") val trackPrice: Int? = null,
        @SerializedName("price_album") val albumPrice: Int? = null
    )

    /**
     * Each "size_*" key fills the size field of its quality; for example, "size_320mp3" is read
     * into hqSize. The "b_30s" and "e_30s" keys fill tryPlayStart and tryPlayEnd.
     */
    @Keep
    data class File(
        @SerializedName("media_mid") val mediaMid: String? = null,
        @SerializedName("size_try") val trySize: Int? = null,
        @SerializedName("try_begin") val tryBegin: Int? = null,
        @SerializedName("try_end") val tryEnd: Int? = null,
        @SerializedName("size_48aac") val size48: Long? = null,
        @SerializedName("size_96aac") val size96: Long? = null,
        @SerializedName("size_128mp3") val size128: Long? = null,
        @SerializedName("size_320mp3") val hqSize: Long? = null,
        @SerializedName("size_flac") val flacSize: Long? = null,
        @SerializedName("size_hires") val hiResSize: Long? = null,
        @SerializedName("b_30s") val tryPlayStart: Int? = null,
        @SerializedName("e_30s") val tryPlayEnd: Int? = null
    )

    /**
     * Nested objects are written too, so the Parcel holds one string. Gson leaves null fields out
     * by default, and they come back null through the defaults when read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(GSON.toJson(this))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * One instance serves both directions of the Parcel round trip.
         */
        private val GSON = Gson()

        @JvmField
        val CREATOR: Parcelable.Creator<SongInfoDTO> = object : Parcelable.Creator<SongInfoDTO> {
            override fun createFromParcel(parcel: Parcel): SongInfoDTO {
                // Because every constructor parameter has a default, Kotlin also emits a
                // no-argument constructor, and Gson builds the object through it before it fills
                // the fields.
                return GSON.fromJson(parcel.readString(), SongInfoDTO::class.java)
            }

            override fun newArray(size: Int): Array<SongInfoDTO?> {
                // The new array's slots are all null until the caller fills them.
                return arrayOfNulls(size)
            }
        }
    }
}
