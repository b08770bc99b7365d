/*
 * Application subclass that exposes itself through a static instance and holds the server
 * configuration for network code in a static field. Its release method closes every activity
 * tracked by ActivityStackManager.
 */
package ren.ryt.library;

import android.app.Application;

import ren.ryt.library.network.interf.IServerConfig;

/**
 * 应用基类：保存服务器配置与 Activity 栈
 */
public class RYTApplication extends Application {

    private static RYTApplication instance;

    /**
     * 网络请求使用的服务器地址，由子类在启动时设置
     */
    public static IServerConfig mServerConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null until the application's onCreate has run.
        instance = this;
    }

    public static RYTApplication getInstance() {
        return instance;
    }

    public ActivityStackManager getActivityStackManager() {
        return ActivityStackManager.getInstance();
    }

    /**
     * 关闭所有打开的界面
     */
    public void release() {
        getActivityStackManager().popAllActivity();
    }
}
