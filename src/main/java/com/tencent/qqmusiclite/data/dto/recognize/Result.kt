/*
 * Holds one Gson-parsed entry of the results list and round-trips it through a Parcel as two ints,
 * then two strings.
 */
package com.tencent.qqmusiclite.data.dto.recognize

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("id") private val id: Int,
    @SerializedName("inlier") private val inlier: Int,
    @SerializedName("offset") private val offset: String,
    @SerializedName("type") private val type: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeInt(inlier)
        out.writeString(offset)
        out.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Result> = object : Parcelable.Creator<Result> {
            override fun createFromParcel(parcel: Parcel): Result {
                // Kotlin evaluates arguments left to right, so the reads match the write order of
                // id, inlier, offset and type; a null string makes !! throw.
                return Result(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Result?> {
                return arrayOfNulls(size)
            }
        }
    }
}
