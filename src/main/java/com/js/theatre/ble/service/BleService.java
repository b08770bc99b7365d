/*
 * Runs a BLE scan for the life of the service and turns each advertisement into an iBeacon check.
 * onStartCommand calls startScan, and the callback passes Apple manufacturer data to onBeaconData.
 * onBeaconData parses the UUID, major and minor; onBeacon then checks the BleUUID, IbeaconInfo and
 * BleInfo tables before recording the beacon and launching MainActivity. mScanner is the one piece
 * of shared state: it is non-null while a scan runs, and it is cleared on scan failure or in
 * onDestroy so a later start command can begin a new scan.
 */
package com.js.theatre.ble.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.js.theatre.activities.MainActivity;
import com.js.theatre.ble.model.BleInfo;
import com.js.theatre.ble.model.BleUUID;
import com.js.theatre.model.IbeaconInfo;
import com.js.theatre.utils.DBControl;
import com.js.theatre.utils.DateUtil;

import java.util.List;
import java.util.Locale;

/**
 * Scans for iBeacons while Bluetooth is on. A beacon whose UUID is one of the stored BleUUIDs and
 * whose major is the id of a stored IbeaconInfo group opens that group's page once (through
 * MainActivity's DISTRIBUTE_INTENT); the opened groups are remembered in the BleInfo table.
 */
public class BleService extends Service {
    private static final String TAG = "BleService";
    /** Apple's company id, which carries the iBeacon frame in the manufacturer data. */
    private static final int APPLE_COMPANY_ID = 0x004C;

    /**
     * Set only after startScan succeeds; startScan checks it so the same callback is never
     * registered for a second scan.
     */
    private BluetoothLeScanner mScanner;

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            ScanRecord record = result.getScanRecord();
            if (record != null) {
                // The lookup returns null when the advertisement has no Apple record, and
                // onBeaconData drops that case at its first check.
                onBeaconData(record.getManufacturerSpecificData(APPLE_COMPANY_ID));
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                // The callback type is not read by onScanResult, so 0 is passed for every batched
                // result.
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.e(TAG, "scan failed: " + errorCode);
            // Clearing the scanner lets the next onStartCommand attempt startScan again instead of
            // returning early.
            mScanner = null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startScan();
        // After the system kills the service, START_STICKY lets it be recreated and onStartCommand
        // called again, which restarts the scan; the intent is never read, so a null intent does
        // no harm.
        return START_STICKY;
    }

    private void startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A repeated start command while scanning returns here, as does a start with Bluetooth
        // off; nothing retries later on its own.
        if (mScanner != null || adapter == null || !adapter.isEnabled()) {
            return;
        }
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        // The adapter gives no scanner while Bluetooth is off, even if isEnabled was true a moment
        // earlier.
        if (scanner == null) {
            return;
        }
        try {
            scanner.startScan(mScanCallback);
            // Assigned only after startScan returns, so a SecurityException leaves mScanner null
            // and a later start can try again.
            mScanner = scanner;
        } catch (SecurityException e) {
            Log.e(TAG, "no permission to scan: " + e.getMessage());
        }
    }

    /**
     * Handles Apple manufacturer data: 0x02 0x15, 16 bytes UUID, 2 bytes major, 2 bytes minor,
     * 1 byte tx power.
     */
    void onBeaconData(byte[] data) {
        // Indices 0 to 21 are read, so 22 bytes are enough; the tx power byte is never read.
        if (data == null || data.length < 22 || data[0] != 0x02 || data[1] != 0x15) {
            return;
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            hex.append(String.format(Locale.US, "%02X", data[i] & 0xff));
        }
        // The 32 hex digits are grouped 8-4-4-4-12 in the usual UUID form, all in uppercase
        // because of %02X.
        String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16)
                + "-" + hex.substring(16, 20) + "-" + hex.substring(20);
        // Big-endian 16-bit value; for example, bytes 0x01 0x02 give 258, and 0xFF 0xFF gives
        // 65535, never a negative number.
        int major = ((data[18] & 0xff) << 8) | (data[19] & 0xff);
        int minor = ((data[20] & 0xff) << 8) | (data[21] & 0xff);
        onBeacon(uuid, major, minor);
    }

    private void onBeacon(String uuid, int major, int minor) {
        if (!isKnownUuid(uuid)) {
            return;
        }
        IbeaconInfo group = findGroup(major);
        if (group == null) {
            return;
        }
        // The minor is left out of the key, so all beacons of one group share it and the group's
        // page opens once, not once per beacon.
        String key = uuid + ":" + major;
        // The whole table is read for every matching advertisement, and duplicates are found by
        // comparing keys in the loop.
        List<BleInfo> opened = DBControl.getInstance().findAll(BleInfo.class);
        if (opened != null) {
            for (BleInfo info : opened) {
                if (key.equals(info.key)) {
                    return;
                }
            }
        }
        BleInfo info = new BleInfo();
        info.key = key;
        info.uuid = uuid;
        info.major = major;
        info.minor = minor;
        info.date = DateUtil.getPresentDate();
        // Saved before the activity starts, so later advertisements from the same group stop at
        // the key check above.
        DBControl.getInstance().saveOrUpdate(info);

        Log.i(TAG, "beacon " + key + " opens " + group.getTitle());
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.DISTRIBUTE_INTENT, group);
        // NEW_TASK is required to start an activity from a Service context; SINGLE_TOP reuses a
        // MainActivity already on top instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private static boolean isKnownUuid(String uuid) {
        List<BleUUID> uuids = DBControl.getInstance().findAll(BleUUID.class);
        if (uuids != null) {
            for (BleUUID known : uuids) {
                // The parsed UUID is uppercase, so stored UUIDs in lowercase still match.
                if (uuid.equalsIgnoreCase(known.uuid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static IbeaconInfo findGroup(int major) {
        List<IbeaconInfo> groups = DBControl.getInstance().findAll(IbeaconInfo.class);
        if (groups != null) {
            for (IbeaconInfo group : groups) {
                // The beacon's major is matched against the group's id; the first match in table
                // order wins.
                if (group.getId() == major) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScanner != null) {
            try {
                mScanner.stopScan(mScanCallback);
            } catch (SecurityException e) {
                Log.e(TAG, "no permission to stop the scan: " + e.getMessage());
            }
            // Cleared so that a restarted scan is not blocked by the check in startScan.
            mScanner = null;
        }
    }
}
