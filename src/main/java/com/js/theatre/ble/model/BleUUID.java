package com.js.theatre.ble.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * An iBeacon proximity UUID the server lists as the theatre's (HomeDao.GetIbeaconUUID), stored in the
 * local table BleUUID with the date it was fetched. BleService only reacts to beacons with one of
 * these UUIDs.
 */
@Table(name = "BleUUID")
public class BleUUID {
    /**
     * As the primary key, each UUID is stored once. BleService compares it, ignoring case, with
     * the upper-case hex it builds.
     */
    @Column(name = "uuid", isId = true)
    public String uuid;
    @Column(name = "date")
    public String date;// 获取日期

    public BleUUID() {
    }
}
