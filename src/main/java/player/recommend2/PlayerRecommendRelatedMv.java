/*
 * Gson model of one related MV: its title, singer list, play count, cover URL, string vid and
 * numeric mvid. The nested package holds the MV list, a hasMore flag and an updateTime, and the
 * nested singer type keeps only a name.
 */
package player.recommend2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐 - 相关mv
 */
public class PlayerRecommendRelatedMv {

    @SerializedName("title")
    public String name;
    /**
     * Each JSON singer object is reduced to its "name" key, and any other keys are ignored.
     */
    @SerializedName("singers")
    public List<PlayerRecommendMvSinger> singers;
    @SerializedName("playcnt")
    public long playCount;
    @SerializedName("picurl")
    public String coverUrl;
    /**
     * vid is a string, while mvid below is read as a long, so the two identifiers differ in type.
     */
    @SerializedName("vid")
    public String vid;
    @SerializedName("mvid")
    public long mvId;

    @Override
    public String toString() {
        return "PlayerRecommendRelatedMv{" +
                "name='" + name + '\'' +
                ", singers=" + singers +
                ", playCount=" + playCount +
                ", coverUrl='" + coverUrl + '\'' +
                ", vid='" + vid + '\'' +
                ", mvId=" + mvId +
                '}';
    }

    public static class PlayerRecommendRelatedMvPackage {
        @SerializedName("list")
        public List<PlayerRecommendRelatedMv> list;
        /**
         * This reads the all-lowercase key "hasmore", and Gson does not match it to "hasMore" or
         * "has_more".
         */
        @SerializedName("hasmore")
        public int hasMore;
        /**
         * This has no serialized name and is left at 0 by Gson.
         */
        public long updateTime;

        @Override
        public String toString() {
            return "Wrapper{" +
                    "list=" + list +
                    "hasMore=" + hasMore +
                    ", updateTime=" + updateTime +
                    '}';
        }
    }

    public static class PlayerRecommendMvSinger {
        @SerializedName("name")
        public String name;

        @Override
        public String toString() {
            return "Singer{" +
                    "name=" + name +
                    '}';
        }
    }
}
