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

    public void setVersion(int version) {
        this.version = version;
    }

    public List<IbeaconInfo> getData() {
        return data;
    }

    public void setData(List<IbeaconInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IbeaconList{" +
                "version=" + version +
                ", data=" + data +
                '}';
    }
}
