package com.js.theatre.model;

import java.io.Serializable;

/**
 * Entry record of a car without a plate: the photo taken at entry, the parking place and the entry
 * time. Passed between screens as a Serializable extra under "CarNoNumItem".
 */
public class CarNoNumItem implements Serializable {
    /**
     * All fields are int or String, which keeps the record Serializable as an extra. Any new field
     * must be Serializable too.
     */
    private int id;//记录id
    private String picUrl;//入场抓拍图片
    private String location;//停车位置
    private String beginTime;//入场时间

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBeginTime() {
        return beginTime;
    }

    @Override
    public String toString() {
        return "CarNoNumItem{" +
                "id=" + id +
                ", picUrl='" + picUrl + '\'' +
                ", location='" + location + '\'' +
                ", beginTime='" + beginTime + '\'' +
                '}';
    }
}
