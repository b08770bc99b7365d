/*
 * Process-wide startup: it points the inherited server configuration at the Server singleton, then
 * starts Hawk local storage, the image loader and push messaging, in that order. getIASApplication
 * returns the running application cast to this type.
 */
package com.js.theatre;

import com.js.theatre.config.Server;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;

import cn.jpush.android.api.JPushInterface;

import ren.ryt.library.RYTApplication;

/**
 * 应用入口：设置服务器地址、本地存储、图片加载与推送
 */
public class IASApplication extends RYTApplication {

    @Override
    public void onCreate() {
        // The base class's own setup runs first, before any of the app-level services below.
        super.onCreate();
        // mServerConfig is a field inherited from RYTApplication; it is given the Server singleton
        // here, before any screen sends a request.
        mServerConfig = Server.getInstance();
        // Hawk storage is ready before any activity starts, because onCreate completes before the
        // first screen is created.
        Hawk.init(this).build();
        // The default configuration depends only on this Context; the loader must be initialised
        // once before ImageLoader.getInstance() is used to display images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JPushInterface.init(this);
    }

    /**
     * The cast succeeds only when the running Application object is an IASApplication.
     */
    public static IASApplication getIASApplication() {
        return (IASApplication) getInstance();
    }
}
