/*
 * Carries one folder id from the JSON key "tid"; a missing key leaves it at 0.
 */
package app.fav.baby

import com.google.gson.annotations.SerializedName

data class SimpleFolderGson(@SerializedName("tid") var tid: Long = 0) {

    override fun toString(): String {
        return "SimpleFolderGson(tid=$tid)"
    }
}
