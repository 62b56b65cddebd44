/*
 * Gson model for the body of a regular search response, in which each result category arrives as a
 * plain list: songs, song lists, MVs, albums, singers, direct results and qc items. It also
 * carries layout ints, show-more text and URL, a semtip object and multi_extern_info.
 * SearchResultRespGson holds it under the body key.
 */
package com.tencent.qqmusic.core.find;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResultBodyGson {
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
    @SerializedName("item_songlist")
    public List<SearchResultItemSonglistGson> itemSonglist;
    @SerializedName("item_song")
    public List<SearchResultItemSongGson> itemSong;
    @SerializedName("item_mv")
    public List<SearchResultItemMVGson> itemMv;
    @SerializedName("item_album")
    public List<SearchResultItemAlbumGson> itemAlbum;
    @SerializedName("horizontal")
    public int horizontal;
    @SerializedName("head")
    public String head;
    /**
     * Integers kept in the order received; this class does not interpret them.
     */
    @SerializedName("display_order")
    public List<Integer> displayOrder;
    /**
     * Each element may hold further elements of the same type in its own subitem list.
     */
    @SerializedName("direct_result")
    public List<SearchResultBodyDirectItemGson> directResult;
    @SerializedName("singer")
    public List<SearchResultBodyItemSingersGson> itemSingers;
    @SerializedName("semtip")
    public SearchResultBodySemtipGson semtip;
    @SerializedName("qc")
    public List<SearchResultBodyQcItemGson> qc;
    @SerializedName("multi_extern_info")
    public SearchResultMultiExternInfoGson multiExternInfo;
}
