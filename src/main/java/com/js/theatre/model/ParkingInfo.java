package com.js.theatre.model;

/**
 * A free parking space: the server gives its name; poId is filled on the client when the name is
 * found on the map.
 */
public class ParkingInfo {
    private String name;//车位名称
    /**
     * 0 until setPoId is called after the map lookup, so 0 marks a space that has not been located
     * yet.
     */
    private long poId;//地图上车位的id

    public String getName() {
        return name;
    }

    public long getPoId() {
        return poId;
    }

    public void setPoId(long poId) {
        this.poId = poId;
    }

    @Override
    public String toString() {
        return "ParkingInfo{" +
                "name='" + name + '\'' +
                ", poId=" + poId +
                '}';
    }
}
