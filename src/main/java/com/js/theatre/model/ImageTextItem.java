/*
 * Describes one image-and-text entry as a serializable bean: identity and texts, display colors
 * and label, flags for status and layout, a parent id, a sort number, and a list of ScrollItem
 * children. The setters for the first group of fields come before their field declarations, and
 * the getters follow. All fields are set and read independently with no checks.
 */
package com.js.theatre.model;

import java.io.Serializable;
import java.util.List;

public class ImageTextItem implements Serializable {

    /**
     * Primitive ints that default to 0; toString prints both after parentid.
     */
    private int articlemode;
    private int sortno;

    /**
     * These setters write fields that are declared further down the class, which Java allows
     * inside method bodies.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    private int id;
    private String description;
    private String title;
    private String picPath;
    private String updTime;
    private int collect;
    private String labelColor;
    private String labelName;
    /**
     * Defaults to 0, which the note maps to the image-text list rather than the article page.
     */
    private int status;//状态 1为跳转到文章页 0为跳转到图文列表
    private int parentid;//父节点id
    /**
     * Defaults to 0, the three-row layout in the note; values other than 0 and 1 are stored
     * without a check.
     */
    private int layout;//0表示三行，1表示两行

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getUpdTime() {
        return updTime;
    }

    public int getCollect() {
        return collect;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public String getLabelName() {
        return labelName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getArticlemode() {
        return articlemode;
    }

    public void setArticlemode(int articlemode) {
        this.articlemode = articlemode;
    }

    public int getSortno() {
        return sortno;
    }

    public void setSortno(int sortno) {
        this.sortno = sortno;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    /**
     * Null until set; the getter returns this same list reference, so a caller that changes the
     * returned list changes this item's children.
     */
    private List<ScrollItem> scrollItems;


    public List<ScrollItem> getScrollItems() {
        return scrollItems;
    }

    public void setScrollItems(List<ScrollItem> scrollItems) {
        this.scrollItems = scrollItems;
    }

    @Override
    public String toString() {
        // scrollItems is printed through the list's own toString, which in turn calls toString on
        // each ScrollItem, and prints null when no list is set.
        return "ImageTextItem{" +
                "id=" + id +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", picPath='" + picPath + '\'' +
                ", updTime='" + updTime + '\'' +
                ", collect=" + collect +
                ", labelColor='" + labelColor + '\'' +
                ", labelName='" + labelName + '\'' +
                ", status=" + status +
                ", parentid=" + parentid +
                ", articlemode=" + articlemode +
                ", sortno=" + sortno +
                ", layout=" + layout +
                ", scrollItems=" + scrollItems +
                '}';
    }
}
