/*
 * Wraps the list of other versions with an updateTime; toString prints only the list.
 */
package player.recommend2;

import java.util.List;

/**
 * 包装类
 */
public class PlayerRecommendOtherVersionPackage {

    public List<PlayerRecommendOtherVersion> otherVersions;
    public long updateTime;

    @Override
    public String toString() {
        return "PlayerRecommendOtherVersionPackage{" +
                "otherVersions=" + otherVersions +
                '}';
    }
}
