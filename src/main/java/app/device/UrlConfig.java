/*
 * Keeps service endpoints as mutable public statics with plain getters, so any assignment to a
 * field changes what every later getter call returns.
 */
package app.device;

/**
 * 域名配置文件
 */
public class UrlConfig {
    public static String vocUrl = "http://gateway.example:8082/";
    public static String musicUrl = "http://gateway.example:8080/music";
    public static String musicLogUrl = "http://gateway.example:8080/music-log";

    public static String sourceUrl = "http://resource.example";
    public static String sourceUrlAlt = "http://resource.example";
    /**
     * The blank value is a single space, not an empty string.
     */
    public static String blankValue = " ";

    public static String getSourceUrl() {
        return sourceUrl;
    }

    public static String getSourceUrlAlt() {
        return sourceUrlAlt;
    }


    public static String getBlankValue() {
        return blankValue;
    }

    public static String getMusicUrl() {
        return musicUrl;
    }

    public static String getMusicLogUrl() {
        return musicLogUrl;
    }

    public static String getVocUrl() {
        return vocUrl;
    }

    public static String getDefaultUserId() {
        // A fixed literal that is not stored in any field, so it cannot be reassigned at runtime.
        return "UnknownUserId";
    }
}
