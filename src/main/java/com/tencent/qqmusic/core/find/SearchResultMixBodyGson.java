/*
 * Gson model for the body of a mixed search response. SearchResultBodyGson holds lists under
 * singer, item_song, item_songlist, item_mv, item_album and direct_result. This class maps those
 * same keys to single wrapper objects instead. A list there and an object here cannot both match
 * the same JSON value, so a given body fits only one of the two classes. It adds item_related,
 * show_more, show_title and smartbox, and shares the semtip and qc types with the regular body.
 */
package com.tencent.qqmusic.core.find;

import com.tencent.qqmusic.business.online.response.gson.SearchResultItemSongObjectGson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultMixBodyGson {
    @SerializedName("vertical_video")
    public int verticalVideo;
    @SerializedName("vertical_gedan")
    public int verticalFolder;
    @SerializedName("vertical_album")
    public int verticalAlbum;
    @SerializedName("showMoreUrl")
    public String showMoreUrl;
    @SerializedName("showMoreText")
    public String showMoreText;
    @SerializedName("showMore")
    public int showMore;
    @SerializedName("singer")
    public SearchResultItemSingerObjectGson itemSingers;
    @SerializedName("item_songlist")
    public SearchResultItemSongListObjectGson itemSonglist;
    @SerializedName("item_song")
    public SearchResultItemSongObjectGson itemSong;
    @SerializedName("item_mv")
    public SearchResultItemMvObjectGson itemMv;
    @SerializedName("item_album")
    public SearchResultItemAlbumObjectGson itemAlbum;
    @SerializedName("item_related")
    public SearchResultItemRelatedObjectGson related;
    @SerializedName("horizontal")
    public int horizontal;
    @SerializedName("head")
    public String head;
    @SerializedName("display_order")
    public List<Integer> displayOrder;
    @SerializedName("direct_result")
    public SearchResultItemDirectObjectGson directResult;
    @SerializedName("semtip")
    public SearchResultBodySemtipGson semtip;
    @SerializedName("qc")
    public List<SearchResultBodyQcItemGson> qc;
    /**
     * These come from the show_more and show_title keys and are separate from the showMore,
     * showMoreUrl and showMoreText fields above.
     */
    @SerializedName("show_more")
    public SearchResultBodyShowMore showMoreMixSearch;
    @SerializedName("show_title")
    public SearchResultBodyShowTitle showTitleMixSearch;
    @SerializedName("smartbox")
    public SearchResultBodySmartBoxGson smartBox;
}
