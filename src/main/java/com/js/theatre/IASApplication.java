package com.js.theatre;

import com.js.theatre.config.Server;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.hawk.Hawk;

import ren.ryt.library.RYTApplication;

/**
 * 应用入口：设置服务器地址、本地存储与图片加载
 */
public class IASApplication extends RYTApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        mServerConfig = Server.getInstance();
        Hawk.init(this).build();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static IASApplication getIASApplication() {
        return (IASApplication) getInstance();
    }
}
