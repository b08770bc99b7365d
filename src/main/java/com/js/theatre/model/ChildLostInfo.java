/*
 * Carries one lost-child record as a mutable bean with plain getters and setters and no other
 * behavior. Only id and lostTime are typed as String, the X and Y position and the floor are
 * numeric, and the remaining fields are typed Object, so they accept any value a caller stores.
 * toString joins every field into one line, so it suits log output.
 */
package com.js.theatre.model;

public class ChildLostInfo {

    private String id;
    /**
     * Declared as Object, so readers must cast it or call toString on whatever was stored; it is
     * null until set.
     */
    private Object registId;
    private Object userId;
    private Object username;
    private String lostTime;
    private Object name;
    /**
     * positionX and positionY are primitive doubles that default to 0.0, while positionZ is an
     * Object that stays null, so an unset record still reports the point 0.0, 0.0.
     */
    private double positionX;
    private double positionY;
    private Object positionZ;
    /**
     * Primitive int, so a record whose floor was never set reads as floor 0 rather than null.
     */
    private int floorId;
    private Object lostPostion;
    private Object numplate;
    private Object pushId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getRegistId() {
        return registId;
    }

    public void setRegistId(Object registId) {
        this.registId = registId;
    }

    public Object getUserId() {
        return userId;
    }

    public void setUserId(Object userId) {
        this.userId = userId;
    }

    public Object getUsername() {
        return username;
    }

    public void setUsername(Object username) {
        this.username = username;
    }

    public String getLostTime() {
        return lostTime;
    }

    public void setLostTime(String lostTime) {
        this.lostTime = lostTime;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public double getPositionX() {
        return positionX;
    }

    public void setPositionX(double positionX) {
        this.positionX = positionX;
    }

    public double getPositionY() {
        return positionY;
    }

    public void setPositionY(double positionY) {
        this.positionY = positionY;
    }

    public Object getPositionZ() {
        return positionZ;
    }

    public void setPositionZ(Object positionZ) {
        this.positionZ = positionZ;
    }

    public int getFloorId() {
        return floorId;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
    }

    public Object getLostPostion() {
        return lostPostion;
    }

    public void setLostPostion(Object lostPostion) {
        this.lostPostion = lostPostion;
    }

    public Object getNumplate() {
        return numplate;
    }

    public void setNumplate(Object numplate) {
        this.numplate = numplate;
    }

    public Object getPushId() {
        return pushId;
    }

    public void setPushId(Object pushId) {
        this.pushId = pushId;
    }

    @Override
    public String toString() {
        // Only the String fields id and lostTime are wrapped in single quotes; Object fields print
        // through their own toString, or as null, so the output is not meant to be parsed back.
        return "ChildLostInfo{" +
                "id='" + id + '\'' +
                ", registId=" + registId +
                ", userId=" + userId +
                ", username=" + username +
                ", lostTime='" + lostTime + '\'' +
                ", name=" + name +
                ", positionX=" + positionX +
                ", positionY=" + positionY +
                ", positionZ=" + positionZ +
                ", floorId=" + floorId +
                ", lostPostion=" + lostPostion +
                ", numplate=" + numplate +
                ", pushId=" + pushId +
                '}';
    }
}
