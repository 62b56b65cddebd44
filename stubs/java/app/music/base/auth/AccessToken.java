// Stand-in for the vendor account SDK's access-token answer.
package app.music.base.auth;

public class AccessToken {
    public final String unionId;
    public final String accessToken;

    public AccessToken(String unionId, String accessToken) {
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
