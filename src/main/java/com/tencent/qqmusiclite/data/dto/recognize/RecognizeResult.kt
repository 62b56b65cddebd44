/*
 * Holds a Gson-parsed recognize response and writes it to a Parcel field by field, and
 * createFromParcel reads the same fields back in the same order. Each nested object is written
 * inline through its own writeToParcel and read through its own CREATOR, with no type header, so
 * both sides must agree on class and order. Only songList and youtuinfo are public.
 */
package com.tencent.qqmusiclite.data.dto.recognize

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.tencent.qqmusiclite.data.dto.songinfo.SongInfoDTO

data class RecognizeResult(
    @SerializedName("ext") private val ext: Ext,
    @SerializedName("fpType") private val fpType: Int,
    @SerializedName("results") private val results: List<Result>,
    @SerializedName("ret") private val ret: Int,
    @SerializedName("session_id") private val sessionId: String,
    @SerializedName("songlist") val songList: List<SongInfoDTO>,
    @SerializedName("songtj") private val songtj: List<Songtj>,
    @SerializedName("visit_path") private val visitPath: String,
    @SerializedName("youtuinfo") val youtuinfo: List<Youtuinfo>
) : Parcelable {
    /**
     * This order is the wire format: moving or adding a field on one side only shifts every later
     * read and corrupts the result.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        ext.writeToParcel(out, flags)
        out.writeInt(fpType)
        // Each list is stored as a count followed by its elements. For example, two results give
        // the int 2, then two blocks of id, inlier, offset and type.
        out.writeInt(results.size)
        results.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(ret)
        out.writeString(sessionId)
        out.writeInt(songList.size)
        songList.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeInt(songtj.size)
        songtj.forEach {
            it.writeToParcel(out, flags)
        }
        out.writeString(visitPath)
        out.writeInt(youtuinfo.size)
        youtuinfo.forEach {
            it.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecognizeResult> =
            object : Parcelable.Creator<RecognizeResult> {
                override fun createFromParcel(parcel: Parcel): RecognizeResult {
                    // No length or marker comes before ext, so it is read first, exactly as it was
                    // written.
                    val ext = Ext.CREATOR.createFromParcel(parcel)
                    val fpType = parcel.readInt()
                    val results = mutableListOf<Result>()
                    // The count read here drives repeat, and a count of 0 yields an empty list.
                    repeat(parcel.readInt()) {
                        results.add(Result.CREATOR.createFromParcel(parcel))
                    }
                    val ret = parcel.readInt()
                    // The !! fails with NullPointerException if the parcel holds a null string.
                    val sessionId = parcel.readString()!!
                    val songList = mutableListOf<SongInfoDTO>()
                    repeat(parcel.readInt()) {
                        songList.add(SongInfoDTO.CREATOR.createFromParcel(parcel))
                    }
                    val songTj = mutableListOf<Songtj>()
                    repeat(parcel.readInt()) {
                        songTj.add(Songtj.CREATOR.createFromParcel(parcel))
                    }
                    val visitPath = parcel.readString()!!
                    val youtuInfo = mutableListOf<Youtuinfo>()
                    repeat(parcel.readInt()) {
                        youtuInfo.add(Youtuinfo.CREATOR.createFromParcel(parcel))
                    }
                    return RecognizeResult(
                        ext,
                        fpType,
                        results,
                        ret,
                        sessionId,
                        songList,
                        songTj,
                        visitPath,
                        youtuInfo
                    )
                }

                override fun newArray(size: Int): Array<RecognizeResult?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
