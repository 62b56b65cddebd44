/*
 * Carries the reply to an add-dislike call, which Gson fills from the keys Retcode and Msg, and
 * can cross a Parcel. writeToParcel and the private creator must write and read the two fields in
 * the same order.
 */
package com.tencent.qqmusiclite.activity.player.song.trash

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class AddDislikeResponse(
    @SerializedName("Retcode")
    val retcode: Int,
    @SerializedName("Msg")
    private val msg: String,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(retcode)
        out.writeString(msg)
    }

    private class ParcelCreator : Parcelable.Creator<AddDislikeResponse> {
        override fun createFromParcel(parcel: Parcel): AddDislikeResponse {
            // Reads the fields in the order writeToParcel wrote them. msg is a non-null String, so
            // the string written for it is never null.
            return AddDislikeResponse(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AddDislikeResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddDislikeResponse> = ParcelCreator()
    }
}
