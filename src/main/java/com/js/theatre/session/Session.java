/*
 * Keeps the login state in one process-wide instance. The constructor reloads user and token from
 * Hawk, setUser writes both back and clear deletes them, so memory and storage stay in step.
 * getInstance is synchronized so that concurrent first calls build a single instance. The ticket
 * flag and image options live only in memory and are lost on restart.
 */
package com.js.theatre.session;

import com.js.theatre.R;
import com.js.theatre.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.hawk.Hawk;

/**
 * 登录会话：当前用户与令牌，保存在 Hawk 中，重启后仍有效
 */
public class Session {

    private static final String KEY_USER = "session_user";
    private static final String KEY_TOKEN = "session_token";
    private static Session instance;

    private User user;
    private String token;
    private boolean buyTicketSuccess;
    private DisplayImageOptions options;

    private Session() {
        user = Hawk.get(KEY_USER);
        // Defaults to an empty string, so the token is not null even when nothing was saved.
        token = Hawk.get(KEY_TOKEN, "");
    }

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * 未登录时返回 null
     */
    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }

    public void setUser(String token, User user) {
        // A null token is kept as an empty string, matching the default the constructor loads.
        this.token = token == null ? "" : token;
        this.user = user;
        Hawk.put(KEY_TOKEN, this.token);
        Hawk.put(KEY_USER, user);
    }

    public void clear() {
        user = null;
        token = "";
        Hawk.delete(KEY_USER);
        Hawk.delete(KEY_TOKEN);
    }

    public boolean isBuyTicketSuccess() {
        return buyTicketSuccess;
    }

    public void setBuyTicketSuccess(boolean buyTicketSuccess) {
        this.buyTicketSuccess = buyTicketSuccess;
    }

    /**
     * 网络图片的加载配置
     */
    public DisplayImageOptions getOptions() {
        // Built once on first use and then reused; every state shows the launcher icon, and images
        // are cached in memory and on disk.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.mipmap.ic_launcher)
                    .showImageForEmptyUri(R.mipmap.ic_launcher)
                    .showImageOnFail(R.mipmap.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
