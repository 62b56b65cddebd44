/*
 * Gson model of the related-articles section: a hasMore flag, an untyped article list and an
 * updateTime that has no serialized name.
 */
package player.recommend2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 推荐 - 相关文章
 */
public class PlayerRecommendArticles {

    @SerializedName("has_more")
    public int hasMore;
    @SerializedName("v_mgz")
    public List<?> list;
    public long updateTime;

    @Override
    public String toString() {
        return "Wrapper{" +
                "list=" + list +
                ", updateTime=" + updateTime +
                '}';
    }
}
