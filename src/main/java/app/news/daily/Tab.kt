/*
 * Gson-mapped tab entry from the daily payload's tab list.
 */
package app.news.daily

import com.google.gson.annotations.SerializedName

/**
 * The v_card elements are left untyped.
 */
data class Tab(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("v_card")
        val vCard: List<*>
)
