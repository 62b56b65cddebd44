/*
 * Maps a favourite-album list response with Gson: the outer object holds paging fields and a list
 * of Album entries, and each Album holds a list of Singer entries. Every field is nullable and
 * defaults to null, so absent keys read as null and callers must null-check each level.
 */
package app.music.data.favorite.dto.album

import com.google.gson.annotations.SerializedName

data class MyFavAlbumDTO(
	@SerializedName("hasmore")
	val hasmore: Int? = null,
	@SerializedName("number")
	val number: Int? = null,
	@SerializedName("v_failAlbumId")
	val vFailAlbumId: List<Any>? = null,
	@SerializedName("v_list")
	val vList: List<Album>? = null,
) {
	/**
	 * id and pubtime are Long but ordertime is Int, so an ordertime above Int.MAX_VALUE fails to
	 * parse.
	 */
	data class Album(
		@SerializedName("id")
		val id: Long? = null,
		@SerializedName("loc")
		val loc: Int? = null,
		@SerializedName("logo")
		val logo: String? = null,
		@SerializedName("mid")
		val mid: String? = null,
		@SerializedName("name")
		val name: String? = null,
		@SerializedName("ordertime")
		val ordertime: Int? = null,
		@SerializedName("pubtime")
		val pubtime: Long? = null,
		@SerializedName("songnum")
		val songnum: Int? = null,
		@SerializedName("sortWeight")
		val sortWeight: Int? = null,
		@SerializedName("status")
		val status: Int? = null,
		@SerializedName("v_singer")
		val vSinger: List<Singer>? = null,
	) {
		/**
		 * Only id, mid and name are mapped, so Gson drops any other keys in a v_singer entry.
		 */
		data class Singer(
			@SerializedName("id")
			val id: Long? = null,
			@SerializedName("mid")
			val mid: String? = null,
			@SerializedName("name")
			val name: String? = null,
		)
	}
}
