/*
 * Drives the parking screens under Robolectric against an in-process backend that is started fresh
 * for every test, then checks both what the screens show and what the backend's tables hold. Each
 * test logs in, builds an activity with an ActivityController, clicks its views, and takes the
 * Intent that screen starts to build the next screen. Results are handed back with receiveResult.
 * Replies that arrive asynchronously are waited for with Backend.await, which polls a condition.
 * The private helpers walk the view tree to find a visible TextView by the text it contains, or
 * the first view of a given class.
 */
package com.js.theatre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.js.theatre.activities.CarBindActivity;
import com.js.theatre.activities.CarLostActivity;
import com.js.theatre.activities.CarNoNumActivity;
import com.js.theatre.activities.CarParkActivity;
import com.js.theatre.activities.CarStopServiceActivity;
import com.js.theatre.activities.InputPasswordActivity;
import com.js.theatre.activities.ParkPayResultActivity;
import com.js.theatre.activities.ParkingOrderComfirmActivity;
import com.js.theatre.activities.ParkingPayActivity;
import com.js.theatre.activities.RechargeTicketActivity;
import com.js.theatre.activities.map.SearchCarActivity;
import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.model.CarParkItem;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.js.theatre.view.ViewProvieneWrap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.BackendServer;

/**
 * Parking through the real screens against the backend stand-in. The seed parks
 * zhangsan's 苏A12345 on B1-005 150 minutes before the server starts (first hour free, then 5 yuan
 * an hour: 10 yuan) and a car without a plate (id 101) on B1-017 95 minutes before (5 yuan).
 */
@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    /**
     * Started in setUp and stopped in tearDown. Tests read and change its tables directly: the
     * noPlateCar test asserts on the very coupon object it added, so rows are shared with the
     * backend and not copied.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test means each test starts from the same seeded parking records,
        // balances and coupons.
        server = Backend.start();
    }

    @After
    public void tearDown() {
        // The Alipay-paying test forces a result status on PayTask; resetting it here keeps that
        // status from leaking into later tests.
        PayTask.setTestResultStatus(null);
        server.stop();
    }

    /**
     * Returns the memberInfo object of user 1 in the backend table. Properties added to it before
     * login change what the backend serves, and reading it afterwards shows what the backend
     * wrote.
     */
    private JsonObject member() {
        return server.find("users", "id", "1").getAsJsonObject("memberInfo");
    }

    @Test
    public void bindAndUnbindPlate_hubRereadsPlate() throws Exception {
        // With an empty plate, the hub treats the user as having no car, so online pay shows the
        // binding dialog instead of opening the car list.
        member().addProperty("numberPlate", "");
        Backend.login("zhangsan", "123456");
        // setup() runs the activity through create, start and resume, so its views and listeners
        // are ready to click.
        ActivityController<CarStopServiceActivity> hub = Robolectric.buildActivity(CarStopServiceActivity.class).setup();
        hub.get().findViewById(R.id.online_pay_ll).performClick();
        // Clicking the dialog's bind button is what starts CarBindActivity; the Intent is then
        // taken from the hub's shadow.
        clickText(ShadowDialog.getLatestDialog(), "去绑定");
        Intent next = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(CarBindActivity.class.getName(), next.getComponent().getClassName());

        CarBindActivity bind = Robolectric.buildActivity(CarBindActivity.class, next).setup().get();
        EditText num = bind.findViewById(R.id.car_num_input);
        bind.findViewById(R.id.btn_bind).performClick();
        // The empty-input check answers at once, so the toast is read without waiting.
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        num.setText("A1");
        bind.findViewById(R.id.btn_bind).performClick();
        // The format check for the too-short "A1" is awaited rather than read immediately.
        Backend.await(() -> "车牌号格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        String province = "皖";
        // The province is chosen by clicking its text inside the province view.
        clickText(bind.findViewById(R.id.car_province), province);
        // The number is typed in lower case; the stored plate below is "皖B67890", so the letters
        // are upper-cased before saving.
        num.setText("b67890");
        bind.findViewById(R.id.btn_bind).performClick();
        Backend.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(province + "B67890", member().get("numberPlate").getAsString());
        // Binding updates the in-memory Session user as well as the backend row.
        assertEquals(province + "B67890", Session.getInstance().getUser().getMemberInfo().getNumberPlate());

        // back on the hub the plate counts: online pay opens the car list
        hub.pause().resume();
        // After pause and resume the hub has re-read the plate, so online pay now starts
        // CarParkActivity instead of showing the dialog.
        hub.get().findViewById(R.id.online_pay_ll).performClick();
        assertEquals(CarParkActivity.class.getName(), shadowOf(hub.get()).getNextStartedActivity().getComponent().getClassName());

        // The bind screen lists the one bound plate; ticking its checkbox selects it for
        // unbinding.
        LinearLayout bound = bind.findViewById(R.id.bound_list);
        assertEquals(1, bound.getChildCount());
        find(bound.getChildAt(0), CheckBox.class).performClick();
        bind.findViewById(R.id.btn_unbind).performClick();
        Backend.await(() -> "已解除绑定".equals(ShadowToast.getTextOfLatestToast()));
        // Unbinding writes an empty plate back to the backend and removes the row from the list.
        assertEquals("", member().get("numberPlate").getAsString());
        assertEquals(0, bound.getChildCount());
    }

    @Test
    public void findCarByPlate_payByWallet_thenAlreadyPaid() throws Exception {
        // Sets the stored password hash. The password screen itself is skipped further down by
        // feeding its result straight back.
        member().addProperty("pwd", EncryptUtils.md5Str("123456"));
        Backend.login("zhangsan", "123456");
        CarParkActivity list = Robolectric.buildActivity(CarParkActivity.class).setup().get();
        ListView cars = list.findViewById(R.id.park_cars);
        // The car list loads asynchronously; only the plated car of this user appears, not the car
        // without a plate.
        Backend.await(() -> cars.getAdapter().getCount() == 1);
        // getView builds a real row, so its texts can be read and the same row passed to
        // performItemClick.
        View row = cars.getAdapter().getView(0, null, cars);
        assertEquals("苏A12345", ((TextView) row.findViewById(R.id.car_num)).getText().toString());
        assertEquals("B1-005", ((TextView) row.findViewById(R.id.parking_space)).getText().toString());
        cars.performItemClick(row, 0, 0);
        Intent order = shadowOf(list).getNextStartedActivity();
        // A cancelled order screen leaves the list as it was: still one car.
        shadowOf(list).receiveResult(order, Activity.RESULT_CANCELED, null);
        assertEquals(1, cars.getAdapter().getCount());

        ParkingOrderComfirmActivity confirm = Robolectric.buildActivity(ParkingOrderComfirmActivity.class, order).setup().get();
        TextView cost = confirm.findViewById(R.id.order_parking_cost).findViewById(R.id.item_order_rightText);
        // Fee trace from the seed: 150 minutes minus the free hour leaves 90, billed as two hours
        // at 5, giving 10.0. The same rule gives 5.0 for the car parked 95 minutes.
        Backend.await(() -> "10.0".equals(cost.getText().toString()));
        // the parking coupon (5 off, from 10) can be ticked on the 10.0 fee
        confirm.findViewById(R.id.vouchers_pay).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        RechargeTicketActivity tickets = Robolectric.buildActivity(RechargeTicketActivity.class, choose).setup().get();
        ListView rows = tickets.findViewById(R.id.rechargeList);
        Backend.await(() -> rows.getCount() == 3); // title header, the coupon, load-more footer
        // Adapter position 1 is the coupon, because position 0 is the title header.
        find(rows.getAdapter().getView(1, null, rows), CheckBox.class).performClick();
        tickets.findViewById(R.id.ok_btn).performClick();
        // Result code 1 with the ticket screen's result Intent is how the chosen coupon reaches
        // the confirm screen.
        shadowOf(confirm).receiveResult(choose, 1, shadowOf(tickets).getResultIntent());
        confirm.findViewById(R.id.order_btn_confirm).performClick();
        Intent pwd = shadowOf(confirm).getNextStartedActivity();
        // Paying from the wallet first opens the password screen.
        assertEquals(InputPasswordActivity.class.getName(), pwd.getComponent().getClassName());
        // Result code 3 with parkstatus "check" is the result the confirm screen takes as a passed
        // password check, after which it pays.
        shadowOf(confirm).receiveResult(pwd, 3, new Intent().putExtra("parkstatus", "check"));
        // The confirm screen finishes once the payment reply is handled, so finishing marks the
        // end of the payment.
        Backend.await(() -> confirm.isFinishing());
        Intent result = shadowOf(confirm).getNextStartedActivity();
        // pay_result 0 makes the result screen show its success layout.
        assertEquals(0, result.getIntExtra("pay_result", -1));
        ParkPayResultActivity shown = Robolectric.buildActivity(ParkPayResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.payResult_layout_success).getVisibility());
        // The 5-off coupon brings the 10.0 fee down to 5, taken from the seeded balance of 100,
        // leaving 95.
        assertEquals(95.0, member().get("balance").getAsDouble(), 0.001);
        assertEquals(95.0, Session.getInstance().getUser().getMemberInfo().getBalance(), 0.001);
        // Exactly one wallet record with the parking charge type proves the payment was booked
        // once.
        assertEquals(1, server.findAll("balanceDetails", "chargeType", "停车缴费").size());
        // the paid car comes back to the list (on a device as a copy) and leaves it
        assertEquals("苏A12345", ((CarParkItem) shadowOf(confirm).getResultIntent().getSerializableExtra("CarParkItem")).getNumPlate());
        // A new CarParkItem with the same plate is passed back; the list answers by showing its
        // payment-success layout.
        shadowOf(list).receiveResult(order, shadowOf(confirm).getResultCode(), new Intent().putExtra("CarParkItem", carParkItem("苏A12345")));
        assertEquals(View.VISIBLE, list.findViewById(R.id.pay_succss_ll).getVisibility());

        // the same car again: the fee is refused and the pay button stays off
        ParkingOrderComfirmActivity again = Robolectric.buildActivity(ParkingOrderComfirmActivity.class, order).setup().get();
        // Ordering the same car again: the backend refuses the fee, and the screen shows the
        // already-paid message instead of a cost.
        Backend.await(() -> findText(again.getWindow().getDecorView(), "该车辆已缴费") != null);
        assertFalse(again.findViewById(R.id.order_btn_confirm).isClickable());
        // the voucher picker still opens and can be left without a voucher
        again.findViewById(R.id.vouchers_pay).performClick();
        // IsNoUse true means leaving without a voucher, which hides the voucher amount.
        shadowOf(again).receiveResult(shadowOf(again).getNextStartedActivity(), 1, new Intent().putExtra("IsNoUse", true));
        assertEquals(View.INVISIBLE, again.findViewById(R.id.vouchers_pay_amount).getVisibility());
    }

    @Test
    public void platedCarPayScreen_confirmationAsksTheFeeOfThatCar() throws Exception {
        Backend.login("zhangsan", "123456");
        // The pay screen is opened as if from the car list, carrying only the plate of the seeded
        // plated car.
        ParkingPayActivity pay = Robolectric.buildActivity(ParkingPayActivity.class, new Intent()
                .putExtra("TAG", CarParkActivity.TAG).putExtra("CarParkItem", carParkItem("苏A12345"))).setup().get();
        pay.findViewById(R.id.order_btn_confirm).performClick();
        ParkingOrderComfirmActivity confirm = Robolectric.buildActivity(ParkingOrderComfirmActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        TextView cost = confirm.findViewById(R.id.order_parking_cost).findViewById(R.id.item_order_rightText);
        // 10.0 is the plated car's fee, not the 5.0 of the car without a plate, so the order is
        // looked up by the plate passed along.
        Backend.await(() -> "10.0".equals(cost.getText().toString()));
    }

    @Test
    public void balanceTooLow_alipayUnpaidThenPaid() throws Exception {
        // A balance of 3 is below the 10.0 fee, so wallet payment is refused locally and the toast
        // is read at once.
        member().addProperty("balance", 3.0);
        Backend.login("zhangsan", "123456");
        Intent order = new Intent().putExtra("FROM", CarParkActivity.TAG).putExtra("CarParkItem", carParkItem("苏A12345"));
        ParkingOrderComfirmActivity confirm = Robolectric.buildActivity(ParkingOrderComfirmActivity.class, order).setup().get();
        TextView cost = confirm.findViewById(R.id.order_parking_cost).findViewById(R.id.item_order_rightText);
        Backend.await(() -> "10.0".equals(cost.getText().toString()));
        confirm.findViewById(R.id.order_btn_confirm).performClick();
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        // Switching to Alipay: with no test status set, PayTask's result ends in the failure
        // toast.
        confirm.findViewById(R.id.rechange_checkBox_alipay).performClick();
        confirm.findViewById(R.id.order_btn_confirm).performClick();
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt leaves its Alipay payment record pending and the car unpaid.
        assertEquals("pending", server.find("parkPayments", "method", "alipay").get("status").getAsString());
        assertFalse(server.find("parkCars", "id", "1").get("paid").getAsBoolean());

        // With this status set, the same button now ends in the success toast.
        PayTask.setTestResultStatus("9000");
        confirm.findViewById(R.id.order_btn_confirm).performClick();
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noPlateCar_paidByCoupon() throws Exception {
        Backend.login("zhangsan", "123456");
        JsonObject coupon = new JsonObject();
        // A 20-yuan unused (status 0) coupon of user 1, large enough to cover the 5.0 fee on its
        // own.
        coupon.addProperty("id", 901);
        coupon.addProperty("userId", 1);
        coupon.addProperty("money", 20.0);
        coupon.addProperty("status", 0);
        server.table("coupons").add(coupon);

        // FROM tells the no-plate screen that its confirm button should lead on to
        // ParkingPayActivity.
        CarNoNumActivity noNum = Robolectric.buildActivity(CarNoNumActivity.class,
                new Intent().putExtra(CarNoNumActivity.FROM, "ParkingPayActivity")).setup().get();
        // pick the day and time slot the car came in
        Calendar in = Calendar.getInstance();
        // The entry time of car 101 is parsed so the picker can be set to the day and slot it came
        // in.
        in.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .parse(server.find("parkCars", "id", "101").get("enterTime").getAsString()));
        noNum.findViewById(R.id.time_ll).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The three NumberPickers share one parent, so their columns are reached by index from it.
        ViewGroup columns = (ViewGroup) find(picker.getWindow().getDecorView(), NumberPicker.class).getParent();
        ((NumberPicker) columns.getChildAt(0)).setValue(in.get(Calendar.MONTH) + 1);
        ((NumberPicker) columns.getChildAt(1)).setValue(in.get(Calendar.DAY_OF_MONTH));
        ((NumberPicker) columns.getChildAt(2)).setValue(in.get(Calendar.HOUR_OF_DAY) / 2);
        clickText(picker, "确定");
        ListView cars = noNum.findViewById(R.id.car_list);
        // Searching that slot returns only car 101.
        Backend.await(() -> cars.getAdapter().getCount() == 1);
        View row = cars.getAdapter().getView(0, null, cars);
        find(row, CheckBox.class).performClick();
        clickText(noNum.getWindow().getDecorView(), "确定");
        Intent pay = shadowOf(noNum).getNextStartedActivity();
        assertEquals(ParkingPayActivity.class.getName(), pay.getComponent().getClassName());

        ParkingPayActivity payScreen = Robolectric.buildActivity(ParkingPayActivity.class, pay).setup().get();
        // The pay screen shows the space of the car chosen from the list.
        assertEquals("B1-017", ((TextView) payScreen.findViewById(R.id.parking_space)).getText().toString());
        payScreen.findViewById(R.id.order_btn_confirm).performClick();
        Intent order = shadowOf(payScreen).getNextStartedActivity();
        ParkingOrderComfirmActivity confirm = Robolectric.buildActivity(ParkingOrderComfirmActivity.class, order).setup().get();
        TextView cost = confirm.findViewById(R.id.order_parking_cost).findViewById(R.id.item_order_rightText);
        Backend.await(() -> "5.0".equals(cost.getText().toString()));
        // A car without a plate is labelled with the no-plate text instead of a number.
        assertEquals("无牌车", ((TextView) confirm.findViewById(R.id.order_parking_num).findViewById(R.id.item_order_rightText)).getText().toString());

        confirm.findViewById(R.id.vouchers_pay).performClick();
        Intent choose = shadowOf(confirm).getNextStartedActivity();
        // The coupon row is converted through Gson into a CouponTicket and returned under result
        // code 1, as if chosen on the ticket screen.
        shadowOf(confirm).receiveResult(choose, 1,
                new Intent().putExtra("coupon", new Gson().fromJson(coupon, CouponTicket.class)));
        confirm.findViewById(R.id.order_btn_confirm).performClick();
        Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.find("parkCars", "id", "101").get("paid").getAsBoolean());
        assertEquals(1, coupon.get("status").getAsInt());
        // The 20 coupon covers the whole 5.0 fee, so the coupon is marked used (status 1) and the
        // balance stays at 100.
        assertEquals(100.0, member().get("balance").getAsDouble(), 0.001);
    }

    @Test
    public void lostCar_byPlateAndFromNoPlateList() throws Exception {
        Backend.login("zhangsan", "123456");
        CarLostActivity lost = Robolectric.buildActivity(CarLostActivity.class).setup().get();
        EditText num = lost.findViewById(R.id.car_num_input);
        // The lost-car screen is prefilled from the session plate, split into the province
        // character and the rest.
        assertEquals("A12345", num.getText().toString());
        assertEquals("苏", ((ViewProvieneWrap) lost.findViewById(R.id.car_province)).getText());
        // Searching with the first province in ViewProvieneWrap.str turns up no car, so the empty
        // view shows.
        clickText(lost.findViewById(R.id.car_province), ViewProvieneWrap.str[0]);
        lost.findViewById(R.id.btn_search).performClick();
        Backend.await(() -> lost.findViewById(R.id.lost_empty).getVisibility() == View.VISIBLE);

        clickText(lost.findViewById(R.id.car_province), "苏");
        lost.findViewById(R.id.btn_search).performClick();
        LinearLayout list = lost.findViewById(R.id.lost_list);
        Backend.await(() -> list.getChildCount() == 1);
        assertNotNull(findText(list, "B1-005"));
        lost.findViewById(R.id.btn_find).performClick();
        Intent map = shadowOf(lost).getNextStartedActivity();
        assertEquals(SearchCarActivity.class.getName(), map.getComponent().getClassName());
        // The map screen receives the found car's record: id 1 in the seeded parkCars table.
        assertEquals(1, ((CarNoNumItem) map.getSerializableExtra("CarNoNumItem")).getId());

        // a car without a plate chosen on the no-plate screen comes back with its record
        CarNoNumItem item = new CarNoNumItem();
        item.setId(101);
        item.setLocation("B1-017");
        // Opened with the no-plate screen's TAG and a record, the screen lists that car directly
        // without searching, and its find button passes the same record on.
        CarLostActivity back = Robolectric.buildActivity(CarLostActivity.class, new Intent()
                .putExtra("TAG", CarNoNumActivity.TAG).putExtra("CarNoNumItem", item)).setup().get();
        assertNotNull(findText(back.findViewById(R.id.lost_list), "无牌车"));
        back.findViewById(R.id.btn_find).performClick();
        assertEquals(101, ((CarNoNumItem) shadowOf(back).getNextStartedActivity().getSerializableExtra("CarNoNumItem")).getId());
    }

    /**
     * Only the plate is set, because the screens under test look the car up by plate.
     */
    private static com.js.theatre.model.CarParkItem carParkItem(String plate) {
        com.js.theatre.model.CarParkItem item = new com.js.theatre.model.CarParkItem();
        item.setNumPlate(plate);
        return item;
    }

    private static void clickText(Dialog dialog, String text) {
        clickText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Asserting first makes a missing text fail with a message naming that text rather than a
     * NullPointerException.
     */
    private static void clickText(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

    /**
     * Depth-first search in child order that returns the first visible TextView whose text
     * contains the given string, or null. Buttons and checkboxes count as TextViews. Only the
     * matching view's own visibility is checked, so a match inside a hidden parent is still
     * returned.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search in child order: the root itself can match, the first view of the class
     * wins, and null means none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
