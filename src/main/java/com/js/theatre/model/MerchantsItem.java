/*
 * Plain holder for one merchant's display data: name, category label, location, contact number and
 * image URL, filled either through the five-argument constructor or through the setters.
 */
package com.js.theatre.model;

public class MerchantsItem {
    private String mName;//商家名称
    private String mLable;//	商家分类标签
    private String mLocation;//	商家位置
    private String mContacts;//	商家联系电话


    public String getmImgUrl() {
        return mImgUrl;
    }

    public void setmImgUrl(String mImgUrl) {
        this.mImgUrl = mImgUrl;
    }

    /**
     * Declared below its accessors. Java resolves fields regardless of where they appear in the
     * class, so this position has no effect.
     */
    private String mImgUrl;//	商家图片

    /**
     * The no-argument constructor leaves all five fields null until the setters run.
     */
    public MerchantsItem() {
    }

    /**
     * The parameters are positional Strings of the same type. Passing them in a different order
     * compiles but fills the wrong fields, for example the location ends up in mContacts.
     */
    public MerchantsItem(String mName, String mLable, String mLocation, String mContacts,String mImgUrl) {
        this.mName = mName;
        this.mLable = mLable;
        this.mLocation = mLocation;
        this.mContacts = mContacts;
        this.mImgUrl =mImgUrl;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmLable() {
        return mLable;
    }

    public void setmLable(String mLable) {
        this.mLable = mLable;
    }

    public String getmLocation() {
        return mLocation;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public String getmContacts() {
        return mContacts;
    }

    public void setmContacts(String mContacts) {
        this.mContacts = mContacts;
    }

    @Override
    public String toString() {
        // Renders the name, label, location and contact fields, each single-quoted, so a null
        // shows as 'null'.
        return "MerchantsItem{" +
                "mName='" + mName + '\'' +
                ", mLable='" + mLable + '\'' +
                ", mLocation='" + mLocation + '\'' +
                ", mContacts='" + mContacts + '\'' +
                '}';
    }
}
