package player.recommend2;

/**
 * 占位
 */
public class PlayerRecommendEmpty {

}
