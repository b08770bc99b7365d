/*
 * Keeps one shared set of Universal Image Loader display options. getInstance creates the single
 * instance on first use, and its constructor builds the rounded-corner options once.
 * BulidDisOption builds a new plain options object on every call, for list and banner pictures.
 */
package com.js.theatre.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 显示配置
 */
public class OptionUtil {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static OptionUtil instance;

    /**
     * 圆角图片（车辆照片等）
     */
    public DisplayImageOptions RoundImageOptions;

    private OptionUtil() {
        RoundImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    /**
     * synchronized so that two threads calling at the same time cannot both see null and build two
     * instances.
     */
    public static synchronized OptionUtil getInstance() {
        if (instance == null) {
            instance = new OptionUtil();
        }
        return instance;
    }

    /**
     * 列表图片的通用配置：内存与磁盘缓存
     */
    public DisplayImageOptions BulidDisOption() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
