/*
 * Exercises the map screens against a local BackendServer and scripted positions. Each test logs
 * in when the screen needs a user, builds an activity, then waits with Backend.await or idle until
 * the map has loaded and marks or routes appear. Positions come from test locations set on
 * AtlasLocationManager (floor plus world x and y) and AMapLocationClient (latitude and longitude).
 * Helpers read screens by walking the view tree for Mark views, buttons and texts, and read
 * private fields such as navigateLayer through reflection. screenOf turns world coordinates into
 * map-view pixels for both tap and assertAt.
 */
package com.js.theatre;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.JsonObject;
import com.js.theatre.activities.TrafficGuidanceActivity;
import com.js.theatre.activities.IndoorNavigateActivity;
import com.js.theatre.activities.map.MapBaseActivity;
import com.js.theatre.activities.map.OutNavigationActivity;
import com.js.theatre.activities.map.SearchCarActivity;
import com.js.theatre.activities.map.SearchParkingActivity;
import com.js.theatre.activities.map.TheatreMapActivity;
import com.js.theatre.model.CarNoNumItem;
import com.palmaplus.nagrand.core.Types;
import com.palmaplus.nagrand.geos.Coordinate;
import com.palmaplus.nagrand.position.atlas.AtlasLocationManager;
import com.palmaplus.nagrand.view.MapView;
import com.palmaplus.nagrand.view.layer.FeatureLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;
import ui.cdm.com.maplibrary.BasicNaviActivity;
import ui.cdm.com.maplibrary.route.RouteActivity;
import ui.cdm.com.maplibrary.util.Constant;
import ui.cdm.com.maplibrary.util.Mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Maps through their screens against the backend stand-in: search car and search parking on the
 * indoor map, child anti-lost, the theatre map's floors, traffic guidance with the route and outdoor
 * navigation, indoor navigation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapsTest {
    /**
     * The child device whose MAC must appear in the anti-lost location text.
     */
    private static final String MAC = "4C:FA:CA:A6:91:2F";
    /** The theatre (BaseActivity's route end) and a place 2 km away. */
    private static final double[] THEATRE = {32.012635, 118.713383};
    /**
     * Passed to AMapLocationClient as latitude then longitude, and expected back on the navigation
     * intents.
     */
    private static final double[] OUTSIDE = {32.03, 118.73};

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // a floor picked in the spinner is reported once, from its layout, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = Backend.start();
        // Test locations are static, so both are cleared here. Otherwise a position set by an
        // earlier test would make a screen behave as located from the start.
        AtlasLocationManager.clearTestLocation();
        AMapLocationClient.clearTestLocation();
    }

    @After
    public void tearDown() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        server.stop();
    }

    @Test
    public void searchCarMarksTheCarOnItsFloorAndRoutesToIt() throws Exception {
        // Login fills Session with the user and token. The CarStopServiceActivity tag then shows
        // that user's plate and parking space.
        Backend.login("zhangsan", "123456");
        SearchCarActivity a = Robolectric.buildActivity(SearchCarActivity.class,
                new Intent().putExtra("TAG", "CarStopServiceActivity")).setup().get();
        TextView space = a.findViewById(R.id.car_space);
        // Plate, space and mark arrive separately, so the wait covers both the space text and at
        // least one visible mark before asserting.
        Backend.await(() -> space.getText().length() > 0 && !marks(a).isEmpty());
        assertEquals("苏A12345", ((TextView) a.findViewById(R.id.car_num)).getText().toString());
        assertEquals("B1-005", space.getText().toString());
        // the plate's mark sits on space B1-005 of the floor shown (B1)
        Mark mark = marks(a).get(0);
        assertEquals(Constant.B1, mark.getFloorId());
        assertTrue(texts(mark).contains("苏A12345"));
        // assertAt requires the mark's centre to sit within 2 px of where this world point falls
        // on the map view.
        assertAt(a, mark, 13215126.0, 3764810.0);

        // no position yet: neither indoors nor outdoors
        a.findViewById(R.id.btn_find_car).performClick();
        // setUp cleared both test locations, so the click can only report the location-failure
        // toast.
        assertEquals("当前位置定位失败,无法导航!", ShadowToast.getTextOfLatestToast());

        // An indoor position on B1 is set; idle(10) lets it reach the activity before the click.
        AtlasLocationManager.setTestLocation(Constant.B1, 13215150.0, 3764760.0, 3);
        idle(10);
        a.findViewById(R.id.btn_find_car).performClick();
        // route() reads navigateLayer. The second coordinate of the first route feature must be
        // the car's point 13215126, 3764810.
        Backend.await(() -> !route(a).getFeatures().isEmpty());
        assertEquals(new Coordinate(13215126.0, 3764810.0).toString(),
                route(a).getFeatures().get(0).getCoordinates().get(1).toString());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("沿路线直行"));
    }

    @Test
    public void searchCarFromOutsideOpensOutdoorNavigationUntilB1AndUnknownCarIsReported() throws Exception {
        // An outdoor-only position far from the theatre makes find-car hand over to outdoor
        // navigation, started for a result.
        Backend.login("zhangsan", "123456");
        AMapLocationClient.setTestLocation(OUTSIDE[0], OUTSIDE[1]);
        CarNoNumItem car = new CarNoNumItem();
        car.setId(101);
        SearchCarActivity a = Robolectric.buildActivity(SearchCarActivity.class,
                new Intent().putExtra("TAG", "CarNoNumActivity").putExtra("CarNoNumItem", car)).setup().get();
        Backend.await(() -> !marks(a).isEmpty());
        assertAt(a, marks(a).get(0), 13215174.0, 3764890.0); // B1-017

        a.findViewById(R.id.btn_find_car).performClick();
        // KEY_LOCATION must carry the AMap latitude set above, to within 1e-9.
        Intent out = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OutNavigationActivity.class.getName(), out.getComponent().getClassName());
        assertEquals(OUTSIDE[0], ((NaviLatLng) out.getParcelableExtra("KEY_LOCATION")).getLatitude(), 1e-9);
        ActivityController<OutNavigationActivity> navi = Robolectric.buildActivity(OutNavigationActivity.class, out).setup();
        // walking into the car park (B1) closes the outdoor navigation
        AtlasLocationManager.setTestLocation(Constant.B1, 13215150.0, 3764760.0, 3);
        // await keeps idling the main looper until the navigation activity reports isFinishing, or
        // fails after 10 s.
        Backend.await(navi.get()::isFinishing);
        navi.destroy();

        // The same item reused with id 999, which the server has no record for, must give the
        // not-found text and no marks.
        car.setId(999);
        SearchCarActivity unknown = Robolectric.buildActivity(SearchCarActivity.class,
                new Intent().putExtra("TAG", "CarNoNumActivity").putExtra("CarNoNumItem", car)).setup().get();
        Backend.await(() -> texts(unknown.getWindow().getDecorView()).contains("未找到该车辆的停车记录"));
        assertTrue(marks(unknown).isEmpty());
    }

    @Test
    public void searchCarDoesNotRouteToACarWhoseSpaceIsNotOnTheMap() throws Exception {
        // find() returns the live server row, so the space B1-999 is what the next reply carries;
        // the map has no such space.
        server.find("parkCars", "id", "1").addProperty("space", "B1-999");
        Backend.login("zhangsan", "123456");
        SearchCarActivity one = Robolectric.buildActivity(SearchCarActivity.class,
                new Intent().putExtra("TAG", "CarStopServiceActivity")).setup().get();
        MapView map = one.findViewById(R.id.mapview);
        TextView space = one.findViewById(R.id.car_space);
        // checkInitializing() false means the map is loaded, so the missing space is really
        // missing and not just not drawn yet.
        Backend.await(() -> !map.checkInitializing() && "B1-999".equals(space.getText().toString()));
        AtlasLocationManager.setTestLocation(Constant.B1, 13215150.0, 3764760.0, 3);
        idle(10);
        one.findViewById(R.id.btn_find_car).performClick();
        idle(10);
        // Even with an indoor position and a click, navigateLayer must stay empty for a space the
        // map lacks.
        assertTrue(route(one).getFeatures().isEmpty());

        // two cars: the one not on the map picked in the dialog
        server.find("users", "id", "1").getAsJsonObject("memberInfo").addProperty("numberPlate", "苏A12345,苏A88888");
        // Logging in again reloads the user, now with two comma-separated plates.
        Backend.login("zhangsan", "123456");
        SearchCarActivity two = Robolectric.buildActivity(SearchCarActivity.class,
                new Intent().putExtra("TAG", "CarStopServiceActivity")).setup().get();
        MapView twoMap = two.findViewById(R.id.mapview);
        // The wait is on up_rl_img, whose click below opens the car-picking dialog.
        Backend.await(() -> !twoMap.checkInitializing() && two.findViewById(R.id.up_rl_img).getVisibility() == View.VISIBLE);
        AtlasLocationManager.setTestLocation(Constant.B1, 13215150.0, 3764760.0, 3);
        idle(10);
        two.findViewById(R.id.up_rl_img).performClick();
        idle(10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the first plate, 苏A12345, whose space was changed to B1-999 above; confirming
        // it must not produce a route.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(route(two).getFeatures().isEmpty());
    }

    @Test
    public void searchScreensStopWaitingForTheOwnPositionWhenClosed() throws Exception {
        AMapLocationClient.setTestLocation(OUTSIDE[0], OUTSIDE[1]);
        Backend.login("zhangsan", "123456");
        CarNoNumItem car = new CarNoNumItem();
        car.setId(101);
        ActivityController<SearchCarActivity> searchCar = Robolectric.buildActivity(SearchCarActivity.class,
                new Intent().putExtra("TAG", "CarNoNumActivity").putExtra("CarNoNumItem", car)).setup();
        Backend.await(() -> !marks(searchCar.get()).isEmpty());
        searchCar.get().findViewById(R.id.btn_find_car).performClick();
        // Feeding RESULT_OK back as the outdoor navigation's answer leaves SearchCarActivity
        // waiting for its own indoor position, because no Atlas location is set.
        shadowOf(searchCar.get()).receiveResult(shadowOf(searchCar.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        ActivityController<SearchParkingActivity> searchParking = Robolectric.buildActivity(SearchParkingActivity.class).setup();
        idle(10);
        // startNavigate is called directly to reach the same for-result launch without going
        // through a dialog.
        searchParking.get().startNavigate(); // as the dialog on a taken space does
        shadowOf(searchParking.get()).receiveResult(shadowOf(searchParking.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        for (ActivityController<? extends Activity> c : List.of(searchCar, searchParking)) {
            c.destroy();
            // The fields named handler and runnable are read by reflection, so renaming either
            // breaks this check. After destroy, the handler must hold no pending post of that
            // runnable.
            Handler handler = ReflectionHelpers.getField(c.get(), "handler");
            assertFalse(handler.hasCallbacks(ReflectionHelpers.getField(c.get(), "runnable")));
        }
    }

    @Test
    public void searchParkingShowsFreeSpacesAndHandsOverToOutdoorNavigation() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The shadow ConnectivityManager reports a connected Wi-Fi network before the screen is
        // built.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AMapLocationClient.setTestLocation(OUTSIDE[0], OUTSIDE[1]);
        SearchParkingActivity a = Robolectric.buildActivity(SearchParkingActivity.class).setup().get();
        MapView map = a.findViewById(R.id.mapview);
        // A non-zero width means the map is laid out; screenOf and tap need that, because they
        // convert through view coordinates. idle(500) then runs work posted in the next half
        // second.
        Backend.await(() -> !map.checkInitializing() && map.getWidth() > 0);
        idle(500);

        // B1-005 is taken, B1-001 is free
        tap(map, 13215126.0, 3764810.0);
        // marks(a).get(0) is the mark shown for the tapped space: taken B1-005 first, then free
        // B1-001.
        assertTrue(texts(marks(a).get(0)).contains("已泊"));
        tap(map, 13215030.0, 3764810.0);
        assertTrue(texts(marks(a).get(0)).contains("B1-001"));
        assertTrue(texts(marks(a).get(0)).contains("空闲"));

        a.findViewById(R.id.navigation_txt).performClick();
        Intent out = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OutNavigationActivity.class.getName(), out.getComponent().getClassName());
        ActivityController<OutNavigationActivity> navi = Robolectric.buildActivity(OutNavigationActivity.class, out).setup();
        // The navigation screen is ready once a visible text starts with the remaining-distance
        // prefix.
        Backend.await(() -> texts(navi.get().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("距离目的地还有")));
        AMapLocationClient.setTestLocation(THEATRE[0], THEATRE[1]);
        // Moving the AMap location onto THEATRE must finish the outdoor navigation with RESULT_OK.
        Backend.await(navi.get()::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(navi.get()).getResultCode());
        navi.destroy();

        // back at the theatre: indoor navigation to the chosen space once the position is known
        shadowOf(a).receiveResult(out, Activity.RESULT_OK, null);
        // Returning RESULT_OK and then an indoor B1 position must lead to a route to the chosen
        // space B1-001; idle(300) lets the position arrive first.
        AtlasLocationManager.setTestLocation(Constant.B1, 13215150.0, 3764760.0, 3);
        idle(300);
        Backend.await(() -> !route(a).getFeatures().isEmpty());
    }

    @Test
    public void childAntiLostShowsTheChildOnItsFloor() throws Exception {
        Backend.login("zhangsan", "123456");
        // KEY_MAP_TITLE with this title opens MapBaseActivity in child anti-lost mode.
        MapBaseActivity a = Robolectric.buildActivity(MapBaseActivity.class,
                new Intent().putExtra("KEY_MAP_TITLE", "儿童防走失")).setup().get();
        TextView location = a.findViewById(R.id.children_lost_location_content);
        Backend.await(() -> location.getText().toString().contains(MAC));
        // The expected format is the place and floor, then the bound MACs in brackets.
        assertEquals("大剧院F2[" + MAC + "]", location.getText().toString());

        // the map opens on F1 and switches to the child's floor F2
        Spinner floors = a.findViewById(R.id.spinner);
        // Seven floors, ordered B1, F1 to F6 as the theatre map test lists them, so position 2
        // below is F2.
        assertEquals(7, floors.getAdapter().getCount());
        // Moves the paused main looper's clock 1.1 s ahead, running everything due by then, before
        // waiting for the child's mark.
        idle(1100);
        Backend.await(() -> !marks(a).isEmpty());
        assertEquals(2, floors.getSelectedItemPosition());
        assertEquals(Constant.F2, a.floorId);
        assertAt(a, marks(a).get(0), 13215150.18, 3764900.12);
        // Only the date prefix of the position time is checked.
        assertTrue(((TextView) a.findViewById(R.id.children_lost_time_content)).getText().toString().startsWith("2017-03-2"));

        // on another floor the child's mark is not shown
        floors.setSelection(0);
        // Position 0 is B1. The child is on F2, so no mark may remain visible there.
        Backend.await(() -> a.floorId == Constant.B1);
        assertTrue(marks(a).isEmpty());
    }

    @Test
    public void severalChildrenAreQueriedTogetherAndAChildWithoutPositionIsSaid() throws Exception {
        Backend.login("zhangsan", "123456");
        JsonObject second = new JsonObject();
        second.addProperty("userId", 1);
        second.addProperty("mac", "AA:BB:CC:00:11:22");
        // Binding a second MAC to user 1 makes the screen ask for both children at once, and both
        // appear comma-separated in the location text.
        server.table("childMacs").add(second);
        JsonObject onF1 = server.find("childPositions", "mac", MAC);
        // The first child's position is moved to F1, so the screen should stay on F1 instead of
        // switching floors.
        onF1.addProperty("floor_id", String.valueOf(Constant.F1));
        MapBaseActivity a = Robolectric.buildActivity(MapBaseActivity.class,
                new Intent().putExtra("KEY_MAP_TITLE", "儿童防走失")).setup().get();
        TextView location = a.findViewById(R.id.children_lost_location_content);
        Backend.await(() -> location.getText().toString().contains("AA:BB"));
        assertEquals("大剧院F1[" + MAC + ",AA:BB:CC:00:11:22]", location.getText().toString());
        Backend.await(() -> !marks(a).isEmpty() && a.floorId == Constant.F1);
        assertAt(a, marks(a).get(0), 13215150.18, 3764900.12);

        // With no positions and the second MAC unbound, a new screen must say no child position is
        // available.
        server.table("childPositions").clear();
        server.table("childMacs").remove(second);
        MapBaseActivity none = Robolectric.buildActivity(MapBaseActivity.class,
                new Intent().putExtra("KEY_MAP_TITLE", "儿童防走失")).setup().get();
        TextView noneLocation = none.findViewById(R.id.children_lost_location_content);
        Backend.await(() -> noneLocation.getText().toString().equals("暂无儿童位置信息"));
        // no own position yet either
        none.findViewById(R.id.locate_myself).performClick();
        // No Atlas location is set, so locating oneself must fail with a toast.
        assertEquals("您在大剧院的位置定位失败", ShadowToast.getTextOfLatestToast());

        // a position without a floor is no position either
        onF1.addProperty("floor_id", "");
        // clear() removed onF1 from the table, so it is added back, now with an empty floor_id
        // that must also count as no position.
        server.table("childPositions").add(onF1);
        MapBaseActivity noFloor = Robolectric.buildActivity(MapBaseActivity.class,
                new Intent().putExtra("KEY_MAP_TITLE", "儿童防走失")).setup().get();
        TextView noFloorLocation = noFloor.findViewById(R.id.children_lost_location_content);
        Backend.await(() -> noFloorLocation.getText().toString().equals("暂无儿童位置信息"));
    }

    @Test
    public void childrenOnTheFirstFloorEachGetAMarkThatRefreshesAfterAFloorSwitch() throws Exception {
        Backend.login("zhangsan", "123456");
        JsonObject child = server.find("childPositions", "mac", MAC);
        child.addProperty("floor_id", String.valueOf(Constant.F1));
        // deepCopy gives the second child its own object, so changing its mac and x leaves the
        // first child's row untouched.
        JsonObject second = child.deepCopy();
        second.addProperty("mac", "AA:BB:CC:00:11:22");
        second.addProperty("x", 13215200.0);
        server.table("childPositions").add(second);
        JsonObject bound = new JsonObject();
        bound.addProperty("userId", 1);
        bound.addProperty("mac", "AA:BB:CC:00:11:22");
        server.table("childMacs").add(bound);
        MapBaseActivity a = Robolectric.buildActivity(MapBaseActivity.class,
                new Intent().putExtra("KEY_MAP_TITLE", "儿童防走失")).setup().get();
        Backend.await(() -> marks(a).size() == 2 && a.floorId == Constant.F1);

        // away to B1 and back to F1, whose drawing is kept
        Spinner floors = a.findViewById(R.id.spinner);
        // Going to B1 (position 0) and back to F1 (position 1) must bring both marks back on F1.
        floors.setSelection(0);
        Backend.await(() -> a.floorId == Constant.B1 && marks(a).isEmpty());
        floors.setSelection(1);
        Backend.await(() -> a.floorId == Constant.F1 && marks(a).size() == 2);
        idle(10);
        // The progress dialog, read by reflection under the field name mProgessDialog, must not be
        // showing after coming back to F1.
        assertFalse(((ProgressDialog) ReflectionHelpers.getField(a, "mProgessDialog")).isShowing());

        // the positions are asked for again and the marks follow
        child.addProperty("x", 13215100.0);
        // The first child's x is changed on the live row, then the clock is moved 10 s ahead so
        // the screen's next position query has come due.
        idle(10000);
        // marksAt checks only x, so finding a mark at 13215100 shows the new position reached the
        // screen.
        Backend.await(() -> marks(a).size() == 2 && marksAt(a, 13215100.0));
    }

    @Test
    public void theatreMapListsFloorsAndRoutesToTheEndOnAFloorSwitch() throws Exception {
        Coordinate hall = new Coordinate(13215150.0, 3764880.0);
        // END_POSITION is the route end, the hall coordinate, checked later against the first
        // mark.
        TheatreMapActivity a = Robolectric.buildActivity(TheatreMapActivity.class, new Intent()
                .putExtra("KEY_MAP_TITLE", "音乐厅").putExtra("END_POSITION", hall)).setup().get();
        Spinner floors = a.findViewById(R.id.spinner);
        Backend.await(() -> floors.getAdapter() != null && a.floorId == Constant.F1);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < floors.getAdapter().getCount(); i++) {
            // Each row view is built with a null convertView just to read its label.
            names.add(((TextView) floors.getAdapter().getView(i, null, floors)).getText().toString());
        }
        assertEquals("[B1, F1, F2, F3, F4, F5, F6]", names.toString());
        // Right after loading, with no own position, no route is drawn.
        assertTrue(route(a).getFeatures().isEmpty());

        AtlasLocationManager.setTestLocation(Constant.F1, 13215150.0, 3764760.0, 3);
        idle(10);
        // Position 2 is F2, the route end's floor. Switching there with an F1 position known must
        // draw a route and put the first mark on the hall.
        floors.setSelection(2);
        Backend.await(() -> a.floorId == Constant.F2 && !route(a).getFeatures().isEmpty());
        assertAt(a, marks(a).get(0), hall.x, hall.y);
    }

    @Test
    public void trafficGuidanceOpensTheRouteAndOutdoorNavigationAndTheCallDialog() throws Exception {
        TrafficGuidanceActivity a = Robolectric.buildActivity(TrafficGuidanceActivity.class).setup().get();
        a.findViewById(R.id.traffic_guidance_contact).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String number = ((TextView) a.findViewById(R.id.traffic_guidance_contact_content)).getText().toString();
        // The positive button must start ACTION_DIAL with tel: followed by the number shown on
        // screen.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());

        a.findViewById(R.id.traffic_guidance_location).performClick();
        Intent toRoute = shadowOf(a).getNextStartedActivity();
        assertEquals(RouteActivity.class.getName(), toRoute.getComponent().getClassName());
        // The AMap location is set before RouteActivity is built, so the drive button can pass it
        // on as KEY_LOCATION.
        AMapLocationClient.setTestLocation(OUTSIDE[0], OUTSIDE[1]);
        RouteActivity route = Robolectric.buildActivity(RouteActivity.class, toRoute).setup().get();
        idle(10);
        // find throws an AssertionError when no Button has exactly this text.
        Button drive = find(route.getWindow().getDecorView(), "驾车导航");
        drive.performClick();
        Intent toNavi = shadowOf(route).getNextStartedActivity();
        assertEquals(BasicNaviActivity.class.getName(), toNavi.getComponent().getClassName());
        assertEquals("ROUTE_MODE_DRIVE", toNavi.getStringExtra("ROUTE_MODE"));
        assertEquals(OUTSIDE[1], ((NaviLatLng) toNavi.getParcelableExtra("KEY_LOCATION")).getLongitude(), 1e-9);

        ActivityController<BasicNaviActivity> navi = Robolectric.buildActivity(BasicNaviActivity.class, toNavi).setup();
        // The same remaining-distance prefix as for OutNavigationActivity marks navigation as
        // running; the exit button must then finish the activity.
        Backend.await(() -> texts(navi.get().getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("距离目的地还有")));
        find(navi.get().getWindow().getDecorView(), "退出导航").performClick();
        assertTrue(navi.get().isFinishing());
        navi.destroy();
    }

    @Test
    public void indoorNavigationRoutesBetweenTwoTappedPlaces() throws Exception {
        IndoorNavigateActivity a = Robolectric.buildActivity(IndoorNavigateActivity.class).setup().get();
        // This screen keeps its map in the mapView field rather than under R.id.mapview, and
        // assertAt makes the same distinction.
        MapView map = ReflectionHelpers.getField(a, "mapView");
        Backend.await(() -> !map.checkInitializing() && map.getWidth() > 0);
        find(a.getWindow().getDecorView(), "F1").performClick();
        // floorId is read by reflection and unboxed as a long to compare with the floor constant.
        Backend.await(() -> (long) ReflectionHelpers.getField(a, "floorId") == Constant.F1);
        idle(10);

        // The first tap sets one mark and the second adds another; with both placed, a route must
        // end within 1 unit of x 13215240.
        tap(map, 13215150.0, 3764800.0); // 检票区
        assertEquals(1, marks(a).size());
        tap(map, 13215240.0, 3764880.0); // 戏剧厅
        assertEquals(2, marks(a).size());
        Backend.await(() -> !route(a).getFeatures().isEmpty());
        assertEquals(13215240.0, route(a).getFeatures().get(0).getCoordinates().get(1).x, 1);
    }

    // ---- helpers

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static FeatureLayer route(Activity a) {
        // Every activity passed here must have a FeatureLayer field named navigateLayer, or the
        // reflective read fails.
        return ReflectionHelpers.getField(a, "navigateLayer");
    }

    /** Whether one of the visible marks lies at world x. */
    private static boolean marksAt(Activity a, double x) {
        MapView map = a.findViewById(R.id.mapview);
        int[] v = new int[2];
        map.getLocationInWindow(v);
        for (Mark mark : marks(a)) {
            int[] m = new int[2];
            mark.getLocationInWindow(m);
            // m[0] - v[0] makes the mark's window position relative to the map, and half the width
            // moves it to the centre; y is passed as 0 because only the x result is used.
            if (Math.abs(screenOf(map, x, 0)[0] - (m[0] - v[0] + mark.getWidth() / 2f)) < 2) {
                return true;
            }
        }
        return false;
    }

    /** The visible marks placed over the map. */
    private static List<Mark> marks(Activity a) {
        List<Mark> out = new ArrayList<Mark>();
        collect(a.getWindow().getDecorView(), Mark.class, out);
        // Only each mark's own visibility is checked, not its parents', unlike texts(), which uses
        // isShown().
        out.removeIf(m -> m.getVisibility() != View.VISIBLE);
        return out;
    }

    /**
     * Depth-first and including the root. isInstance also matches subclasses, so collecting
     * TextView also gathers Buttons and EditTexts.
     */
    private static <T> void collect(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    private static List<String> texts(View root) {
        List<TextView> views = new ArrayList<TextView>();
        collect(root, TextView.class, views);
        List<String> out = new ArrayList<String>();
        for (TextView v : views) {
            // isShown() also needs every ancestor visible, so texts inside a hidden container are
            // left out.
            if (v.isShown()) {
                out.add(v.getText().toString());
            }
        }
        return out;
    }

    private static Button find(View root, String text) {
        List<Button> buttons = new ArrayList<Button>();
        collect(root, Button.class, buttons);
        for (Button b : buttons) {
            // The first Button in depth-first order whose text matches exactly wins.
            if (b.getText().toString().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** View position of a world point on the map. */
    private static float[] screenOf(MapView map, double x, double y) {
        // Sampling the world points under view pixels (0,0) and (100,100) gives a linear scale for
        // each axis. For example, if o.x is 13215000 and u.x is 13215050, then x 13215126 maps to
        // 126 * 100 / 50 = 252 px.
        Types.Point o = map.converToWorldCoordinate(0, 0);
        Types.Point u = map.converToWorldCoordinate(100, 100);
        return new float[]{(float) ((x - o.x) * 100 / (u.x - o.x)), (float) ((y - o.y) * 100 / (u.y - o.y))};
    }

    private static void tap(MapView map, double x, double y) {
        float[] p = screenOf(map, x, y);
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, so the map receives a tap rather than a
        // drag.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p[0], p[1], 0));
    }

    /** The mark's centre lies over the world point on the map (the overlay container covers the map). */
    private static void assertAt(Activity a, View mark, double x, double y) throws Exception {
        // Waits until the mark is laid out; before that its width is 0 and its computed centre
        // would be its left edge.
        Backend.await(() -> mark.getWidth() > 0);
        MapView map = a instanceof IndoorNavigateActivity ? ReflectionHelpers.getField(a, "mapView")
                : (MapView) a.findViewById(R.id.mapview);
        int[] m = new int[2];
        int[] v = new int[2];
        mark.getLocationInWindow(m);
        map.getLocationInWindow(v);
        float[] p = screenOf(map, x, y);
        // Both axes allow 2 px, since mark positions are whole pixels while screenOf returns
        // fractions.
        assertEquals(p[0], m[0] - v[0] + mark.getWidth() / 2f, 2);
        assertEquals(p[1], m[1] - v[1] + mark.getHeight() / 2f, 2);
    }
}
