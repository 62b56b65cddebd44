/*
 * Gson reads an album's JSON into three optional sections: basic album details, the company, and
 * an object that wraps the singer array. Every field is nullable and defaults to null, so a
 * missing key leaves null and callers must null-check each level.
 */
package album.dto

import com.google.gson.annotations.SerializedName

data class AlbumInfoDTO(
  @SerializedName("basicInfo")
  val basicInfo: BasicInfo? = null,
  @SerializedName("company")
  val company: Company? = null,
  @SerializedName("singer")
  val singer: SingerList? = null,
) {

  /**
   * Numeric ids here are Int while Singer.singerID is Long, so a JSON number beyond Int range
   * makes Gson fail the whole parse.
   */
  data class BasicInfo(
    @SerializedName("albumID")
    val albumID: Int? = null,
    @SerializedName("albumMid")
    val albumMid: String? = null,
    @SerializedName("albumName")
    val albumName: String? = null,
    @SerializedName("albumTag3")
    val albumTag3: Int? = null,
    @SerializedName("albumType")
    val albumType: String? = null,
    @SerializedName("color")
    val color: Int? = null,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("fpaymid")
    val fpaymid: String? = null,
    @SerializedName("genre")
    val genre: String? = null,
    @SerializedName("genreURL")
    val genreURL: String? = null,
    @SerializedName("lanURL")
    val lanURL: String? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("modifyTime")
    val modifyTime: Int? = null,
    @SerializedName("pmid")
    val pmid: String? = null,
    @SerializedName("publishDate")
    val publishDate: String? = null,
    @SerializedName("recordNum")
    val recordNum: String? = null,
    @SerializedName("tranName")
    val tranName: String? = null,
    @SerializedName("type")
    val type: Int? = null,
  )

  /**
   * The JSON key "ID" lands in the property iD, and isShow stays an Int rather than a Boolean.
   */
  data class Company(
    @SerializedName("brief")
    val brief: String? = null,
    @SerializedName("headPic")
    val headPic: String? = null,
    @SerializedName("ID")
    val iD: Int? = null,
    @SerializedName("isShow")
    val isShow: Int? = null,
    @SerializedName("name")
    val name: String? = null,
  )

  /**
   * The "singer" key holds this wrapper object, with the array one level down under "singerList",
   * so reaching a singer takes two null checks.
   */
  data class SingerList(
    @SerializedName("singerList")
    val singerList: List<Singer>? = null,
  ) {

    // Each entry carries both a numeric singerID and a string mid, and either one may be absent
    // and stay null.
    data class Singer(
      @SerializedName("instrument")
      val instrument: String? = null,
      @SerializedName("mid")
      val mid: String? = null,
      @SerializedName("name")
      val name: String? = null,
      @SerializedName("pmid")
      val pmid: String? = null,
      @SerializedName("role")
      val role: String? = null,
      @SerializedName("singerID")
      val singerID: Long? = null,
      @SerializedName("singerType")
      val singerType: Int? = null,
      @SerializedName("transName")
      val transName: String? = null,
      @SerializedName("type")
      val type: Int? = null,
    )
  }
}
