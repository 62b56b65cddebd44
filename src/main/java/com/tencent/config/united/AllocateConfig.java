/*
 * Gson data model for the united configuration JSON. @SerializedName maps each JSON key to a
 * field. UnitedConfig parses a response into one instance and reads from it the race speed, the
 * video SDK entry and the TV music hall, MV hall and preload settings.
 */
package com.tencent.config.united;

import com.google.gson.annotations.SerializedName;

public class AllocateConfig {

    public static final String TAG = "AllocateConfig";

    /**
     * Starts at 800, the same value UnitedConfig returns when no config has been parsed.
     */
    @SerializedName("race_speed")
    private int mRaceSpeed = 800;

    @SerializedName("tvCustomerConfig")
    public tvCustomerConfigGson mTVCustomerConfig;

    @SerializedName("videoSDKQQMusic")
    public VideoSDKQQMusicGson videoSDKQQMusic;

    /**
     * This field has no annotation, so its JSON key is the field name itself, as with subcode.
     */
    private int code; // 错误码

    private int subcode; // 子错误码

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSubcode() {
        return subcode;
    }

    public void setSubcode(int subcode) {
        this.subcode = subcode;
    }

    public int getRaceSpeed() {
        return mRaceSpeed;
    }

    public void setRaceSpeed(int mRaceSpeed) {
        this.mRaceSpeed = mRaceSpeed;
    }

    public VideoSDKQQMusicGson getVideoSDKQQMusic() {
        return videoSDKQQMusic;
    }

    public static class VideoSDKQQMusicGson {

        @SerializedName("percent")
        public int percent = 1;
        @SerializedName("user")
        public String user;

        public VideoSDKQQMusicGson(int percent, String user) {
            this.percent = percent;
            this.user = user;
        }
    }

    public static class PayGreenUrlGson {

        @SerializedName("channel")
        public String channel;
        @SerializedName("url")
        public String url;
    }

    public static class tvCustomerConfigGson {

        @SerializedName("musicHallUrl")
        public String mMusicHallUrl;

        @SerializedName("mvHallUrl")
        public String mMvHallUrl;

        /**
         * UnitedConfig uses this only when it is above 0; otherwise it returns 15.
         */
        @SerializedName("mvPreloadPercentDifference")
        public int mvPreloadPercentDifference;
    }
}
