/*
 * Holds four relative request paths and a global enable flag as public static, non-final fields,
 * so any code in the process can read or reassign them; the flag starts false.
 */
package app.music.base;

public class ApiConfig {
    public static String createOrderPath = "music/order/vip/create_order";
    public static String orderCheckPath = "music/order/vip/order_check";
    public static String checkCollectDataPath = "cloud/user-service/qq/checkUserCollectData";
    public static String checkVipDataPath = "cloud/user-service/qq/checkUserVipData";
    public static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ApiConfig.enabled = enabled;
    }
}
