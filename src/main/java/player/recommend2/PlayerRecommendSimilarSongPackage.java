package player.recommend2;

/**
 * 包装类
 */
public class PlayerRecommendSimilarSongPackage {
}
