/*
 * A CGI request whose retry strategy offers two backup hosts in a random order. The Parcelable
 * methods write nothing and rebuild a default instance, so a copy read from a Parcel holds only
 * default field values.
 */
package com.tencent.qqmusic.innovation.network.request

import android.os.Parcel
import android.os.Parcelable
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.network.CgiRetryStrategy

open class ModuleCgiRequest : BaseCgiRequest, Parcelable {

    constructor() {

    }

    constructor(source: Parcel) : this() {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModuleCgiRequest> = object : Parcelable.Creator<ModuleCgiRequest> {
            override fun createFromParcel(source: Parcel): ModuleCgiRequest {
                return ModuleCgiRequest(source)
            }

            override fun newArray(size: Int): Array<ModuleCgiRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    /**
     * initRetryStrategy declares a non-null result here, so the null branch does not run for this
     * class and isRetry keeps its earlier value.
     */
    override fun checkRetryStrategy() {
        retryStrategy = initRetryStrategy()
        if(retryStrategy == null) {
            isRetry = false
        }
    }

    override fun initRetryStrategy() : CgiRetryStrategy {
        MLog.d("ModuleCgiRequest", "initRetryStrategy---->3")
        val backupHost = ArrayList<String>()
        backupHost.add("cgi-a.music.example")
        backupHost.add("cgi-b.music.example")
        // The list is rebuilt and shuffled on every call, so each request gets the two hosts in a
        // fresh random order.
        backupHost.shuffle()
        return CgiRetryStrategy(backupHost, CgiRetryStrategy.mModuleAreaMap)
    }

    override fun initParams() {
    }
}
