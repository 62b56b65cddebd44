/*
 * Gson fills four lists from "v_"-prefixed JSON keys, and elements of the two List<Any> fields
 * keep Gson's generic types, with numbers arriving as Double.
 */
package album.dto

import com.google.gson.annotations.SerializedName

data class AlbumFansRsqDTO(
  @SerializedName("v_albumId")
  var vAlbumId: List<Any>? = null,
  @SerializedName("v_albumMid")
  var vAlbumMid: List<String>? = null,
  @SerializedName("v_idTotal")
  var vIdTotal: List<Any>? = null,
  @SerializedName("v_midTotal")
  var vMidTotal: List<Long> = emptyList(),
)
