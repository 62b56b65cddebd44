package app.data.entity;

import h.e.c.s.c_2;

import java.util.Map;

public class UserInfoResponse {
    @c_2("map_userinfo")
    public Map<String, UserInfo2> userInfoMap;

    public static class UserInfo2 {
        @c_2("nick")
        public String nick;
        @c_2("headurl")
        public String headUrl;
        @c_2("uin")
        public long uin;
    }
}
