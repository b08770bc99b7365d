/*
 * Robolectric tests that drive the buy tab, the show-type screen, search and the SSO ticket page
 * against a backend server started fresh for each test. setUp clears the session and drops the
 * search-history table, so every test starts signed out and with no stored searches. tearDown
 * undoes any crash handler set by watchCrashes. Most waits poll a condition through Backend.await
 * rather than sleeping for a fixed time. The shared helpers unwrap header-wrapped list adapters,
 * read a row's text and tap a list's load-more footer.
 */
package com.js.theatre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.js.theatre.activities.MainActivity;
import com.js.theatre.activities.PerformanceClassifyActivity;
import com.js.theatre.activities.PerformanceSSOActivity;
import com.js.theatre.activities.ProgramSearchActivity;
import com.js.theatre.activities.SearchResultActivity;
import com.js.theatre.adapter.ListDropDownAdapter;
import com.js.theatre.config.Constants;
import com.js.theatre.fragment.BuyFragment;
import com.js.theatre.model.SearchHistoryItem;
import com.js.theatre.session.ProgramSession;
import com.js.theatre.session.Session;
import com.js.theatre.utils.DBControl;
import com.js.theatre.view.SSOWebView;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ren.ryt.library.view.webview.jsinterface.ShellJavaScriptInterface;
import server.BackendServer;

/** The buy tab, show types, search with recommendations and history, the SSO ticket page. */
@RunWith(RobolectricTestRunner.class)
public class ShowsTest {

    /**
     * Started in setUp and stopped in tearDown. Tests edit its tables and routes, so none of it
     * may outlive one test.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own server because tests clear tables and replace routes, and reusing
        // one would carry those changes into the next test.
        server = Backend.start();
        // Cleared so that a login left behind by another test class in the same JVM cannot carry
        // over.
        Session.getInstance().clear();
        // With the table dropped, findAll returns null until something is saved, which
        // searchBranches asserts. It also puts the first saved word at index 0 in the search test.
        DBControl.getInstance().dropTable(SearchHistoryItem.class);
    }

    @After
    public void tearDown() {
        // Passing null removes the handler installed by watchCrashes, so a later test's stray
        // exceptions are not recorded into an old reference.
        Thread.setDefaultUncaughtExceptionHandler(null);
        Session.getInstance().clear();
        server.stop();
    }

    @Test
    public void buyTabListsShowsAndOpensTicketPage() throws Exception {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // tab host and fragments exist.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag("buy");
        // The condition holds at once. The call is placed between switching tabs and looking up
        // the fragment, for whatever Backend.await does before it checks.
        Backend.await(() -> true);
        BuyFragment buy = (BuyFragment) main.getSupportFragmentManager().findFragmentByTag("buy");
        ListView list = buy.getView().findViewById(R.id.performance_list);
        // shows() strips header and footer rows, so this counts only the show rows of the first
        // page.
        Backend.await(() -> shows(list).getCount() == 10);   // the first page
        // text() reads through the wrapped adapter, so index 0 is the first show and not a header
        // row.
        assertEquals("雷雨", text(list, 0, R.id.textView16));
        assertEquals("80-380元", text(list, 0, R.id.textView20));
        // Drops intents started during startup, so the next getNextStartedActivity returns the one
        // started by the tap.
        shadowOf(main).clearNextStartedActivities();
        // performItemClick positions count header rows. With the header rows ahead of the shows,
        // position 3 lands on the ticket-103 show asserted below.
        list.performItemClick(null, 3, 3);   // below the banner and search rows
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PerformanceSSOActivity.class.getName(), next.getComponent().getClassName());
        // The extra holds a full address, so only its ending is compared.
        assertTrue(next.getStringExtra("dev").endsWith("/ticket-103.html"));   // 新年音乐会
    }

    @Test
    public void classifyFiltersByTypeAndTime() throws Exception {
        PerformanceClassifyActivity activity = Robolectric.buildActivity(PerformanceClassifyActivity.class).setup().get();
        ListView shows = activity.findViewById(R.id.list);
        // dropDownLists collects matching lists depth-first through the decor view, which yields
        // the type menu first and the time menu second.
        List<ListView> menus = dropDownLists(activity.getWindow().getDecorView(), new ArrayList<ListView>());
        ListView types = menus.get(0);
        ListView times = menus.get(1);
        // Waits for both the six-entry type menu and the first page of ten shows, so neither click
        // below races a pending load.
        Backend.await(() -> types.getAdapter().getCount() == 6 && shows(shows).getCount() == 10);
        assertEquals("全部", types.getAdapter().getItem(0));
        assertEquals("音乐会", types.getAdapter().getItem(2));

        // Position 2 is the entry asserted at index 2 just above.
        types.performItemClick(null, 2, 2);
        Backend.await(() -> shows(shows).getCount() == 2);   // 新年音乐会, then 贝多芬交响曲之夜 in 2099
        assertEquals("贝多芬交响曲之夜", text(shows, 1, R.id.textView16));
        // Position 1 of the time menu, combined with the type already chosen, narrows two shows to
        // one.
        times.performItemClick(null, 1, 1);                        // 今天
        Backend.await(() -> shows(shows).getCount() == 1);
        assertEquals("新年音乐会", text(shows, 0, R.id.textView16));
    }

    @Test
    public void buyTabTakesEachReplyForItsPageAndDropsRepliesAfterLeaving() throws Exception {
        // Synchronized because the route handler adds to it on server threads while the test polls
        // it from the main thread.
        List<Integer> asked = Collections.synchronizedList(new ArrayList<Integer>());
        // One latch per page. The handler indexes gates[page - 1], so it can only serve pages 1
        // and 2.
        CountDownLatch[] gates = {new CountDownLatch(1), new CountDownLatch(1)};
        server.route("/appshow/getShowList", req -> {
            int page = req.getInt("pageNum", 1);
            asked.add(page);
            // Holds each reply until the test opens its gate. After 10 seconds the handler answers
            // anyway, because the await result is ignored.
            gates[page - 1].await(10, TimeUnit.SECONDS);
            return server.toArray(BackendServer.page(server.table("shows"), page, 10));
        });
        // Installed before the activity exists, so a throw on a reply thread after the screen is
        // destroyed is captured rather than lost.
        AtomicReference<Throwable> crash = watchCrashes();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((FragmentTabHost) controller.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag("buy");
        // Page 1 is now asked and held at its gate.
        Backend.await(() -> asked.contains(1));
        BuyFragment buy = (BuyFragment) controller.get().getSupportFragmentManager().findFragmentByTag("buy");
        ListView list = buy.getView().findViewById(R.id.performance_list);
        // Asking for page 2 while page 1 is still held lets the test release the two replies in
        // whatever order it chooses.
        loadMore(list);                        // page 2 is asked before page 1 is back
        Backend.await(() -> asked.contains(2));
        // Only page 1 is released. Page 2 stays blocked until after the activity is gone.
        gates[0].countDown();
        Backend.await(() -> shows(list).getCount() == 10);
        // The cached list holds exactly the ten rows of page 1.
        assertEquals(10, ((List<?>) Hawk.get(Constants.HAWK_LIST_BUY)).size());

        // The screen is taken through every teardown step before page 2 is let through, so its
        // reply reaches a destroyed screen.
        controller.pause().stop().destroy();   // page 2 comes back after the screen is gone
        gates[1].countDown();
        // A fixed pause gives the server thread time to answer page 2 and the client time to
        // deliver it, since no condition marks the drop.
        Thread.sleep(500);
        Backend.await(() -> true);
        // Nothing thrown on a background thread reached the default handler.
        assertNull(crash.get());
    }

    @Test
    public void classifyKeepsItsListWhenTheNextPageIsEmpty() throws Exception {
        PerformanceClassifyActivity activity = Robolectric.buildActivity(PerformanceClassifyActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        Backend.await(() -> shows(list).getCount() == 10);
        // Emptying the table makes the next page come back with no rows.
        server.table("shows").clear();
        // loadMore advances the looper by a second, so the delayed page request goes out.
        TextView footer = loadMore(list);
        // The wait ends when the footer leaves the text "正在加载..." or when the list empties. The
        // second case lets the assertion below fail at once instead of waiting out the timeout.
        Backend.await(() -> !"正在加载...".contentEquals(footer.getText()) || shows(list).getCount() == 0);
        assertEquals(10, shows(list).getCount());
        // The empty page leaves the ten rows in place and keeps this layout hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_classic).getVisibility());
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void searchShowsResultAndOpensSsoPage() throws Exception {
        ProgramSearchActivity search = Robolectric.buildActivity(ProgramSearchActivity.class).setup().get();
        ViewGroup words = search.findViewById(R.id.recommend_search_layout);
        // Waits for all six recommended words to be added as child views.
        Backend.await(() -> words.getChildCount() == 6);
        assertEquals("雷雨", ((TextView) words.getChildAt(0)).getText().toString());   // most searched first

        ((EditText) search.findViewById(R.id.search_edt)).setText("天鹅");
        search.findViewById(R.id.search_confirm).performClick();
        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it.
        Backend.await(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), toResult.getComponent().getClassName());
        // The word was saved before leaving the screen. It sits at index 0 because setUp dropped
        // the table.
        assertEquals("天鹅", DBControl.getInstance().findAll(SearchHistoryItem.class).get(0).getCintent());

        // Built from the very intent the search screen started, so the result screen sees the
        // extras search put there.
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, toResult).setup().get();
        ListView list = result.findViewById(R.id.search_result_list);
        // Asserted without a wait, so the result list is filled during setup from the started
        // intent.
        assertEquals(1, shows(list).getCount());
        assertEquals("天鹅湖", text(list, 0, R.id.textView16));
        list.performItemClick(null, 0, 0);
        Intent toSso = shadowOf(result).getNextStartedActivity();
        assertEquals("http://m.theatre.example/ticket-107.html", toSso.getStringExtra("dev"));

        // Signed in as LoginActivity leaves it: the SSO page logs in to the ticket site and returns to the show.
        Backend.login("zhangsan", "123456");
        // These two keys are set as a finished login would leave them, before the SSO page is
        // built.
        Hawk.put("userName", "zhangsan");
        Hawk.put("pwd", "123456");
        PerformanceSSOActivity sso = Robolectric.buildActivity(PerformanceSSOActivity.class, toSso).setup().get();
        SSOWebView web = sso.findViewById(R.id.sso_webview);
        // The credentials travel in the form body, not in the address.
        PostingWebView posted = Shadow.extract(web);
        // The recorded target is the login address with the ticket page as its service parameter.
        assertEquals("http://sso.theatre.example:8080/casout/login?service=http://m.theatre.example/ticket-107.html", posted.url);
        // The body is form-encoded with u and p fields. new String decodes it with the platform
        // default charset.
        assertEquals("u=zhangsan&p=123456", new String(posted.body));
    }

    /** Keeps what a WebView posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Last address passed to postUrl. Each later call overwrites it.
         */
        String url;
        /**
         * Raw form body from the same call.
         */
        byte[] body;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            this.url = url;
            this.body = body;
        }
    }

    @Test
    public void ssoTicketPageReportsPurchase() throws Exception {
        // Logged in, so the page takes the path that finishes on the ticket page.
        Backend.login("zhangsan", "123456");
        Intent intent = new Intent().putExtra("dev", "http://m.theatre.example/ticket-101.html");
        PerformanceSSOActivity sso = Robolectric.buildActivity(PerformanceSSOActivity.class, intent).setup().get();
        SSOWebView web = sso.findViewById(R.id.sso_webview);
        // The CAS login redirects to the ticket page, which then reports a paid order through the bridge.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.theatre.example/ticket-101.html");
        // The web view is shown once the ticket page has finished loading.
        assertEquals(View.VISIBLE, web.getVisibility());
        ((ShellJavaScriptInterface) shadowOf(web).getJavascriptInterface("wdobject")).shell_Req("{\"type\":1000}");
        // The bridge call with type 1000 ends with the screen finishing.
        Backend.await(() -> sso.isFinishing());
        // The session flag records the purchase.
        assertTrue(Session.getInstance().isBuyTicketSuccess());
    }

    @Test
    public void searchBranches() throws Exception {
        ProgramSearchActivity search = Robolectric.buildActivity(ProgramSearchActivity.class).setup().get();
        TextView confirm = search.findViewById(R.id.search_confirm_content);
        // An empty word turns the button into 取消, which leaves the screen without searching.
        assertEquals("取消", confirm.getText().toString());
        search.findViewById(R.id.search_confirm).performClick();
        // With an empty word the button only finishes the screen.
        assertTrue(search.isFinishing());
        // Still null, so nothing was saved for the empty word.
        assertNull(DBControl.getInstance().findAll(SearchHistoryItem.class));

        // No hits: the empty view replaces the history, and the word is still kept.
        ProgramSearchActivity again = Robolectric.buildActivity(ProgramSearchActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.search_edt)).setText("不存在的'节目");
        // The word contains a quote mark, which the no-hit path must store and show back
        // unchanged.
        again.findViewById(R.id.search_confirm).performClick();
        Backend.await(() -> again.findViewById(R.id.search_result_empty_bg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.search_history).getVisibility());
        // No result screen was started for a search with no hits.
        assertNull(shadowOf(again).getNextStartedActivity());

        // History is shown on the next visit and cleared by the button.
        ProgramSearchActivity third = Robolectric.buildActivity(ProgramSearchActivity.class).setup().get();
        ListView history = third.findViewById(R.id.listview);
        // The one word saved by the previous screen is loaded from the database on this visit.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals("不存在的'节目", ((SearchHistoryItem) history.getAdapter().getItem(0)).getCintent());
        third.findViewById(R.id.clear_search_history).performClick();
        // The list empties at once, with no wait.
        assertEquals(0, history.getAdapter().getCount());
        // null again after clearing, the same state setUp leaves.
        assertNull(DBControl.getInstance().findAll(SearchHistoryItem.class));
    }

    /** Taps the load-more footer of the list and lets its delayed request go out; returns the footer. */
    private static TextView loadMore(ListView list) {
        // The last adapter position is the footer. For a footer position HeaderViewListAdapter
        // returns the footer view itself, so the click reaches its listener.
        TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        // One second of main-looper time runs the request the footer's click posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return footer;
    }

    /** Records what a background thread throws, as a crash of the app. */
    static AtomicReference<Throwable> watchCrashes() {
        AtomicReference<Throwable> crash = new AtomicReference<Throwable>();
        // Replaces any default handler until tearDown passes null. An exception is stored instead
        // of stopping the thread's owner.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        return crash;
    }

    /** The app's adapter of a list, without header and footer rows. */
    static ListAdapter shows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added.
        // Otherwise the adapter is returned as is.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The text of a view in row position of the list's own adapter. */
    static String text(ListView list, int position, int id) {
        // Builds a fresh row view for the position instead of reading an on-screen child, so rows
        // outside the visible area work too.
        View row = shows(list).getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first walk that collects each ListView backed by a ListDropDownAdapter, in child
     * order. It does not descend into a matched list.
     */
    private static List<ListView> dropDownLists(View view, List<ListView> out) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof ListDropDownAdapter) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dropDownLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
