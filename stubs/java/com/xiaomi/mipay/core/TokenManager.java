// Stand-in for the phone maker's payment SDK (com.xiaomi.mipay), not the real SDK.
package com.xiaomi.mipay.core;

public class TokenManager {
    public static void updateToken(String openId, String session, String accessToken) {
    }
}
