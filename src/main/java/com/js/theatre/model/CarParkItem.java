package com.js.theatre.model;

import java.io.Serializable;

/**
 * Where a car is parked: plate, space name and entry time. poId and the positions are not sent by
 * the server; the map screen fills them after looking the space name up on the indoor map, so the
 * positions stay null until then.
 */
public class CarParkItem implements Serializable {
    private String numPlate;//车牌号
    private String name;//车位名称
    private String enterTime;//入场时间
    /**
     * poId is a primitive, so it reads 0 rather than null before the map lookup.
     */
    private long poId;//地图上车位的id
    /**
     * The Doubles are boxed so that null can mark a space not yet found on the map, apart from a
     * real 0.0.
     */
    private Double positionX;
    private Double positionY;
    private Double positionZ;

    public String getNumPlate() {
        return numPlate;
    }

    public void setNumPlate(String numPlate) {
        this.numPlate = numPlate;
    }

    public String getName() {
        return name;
    }

    public String getEnterTime() {
        return enterTime;
    }

    public long getPoId() {
        return poId;
    }

    public void setPoId(long poId) {
        this.poId = poId;
    }

    /**
     * Unboxing a null result into a double throws, so check for null before the map screen has
     * filled the position.
     */
    public Double getPositionX() {
        return positionX;
    }

    public void setPositionX(Double positionX) {
        this.positionX = positionX;
    }

    public Double getPositionY() {
        return positionY;
    }

    public void setPositionY(Double positionY) {
        this.positionY = positionY;
    }

    public void setPositionZ(Double positionZ) {
        this.positionZ = positionZ;
    }

    @Override
    public String toString() {
        return "CarParkItem{" +
                "numPlate='" + numPlate + '\'' +
                ", name='" + name + '\'' +
                ", enterTime='" + enterTime + '\'' +
                ", poId=" + poId +
                ", positionX=" + positionX +
                ", positionY=" + positionY +
                ", positionZ=" + positionZ +
                '}';
    }
}
