/*
 * Gson maps the JSON key abt into a single string, which is written to a Parcel and read back from
 * it.
 */
package com.tencent.qqmusiclite.data.dto.recognize

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Ext(
    @SerializedName("abt") private val abt: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(abt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ext> = object : Parcelable.Creator<Ext> {
            override fun createFromParcel(parcel: Parcel): Ext {
                // The !! throws NullPointerException if a null string was written.
                return Ext(parcel.readString()!!)
            }

            // newArray only allocates an all-null array of the requested size.
            override fun newArray(size: Int): Array<com.tencent.qqmusiclite.data.dto.recognize.Ext?> {
                return arrayOfNulls(size)
            }
        }
    }
}
