/*
 * Collects what a third-party login returns for one user through separate setters, with no
 * constructor arguments and no checks. toString leaves out only the token.
 */
package com.js.theatre.entities;

/**
 * 第三方（QQ、微信、微博）授权后得到的用户信息。
 */
public class ThridUserEntity {
    private String platform;//平台名称
    private String userId;//第三方用户id
    /**
     * Left out of toString, so within this class only getToken gives it out.
     */
    private String token;
    private String userName;
    /**
     * Has a setter but no getter; inside this class only toString reads it.
     */
    private String gender;
    /**
     * The field holds the address only; nothing here loads the image.
     */
    private String userIcon;//头像地址

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * The token is left out, so logging the user does not print it.
     */
    @Override
    public String toString() {
        return "ThridUserEntity{" +
                "platform='" + platform + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", gender='" + gender + '\'' +
                ", userIcon='" + userIcon + '\'' +
                '}';
    }
}
