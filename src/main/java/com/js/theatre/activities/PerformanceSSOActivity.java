/*
 * Opens a performance page in an SSOWebView after signing in with stored credentials. setUpData
 * reads the page URL from the "dev" extra and the user name and password from Hawk, which default
 * to empty strings. It then calls ssoLogin and shows the loading view until onWebLoadFinish
 * reveals the page. The page talks back through onShellData, where protocol 1000 sets the
 * session's buy-ticket flag and leaves. The back key walks the web history before leaving.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;
import com.js.theatre.view.SSOWebView;
import com.orhanobut.hawk.Hawk;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.view.webview.model.ShellData;

@MustLogin(value = true)
public class PerformanceSSOActivity extends BaseTheatreActivity implements SSOWebView.OnWebLoadListener {

    public static final String TAG = PerformanceSSOActivity.class.getSimpleName();
    private SSOWebView webview;
    private String performanceUrl;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_performance_sso;
    }

    @Override
    protected void setUpView() {
        showTitleBar(false);
        webview = $(R.id.sso_webview);
        webview.setWebLoadListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        Intent get = getIntent();
        if (get != null) {
            performanceUrl = get.getStringExtra("dev");
            // Logs the URL received for this page.
            Log.e("setUpData", performanceUrl);

            String userName = Hawk.get("userName", "");
            String pwd = Hawk.get("pwd", "");
            webview.ssoLogin(userName, pwd, performanceUrl);

            // Stays up until onWebLoadFinish closes it.
            showLoadingView();
        }
    }

    @Override
    public void onWebLoadFinish(WebView webView, String url) {
        // The web view is made visible only once a page has finished loading.
        webView.setVisibility(View.VISIBLE);
        closeLoadingView();
        Log.e(TAG,"onWebLoadFinish >>" + url);
    }

    @Override
    public void onShellData(int shellProtocol, ShellData shell) {
        // 1000: ticket purchase succeeded
        if (1000 == shellProtocol) {
            // The session flag is set before onBackClick, so it is already set by the time this
            // screen leaves; both run on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Session.getInstance().setBuyTicketSuccess(true);
                    onBackClick(webview);
                }
            });
        }
    }

    @Override
    public void onBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackClick(webview);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first and leaves the screen only when there is
            // no earlier page.
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                onBackClick(webview);
            }
            // Returning true consumes the back key, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        webview.destroy();
        super.onDestroy();
    }
}
