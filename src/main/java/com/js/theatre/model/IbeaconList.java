package com.js.theatre.model;

import java.util.List;

/**
 * iBeacon 分组信息及其版本号；a different version replaces the stored groups.
 */
public class IbeaconList {
    private int version;
    private List<IbeaconInfo> data;

    public int getVersion() {
        return version;
    }

    public List<IbeaconInfo> getData() {
        return data;
    }
}
