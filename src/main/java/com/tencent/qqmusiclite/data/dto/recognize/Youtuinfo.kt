/*
 * Holds one Gson-parsed youtuinfo entry and round-trips it through a Parcel as three ints followed
 * by five strings. Only offset is public; the other fields are private.
 */
package com.tencent.qqmusiclite.data.dto.recognize

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Youtuinfo(
    @SerializedName("id") private val id: Int,
    @SerializedName("infoauto") private val infoauto: Int,
    @SerializedName("infosongtype") private val infosongtype: Int,
    @SerializedName("infotitle") private val infotitle: String,
    @SerializedName("infourl") private val infourl: String,
    @SerializedName("offset") val offset: String,
    @SerializedName("score") private val score: String,
    @SerializedName("songMid") private val songMid: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The sequence id, infoauto, infosongtype, infotitle, infourl, offset, score, songMid is
        // the format createFromParcel expects. Swapping two strings here would silently swap their
        // values on read, since all five share one type.
        out.writeInt(id)
        out.writeInt(infoauto)
        out.writeInt(infosongtype)
        out.writeString(infotitle)
        out.writeString(infourl)
        out.writeString(offset)
        out.writeString(score)
        out.writeString(songMid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Youtuinfo> = object : Parcelable.Creator<Youtuinfo> {
            override fun createFromParcel(parcel: Parcel): Youtuinfo {
                // Arguments are read left to right in the write order, and each !! throws
                // NullPointerException if that string was written as null.
                return Youtuinfo(
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Youtuinfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
