/*
 * Empty class that PlayerRecommendData holds as its reserved field.
 */
package player.recommend2;

public class PlayerRecommendReserved {
}
