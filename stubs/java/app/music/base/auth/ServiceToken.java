// Stand-in for the vendor account SDK's service-token answer.
package app.music.base.auth;

public class ServiceToken {
    public final String authToken;

    public ServiceToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }
}
