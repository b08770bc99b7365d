package com.js.theatre.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * An iBeacon group and the page it opens (title, appactiontype and pageUrl go to
 * PagesUtil.buildIntent). Stored in the local table IbeaconInfo with the server's id, and passed to
 * MainActivity as a Serializable extra.
 */
@Table(name = "IbeaconInfo")
public class IbeaconInfo implements Serializable {
    /**
     * Primary key. BleService compares a beacon's major with it, so only ids from 0 to 65535 can
     * ever match.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "title")
    private String title;//页面标题
    @Column(name = "appactiontype")
    private String appactiontype;//跳转页面代码
    @Column(name = "pageUrl")
    private String pageUrl;//跳转页面地址

    /**
     * xUtils creates each row it reads from the IbeaconInfo table through this empty constructor.
     */
    public IbeaconInfo() {
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppactiontype() {
        return appactiontype;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public String toString() {
        return "IbeaconInfo{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", appactiontype='" + appactiontype + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                '}';
    }
}
