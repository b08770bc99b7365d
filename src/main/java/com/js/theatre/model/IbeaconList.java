package com.js.theatre.model;

import java.util.List;

/**
 * iBeacon groups and their version; a different version replaces the stored groups.
 */
public class IbeaconList {
    /**
     * Only equality is checked, so a lower version also replaces the stored groups.
     */
    private int version;
    private List<IbeaconInfo> data;

    public int getVersion() {
        return version;
    }

    public List<IbeaconInfo> getData() {
        return data;
    }
}
