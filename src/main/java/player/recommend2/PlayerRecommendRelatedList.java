/*
 * Gson model of one related playlist, with id read from "tid", the cover URL, the title, the
 * creator and the song count. The nested package holds the list, a hasMore flag and an updateTime.
 */
package player.recommend2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐 - 相关列表
 */
public class PlayerRecommendRelatedList {

    @SerializedName("tid")
    public long id;
    @SerializedName("cover")
    public String coverUrl;
    @SerializedName("title")
    public String name;
    @SerializedName("creator")
    public String creator;
    @SerializedName("songNum")
    public int songNum;

    @Override
    public String toString() {
        return "PlayerRecommendRelatedList{" +
                "id=" + id +
                ", coverUrl='" + coverUrl + '\'' +
                ", name='" + name + '\'' +
                ", creator='" + creator + '\'' +
                ", songNum=" + songNum +
                '}';
    }

    public static class PlayerRecommendRelatedListPackage {
        /**
         * The JSON key is "vecPlaylist", not "list".
         */
        @SerializedName("vecPlaylist")
        public List<PlayerRecommendRelatedList> list;
        /**
         * Gson matches keys case-sensitively, so this camel-case "hasMore" differs from "hasmore"
         * in the MV package and "has_more" in the articles model.
         */
        @SerializedName("hasMore")
        public int hasMore;
        /**
         * This has no serialized name, so Gson leaves it at 0, and toString omits it.
         */
        public long updateTime;

        @Override
        public String toString() {
            return "PlayerRecommendRelatedListPackage{" +
                    "list=" + list +
                    ", hasMore=" + hasMore +
                    '}';
        }
    }
}
