/*
 * Builds the server's base address from an IP and a port kept in private SharedPreferences, with
 * resource values as the defaults. Values written through the setters take effect in getHttpServer
 * right away.
 */
package com.js.theatre.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.js.theatre.R;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.network.interf.IServerConfig;

/**
 * 服务器地址：IP 与端口保存在本地，重启后仍有效；默认值取自资源 server_ip / server_port
 */
public class Server implements IServerConfig {

    private static final String PREFS = "server_config";
    /**
     * Lazily created under the class lock in getInstance, with the application context, so it does
     * not hold an activity.
     */
    private static Server instance;
    private final SharedPreferences prefs;
    private final Context context;

    private Server(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized Server getInstance() {
        if (instance == null) {
            instance = new Server(RYTApplication.getInstance());
        }
        return instance;
    }

    public String getServerIp() {
        // The resource value is returned only until setServerIp stores a value.
        return prefs.getString("ip", context.getString(R.string.server_ip));
    }

    public void setServerIp(String ip) {
        prefs.edit().putString("ip", ip).apply();
    }

    public String getServerPort() {
        return prefs.getString("port", context.getString(R.string.server_port));
    }

    public void setServerPort(String port) {
        prefs.edit().putString("port", port).apply();
    }

    @Override
    public String getHttpServer() {
        return "http://" + getServerIp() + ":" + getServerPort();
    }

    /**
     * 服务器暂只提供 HTTP，与 getHttpServer 相同
     */
    @Override
    public String getHttpsServer() {
        return getHttpServer();
    }
}
