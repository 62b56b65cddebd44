/*
 * Holds one Gson-parsed songtj entry with report and songMid strings and round-trips it through a
 * Parcel.
 */
package com.tencent.qqmusiclite.data.dto.recognize

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Songtj(
    @SerializedName("report") private val report: String,
    @SerializedName("songMid") private val songMid: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // report goes first and songMid second, and createFromParcel reads them back in that same
        // order.
        out.writeString(report)
        out.writeString(songMid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Songtj> = object : Parcelable.Creator<Songtj> {
            override fun createFromParcel(parcel: Parcel): Songtj {
                // Arguments evaluate left to right, so the first read fills report; a null string
                // makes !! throw.
                return Songtj(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Songtj?> {
                return arrayOfNulls(size)
            }
        }
    }
}
