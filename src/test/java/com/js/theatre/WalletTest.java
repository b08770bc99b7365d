/*
 * Robolectric tests that drive the wallet, recharge, points, coupon, ticket-history and order
 * screens against a fresh backend server per test. The server's user row 1 is held in `user` and
 * edited in place to open or close the wallet and set points, and the assertions read the same
 * object back after the server changes it. Helpers open activities, follow each started intent
 * after checking its class, answer dialogs found by their text, and count list rows without
 * headers and footers. Some tests reach private fields by reflection to wrap server routes, start
 * a pull-to-refresh, or reach the HTTP client's dispatcher. tearDown clears PayTask's test status
 * so a forced payment result does not leak into another test.
 */
package com.js.theatre;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.js.theatre.activities.ChangMoneyActivity;
import com.js.theatre.activities.ChangeMoneyResultActivity;
import com.js.theatre.activities.CouponListActivity;
import com.js.theatre.activities.ExchangeCouponActivity;
import com.js.theatre.activities.IntegralActivity;
import com.js.theatre.activities.IntegralRuleActivity;
import com.js.theatre.activities.InputPasswordActivity;
import com.js.theatre.activities.IntegralUseDetailActivity;
import com.js.theatre.activities.MoneyUseDetails;
import com.js.theatre.activities.MyOrderActivity;
import com.js.theatre.activities.MyTicketActivity;
import com.js.theatre.activities.MyTicketDetailActivity;
import com.js.theatre.activities.OpenWalletActivity;
import com.js.theatre.activities.PayResultActivity;
import com.js.theatre.activities.PerformanceSSOActivity;
import com.js.theatre.activities.ProfitActivity;
import com.js.theatre.activities.RechangeActivity;
import com.js.theatre.activities.RechargeTicketActivity;
import com.js.theatre.activities.SettingPwdActivity;
import com.js.theatre.activities.SmallMoneyUseActivity;
import com.js.theatre.activities.TicketHistoryActivity;
import com.js.theatre.activities.ValidatePayPwActivity;
import com.js.theatre.activities.WallectActivity;
import com.js.theatre.activities.WalletRuleActivity;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import ren.ryt.library.network.HttpUtils;
import server.BackendServer;

import static com.js.theatre.AccountTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, recharge, points, coupons, orders, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The pay password as the app stores it, an md5 string. login(true) writes it both to payPwd
     * and to memberInfo.pwd.
     */
    private static final String PAY_PWD = EncryptUtils.md5Str("123456");
    private BackendServer server;
    /**
     * The users row with id 1. Changes the server makes, such as spent points, show up here, and
     * points() relies on that.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Taken after start, so every edit goes to this test's own server.
        user = server.find("users", "id", "1");
    }

    @After
    public void tearDown() {
        // Without this reset, the "9000" status set in the recharge test would carry into later
        // tests.
        PayTask.setTestResultStatus(null);
        server.stop();
    }

    /** Logs zhangsan in, with the wallet open (pay password 123456) or not opened yet. */
    private void login(boolean open) throws Exception {
        // Both fields are written before Backend.login, so the login sees the chosen wallet state.
        if (open) {
            user.addProperty("payPwd", PAY_PWD);
            user.getAsJsonObject("memberInfo").addProperty("pwd", PAY_PWD);
        } else {
            user.remove("payPwd");
            user.getAsJsonObject("memberInfo").remove("pwd");
        }
        Backend.login("zhangsan", "123456");
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A null intent becomes an empty one, since buildActivity is given an intent either way.
        return Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
    }

    /** Opens the screen the activity started last, checking it is cls. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        // A one-slot array lets the lambda keep the intent it took. getNextStartedActivity removes
        // it from the queue, so consecutive follows take intents in start order.
        Intent[] next = new Intent[1];
        Backend.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails on the wrong target class before opening anything.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return open(cls, next[0]);
    }

    private static void click(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Waits for a shown dialog holding message, then taps its button. */
    private static void answer(String message, String button) throws Exception {
        Backend.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requires a shown dialog whose view tree contains the message, so an older dialog
            // left showing with other text is not answered.
            return d != null && d.isShowing() && find(d.getWindow().getDecorView(), message) != null;
        });
        // Re-reads the latest dialog and taps the view that carries the button's text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** Waits for the list's first rows; returns how many there are, besides headers and footers. */
    private static int rows(Activity activity, int listId) throws Exception {
        ListView list = activity.findViewById(listId);
        // Waits until there is at least one data row beyond headers and footers, so a list that
        // stays empty never satisfies the wait.
        Backend.await(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // Positions here count header rows, unlike the row counts from rows() and size().
        return list.getAdapter().getView(position, null, list);
    }

    private static void tap(Activity activity, int listId, int position) {
        ListView list = activity.findViewById(listId);
        // Passes the built row as the clicked view, with id 0.
        list.performItemClick(row(list, position), position, 0);
    }

    private static int size(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Lets the main looper's clock run on, so delayed requests go out. */
    private static void idle(int ms) {
        // Runs the looper's clock forward, firing posts whose delay falls inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the list's load-more footer and waits out the delay before its request. */
    private static void loadMore(ListView list, int delay) {
        // The last adapter position is the load-more footer.
        row(list, list.getCount() - 1).performClick();
        idle(delay);
    }

    /** Starts the frame's pull-to-refresh, as a pull does, and waits out its delay. */
    private static void pull(Activity activity, int frameId) throws Exception {
        PtrFrameLayout frame = activity.findViewById(frameId);
        // The private field holds the refresh callback. Calling onRefreshBegin directly starts the
        // same reload a drag would, without simulating touches.
        Field handler = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((PtrHandler) handler.get(frame)).onRefreshBegin(frame);
        // One second covers the delay before the refresh request goes out.
        idle(1000);
    }

    private static String footer(ListView list) {
        // The footer is a TextView, whose text shows the list's load state.
        return ((TextView) row(list, list.getCount() - 1)).getText().toString();
    }

    /** Adds n copies of the table's first row. */
    private void copies(String table, int n) {
        for (int i = 0; i < n; i++) {
            // deepCopy keeps each copy separate, so editing one row later leaves the others alone.
            // For example, one order row plus 10 copies gives 11 rows, a full page of 10 and then
            // 1 more.
            server.table(table).add(server.table(table).get(0).deepCopy());
        }
    }

    /** The stand-in's own endpoint for path, to be wrapped by a test. */
    @SuppressWarnings("unchecked")
    private BackendServer.Endpoint endpoint(String path) throws Exception {
        // The server keeps its handlers in a private map keyed by path. Reading it gives back the
        // handler a test is about to replace.
        Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        return ((Map<String, BackendServer.Endpoint>) routes.get(server)).get(path);
    }

    /** The next request to path fails; later ones are answered again. */
    private void failOnce(String path) throws Exception {
        BackendServer.Endpoint real = endpoint(path);
        server.route(path, req -> {
            // The real handler is restored before the throw, so exactly one request fails and the
            // retry is answered.
            server.route(path, real);
            throw new BackendServer.Fail("网络错误");
        });
    }

    private int points() {
        return user.getAsJsonObject("memberInfo").get("totalPoint").getAsInt();
    }

    @Test
    public void walletShowsBalanceDetailAndRules() throws Exception {
        login(true);
        WallectActivity wallet = open(WallectActivity.class, null);
        // The user's starting balance as the wallet shows it.
        assertEquals("100.0", text(wallet, R.id.wallect_tx_account));
        wallet.findViewById(R.id.wallect_tx_changedetail).performClick();
        SmallMoneyUseActivity detail = follow(wallet, SmallMoneyUseActivity.class);
        // Two balance detail rows before any copies are added.
        assertEquals(2, rows(detail, R.id.small_money_list));
        tap(detail, R.id.small_money_list, 0);
        MoneyUseDetails one = follow(detail, MoneyUseDetails.class);
        assertEquals("50.0", text(one, R.id.item_order_actual_account));
        assertEquals("消费金额:", text(one, R.id.item_order_pay_name));

        WebView web = open(WalletRuleActivity.class, null).findViewById(R.id.rule_web);
        // The rule text is loaded from the server, so the test waits until loadDataWithBaseURL has
        // been called.
        Backend.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("钱包服务规则"));
        WebView points = open(IntegralRuleActivity.class, null).findViewById(R.id.rule_web);
        Backend.await(() -> shadowOf(points).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(points).getLastLoadDataWithBaseURL().data.contains("积分规则"));
        WebView profit = open(ProfitActivity.class, null).findViewById(R.id.rule_web);
        Backend.await(() -> shadowOf(profit).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(profit).getLastLoadDataWithBaseURL().data.contains("我的权益"));
    }

    @Test
    public void openWalletSetsThePayPassword() throws Exception {
        login(false);
        WallectActivity wallet = open(WallectActivity.class, null);
        // With no pay password the wallet screen finishes at once and starts the open-wallet
        // screen.
        assertTrue(wallet.isFinishing());
        OpenWalletActivity openWallet = follow(wallet, OpenWalletActivity.class);
        openWallet.findViewById(R.id.open_btn_getcode).performClick();
        // The button text changes to a countdown containing "秒" once the code request went
        // through. Only after that is the sms row read.
        Backend.await(() -> text(openWallet, R.id.open_btn_getcode).contains("秒"));
        // The server keeps the sent code in the sms table under the phone number.
        JsonObject sms = server.find("sms", "tel", "13800000001");
        assertNotNull(sms);
        // The code goes into the field with this id.
        type(openWallet, R.id.open_edit_phoneNum, sms.get("code").getAsString());
        openWallet.findViewById(R.id.open_ck_sure).performClick();
        openWallet.findViewById(R.id.open_tx_next).performClick();
        SettingPwdActivity setPwd = follow(openWallet, SettingPwdActivity.class);
        // The first entry is followed by the confirmation prompt. The second, matching entry sets
        // the password.
        type(setPwd, R.id.gpv_normail_twice, "654321");
        answer(setPwd.getString(R.string.sure_payPwd), "确定");
        type(setPwd, R.id.gpv_normail_twice, "654321");
        answer("密码设置成功!", "确定");
        // The session now holds the md5 of the new password.
        assertEquals(EncryptUtils.md5Str("654321"), Session.getInstance().getUser().getMemberInfo().getPwd());
        // After setting the password the flow returns to the wallet, which shows the same starting
        // balance.
        assertEquals("100.0", text(follow(setPwd, WallectActivity.class), R.id.wallect_tx_account));
    }

    @Test
    public void rechargeIsLeftUnpaidUnlessAlipayPays() throws Exception {
        login(true);
        RechangeActivity recharge = open(RechangeActivity.class, null);
        recharge.findViewById(R.id.rechange_btn_submit).performClick();
        // The toast appears at once for an empty amount, before anything is sent.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        type(recharge, R.id.rechange_edit_money, "60");
        recharge.findViewById(R.id.rechange_tx_ticket).performClick();
        RechargeTicketActivity tickets = follow(recharge, RechargeTicketActivity.class);
        assertEquals(1, rows(tickets, R.id.rechargeList));
        // As with the other row() calls, the position counts leading rows, and position 1 is the
        // only listed recharge coupon.
        row(tickets.findViewById(R.id.rechargeList), 1).findViewById(R.id.sigle_choose).performClick();
        tickets.findViewById(R.id.ok_btn).performClick();
        // Robolectric does not pass one activity's result to another on its own, so the picker's
        // result is delivered by hand to the recharge screen.
        shadowOf(recharge).receiveResult(shadowOf(recharge).getNextStartedActivityForResult().intent,
                shadowOf(tickets).getResultCode(), shadowOf(tickets).getResultIntent());
        assertEquals("充值券：钱包充值券 10.0元", text(recharge, R.id.rechange_tx_ticket));

        recharge.findViewById(R.id.rechange_btn_submit).performClick();
        PayResultActivity result = follow(recharge, PayResultActivity.class);
        // With no PayTask test status set, the payment does not succeed and the fail layout shows.
        assertEquals(View.VISIBLE, result.findViewById(R.id.payResult_layout_fail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.payResult_layout_success).getVisibility());
        JsonObject order = server.table("rechargeOrders").get(0);
        // The order stays at status 0 and keeps coupon 3. The balance is still 100.0.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("3", order.get("couponId").getAsString());
        assertEquals(100.0, user.getAsJsonObject("memberInfo").get("balance").getAsDouble(), 0.001);

        // "9000" makes PayTask report a successful payment for the next recharge.
        PayTask.setTestResultStatus("9000");
        RechangeActivity again = open(RechangeActivity.class, null);
        type(again, R.id.rechange_edit_money, "20");
        again.findViewById(R.id.rechange_btn_submit).performClick();
        assertEquals(View.VISIBLE, follow(again, PayResultActivity.class).findViewById(R.id.payResult_layout_success).getVisibility());
    }

    @Test
    public void pointsChangeIntoMoneyThroughThePayPassword() throws Exception {
        login(true);
        IntegralActivity integral = open(IntegralActivity.class, null);
        // 1200 points at a rate of 0.01 yuan each show as 12.00.
        Backend.await(() -> text(integral, R.id.current_integral).equals("1200"));
        assertEquals("12.00元", text(integral, R.id.money_num_label));
        assertEquals(3, rows(open(IntegralUseDetailActivity.class, null), R.id.interal_user_list));

        integral.findViewById(R.id.integral_change_money).performClick();
        ChangMoneyActivity change = follow(integral, ChangMoneyActivity.class);
        type(change, R.id.interal_edt, "500");
        // 500 points times 0.01 gives 5.00.
        assertEquals("5.00元", text(change, R.id.money_txt));
        click(change, "兑换");
        answer("500积分兑换5.0元零钱存入我的钱包", "确定");
        ValidatePayPwActivity validate = follow(change, ValidatePayPwActivity.class);
        type(validate, R.id.reset_paypwd_grid, "123456");
        answer("密码核对成功!", "确定");
        ChangeMoneyResultActivity result = follow(validate, ChangeMoneyResultActivity.class);
        assertEquals(View.VISIBLE, result.findViewById(R.id.changemoney_result_success).getVisibility());

        // 1200 - 500 leaves 700 points on the server row.
        assertEquals(700, points());
        IntegralActivity after = open(IntegralActivity.class, null);
        Backend.await(() -> text(after, R.id.current_integral).equals("700"));
        result.findViewById(R.id.to_check_mywallet).performClick();
        // The balance goes from 100.0 to 105.0 with the 5.0 gained.
        assertEquals("105.0", text(follow(result, WallectActivity.class), R.id.wallect_tx_account));
    }

    @Test
    public void pointsToMoneyRefusesEmptyTooManyAndWrongPassword() throws Exception {
        login(true);
        // The rate and points are passed as extras, so the screen opens without the points screen
        // in front of it.
        Intent extras = new Intent().putExtra("rate", 0.01).putExtra("integral", 1200);
        ChangMoneyActivity change = open(ChangMoneyActivity.class, extras);
        click(change, "兑换");
        // An empty entry counts as 0 points and is refused by a dialog.
        answer("兑换积分不能为0!!", "确定");
        type(change, R.id.interal_edt, "1300");
        click(change, "兑换");
        // 1300 is more than the 1200 points held.
        answer("兑换金额超出当前积分！", "确定");
        // Neither refusal moved on to the password screen.
        assertEquals(null, shadowOf(change).getNextStartedActivity());

        ValidatePayPwActivity validate = open(ValidatePayPwActivity.class,
                new Intent().putExtra("type", "changeMoney").putExtra("interal", 100));
        type(validate, R.id.reset_paypwd_grid, "111111");
        // Only waits for some dialog to show, then checks that it is not the success one.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "密码核对成功!"));
        assertEquals(null, shadowOf(validate).getNextStartedActivity());
        // The wrong password left the points untouched.
        assertEquals(1200, points());
    }

    @Test
    public void myCouponsAndTheirDetail() throws Exception {
        login(true);
        MyTicketActivity mine = open(MyTicketActivity.class, null);
        assertEquals(1, rows(mine, R.id.coupon_list));
        assertEquals("停车代金券", ((TextView) row(mine.findViewById(R.id.coupon_list), 0).findViewById(R.id.profile)).getText().toString());
        assertEquals(1, rows(mine, R.id.recharge_list));
        tap(mine, R.id.coupon_list, 0);
        MyTicketDetailActivity detail = follow(mine, MyTicketDetailActivity.class);
        // The detail fields are fetched after the screen opens, hence the wait for the serial
        // number.
        Backend.await(() -> text(detail, R.id.tele).equals("SN00000001"));
        assertEquals("使用卡券", text(detail, R.id.ticket_btn));
    }

    @Test
    public void couponListReceiveOnceAndExchangeForPoints() throws Exception {
        // 1000 points are set before login, so the session starts with them.
        user.getAsJsonObject("memberInfo").addProperty("totalPoint", 1000);
        login(true);
        CouponListActivity list = open(CouponListActivity.class, null);
        assertEquals(3, rows(list, R.id.couponList));
        tap(list, R.id.couponList, 1);
        MyTicketDetailActivity detail = follow(list, MyTicketDetailActivity.class);
        Backend.await(() -> text(detail, R.id.ticket_btn).equals("领用卡券"));
        detail.findViewById(R.id.ticket_btn).performClick();
        answer("领用成功!", "确定");
        // Exactly one held copy of coupon 2 is active after receiving it.
        assertEquals(1, server.findAll("coupons", "couponId", "2").stream().filter(c -> c.get("status").getAsInt() == 0).count());
        detail.findViewById(R.id.ticket_btn).performClick();
        // A second receive of the same coupon is refused.
        answer("相同卡券无法领用两张", "确定");

        // Type 2 lists the coupons that are bought with points.
        CouponListActivity forPoints = open(CouponListActivity.class, new Intent().putExtra("type", 2));
        assertEquals(2, rows(forPoints, R.id.couponList));
        tap(forPoints, R.id.couponList, 0);
        MyTicketDetailActivity coffee = follow(forPoints, MyTicketDetailActivity.class);
        Backend.await(() -> text(coffee, R.id.tele).equals("需兑换积分 ：500"));
        coffee.findViewById(R.id.ticket_btn).performClick();
        ExchangeCouponActivity exchanged = follow(coffee, ExchangeCouponActivity.class);
        assertEquals(View.VISIBLE, exchanged.findViewById(R.id.result_success).getVisibility());
        // 1000 - 500 = 500 points left.
        assertEquals(500, points());
        // One more, held already: the 500 points left cover the cost exactly.
        tap(forPoints, R.id.couponList, 0);
        MyTicketDetailActivity another = follow(forPoints, MyTicketDetailActivity.class);
        Backend.await(() -> text(another, R.id.tele).equals("需兑换积分 ：500"));
        another.findViewById(R.id.ticket_btn).performClick();
        follow(another, ExchangeCouponActivity.class);
        // 500 - 500 = 0. A cost equal to the points held is allowed, and holding one already does
        // not block another.
        assertEquals(0, points());

        tap(forPoints, R.id.couponList, 1);
        MyTicketDetailActivity tooDear = follow(forPoints, MyTicketDetailActivity.class);
        Backend.await(() -> text(tooDear, R.id.tele).equals("需兑换积分 ：3000"));
        tooDear.findViewById(R.id.ticket_btn).performClick();
        // 3000 is more than the 0 points left, so a dialog refuses the exchange.
        answer("积分不足，无法兑换", "取消");
    }

    @Test
    public void ticketHistoryIsShownAndCleared() throws Exception {
        login(true);
        TicketHistoryActivity history = open(TicketHistoryActivity.class, null);
        assertEquals(2, rows(history, R.id.ticket_history_list));
        click(history, "清空");
        // After clearing, the screen switches to its empty layout.
        Backend.await(() -> history.findViewById(R.id.fail_ll).getVisibility() == View.VISIBLE);
        // The user's two coupon rows are still on the server, yet a new screen below also shows
        // the empty layout. The clearing is therefore kept apart from those rows.
        assertEquals(2, server.findAll("coupons", "userId", "1").size());
        TicketHistoryActivity again = open(TicketHistoryActivity.class, null);
        Backend.await(() -> again.findViewById(R.id.fail_ll).getVisibility() == View.VISIBLE);
        Session.getInstance().clear();
        TicketHistoryActivity signedOut = open(TicketHistoryActivity.class, null);
        // Signed out, the clear button is not shown.
        assertFalse(find(signedOut.getWindow().getDecorView(), "清空").isShown());
    }

    @Test
    public void ordersListAndOpenTheTicketPage() throws Exception {
        login(true);
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        assertEquals(1, rows(orders, R.id.order_list));
        View first = row(orders.findViewById(R.id.order_list), 0);
        assertEquals("天鹅湖", ((TextView) first.findViewById(R.id.show_title)).getText().toString());
        tap(orders, R.id.order_list, 0);
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(PerformanceSSOActivity.class.getName(), next.getComponent().getClassName());
        // The opened ticket page address ends with the order number.
        assertTrue(next.getStringExtra("dev").endsWith("orderid=T20260901001"));
    }

    @Test
    public void ordersRetryAFailedPageAndLeaveAnUnknownPayStatusBlank() throws Exception {
        copies("orders", 10);
        // The first table row is the oldest, shown last in the list. Setting an empty status
        // checks that the unknown status shows as blank text.
        server.table("orders").get(0).addProperty("paystatus", ""); // the oldest, shown last
        login(true);
        MyOrderActivity orders = open(MyOrderActivity.class, null);
        assertEquals(10, rows(orders, R.id.order_list));
        ListView list = orders.findViewById(R.id.order_list);
        // Armed after page 1 has loaded, so only the load-more request fails.
        failOnce("/appperson/getMyOrder");
        loadMore(list, 1000);
        // Once the failed request is over, the footer goes back to its idle text and can be tapped
        // again.
        Backend.await(() -> footer(list).equals("上拉加载更多"));
        loadMore(list, 1000);
        Backend.await(() -> size(list) > 10);
        // 1 original row plus 10 copies gives 10 rows on page 1 and 1 on page 2, with no page
        // shown twice.
        assertEquals(11, size(list));
        // Position 10 is the last order, the one with the empty pay status.
        assertEquals("", ((TextView) row(list, 10).findViewById(R.id.order_type)).getText().toString());
    }

    @Test
    public void parkingPayPasswordIsCheckedByTheServer() throws Exception {
        login(true);
        // The server's pay password differs from the one in memberInfo, so only a server-side
        // check can refuse 123456.
        user.addProperty("payPwd", EncryptUtils.md5Str("654321")); // changed on another device
        InputPasswordActivity input = open(InputPasswordActivity.class, null);
        type(input, R.id.reset_paypwd_grid, "123456");
        answer("密码错误，请重新验证!", "确定");
        type(input, R.id.reset_paypwd_grid, "654321");
        Backend.await(input::isFinishing);
        // On success the screen finishes with result code 3 and a parkstatus extra of "check".
        assertEquals(3, shadowOf(input).getResultCode());
        assertEquals("check", shadowOf(input).getResultIntent().getStringExtra("parkstatus"));
    }

    @Test
    public void pointAndBalanceDetailsShowEachPageOnce() throws Exception {
        // 3 point rows plus 8 copies and 2 balance rows plus 9 copies give 11 rows each, which is
        // 10 on the first page and 1 on the second.
        copies("pointDetails", 8);
        copies("balanceDetails", 9);
        login(true);
        IntegralUseDetailActivity points = open(IntegralUseDetailActivity.class, null);
        assertEquals(10, rows(points, R.id.interal_user_list));
        ListView pointList = points.findViewById(R.id.interal_user_list);
        failOnce("/appperson/pointDetail");
        loadMore(pointList, 1000);
        // The failed page restores the footer so it can be tapped again. The retry then adds only
        // the single row of page 2.
        Backend.await(() -> footer(pointList).equals("上拉加载更多"));
        loadMore(pointList, 1000);
        Backend.await(() -> size(pointList) > 10);
        assertEquals(11, size(pointList));

        SmallMoneyUseActivity money = open(SmallMoneyUseActivity.class, null);
        assertEquals(10, rows(money, R.id.small_money_list));
        ListView moneyList = money.findViewById(R.id.small_money_list);
        // This list waits longer before its request, so the looper is run for five seconds.
        loadMore(moneyList, 5000);
        Backend.await(() -> size(moneyList) > 10);
        assertEquals(11, size(moneyList));
    }

    @Test
    public void couponListIsEmptiedByARefreshAndEndsOnAnEmptyPage() throws Exception {
        // 3 catalog rows plus 7 copies fill the first page exactly, so the next page comes back
        // empty.
        copies("couponCatalog", 7);
        login(true);
        CouponListActivity coupons = open(CouponListActivity.class, null);
        assertEquals(10, rows(coupons, R.id.couponList));
        ListView list = coupons.findViewById(R.id.couponList);
        loadMore(list, 1000);
        // The empty second page ends paging with this footer text.
        Backend.await(() -> footer(list).equals("没有更多了"));
        server.table("couponCatalog").clear();
        pull(coupons, R.id.couponList_PtrClassic);
        // A refresh that finds an empty catalog empties the list and does not keep the old rows.
        Backend.await(() -> size(list) == 0);
    }

    @Test
    public void couponsWithAnEmptyOrShortColourStillShow() throws Exception {
        // An empty colour and a three-digit colour are both given, and each row must still be
        // built.
        server.find("couponCatalog", "couponId", "1").addProperty("backgroundColor", "");
        server.find("coupons", "couponId", "2").addProperty("backgroundColor", "#FFF");
        login(true);
        CouponListActivity coupons = open(CouponListActivity.class, null);
        assertEquals(3, rows(coupons, R.id.couponList));
        assertNotNull(row(coupons.findViewById(R.id.couponList), 0));
        TicketHistoryActivity history = open(TicketHistoryActivity.class, null);
        assertEquals(2, rows(history, R.id.ticket_history_list));
        assertNotNull(row(history.findViewById(R.id.ticket_history_list), 1));
    }

    @Test
    public void myCouponListsOutliveTheSessionAndTheScreen() throws Exception {
        login(true);
        MyTicketActivity mine = open(MyTicketActivity.class, null);
        assertEquals(1, rows(mine, R.id.coupon_list));
        assertEquals(1, rows(mine, R.id.recharge_list));
        // The session ends with both lists loaded.
        Session.getInstance().clear(); // the session ends, as after an unauthorized reply
        pull(mine, R.id.coupon_PtrClassic);
        pull(mine, R.id.recharge_ticket_PtrClassic);
        // Refreshing without a session leaves the loaded row in place.
        assertEquals(1, size(mine.findViewById(R.id.coupon_list)));

        // Replies that come after the screen is gone are dropped.
        login(true);
        AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
        // The handler is saved and restored in finally, because this test does not use
        // watchCrashes and tearDown does not reset it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash.set(e));
        CountDownLatch reply = new CountDownLatch(1);
        BackendServer.Endpoint real = endpoint("/appperson/myCoupons");
        server.route("/appperson/myCoupons", req -> {
            // Blocks with no timeout until countDown below, so the reply is only sent after the
            // screen is destroyed.
            reply.await();
            return real.handle(req);
        });
        try {
            // The screen is built and destroyed while its coupon request is still held on the
            // server.
            Robolectric.buildActivity(MyTicketActivity.class).setup().pause().stop().destroy();
            reply.countDown();
            // The static client is read with get(null). Its dispatcher shows when the held call
            // has finished.
            Field client = HttpUtils.class.getDeclaredField("mOkHttpClient");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(null)).getDispatcher();
            // Zero running calls means the late reply has been delivered, so any crash from it
            // would already be recorded.
            Backend.await(() -> calls.getRunningCallCount() == 0);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertNull(crash.get());
    }

    @Test
    public void rechargeTicketsPresetOnlyWhenListedAndNotOverTheUsersChoice() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten copies of coupon 3 with ids 100 to 109 make 11 listed recharge coupons, a full
            // page of 10 plus one.
            JsonObject copy = server.find("coupons", "couponId", "3").deepCopy();
            copy.addProperty("couponId", 100 + i);
            server.table("coupons").add(copy);
        }
        login(true);
        // Each screen below gets a copy of these extras plus its own couponId.
        Intent pick = new Intent().putExtra("type", "3").putExtra("couponcardtype", -1).putExtra("money", 60f);
        RechargeTicketActivity unknown = open(RechargeTicketActivity.class, new Intent(pick).putExtra("couponId", 999));
        assertEquals(10, rows(unknown, R.id.rechargeList));
        unknown.findViewById(R.id.ok_btn).performClick();
        // Coupon 999 is not in the list, so nothing is preset and the returned coupon is null.
        assertNull(shadowOf(unknown).getResultIntent().getSerializableExtra("coupon"));

        RechargeTicketActivity preset = open(RechargeTicketActivity.class, new Intent(pick).putExtra("couponId", 3));
        assertEquals(10, rows(preset, R.id.rechargeList));
        ListView list = preset.findViewById(R.id.rechargeList);
        // The user picks the row at position 3, which counts the leading row as at the earlier
        // pick. That is coupon 101, not the preset coupon 3.
        row(list, 3).findViewById(R.id.sigle_choose).performClick();
        loadMore(list, 1000);
        Backend.await(() -> size(list) > 10);
        // Page 2 added a row at position 11.
        assertNotNull(row(list, 11));
        Backend.await(() -> footer(list).equals("没有更多了"));
        preset.findViewById(R.id.ok_btn).performClick();
        // The user's pick is still the chosen coupon after page 2 loads, even though page loading
        // could have reapplied the preset.
        assertEquals(101, ((CouponTicket) shadowOf(preset).getResultIntent().getSerializableExtra("coupon")).getCouponId());
    }
}
