/*
 * A read-only entry of the theatre introduction. Only getters exist, so its three texts are filled
 * from outside.
 */
package com.js.theatre.model;

/**
 * 剧院介绍的一项：标题、描述和图片。
 */
public class TheathreItem {
    private String title;
    private String description;
    private String picPath;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPicPath() {
        return picPath;
    }
}
