// Stand-in for the host SDK's signed-in user holder (com.hostsdk); nobody is signed in (user id 0).
package com.hostsdk.api.base.user;

public class UserInfoHolder {
    public static class UserInfo {
        public int userId;

        public int getUserId() {
            return userId;
        }
    }

    private static final UserInfoHolder INSTANCE = new UserInfoHolder();
    private final UserInfo userInfo = new UserInfo();

    public static UserInfoHolder getInstance() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
