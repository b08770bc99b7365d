/*
 * Shows a page in a ShellWebView, set up from intent extras: title, URL, whether to append the
 * session token, a 3D mode, and a favourite flag with an article id. Pages call back through the
 * shell: a back request runs onBackClick, and WebShellDelegate opens new screens. When an id is
 * given, a navigation-bar view with collect and share buttons is added. Collecting calls HomeDao,
 * and its callbacks update the icon, the collect flag and the user's collected-article count.
 * Sharing opens a SharePopWindow that either passes the ImageTextItem to ShareUtil or copies a
 * link.
 */
package com.js.theatre.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.PagesUtil;
import com.js.theatre.utils.ShareUtil;
import com.js.theatre.view.SharePopWindow;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.view.webview.delegate.ShellDelegate;
import ren.ryt.library.view.webview.listener.IShellEventListenr;
import ren.ryt.library.view.webview.model.ShellData;
import ren.ryt.library.view.webview.view.ShellWebView;

public class BaseWebActivity extends BaseTheatreActivity {

    public static final String KEY_EXTRA = "extra";
    public static final String KEY_THREE = "three";
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_NEED_SESSION_ID = "need_session_id";
    public static final String KEY_NEED_VERSION = "need_version";
    private String mTitle;
    private String mUrl;
    private boolean needSessionId;
    private boolean needVersion;
    private ShellWebView webView;
    /**
     * 0 means not collected and 1 means collected. It is read from the intent, flipped by the HTTP
     * callbacks, and checked by the collect button to choose between deleting and posting.
     */
    private int collect = 0;
    /**
     * Article id from the intent. At 0 the collect and share view is never added, and only
     * positive values send a request.
     */
    private int id = 0;
    /**
     * When true, nothing loads at start; the 3D layout stays visible until its image is tapped.
     */
    private Boolean isThreeD = false;
    private RelativeLayout layout_threed;
    private ImageView im_loadThreed;
    private View webDetailView;
    private ImageView share;
    private ImageView collectView;
    private ImageTextItem item;
    private SharePopWindow window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_base_web;
    }

    /**
     * Creates webView, collectView, share and webDetailView, which initData and initListener use
     * later, so this has to run before both.
     */
    @Override
    protected void setUpView() {
        webView = $(R.id.shell_web_view);
        webView.setShellDelegate(new WebShellDelegate());
        webView.setShellListener(new IShellEventListenr() {
            @Override
            public void onHtmlBack() {
                // wdobject.html_back: the page asks to leave, as the back button does
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackClick(webView);
                    }
                });
            }

            @Override
            public void onShellItemClick(int protocol, ShellData shell) {
                // handled by WebShellDelegate
            }
        });
        layout_threed = $(R.id.threed_layout);
        im_loadThreed = $(R.id.im_load_threed);
        // Loads mUrl exactly as given, without the session id that reLoadUrl would add. History is
        // cleared first.
        im_loadThreed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_threed.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.clearHistory();
                webView.loadHttpUrl(mUrl);
            }
        });
        // Inflated without a parent; it reaches the screen only when initData adds it to the
        // navigation bar for a nonzero id.
        webDetailView = LayoutInflater.from(this).inflate(R.layout.view_detail_web, null);
        share = webDetailView.findViewById(R.id.web_detail_share);
        collectView = webDetailView.findViewById(R.id.web_detail_collect);

    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // initData has to come first, because setTitle and reLoadUrl read the title, URL and flags
        // that it fills in.
        initData(getIntent());
        setTitle();
        if (!isThreeD) {
            reLoadUrl();
        }
    }

    private void initData(Intent intent) {
        mTitle = intent.getStringExtra(KEY_TITLE);
        mUrl = intent.getStringExtra(KEY_URL);
        isThreeD = intent.getBooleanExtra(KEY_THREE, false);
        needSessionId = intent.getBooleanExtra(KEY_NEED_SESSION_ID, false);
        needVersion = intent.getBooleanExtra(KEY_NEED_VERSION, false);
        collect = intent.getIntExtra("collect", 0);
        id = intent.getIntExtra("id", 0);
        item = (ImageTextItem) intent.getSerializableExtra("imageText");

        // Starts unclickable, and only the two branches below enable it. For example, collect=1
        // with id=42 shows the filled icon, while id=0, or a collect value other than 0 or 1,
        // leaves the view off the bar.
        collectView.setClickable(false);
        if (collect == 0 && id != 0) {
            collectView.setClickable(true);
            collectView.setImageResource(R.mipmap.common_nav_btn_collet_n);
            navigationBar.addRightView(webDetailView);
            navigationBar.showSubmitBtn(true);
            collectView.setClickable(true);
        } else if (collect == 1 && id != 0) {
            collectView.setClickable(true);
            collectView.setImageResource(R.mipmap.common_nav_btn_collet_s);
            navigationBar.addRightView(webDetailView);
            navigationBar.showSubmitBtn(true);
        }

        if (isThreeD) {
            webView.setVisibility(View.GONE);
            layout_threed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces a missing title with a single space before calling Activity.setTitle(CharSequence).
     */
    public void setTitle() {
        if (mTitle == null) {
            mTitle = " ";
        }
        setTitle(mTitle);
    }

    public void reLoadUrl() {
        webView.clearHistory();
        String url = mUrl;
        // Only when the intent asked for it is the session token appended.
        if (needSessionId) {
            url = getSessionUrl(mUrl);
        }

        Log.e("DeviceScanActivity", "**** " + mTitle + "&&&&" + mUrl + "  **** ");
        webView.loadHttpUrl(url);
    }

    /**
     * Appends sessionid after "?" or "&", depending on whether the URL already has a query. For
     * example, "/show?id=1" with token "abc" becomes "/show?id=1&sessionid=abc", and "/show"
     * becomes "/show?sessionid=abc". A null or empty token leaves the URL unchanged.
     */
    private String getSessionUrl(String url) {
        String token = Session.getInstance().getToken();
        if (token != null && !token.isEmpty()) {
            url += url.indexOf("?") != -1 ? "&" : "?";
            url += "sessionid=" + token;
        }
        return url;
    }

    @Override
    protected void initListener() {
        super.initListener();
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user gets a prompt instead, and choosing any button other than
                // cancel starts LoginActivity.
                if (Session.getInstance().getUser() != null) {
                    // The current collect flag decides the request. The icon and flag change only
                    // in the success callbacks, and an id of zero or below sends nothing, even
                    // though a negative id still shows the icon.
                    if (collect == 1 && id > 0) {
                        Long userId = Session.getInstance().getUser().getId();
                        HomeDao.getInstance().DeleteMyCollect(BaseWebActivity.this, userId, id, new DeleteCollectHttpCallBack());

                    } else if (collect == 0 && id > 0) {
                        Long userId = Session.getInstance().getUser().getId();
                        HomeDao.getInstance().PostCollect(BaseWebActivity.this, userId, id, new PostCollectHttpCallBack());

                    }
                } else {
                    new AlertView("提示", "您未登录 是否登录", "取消", new String[]{"确定"}, null, BaseWebActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position != AlertView.CANCELPOSITION) {
                                Intent toLogin = new Intent();
                                startActivityWithIntent(LoginActivity.class, toLogin);
                            }
                        }
                    }).setCancelable(true).show();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the imageText extra; without it the button does nothing. The
                // pop-up is created once, then reused, and shown at the bottom of the base_web
                // view only when it is not already visible.
                if (item != null) {
                    if (window == null) {
                        window = new SharePopWindow(BaseWebActivity.this);
                        window.setListener(new GetShareListener());
                    }
                    if (!window.isShowing()) {
                        window.showAtLocation((View) BaseWebActivity.this.findViewById(R.id.base_web),
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            }
        });
    }

    /**
     * The calls a page makes through wdobject.shell_Req (they arrive off the UI thread): content
     * preview (ShellProtocol.SHELL_F5) opens the link as a new page, Constants.PROTOCOL_BUY_TICKET
     * buys at the link.
     */
    class WebShellDelegate extends ShellDelegate {

        WebShellDelegate() {
            super(BaseWebActivity.this);
        }

        @Override
        public void onSecurityClick(String windcode, String extraInfo) {
            open(PagesUtil.buildIntent(BaseWebActivity.this, extraInfo, "web", windcode));
        }

        @Override
        public void onSelfDefinedItemClick(ShellData shell) {
            // Only the buy-ticket protocol is handled here; other self-defined types are dropped.
            if (shell.type == Constants.PROTOCOL_BUY_TICKET) {
                open(PagesUtil.buildIntent(BaseWebActivity.this, String.valueOf(shell.type), shell.link));
            }
        }

        /**
         * A null intent is ignored; otherwise starting the activity is posted to the UI thread.
         */
        private void open(final Intent intent) {
            if (intent != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivityWithIntent(intent);
                    }
                });
            }
        }
    }

    class PostCollectHttpCallBack extends HttpAuthCallBack<String> {

        @Override
        public void onSucceeded(String successObj) {
            // The icon and collect are both updated on the UI thread, where the click listener
            // also reads collect, and the user's collected-article count goes up by one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseWebActivity.this.collectView.setImageResource(R.mipmap.common_nav_btn_collet_s);
                    collect = 1;
                    int count = Session.getInstance().getUser().getCollectArticleCount();
                    count += 1;
                    Session.getInstance().getUser().setCollectArticleCount(count);
                }
            });
        }

        /**
         * On failure the icon and the collect flag stay as they were.
         */
        @Override
        public void onFailed(ResultModel failObj) {

        }
    }

    class DeleteCollectHttpCallBack extends HttpAuthCallBack<String> {

        @Override
        public void onSucceeded(String successObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Mirrors the post callback: the unfilled icon returns, collect goes back to
                    // 0, and the count drops by one.
                    BaseWebActivity.this.collectView.setImageResource(R.mipmap.common_nav_btn_collet_n);
                    collect = 0;
                    int count = Session.getInstance().getUser().getCollectArticleCount();
                    count -= 1;
                    Session.getInstance().getUser().setCollectArticleCount(count);
                }
            });

        }

        @Override
        public void onFailed(ResultModel failObj) {

        }
    }

    /**
     * Dismisses the share pop-up whatever the result code. Since getFunction dismisses it right
     * after openShare, the isShowing check may find it already closed.
     */
    class CheckResultListener implements ShareUtil.ShareResultListener {
        @Override
        public void getCode(int code) {
            if (window != null && window.isShowing()) {
                window.dismiss();
            }
        }
    }

    class GetShareListener implements SharePopWindow.ShareOnClickListener {

        @Override
        public void getFunction(int position) {
            // Positions 0 to 4 pass a platform name to ShareUtil, and 5 copies Constants.ImageUrl
            // followed by the item id. Any other position does nothing and leaves the pop-up open.
            switch (position) {
                case 0:
                    ShareUtil.openShare(BaseWebActivity.this, "Wechat", item, new CheckResultListener());
                    window.dismiss();
                    break;
                case 1:
                    ShareUtil.openShare(BaseWebActivity.this, "WechatMoments", item, new CheckResultListener());
                    window.dismiss();
                    break;
                case 2:
                    ShareUtil.openShare(BaseWebActivity.this, "SinaWeibo", item, new CheckResultListener());
                    window.dismiss();
                    break;
                case 3:
                    ShareUtil.openShare(BaseWebActivity.this, "QQ", item, new CheckResultListener());
                    window.dismiss();
                    break;
                case 4:
                    ShareUtil.openShare(BaseWebActivity.this, "QZone", item, new CheckResultListener());
                    window.dismiss();
                    break;
                case 5:
                    // setText on the android.text ClipboardManager from the clipboard service
                    // replaces whatever the clipboard held.
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(Constants.ImageUrl + item.getId());
                    Toast.makeText(BaseWebActivity.this, "复制链接", Toast.LENGTH_SHORT).show();
                    window.dismiss();
                    break;
            }
        }
    }
}
