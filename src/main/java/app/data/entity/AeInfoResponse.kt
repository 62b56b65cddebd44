/*
 * Gson-mapped response holding a list of items, each with a type code and a list of id/count
 * pairs; the setters are private, so values arrive only through deserialization.
 */
package app.data.entity

import com.google.gson.annotations.SerializedName

class AeInfoResponse {
    @SerializedName("aeList")
    var aeList: MutableList<AeItem?>? = null
        private set

    class AeItem {
        @SerializedName("numList")
        var numList: MutableList<AeNum?>? = null
            private set

        @SerializedName("aeType")
        var aeType: Int = 0
            private set
    }

    class AeNum {
        @SerializedName("aeID")
        var aeId: Int = 0
            private set

        @SerializedName("num")
        var num: Long = 0
            private set
    }
}
