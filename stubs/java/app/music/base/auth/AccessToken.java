// Stand-in for the vendor account SDK's access-token answer.
package app.music.base.auth;

public class AccessToken {
    public final String unionId;
    public final String accessToken;
    /** Lifetime in seconds, null when the answer has none. */
    public final Integer expireTime;

    public AccessToken(String unionId, String accessToken, Integer expireTime) {
        this.unionId = unionId;
        this.accessToken = accessToken;
        this.expireTime = expireTime;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Integer getExpireTime() {
        return expireTime;
    }
}
