/*
 * A mutable bean for one scrolling article, with a getter and setter per field and no logic of its
 * own. The flags collect and status are plain ints carrying the codes noted beside them, so
 * callers test them against those numbers. Being Serializable lets it travel with the item that
 * holds it.
 */
package com.js.theatre.model;

import java.io.Serializable;

/**
 * An article of a horizontally scrolling row in the image-text list (an element of
 * ImageTextItem.scrollItems). Serializable because its ImageTextItem is passed in Intents.
 */
public class ScrollItem implements Serializable {
    private int id;
    private String title;
    private String description;
    private String picPath;
    private String updTime;
    private String labelName;
    private int collect;//1 已收藏
    private int status;//状态 1为跳转到文章页 0为跳转到图文列表

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getCollect() {
        return collect;
    }

    /**
     * Stores the value as given; nothing limits it to 0 or 1.
     */
    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any int is accepted, but only 1 and 0 have the meanings noted on the field.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Covers all eight fields, unlike the default Object.toString, so one log line shows the whole
     * item.
     */
    @Override
    public String toString() {
        return "ScrollItem{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", picPath='" + picPath + '\'' +
                ", updTime='" + updTime + '\'' +
                ", labelName='" + labelName + '\'' +
                ", collect=" + collect +
                ", status=" + status +
                '}';
    }
}
