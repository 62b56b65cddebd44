/*
 * Gson reads a "tags" array into Tag objects, each pairing a tag id and name with a value id and
 * name, and tagKey turns the id into a short string key. Both the list and its elements may be
 * null.
 */
package app.ola

import com.google.gson.annotations.SerializedName

data class OlaDataDTO(@SerializedName("tags") val tags: List<Tag?>? = null) {
  data class Tag(
    @SerializedName("tagId")
    val tagId: Int = 0,
    @SerializedName("tagName")
    val tagName: String = "",
    @SerializedName("tagValueId")
    val tagValueId: Int = 0,
    @SerializedName("tagValueName")
    val tagValueName: String = ""
  ) {

    val tagKey: String
      get() {
        // Only the listed ids give a key. Any other id, including the default 0, falls to
        // "unknown"; for example, tagId 110018 yields "city".
        return when (tagId) {
          110017 -> "province"
          110018 -> "city"
          110019 -> "city_level"
          110020 -> "child_stat"
          110023 -> "transport_stat"
          110060 -> "gaming_prefer"
          110065 -> "degree"
          110066 -> "star_sign"
          110067 -> "job"
          110249 -> "house_value"
          11000503 -> "sex"
          11000603 -> "age"
          11050502 -> "personal_status"
          else -> "unknown"
        }
      }

    override fun toString(): String {
      return "Tag(tagId=$tagId, tagName=$tagName, tagValueId=$tagValueId, tagValueName=$tagValueName)"
    }
  }

  override fun toString(): String {
    return "OlaDataDTO(tags=$tags)"
  }
}
