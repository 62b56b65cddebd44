/*
 * Gson model in which "map_userinfo" maps string keys to entries holding a nickname, a head URL
 * and a numeric uin.
 */
package app.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UserInfoResponse {
    @SerializedName("map_userinfo")
    public Map<String, UserInfo2> userInfoMap;

    public static class UserInfo2 {
        @SerializedName("nick")
        public String nick;
        @SerializedName("headurl")
        public String headUrl;
        @SerializedName("uin")
        public long uin;
    }
}
