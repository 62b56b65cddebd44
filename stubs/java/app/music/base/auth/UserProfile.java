// Stand-in for the vendor account SDK's user profile answer.
package app.music.base.auth;

public class UserProfile {
    public final String nickName;
    public final String avatarUrl;

    public UserProfile(String nickName, String avatarUrl) {
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
