/*
 * Drives the beacon features end to end against a local BackendServer that each test starts fresh.
 * Beacon groups and UUIDs fetched through HomeDao are stored in DBControl. Bluetooth state
 * broadcasts start or stop BleService. Synthetic scan results passed to every registered LE scan
 * callback make the running service open a group's page through MainActivity. Other tests feed
 * Wi-Fi scan results through an AbstractWifiScanSensor subclass to a provider, and follow the main
 * top bar's scan button through ScanTestActivity to a web page.
 */
package com.js.theatre;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alrirex.android.sdk._internal.cr;
import com.alrirex.android.sdk._internal.dv;
import com.alrirex.android.sensors.wifi.AbstractWifiScanSensor;
import com.js.theatre.Dao.HomeDao;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.activities.ScanTestActivity;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.activities.map.MapBaseActivity;
import com.js.theatre.ble.model.BleInfo;
import com.js.theatre.ble.model.BleUUID;
import com.js.theatre.ble.service.BleService;
import com.js.theatre.model.IbeaconInfo;
import com.js.theatre.utils.DBControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Beacons: the beacon config fetched through HomeDao and stored, Bluetooth state changes starting and
 * stopping BleService, a seen beacon opening its page through MainActivity; Wi-Fi scan batches
 * handed to the positioning provider; the scan screen from the main top bar.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
    /**
     * The first stored UUID must equal this value. see() encodes it into advertisements, and one
     * test uses a different UUID to show foreign beacons are ignored.
     */
    private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Backend.start points the app's Server settings at this server's port; tearDown stops it
        // after every test.
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void beaconOfAStoredGroupOpensItsPageOnceUntilBluetoothGoesOff() throws Exception {
        DBControl db = DBControl.getInstance();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        HomeDao.getInstance().getIbeaconInfo(app);
        HomeDao.getInstance().GetIbeaconUUID(app);
        // findAll gives null, not an empty list, while a table has no rows, as the assertNull
        // after Bluetooth goes off also relies on. So this waits until both fetches have written
        // their tables.
        Backend.await(() -> db.findAll(BleUUID.class) != null && db.findAll(IbeaconInfo.class) != null);
        assertEquals(UUID, db.findAll(BleUUID.class).get(0).uuid);
        assertEquals(2, db.findAll(IbeaconInfo.class).size());
        // new UUIDs restart the scanning service
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Bluetooth turned on starts BleService
        app.sendBroadcast(bluetoothState(BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Robolectric only records started services, so the service is built and started here by
        // hand; this instance registers the scan callbacks that see() reaches.
        BleService service = Robolectric.buildService(BleService.class).create().startCommand(0, 1).get();
        see(UUID, 10002, 7);   // the parking group
        // getNextStartedActivity pops a queue, so the null checked after the next three sightings
        // proves none of them opened a page.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), page.getComponent().getClassName());
        IbeaconInfo group = (IbeaconInfo) page.getSerializableExtra(MainActivity.DISTRIBUTE_INTENT);
        assertEquals("停车服务", group.getTitle());
        // Same major 10002 with a different minor, so the group is the same and must not open
        // twice.
        see(UUID, 10002, 8);   // same group again: not opened twice
        see("00000000-0000-0000-0000-000000000000", 10001, 1); // not the theatre's UUID
        see(UUID, 777, 1);     // no such group
        assertNull(shadowOf(app).getNextStartedActivity());

        see(UUID, 10001, 3);
        Intent children = shadowOf(app).getNextStartedActivity();
        // The intent for group 10001 goes into a real MainActivity, which may start several
        // activities. The loop drains the queue until the map screen appears or the queue is
        // empty, and the empty case fails assertNotNull.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, children).setup().get();
        Intent opened;
        do {
            opened = shadowOf(main).getNextStartedActivity();
        } while (opened != null && !MapBaseActivity.class.getName().equals(opened.getComponent().getClassName()));
        assertNotNull(opened);
        assertEquals("儿童防走失", opened.getStringExtra("KEY_MAP_TITLE"));

        // Bluetooth turned off forgets the opened pages and stops the service
        assertEquals(2, db.findAll(BleInfo.class).size());
        // Two pages were opened, for majors 10002 and 10001, giving two BleInfo rows. The
        // turning-off state must clear that table, which findAll then reports as null, and stop
        // the service.
        app.sendBroadcast(bluetoothState(BluetoothAdapter.STATE_TURNING_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.findAll(BleInfo.class));
        assertEquals(BleService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The hand-built service is not owned by any controller, so it is destroyed by hand.
        service.onDestroy();
    }

    @Test
    public void beaconGroupsAreReplacedOnlyWhenTheirVersionChanges() throws Exception {
        DBControl db = DBControl.getInstance();
        HomeDao.getInstance().getIbeaconInfo(app);
        Backend.await(() -> db.findAll(IbeaconInfo.class) != null);
        // table() returns the server's live list, so removing a group changes later replies. The
        // stored config version is unchanged, so the next fetch must leave the two stored rows
        // alone.
        server.table("beaconGroups").remove(0);
        HomeDao.getInstance().getIbeaconInfo(app);
        // There is no state change to wait for here, so a fixed sleep lets the reply arrive and
        // one idle delivers it.
        Thread.sleep(300);
        Backend.await(() -> true);
        assertEquals(2, db.findAll(IbeaconInfo.class).size());

        // Bumping the config version to 4 makes the next fetch replace the rows with the single
        // group left on the server.
        server.table("beaconConfig").get(0).addProperty("version", 4);
        HomeDao.getInstance().getIbeaconInfo(app);
        Backend.await(() -> db.findAll(IbeaconInfo.class).size() == 1);
        assertEquals("停车服务", db.findAll(IbeaconInfo.class).get(0).getTitle());
    }

    @Test
    public void wifiScanSensorHandsBatchesToItsProviderWhileStarted() {
        List<cr> batches = new ArrayList<cr>();
        // The provider's callback records every event it hands on, so batches counts deliveries.
        dv provider = new dv(app, (type, event) -> batches.add(event));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The anonymous subclass supplies onReceive, passing the manager's current scan results to
        // a(List); sensor type 3 must reappear on each batch.
        AbstractWifiScanSensor sensor = new AbstractWifiScanSensor(3, wifi, provider) {
            @Override
            public void onReceive(Context context, Intent intent) {
                a(b.getScanResults());
            }
        };
        android.net.wifi.ScanResult ap = new android.net.wifi.ScanResult();
        ap.BSSID = "00:11:22:33:44:55";
        shadowOf(wifi).setScanResults(Collections.singletonList(ap));

        // The first a(1000L) must return true and a repeat must return false. Only after that does
        // one scan broadcast yield exactly one batch with type 3 and the scanned BSSID.
        assertTrue(sensor.a(1000L));
        assertFalse(sensor.a(1000L));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, batches.size());
        assertEquals(3, batches.get(0).sensorType);
        assertEquals("00:11:22:33:44:55", batches.get(0).results.get(0).BSSID);

        // After a() returns true, neither a direct a(List) call nor another broadcast may add a
        // batch, so the count stays at 1.
        assertTrue(sensor.a());
        sensor.a(Collections.singletonList(ap));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, batches.size());
    }

    @Test
    public void scanFromTheTopBarOpensAScannedWebAddress() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.scan).performClick();
        Intent scan;
        do {
            // The scan click may start more than one activity, so the queue is drained until
            // ScanTestActivity shows up or runs out.
            scan = shadowOf(main).getNextStartedActivity();
        } while (scan != null && !ScanTestActivity.class.getName().equals(scan.getComponent().getClassName()));
        assertNotNull(scan);

        ScanTestActivity a = Robolectric.buildActivity(ScanTestActivity.class, scan).setup().get();
        // With empty input the click shows the no-code message. After a URL is typed, the same
        // click opens BaseWebActivity with that URL under KEY_URL.
        a.findViewById(R.id.scan_btn).performClick();
        assertEquals("未识别到二维码", ((TextView) a.findViewById(R.id.scan_result)).getText().toString());
        ((EditText) a.findViewById(R.id.scan_code_input)).setText("http://127.0.0.1/page");
        a.findViewById(R.id.scan_btn).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/page", page.getStringExtra(BaseWebActivity.KEY_URL));
    }

    private static Intent bluetoothState(int state) {
        return new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state);
    }

    /** Delivers one iBeacon advertisement to the running scans. */
    private static void see(String uuid, int major, int minor) {
        // The 27-byte record holds six fixed header bytes, 16 UUID bytes, two major bytes, two
        // minor bytes and one final byte; i ends at index 26.
        byte[] record = new byte[27];
        int i = 0;
        record[i++] = 0x1A;
        record[i++] = (byte) 0xFF;
        record[i++] = 0x4C;
        record[i++] = 0x00;
        record[i++] = 0x02;
        record[i++] = 0x15;
        // Removing the dashes leaves 32 hex digits, read two at a time into 16 bytes; a shorter
        // string would throw from substring.
        String hex = uuid.replace("-", "");
        for (int k = 0; k < 16; k++) {
            record[i++] = (byte) Integer.parseInt(hex.substring(2 * k, 2 * k + 2), 16);
        }
        // Major and minor are written high byte first, and the byte cast keeps the low 8 bits. For
        // example 10002 is 0x2712, giving 0x27 then 0x12.
        record[i++] = (byte) (major >> 8);
        record[i++] = (byte) major;
        record[i++] = (byte) (minor >> 8);
        record[i++] = (byte) minor;
        record[i] = (byte) 0xC5;
        // parseFromBytes is not public API, so it is called through reflection to get a ScanRecord
        // like the one a real scan produces.
        ScanRecord scanRecord = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, record));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Every sighting comes from the same device address with RSSI -60 and timestamp 0, so only
        // UUID, major and minor tell sightings apart.
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), scanRecord, -60, 0);
        // Each callback now registered on the shadow scanner is called directly on this thread, so
        // effects are visible as soon as see() returns.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}
