package com.js.theatre.ble.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A beacon group whose page BleService has already opened, stored in the local table BleInfo so the
 * page opens once. The table is dropped when Bluetooth is turned off, so the pages can open again
 * the next time.
 */
@Table(name = "BleInfo")
public class BleInfo {
    /**
     * One row per uuid and major, as BleService builds the key, so the minor never makes a group
     * open twice.
     */
    @Column(name = "beacon_key", isId = true)
    public String key;// uuid:major
    @Column(name = "uuid")
    public String uuid;
    @Column(name = "major")
    public int major;
    @Column(name = "minor")
    public int minor;
    @Column(name = "date")
    public String date;// 发现时间

    /**
     * xUtils creates each row it reads from this table through the empty constructor.
     */
    public BleInfo() {
    }
}
