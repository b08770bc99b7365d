// Stand-in for ShareSDK: the signed-in user of one platform, as kept after sign-in.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;
    private String token;

    void fill(String userId, String userName, String userIcon, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    /** Not given by the stand-in accounts, so null. */
    public String getUserGender() {
        return userGender;
    }

    public String getToken() {
        return token;
    }
}
