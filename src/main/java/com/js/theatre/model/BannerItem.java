package com.js.theatre.model;

import java.io.Serializable;

/**
 * 轮播图（首页、购票页的 banner）。appCode/appUrl 决定点击后打开的页面，见 PagesUtil.buildIntent。
 * The list is cached in Hawk, so the class stays Serializable.
 */
public class BannerItem implements Serializable {
    private int id;
    private String title;
    private String picPath;//图片地址
    private String appCode;//跳转页面代码
    private String appUrl;//跳转页面地址

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public String toString() {
        return "BannerItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", picPath='" + picPath + '\'' +
                ", appCode='" + appCode + '\'' +
                ", appUrl='" + appUrl + '\'' +
                '}';
    }
}
