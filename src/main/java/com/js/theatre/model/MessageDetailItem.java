package com.js.theatre.model;

/**
 * One message. The server sends time, content, appClick and appUrl inside each news list of
 * MessageItem; the message screens build the other fields locally: iconId, title and read for a
 * category row, id (the stored messageId) for a row of the detail list.
 */
public class MessageDetailItem {
    /**
     * A String, unlike the int messageId it is taken from. It stays null on category rows.
     */
    private String id;
    private int iconId;//分类图标
    private String title;//分类名称
    private String time;
    private String content;
    private boolean read;//该分类是否有未读消息
    private String appClick;//点击打开的页面代码
    private String appUrl;//点击打开的页面地址

    /**
     * Leaves every field at its default: null strings, iconId 0 and read false.
     */
    public MessageDetailItem() {
    }

    /**
     * A category row of the message list.
     */
    public MessageDetailItem(int iconId, String title, String time, String content, boolean read,
                             String appClick, String appUrl) {
        // id stays null here, so code that calls getId must already know it has a message row.
        this.iconId = iconId;
        this.title = title;
        this.time = time;
        this.content = content;
        this.read = read;
        this.appClick = appClick;
        this.appUrl = appUrl;
    }

    /**
     * A message row of one category.
     */
    public MessageDetailItem(String id, String time, String content, String appClick, String appUrl) {
        // iconId stays 0, title null and read false on a message row, so the category icon and red
        // dot do not apply.
        this.id = id;
        this.time = time;
        this.content = content;
        this.appClick = appClick;
        this.appUrl = appUrl;
    }

    public String getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    /**
     * True when the category has unread messages; the list shows its red dot then.
     */
    public boolean isRead() {
        return read;
    }

    public String getAppClick() {
        return appClick;
    }

    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public String toString() {
        return "MessageDetailItem{" +
                "id='" + id + '\'' +
                ", iconId=" + iconId +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", content='" + content + '\'' +
                ", read=" + read +
                ", appClick='" + appClick + '\'' +
                ", appUrl='" + appUrl + '\'' +
                '}';
    }
}
