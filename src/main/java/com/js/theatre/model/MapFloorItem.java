/*
 * Represents one selectable floor entry, a title and a numeric floor id, together with a selection
 * flag that starts as false.
 */
package com.js.theatre.model;

public class MapFloorItem {
    private String title;
    /**
     * Starts as false; the setter is named setSelect, so bean tools read and write it as the
     * property select.
     */
    private boolean isSelect=false;
    private long floorId;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getFloorId() {
        return floorId;
    }

    public void setFloorId(long floorId) {
        this.floorId = floorId;
    }

    /**
     * Leaves isSelect at false, so a new item always starts unselected.
     */
    public MapFloorItem(String title, long floorId){
        this.title=title;
        this.floorId=floorId;
    }

    /**
     * Leaves title null and floorId 0 until the setters are called.
     */
    public MapFloorItem(){
    }

    @Override
    public String toString() {
        return "MapFloorItem{" +
                "title='" + title + '\'' +
                ", isSelect=" + isSelect +
                ", floorId=" + floorId +
                '}';
    }
}
