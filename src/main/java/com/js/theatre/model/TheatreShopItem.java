/*
 * A merchant entry held for display, with getters only and no setters.
 */
package com.js.theatre.model;

import java.util.List;

/**
 * 剧院商家：名称、地址、类型（逗号分隔）和图片列表。
 */
public class TheatreShopItem {
    private String sbename;//商家名称
    private String address;//商家位置
    private String sbxz;//商家类型，逗号分隔
    private List<String> picArr;//商家图片

    public String getSbename() {
        return sbename;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns the raw comma-separated text; splitting it into single types is left to the caller.
     */
    public String getSbxz() {
        return sbxz;
    }

    public List<String> getPicArr() {
        return picArr;
    }
}
