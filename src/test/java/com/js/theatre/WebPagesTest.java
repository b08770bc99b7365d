/*
 * Drives the app's web screens under Robolectric against a local backend, checking the URL each
 * page loads, the screens started by calls through the page's JavaScript bridge, and how sharing
 * an article ends. Each test opens an activity from an Intent. It then reads three things: the
 * WebView shadow's last loaded URL, the bridge object registered as wdobject, and the next started
 * Intent once the main looper is idled. setUp and tearDown both clear the session singleton and
 * the ShareSDK test accounts, so a login or account from one test can't carry into the next.
 */
package com.js.theatre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.js.theatre.activities.InfoActivity;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.activities.PerformanceSSOActivity;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import ren.ryt.library.view.webview.jsinterface.ShellJavaScriptInterface;
import server.BackendServer;

/** Web pages and the calls they make into the app (JS bridge), and sharing a page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test gets its own backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        // Cleared before each test so bridgeCallsWhileLoggedOut sees no user even when it runs
        // after a test that logged in.
        Session.getInstance().clear();
        ShareSDK.clearTestAccounts();
    }

    @After
    public void tearDown() {
        Session.getInstance().clear();
        ShareSDK.clearTestAccounts();
        server.stop();
    }

    @Test
    public void pageWithSessionAndItsBridgeCalls() throws Exception {
        // The returned user's token is what the page URL must carry as sessionid.
        User user = Backend.login("zhangsan", "123456");
        BaseWebActivity web = open(new Intent().putExtra(BaseWebActivity.KEY_URL, "http://theatre.example/website/show?id=3")
                .putExtra(BaseWebActivity.KEY_TITLE, "演出详情").putExtra(BaseWebActivity.KEY_NEED_SESSION_ID, true));
        WebView view = web.findViewById(R.id.shell_web_view);
        // With KEY_NEED_SESSION_ID set and a user logged in, the token is appended with & because
        // the URL already has the id=3 query.
        assertEquals("http://theatre.example/website/show?id=3&sessionid=" + user.getToken(), shadowOf(view).getLastLoadedUrl());
        // A failure on a non-main-frame request, with a null error; the next check shows the page
        // URL is left as it was.
        shadowOf(view).getWebViewClient().onReceivedError(view, subresource("http://theatre.example/img/3.png"), null);
        assertEquals("http://theatre.example/website/show?id=3&sessionid=" + user.getToken(), shadowOf(view).getLastLoadedUrl());

        // Type 1000 opens PerformanceSSOActivity and passes the link under the extra "dev".
        bridge(view).shell_Req("{\"type\":1000,\"link\":\"http://m.theatre.example/ticket-105.html\"}");
        Intent next = started(web);
        assertEquals(PerformanceSSOActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.theatre.example/ticket-105.html", next.getStringExtra("dev"));

        // 550 ms leaves 50 ms of margin over that window, so the next call is not dropped.
        Thread.sleep(550);   // the bridge drops a second call within 500 ms
        // Type 1 opens another BaseWebActivity carrying the link as its URL and the title as its
        // title.
        bridge(view).shell_Req("{\"type\":1,\"title\":\"剧照\",\"link\":\"http://theatre.example/photo/3\"}");
        next = started(web);
        assertEquals(BaseWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://theatre.example/photo/3", next.getStringExtra(BaseWebActivity.KEY_URL));
        assertEquals("剧照", next.getStringExtra(BaseWebActivity.KEY_TITLE));
        // The looper is idled before the check so that any work this call posts to the main thread
        // has run.
        bridge(view).html_back();
        ShadowLooper.idleMainLooper();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeCallsWhileLoggedOut() throws Exception {
        BaseWebActivity web = open(new Intent().putExtra(BaseWebActivity.KEY_URL, "http://theatre.example/website/show?id=3")
                .putExtra(BaseWebActivity.KEY_NEED_SESSION_ID, true));
        WebView view = web.findViewById(R.id.shell_web_view);
        // The flag is set, but with no session no sessionid is appended and the URL loads
        // unchanged.
        assertEquals("http://theatre.example/website/show?id=3", shadowOf(view).getLastLoadedUrl());

        // Buying needs a user: the ticket screen sends the user to login instead.
        bridge(view).shell_Req("{\"type\":1000,\"link\":\"http://m.theatre.example/ticket-105.html\"}");
        // The bridge's Intent is used to build the ticket screen itself; it finishes at once and
        // starts LoginActivity.
        PerformanceSSOActivity sso = Robolectric.buildActivity(PerformanceSSOActivity.class, started(web)).setup().get();
        assertTrue(sso.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(sso).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareArticleThroughShareSdk() throws Exception {
        // The item and its id go to the page as the "imageText" and "id" extras; the share uses
        // its title and description.
        ImageTextItem item = new ImageTextItem();
        item.setId(7);
        item.setTitle("春季演出季");
        item.setDescription("三月好戏连台");
        BaseWebActivity web = open(new Intent().putExtra(BaseWebActivity.KEY_URL, "http://theatre.example/article/7")
                .putExtra("id", 7).putExtra("imageText", item));

        // No account on the platform: the share ends as cancelled.
        web.findViewById(R.id.web_detail_share).performClick();
        // The share button's popup is read as the application's latest popup window.
        PopupWindow window = popup();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.layout_share_weixin).performClick();
        ShadowLooper.idleMainLooper();
        // With no WeChat account registered, the cancel toast shows and the popup is dismissed.
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertFalse(window.isShowing());

        // Registers a WeChat test account, so the same clicks now end with the success toast.
        ShareSDK.setTestAccount(Wechat.NAME, "wx1", "张三", "", "token");
        web.findViewById(R.id.web_detail_share).performClick();
        popup().getContentView().findViewById(R.id.layout_share_weixin).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // A second article's page shares its own article.
        item.setId(8);
        // The same item object is changed and passed again, so the second page gets id 8 with the
        // new title.
        item.setTitle("夏季演出季");
        web = open(new Intent().putExtra(BaseWebActivity.KEY_URL, "http://theatre.example/article/8")
                .putExtra("id", 8).putExtra("imageText", item));
        web.findViewById(R.id.web_detail_share).performClick();
        popup().getContentView().findViewById(R.id.layout_share_weixin).performClick();
        ShadowLooper.idleMainLooper();
        // The last ShareSDK log entry must name the second title, which shows the share took this
        // page's item and not the first one.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareSDK");
        assertTrue(logs.get(logs.size() - 1).msg.contains("夏季演出季"));
    }

    @Test
    public void infoPageLoadsAndCloses() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        WebView view = info.findViewById(R.id.info_detail_webview);
        // With no extras, InfoActivity loads the page for theatre activity 9.
        assertEquals("http://theatre.example/website/theatreActivities/9", shadowOf(view).getLastLoadedUrl());
        // The im_left button closes the screen.
        info.findViewById(R.id.im_left).performClick();
        assertTrue(info.isFinishing());
    }

    /**
     * setup runs the activity through create, start and resume, so its views and first load exist
     * before the test reads them.
     */
    private static BaseWebActivity open(Intent intent) {
        return Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
    }

    /** The object a page reaches as window.wdobject. */
    private static ShellJavaScriptInterface bridge(WebView view) {
        // The cast is needed because the shadow returns the registered interface as a plain
        // Object.
        return (ShellJavaScriptInterface) shadowOf(view).getJavascriptInterface("wdobject");
    }

    private static Intent started(BaseWebActivity web) {
        // Idling first lets any start posted to the main thread happen before the next started
        // Intent is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getNextStartedActivity();
    }

    private static PopupWindow popup() {
        // Popups are tracked on the application shadow, not the activity's.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A failing request of an image or script of the page, not of the page itself. */
    private static WebResourceRequest subresource(final String url) {
        // Only isForMainFrame returning false marks this as a subresource; the other methods
        // return fixed values: GET, no redirect, no gesture and an empty header map.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<String, String>(); }
        };
    }
}
