/*
 * Holds certification title, icon and description text for two separate sources, mapped from JSON
 * by Gson; every field is nullable.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

data class CertInfo(
        @SerializedName("title")
        val title: String?,

        @SerializedName("certIcon")
        val certIcon: String?,

        @SerializedName("certDesc")
        val certDesc: String?,

        @SerializedName("weSingCertIcon")
        val weSingIcon: String?,

        @SerializedName("weSingDesc")
        val weSingDesc: String?)
