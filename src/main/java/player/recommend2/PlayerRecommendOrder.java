/*
 * Describes one collapsible section of the recommendation view by a numeric id and a title; create
 * is a static shortcut that sets both.
 */
package player.recommend2;

/**
 * 折叠栏
 */
public class PlayerRecommendOrder {
    /**
     * 当前item的id
     */
    public int orderId;
    /**
     * 折叠栏标题
     */
    public String title;

    public static PlayerRecommendOrder create(int id, String title) {
        PlayerRecommendOrder order = new PlayerRecommendOrder();
        order.orderId = id;
        order.title = title;
        return order;
    }

    /**
     * Prints orderId under the label "id".
     */
    @Override
    public String toString() {
        return "PlayerRecommendOrder{" +
                "id=" + orderId +
                ", title='" + title + '\'' +
                '}';
    }
}
