package app.music.base.config.url;

import app.music.base.ApiConfig;

/**
 * Full addresses of the order and membership calls, by key: the gateway base address of
 * app.device.UrlConfig followed by the path that ApiConfig keeps. An unknown key gives null.
 */
public class UrlConfig {

    public static String getUrl(String key) {
        String path;
        switch (key) {
            case "PARAM_CREATE_ORDER":
                path = ApiConfig.createOrderPath;
                break;
            case "PARAM_CHECK_ORDER":
                path = ApiConfig.orderCheckPath;
                break;
            case "PARAM_CHECK_USER_COLLECT":
                path = ApiConfig.checkCollectDataPath;
                break;
            case "PARAM_CHECK_USER_VIP":
                path = ApiConfig.checkVipDataPath;
                break;
            default:
                return null;
        }
        return app.device.UrlConfig.vocUrl + path;
    }
}
