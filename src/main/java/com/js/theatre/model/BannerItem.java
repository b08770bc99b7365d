package com.js.theatre.model;

import java.io.Serializable;

/**
 * A banner of the home and ticket screens; appCode/appUrl choose the page a tap opens (see
 * PagesUtil.buildIntent). The list is cached in Hawk, so the class stays Serializable.
 */
public class BannerItem implements Serializable {
    /**
     * Changing these fields changes the default serialVersionUID, and a list cached in Hawk before
     * the change can then fail to read back.
     */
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
