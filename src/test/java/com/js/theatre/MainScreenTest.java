package com.js.theatre;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;

import com.js.theatre.Dao.HomeDao;
import com.js.theatre.activities.CollectActivity;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.activities.RedPacketDetailActivity;
import com.js.theatre.activities.TheatreMerchantsActivity;
import com.js.theatre.activities.setting.SettingServer;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.config.Server;
import com.js.theatre.model.BannerItem;
import com.js.theatre.model.MessageActivityItem;
import com.js.theatre.session.Session;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import server.BackendServer;

import static com.js.theatre.AccountTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as a user meets it: the start, the tabs, the home feed and collecting, the version
 * and red-packet prompts, the server setting and an expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private BackendServer server;
    /**
     * Extra servers a test starts; tearDown stops them along with the main one.
     */
    private final List<BackendServer> others = new ArrayList<BackendServer>();
    /**
     * The controller from the latest startMain, so a test can drive its lifecycle.
     */
    private ActivityController<MainActivity> started;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Singletons keep their state between tests, so each test starts with nothing stored and
        // nobody logged in.
        Hawk.deleteAll();
        Session.getInstance().clear();
    }

    @After
    public void tearDown() {
        // Resets the process-wide handler so none set during a test carries into the next.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Session.getInstance().clear();
        server.stop();
        for (BackendServer other : others) {
            other.stop();
        }
    }

    @Test
    public void startShowsFourTabsAndTheHomeFeed() throws Exception {
        MainActivity activity = startMain(null);
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        // texts() puts a space after every text, hence the trim.
        assertEquals("首页 演出 服务 活动", texts(tabs).trim());
        assertEquals("精选", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        assertFalse(activity.getSlidingMenu().isMenuShowing());
        String feed = texts(activity.findViewById(R.id.Image_Text_Listview));
        assertTrue(feed, feed.contains("春季演出季开票") && feed.contains("走进后台：一场歌剧的诞生"));
        List<BannerItem> banners = Hawk.get("banner");
        assertEquals(3, banners.size());

        // The banner's first child is its pager. Clicking page 0 opens the first slide.
        ViewGroup pager = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.convenientBanner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent banner = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("http://127.0.0.1/website/theatreActivities/9", banner.getStringExtra(BaseWebActivity.KEY_URL));
        // Row 0 is the first article; row() skips the banner header.
        row(activity, 0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(Constants.ImageUrl + "1", article.getStringExtra("url"));
    }

    @Test
    public void tabsSwitchTheTitleAndTheContent() throws Exception {
        Backend.login("zhangsan", "123456");
        MainActivity activity = startMain(null);
        // Waiting for the dot means the logged-in replies have arrived before the tabs change.
        Backend.await(() -> activity.findViewById(R.id.message_hint).getVisibility() == View.VISIBLE);
        TabWidget tabs = activity.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(2).performClick();
        // Lets the tab's fragment switch run before the title is read.
        idle();
        assertEquals("服务", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        activity.findViewById(R.id.shop_ll).performClick();
        assertEquals(TheatreMerchantsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.wait_ll).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        tabs.getChildTabViewAt(3).performClick();
        idle();
        assertEquals("活动", ((TextView) activity.findViewById(R.id.tx_title)).getText().toString());
        ListView events = activity.findViewById(R.id.event_list);
        assertTrue(events.isShown());
        assertEquals("亲子剧场开放日，凭会员卡免费入场", ((MessageActivityItem) events.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void unreadMessagesLightTheDotLostNetworkIsToldAndBackTwiceExits() throws Exception {
        Backend.login("zhangsan", "123456");
        MainActivity activity = startMain(null);
        Backend.await(() -> activity.findViewById(R.id.message_hint).getVisibility() == View.VISIBLE);
        assertTrue(Hawk.get("message_unread", false));

        // the network goes away: the top screen tells so
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what the top screen reports as no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("NO connection!", ShadowToast.getTextOfLatestToast());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only warns and keeps the activity. The second, sent right after,
        // finishes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loggedOutMenuAndCollectingAskToLogIn() throws Exception {
        MainActivity activity = startMain(null);
        assertTrue(find(activity.getWindow().getDecorView(), "扫一扫").isShown());
        ImageView head = activity.findViewById(R.id.sliding_head_center_head_icon);
        assertEquals(R.drawable.sliding_head_default, shadowOf(head.getDrawable()).getCreatedFromResId());
        View login = activity.findViewById(R.id.sliding_head_center_login);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Collecting while logged out must never reach the server, so the collects table stays
        // empty.
        row(activity, 0).findViewById(R.id.collect_ll).performClick();
        click(dialogWith("您未登录 是否登录"), "确定");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(server.table("collects").isEmpty());
    }

    @Test
    public void collectedArticleIsListedInMyCollectionsAndCanBeRemoved() throws Exception {
        Backend.login("zhangsan", "123456");
        MainActivity activity = startMain(null);
        // Each collect is a round trip, so the loop waits for the row's label to flip before the
        // next one.
        for (int i = 1; i <= 2; i++) {
            final View row = row(activity, i);
            row.findViewById(R.id.collect_ll).performClick();
            Backend.await(() -> "已收藏".contentEquals(((TextView) row.findViewById(R.id.collect_txt)).getText()));
        }
        // The server stores collects under the logged-in user's id, "1" here.
        assertEquals(2, server.findAll("collects", "userId", "1").size());
        assertEquals(2, Session.getInstance().getUser().getCollectArticleCount());

        assertEquals(View.GONE, activity.findViewById(R.id.sliding_head_center_login).getVisibility());
        assertEquals("张三", ((TextView) activity.findViewById(R.id.sliding_head_center_username)).getText().toString());
        assertEquals("银卡会员", ((TextView) activity.findViewById(R.id.sliding_head_center_usergrade)).getText().toString());
        ImageView head = activity.findViewById(R.id.sliding_head_center_head_icon);
        assertEquals(R.mipmap.ic_launcher, shadowOf(head.getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.sliding_head_below_collect).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<CollectActivity> controller = Robolectric.buildActivity(CollectActivity.class, open).setup();
        final CollectActivity collect = controller.get();
        final ListView list = collect.findViewById(R.id.collect_list);
        // The collection list fills from the server after setup, so it is awaited.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        assertEquals("走进后台：一场歌剧的诞生", ((com.js.theatre.model.ImageTextItem) list.getAdapter().getItem(1)).getTitle());

        // The listener is called directly with a null view and id 0. Only the position is used to
        // pick the article.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        click(dialogWith("取消收藏该文章？"), "确定");
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, server.findAll("collects", "userId", "1").size());

        // uncollected on its own page: back on the list, the row is gone
        list.performItemClick(null, 0, 0);
        // The page opened from the remaining row. Uncollecting there removes the last server
        // entry.
        BaseWebActivity page = Robolectric.buildActivity(BaseWebActivity.class, shadowOf(collect).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.web_detail_collect).performClick();
        Backend.await(() -> server.findAll("collects", "userId", "1").isEmpty());
        // Leaving and returning makes the list reload, and the list must then come back empty.
        controller.pause().stop().restart().resume();
        Backend.await(() -> list.getAdapter().getCount() == 0);
        assertTrue(collect.findViewById(R.id.collect_empty).isShown());
    }

    @Test
    public void homeFeedAsksAgainAfterAFailedPageAndDropsRepliesAfterLeaving() throws Exception {
        Backend.login("zhangsan", "123456");
        MainActivity activity = startMain(null);
        // Written on server threads and read on the test thread, hence synchronized.
        List<Integer> asked = Collections.synchronizedList(new ArrayList<Integer>());
        CountDownLatch leave = new CountDownLatch(1);
        // Every request records its page (1 if absent) and fails. From the third request on, it
        // first blocks until leave opens, so those replies are still pending when the screen goes.
        server.route("/appindex/articles", req -> {
            asked.add(req.getInt("pageNum", 1));
            if (asked.size() > 2) {
                leave.await(10, TimeUnit.SECONDS);
            }
            throw new BackendServer.Fail("服务器忙");
        });
        scrollToEnd(activity);
        // The pause lets the failure reply reach the app before the next scroll.
        Backend.await(() -> asked.size() == 1);
        Thread.sleep(300);
        scrollToEnd(activity);                  // the failed page leaves load-more open
        Backend.await(() -> asked.size() == 2);
        Thread.sleep(300);

        // the screen is left while a collect and an article page are on their way
        server.route("/appindex/collectarticle", req -> {
            asked.add(0);
            leave.await(10, TimeUnit.SECONDS);
            return "";
        });
        row(activity, 1).findViewById(R.id.collect_ll).performClick();
        scrollToEnd(activity);
        // 4 means two failed pages, the pending collect and the pending third page.
        Backend.await(() -> asked.size() == 4);
        // The watcher is set before destroy so a crash from a late reply is caught.
        AtomicReference<Throwable> crash = ShowsTest.watchCrashes();
        started.pause().stop().destroy();
        // Releases the blocked replies only after the activity is destroyed.
        leave.countDown();
        Thread.sleep(500);
        idle();
        assertNull(crash.get());
    }

    @Test
    public void homeFeedShowsEachArticleOnceAfterReloads() throws Exception {
        // The feed must still count this article although no card exists for its mode.
        server.find("articles", "id", "1").addProperty("articlemode", 9);   // a mode this app has no card for
        Backend.login("zhangsan", "123456");
        MainActivity activity = startMain(null);
        RecyclerView feed = activity.findViewById(R.id.Image_Text_Listview);
        scrollToEnd(activity);
        Backend.await(() -> feed.getAdapter().getItemCount() == 13);   // the banner and 12 articles
        layout(activity);

        FragmentTabHost tabs = activity.findViewById(android.R.id.tabhost);
        // Going to another tab and back reloads the feed. Page 1 alone is banner plus 10 articles,
        // so duplicates would exceed 11.
        tabs.setCurrentTabByTag("buy");
        idle();
        tabs.setCurrentTabByTag("home");
        Backend.await(() -> feed.getAdapter().getItemCount() == 11);  // page 1 once

        scrollToEnd(activity);
        Backend.await(() -> feed.getAdapter().getItemCount() == 13);
        Session.getInstance().getUser().setCollectArticleCount(1);     // collected on another screen
        // This resume after the count change must reload from page 1.
        started.pause().resume();
        Backend.await(() -> feed.getAdapter().getItemCount() == 11);
    }

    @Test
    public void merchantRowsShowOnlyTheirOwnTypesAndPictures() throws Exception {
        JsonArray pictures = new JsonArray();
        pictures.add("http://127.0.0.1/shop/books.png");
        server.find("shops", "sbename", "艺术书店").add("picArr", pictures);
        TheatreMerchantsActivity shops = Robolectric.buildActivity(TheatreMerchantsActivity.class).setup().get();
        ListView list = shops.findViewById(R.id.merchants_list);
        Backend.await(() -> list.getAdapter().getCount() == 3);
        // Passing the returned row back in as the convert view checks that a reused row hides the
        // third type and clears pictures left by the previous shop.
        View row = list.getAdapter().getView(1, null, list);           // 艺术书店: three types, a picture
        assertEquals(View.VISIBLE, row.findViewById(R.id.merchants_type_3).getVisibility());
        row = list.getAdapter().getView(2, row, list);                  // 剧院餐厅 in the same row
        assertEquals("中餐", ((TextView) row.findViewById(R.id.merchants_type_1)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.merchants_type_2).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.merchants_type_3).getVisibility());
        ViewGroup banner = row.findViewById(R.id.convenientBanner);
        assertEquals(0, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void versionCheckPromptsOnlyForANewerVersion() throws Exception {
        MainActivity activity = startMain(null);
        // The dialog's button labels are TextViews, so texts() includes them.
        assertTrue(texts(dialogWith("发现新版本").getWindow().getDecorView()).contains("立即更新"));
        click(dialogWith("发现新版本"), "立即更新");
        // The download runs in the background; the install intent comes once it is done.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file must hold more than a few bytes.
        assertTrue(new File(install.getData().getPath()).length() > 100);

        // With the server's version at 1.0.0, the next start must show no prompt.
        server.find("versions", "pluginId", "APK_THEATRE").addProperty("version", "1.0.0");
        // Forgets the dialogs shown so far, so the earlier prompt cannot match below.
        ShadowDialog.reset();
        startMain(null);
        // A missing dialog cannot be awaited, so the replies get a fixed time and are then
        // drained.
        Thread.sleep(500);
        idle();
        assertNull(dialogWithOrNull("发现新版本"));
    }

    @Test
    public void redPacketIsOfferedOnceAndOpensItsCoupons() throws Exception {
        Backend.login("zhangsan", "123456");
        MainActivity activity = startMain(null);
        // Counted before opening the packet: opening it must add exactly one coupon.
        int held = server.findAll("coupons", "userId", "1").size();
        Dialog offer = dialogWith("新春红包");
        click(offer, "查看");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPacketDetailActivity.class.getName(), open.getComponent().getClassName());

        RedPacketDetailActivity detail = Robolectric.buildActivity(RedPacketDetailActivity.class, open).setup().get();
        final TextView total = detail.findViewById(R.id.red_packet_total);
        Backend.await(() -> total.getText().length() > 0);
        assertEquals("￥5.00", total.getText().toString());
        assertEquals(held + 1, server.findAll("coupons", "userId", "1").size());

        ShadowDialog.reset();
        // A second start must not offer the same packet again.
        startMain(null);
        Thread.sleep(500);
        idle();
        assertNull(dialogWithOrNull("新春红包"));
    }

    @Test
    public void serverSettingSendsTheNextRequestToTheNewAddress() throws Exception {
        // A second server on its own free port. Its first slide is retitled so the reply shows
        // which server answered.
        BackendServer other = new BackendServer(0).start();
        others.add(other);
        other.find("slides", "id", "1").addProperty("title", "另一台服务器");

        SettingServer setting = Robolectric.buildActivity(SettingServer.class).setup().get();
        ((RadioButton) setting.findViewById(R.id.text_server_wx1_jsartcentre_org)).setChecked(true);
        ((EditText) setting.findViewById(R.id.txt_ip_port)).setText(String.valueOf(other.getPort()));
        setting.findViewById(R.id.btn_ip_setting).performClick();
        idle();
        assertEquals("服务器地址设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://127.0.0.1:" + other.getPort(), Server.getInstance().getHttpServer());

        final AtomicReference<List<BannerItem>> banners = new AtomicReference<List<BannerItem>>();
        HomeDao.getInstance().GetBanner(setting, "1", new HttpAuthCallBack<List<BannerItem>>() {
            @Override
            public void onSucceeded(List<BannerItem> data) {
                banners.set(data);
            }

            @Override
            public void onFailed(ResultModel data) {
            }
        });
        Backend.await(() -> banners.get() != null);
        assertEquals("另一台服务器", banners.get().get(0).getTitle());
    }

    @Test
    public void unauthorizedReplyLeadsToTheLoginScreen() throws Exception {
        Backend.login("zhangsan", "123456");
        // With the token gone on the server, the app's next request is refused and the session is
        // cleared.
        server.find("users", "loginName", "zhangsan").remove("token");
        Application app = RuntimeEnvironment.getApplication();
        startMain(null);
        Backend.await(() -> Session.getInstance().getUser() == null);
        Intent reopen = null;
        // Drains every started activity and keeps the last one that carries UNAUTHORIZED.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if ("UNAUTHORIZED".equals(started.getStringExtra("action_msg_type"))) {
                reopen = started;
            }
        }
        assertNotNull(reopen);
        assertEquals(MainActivity.class.getName(), reopen.getComponent().getClassName());
        assertNull(Session.getInstance().getUser());

        // The reopened main screen forwards to login and passes the same action on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, reopen).setup().get();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("UNAUTHORIZED", login.getStringExtra("action_msg_type"));
    }

    /** Starts MainActivity as the launcher does and waits for the home feed. */
    private MainActivity startMain(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A null intent means the launcher's own intent.
        Intent launch = intent != null ? intent : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        started = Robolectric.buildActivity(MainActivity.class, launch).setup().visible();
        final MainActivity activity = started.get();
        final RecyclerView feed = activity.findViewById(R.id.Image_Text_Listview);
        // More than 10 items plus a stored banner means page 1 and the slides have both arrived.
        // The short sleep then lets remaining replies in.
        Backend.await(() -> feed.getAdapter().getItemCount() > 10 && Hawk.contains("banner"));
        Thread.sleep(300);
        idle();
        // The feed creates its view holders only after a layout.
        layout(activity);
        return activity;
    }

    /** Scrolls the feed to its end, where it asks for the next page after a second. */
    private static void scrollToEnd(MainActivity activity) throws Exception {
        RecyclerView feed = activity.findViewById(R.id.Image_Text_Listview);
        idle();
        // Jumping to the top first makes the move to the end a real position change.
        feed.scrollToPosition(0);
        layout(activity);
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        layout(activity);
        // Moves the main looper's clock on by a second, past the feed's delay before it asks for
        // the next page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The view of the feed's article at index (after the banner header). */
    private View row(MainActivity activity, int index) {
        RecyclerView feed = activity.findViewById(R.id.Image_Text_Listview);
        // Position is index + 1 because of the banner header. The row must be scrolled in and laid
        // out, or findViewHolderForAdapterPosition returns null.
        feed.scrollToPosition(index + 1);
        layout(activity);
        return feed.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    private static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static void idle() throws Exception {
        // A condition that is already true just drains the main looper once, with no waiting.
        Backend.await(() -> true);
    }

    private static Dialog dialogWith(final String text) throws Exception {
        // Waits up to 10 s for a dialog to show.
        Backend.await(() -> dialogWithOrNull(text) != null);
        return dialogWithOrNull(text);
    }

    private static Dialog dialogWithOrNull(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches text anywhere in the dialog, so a part of a longer text also matches. The
            // first showing dialog wins.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    /** Clicks the view of the dialog that shows text. */
    private static void click(Dialog dialog, String text) throws Exception {
        // A dialog without that text fails here, naming the text.
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        idle();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Unlike AppStart's walk, hidden and empty TextViews are included, each followed by a
        // space.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
