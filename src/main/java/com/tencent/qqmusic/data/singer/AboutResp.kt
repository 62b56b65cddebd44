/*
 * Models the JSON body of a singer "about" response so that Gson can turn it into immutable Kotlin
 * values. AboutResp is the root and holds eight sections, and each section's nested classes
 * describe only that section's payload. Gson matches every property through its SerializedName
 * string, not through the Kotlin name, so properties can be renamed freely while the annotation
 * strings must match the server keys exactly. Every property is nullable and defaults to null, so
 * a missing key or a JSON null leaves that property null, and callers must null-check at every
 * level.
 */
package com.tencent.qqmusic.data.singer

import com.google.gson.annotations.SerializedName

/**
 * Any of the eight sections may be null on its own. Being a data class, equality and copy are
 * structural across the whole nested tree, and lists are compared element by element.
 */
data class AboutResp(
  @SerializedName("baseInfo")
  val baseInfo: BaseInfo? = null,
  @SerializedName("myMusic")
  val myMusic: MyMusic? = null,
  @SerializedName("groupList")
  val groupList: GroupList? = null,
  @SerializedName("gamePack")
  val gamePack: GamePack? = null,
  @SerializedName("relativeMagazine")
  val relativeMagazine: RelativeMagazine? = null,
  @SerializedName("similarSinger")
  val similarSinger: SimilarSinger? = null,
  @SerializedName("myDiss")
  val myDiss: MyDiss? = null,
  @SerializedName("certInfo")
  val certInfo: CertInfo? = null
) {

    /**
     * Top section of the page; its `more` property resolves to BaseInfo.More because that is the
     * nearest enclosing More.
     */
    data class BaseInfo(
      @SerializedName("taste")
      val taste: Taste? = null,
      @SerializedName("desc")
      val desc: String? = null,
      @SerializedName("fansMedal")
      val fansMedal: FansMedal? = null,
      @SerializedName("more")
      val more: More? = null,
      @SerializedName("title")
      val title: String? = null
    ) {

        /**
         * A title paired with a jump URL string, kept exactly as received.
         */
        data class Taste(
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("jumpurl")
          val jumpurl: String? = null
        )

        /**
         * The JSON key "medalList" maps to the Kotlin property medalItems. Inside this class,
         * `More` resolves to FansMedal.More, not BaseInfo.More.
         */
        data class FansMedal(
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("more")
          val more: More? = null,
          @SerializedName("medalList")
          val medalItems: List<MedalItem>? = null
        ) {

            /**
             * Has the same shape as BaseInfo.More but is a separate type, so values of the two
             * cannot be assigned to each other without conversion.
             */
            data class More(
              @SerializedName("jumptype")
              val jumptype: Int? = null,
              @SerializedName("id")
              val id: String? = null
            )
        }

        /**
         * Used by BaseInfo.more; jumptype is kept as a raw Int with no mapping to named cases in
         * this model.
         */
        data class More(
          @SerializedName("jumptype")
          val jumptype: Int? = null,
          @SerializedName("id")
          val id: String? = null
        )

        /**
         * The "singerInfo" key fills the singer property. The `more` type is written as
         * FansMedal.More because, at this nesting level, a plain `More` would resolve to
         * BaseInfo.More.
         */
        data class MedalItem(
          @SerializedName("singerInfo")
          val singer: Singer? = null,
          @SerializedName("iconUrl")
          val iconUrl: String? = null,
          @SerializedName("more")
          val more: FansMedal.More? = null
        )

        /**
         * Differs from SimilarSinger.Singer: it has no trace, abt or tf fields, so those keys are
         * dropped when a medal's singer is parsed.
         */
        data class Singer(
          @SerializedName("id")
          val id: Long? = null,
          @SerializedName("mid")
          val mid: String? = null,
          @SerializedName("name")
          val name: String? = null,
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("pmid")
          val pmid: String? = null
        )
    }

    /**
     * Holds a titled list of Info entries; an empty JSON array gives an empty list, while a
     * missing key gives null.
     */
    data class MyMusic(
      @SerializedName("infos")
      val infos: List<Info>? = null,
      @SerializedName("title")
      val title: String? = null
    ) {

        /**
         * Each entry can carry its own nested disslist, and type is kept as a raw Int.
         */
        data class Info(
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("picurl")
          val picurl: String? = null,
          @SerializedName("laypic")
          val laypic: String? = null,
          @SerializedName("subtitle")
          val subtitle: String? = null,
          @SerializedName("jumpurl")
          val jumpurl: String? = null,
          @SerializedName("type")
          val type: Int? = null,
          @SerializedName("disslist")
          val disslist: List<Disslist>? = null
        ) {

            /**
             * Has the same fields and keys as MyDiss.X but is a distinct type; "dir_show" maps to
             * dirShow.
             */
            data class Disslist(
              @SerializedName("dissid")
              val dissid: Long? = null,
              @SerializedName("dirid")
              val dirid: Int? = null,
              @SerializedName("picurl")
              val picurl: String? = null,
              @SerializedName("title")
              val title: String? = null,
              @SerializedName("subtitle")
              val subtitle: String? = null,
              @SerializedName("icontype")
              val icontype: Int? = null,
              @SerializedName("iconurl")
              val iconurl: String? = null,
              @SerializedName("isshow")
              val isshow: Int? = null,
              @SerializedName("dir_show")
              val dirShow: Int? = null
            )
        }
    }

    /**
     * singerList reuses SimilarSinger.Singer rather than declaring its own class, so group entries
     * also keep the trace, abt and tf values.
     */
    data class GroupList(
      @SerializedName("singerList")
      val singerList: List<SimilarSinger.Singer>? = null,
      @SerializedName("title")
      val title: String? = null,
      @SerializedName("more")
      val more: More? = null
    ) {
        /**
         * A third class with the same jumptype/id shape, scoped to GroupList.
         */
        data class More(
          @SerializedName("jumptype")
          val jumptype: Int? = null,
          @SerializedName("id")
          val id: String? = null
        )
    }

    /**
     * total is read straight from the JSON and is never computed from packlist, so the two need
     * not agree.
     */
    data class GamePack(
      @SerializedName("gameInfo")
      val gameInfo: GameInfo? = null,
      @SerializedName("packlist")
      val packlist: List<Packlist>? = null,
      @SerializedName("total")
      val total: Int? = null
    ) {

        /**
         * Each "m_"-prefixed key maps to a camelCase property whose spelling follows the key.
         * m_gameGiftList and m_packlist arrive as plain strings and are not parsed into lists,
         * unlike m_scrollPicUrl and the sibling packlist.
         */
        data class GameInfo(
          @SerializedName("m_andiroDownloadUrl")
          val mAndiroDownloadUrl: String? = null,
          @SerializedName("m_andiropakage")
          val mAndiropakage: String? = null,
          @SerializedName("m_appid")
          val mAppid: String? = null,
          @SerializedName("m_click")
          val mClick: Int? = null,
          @SerializedName("m_des")
          val mDes: String? = null,
          @SerializedName("m_gameGiftList")
          val mGameGiftList: String? = null,
          @SerializedName("m_gameID")
          val mGameID: Int? = null,
          @SerializedName("m_giftValue")
          val mGiftValue: Int? = null,
          @SerializedName("m_hitFlow")
          val mHitFlow: String? = null,
          @SerializedName("m_homepage")
          val mHomepage: String? = null,
          @SerializedName("m_iosDownloadUrl")
          val mIosDownloadUrl: String? = null,
          @SerializedName("m_iosStoreAppid")
          val mIosStoreAppid: String? = null,
          @SerializedName("m_newPicUrl")
          val mNewPicUrl: String? = null,
          @SerializedName("m_packlist")
          val mPacklist: String? = null,
          @SerializedName("m_packsort")
          val mPacksort: Int? = null,
          @SerializedName("m_picUrl")
          val mPicUrl: String? = null,
          @SerializedName("m_platform")
          val mPlatform: String? = null,
          @SerializedName("m_reportname")
          val mReportname: String? = null,
          @SerializedName("m_scrollPicUrl")
          val mScrollPicUrl: List<String>? = null,
          @SerializedName("m_sort")
          val mSort: Int? = null,
          @SerializedName("m_status")
          val mStatus: Int? = null,
          @SerializedName("m_subtitle")
          val mSubtitle: String? = null,
          @SerializedName("m_title")
          val mTitle: String? = null,
          @SerializedName("m_wxappid")
          val mWxappid: String? = null,
          @SerializedName("m_wxappname")
          val mWxappname: String? = null
        )

        /**
         * "jump_url" maps to jumpUrl. Enable and order are raw Ints; nothing in this model sorts
         * or filters by them.
         */
        data class Packlist(
          @SerializedName("enable")
          val enable: Int? = null,
          @SerializedName("jump_url")
          val jumpUrl: String? = null,
          @SerializedName("order")
          val order: Int? = null,
          @SerializedName("pId")
          val pId: Int? = null,
          @SerializedName("subtitle")
          val subtitle: String? = null,
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("url")
          val url: String? = null
        )
    }

    /**
     * The Kotlin property keeps the JSON key's spelling "magzineList", and the annotation is what
     * binds the two.
     */
    data class RelativeMagazine(
      @SerializedName("magzineList")
      val magzineList: List<Magzine>? = null,
      @SerializedName("more")
      val more: More? = null,
      @SerializedName("title")
      val title: String? = null
    ) {

        /**
         * The key "jumptype" maps to the camel-cased jumpType, unlike the More classes, which keep
         * jumptype.
         */
        data class Magzine(
          @SerializedName("picurl")
          val picurl: String? = null,
          @SerializedName("jumpurl")
          val jumpurl: String? = null,
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("subtitle")
          val subtitle: String? = null,
          @SerializedName("jumptype")
          val jumpType: Int? = null
        )

        /**
         * Scoped to RelativeMagazine; it has the same fields as the other More classes, but its
         * values are not interchangeable with theirs.
         */
        data class More(
          @SerializedName("jumptype")
          val jumptype: Int? = null,
          @SerializedName("id")
          val id: String? = null
        )
    }

    /**
     * The nested Singer type here is also used by GroupList.singerList, so changing its fields
     * affects both sections.
     */
    data class SimilarSinger(
      @SerializedName("title")
      val title: String? = null,
      @SerializedName("singerList")
      val singerList: List<Singer>? = null
    ) {

        /**
         * The "tf" key maps to the property tjReport. Renaming the property is safe, but editing
         * the annotation string stops that value from being read.
         */
        data class Singer(
          @SerializedName("id")
          val id: Long? = null,
          @SerializedName("mid")
          val mid: String? = null,
          @SerializedName("name")
          val name: String? = null,
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("pmid")
          val pmid: String? = null,
          @SerializedName("trace")
          val trace: String? = null,
          @SerializedName("abt")
          val abt: String? = null,
          @SerializedName("tf")
          val tjReport: String? = null
        )
    }

    /**
     * list holds X entries; X has the same keys as MyMusic.Info.Disslist but is a distinct type.
     */
    data class MyDiss(
      @SerializedName("title")
      val title: String? = null,
      @SerializedName("list")
      val list: List<X>? = null
    ) {
        /**
         * dissid is a Long while dirid is an Int, which matches Disslist field for field;
         * "dir_show" maps to dirShow.
         */
        data class X(
          @SerializedName("dissid")
          val dissid: Long? = null,
          @SerializedName("dirid")
          val dirid: Int? = null,
          @SerializedName("picurl")
          val picurl: String? = null,
          @SerializedName("title")
          val title: String? = null,
          @SerializedName("subtitle")
          val subtitle: String? = null,
          @SerializedName("icontype")
          val icontype: Int? = null,
          @SerializedName("iconurl")
          val iconurl: String? = null,
          @SerializedName("isshow")
          val isshow: Int? = null,
          @SerializedName("dir_show")
          val dirShow: Int? = null
        )
    }
}
