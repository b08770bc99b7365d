/*
 * Web view that signs in by posting a username and password form to a single sign-on login page
 * for a given service address, then watches finished page loads. Returning to the login page
 * without the service address is treated as a failed sign-in and shown as a toast, while reaching
 * a page that starts with the service address is reported to the registered listener. Shell events
 * from the page go to the same listener, and a static helper wipes all cookies.
 */
package com.js.theatre.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.js.theatre.IASApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ren.ryt.library.view.webview.listener.IShellEventListenr;
import ren.ryt.library.view.webview.model.ShellData;
import ren.ryt.library.view.webview.view.ShellWebView;

public class SSOWebView extends ShellWebView {
    /**
     * Service address from the latest ssoLogin call; every finished URL is compared against it.
     */
    private String performanceUrl;
    OnWebLoadListener mListener;


    /**
     * Being private, it leaves only the attribute constructor for outside use, so instances come
     * from layout inflation or that constructor.
     */
    private SSOWebView(Context context) {
        super(context);
    }

    public SSOWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void ssoLogin(String username, String password, String service) {
        System.out.println("************SSO****************");
        performanceUrl = service;
        String url = "http://sso.theatre.example:8080/casout/login?service=" + service;

        clearHistory();
        clearMatches();
        // Kept hidden while the login pages load; nothing in this class makes it visible again.
        setVisibility(View.INVISIBLE);
        // The credentials go in the form body, so they never appear in the address.
        postUrl(url, ("u=" + encode(username) + "&p=" + encode(password)).getBytes());
    }

    // URL-encodes a form value; null is returned as it is
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // Encoding keeps characters such as & and = inside a value from splitting the form
            // into extra fields.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on the platform, so this fallback to the raw value is not
            // expected to run.
            return value;
        }
    }

    public void clear() {

    }

    /**
     * 清除cookie
     */
    public static void removeCookie() {
        // CookieSyncManager has to be created before its getInstance is called below.
        CookieSyncManager.createInstance(IASApplication.getIASApplication());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void onWebLoadFinish(WebView view, String url) {
        // Login page URLs are logged only as a marker, so their query string stays out of the
        // output.
        System.out.println("[LoadFinish] " + (url.indexOf("casout/login") != -1 ? "casout/login" : url));
        // The shell listener is set again after every finished load.
        setShellListener(mShellListener);
        // A login page URL that still contains the service address, such as the posted login URL
        // itself, matches neither branch and is ignored.
        if (url.indexOf(performanceUrl) == -1 && url.indexOf("casout/login") != -1) {
            Toast.makeText(IASApplication.getInstance(), "票务服务认证异常", Toast.LENGTH_SHORT).show();
            setVisibility(View.INVISIBLE);
        } else if (url.startsWith(performanceUrl)) {
            if (null != mListener) {
                // Clearing history here keeps back navigation from returning into the login pages.
                clearHistory();
                mListener.onWebLoadFinish(view, url);
            }
        }
    }

    public void setWebLoadListener(OnWebLoadListener listener) {
        mListener = listener;
    }

    public IShellEventListenr mShellListener = new IShellEventListenr() {
        @Override
        public void onShellItemClick(int protocol, ShellData shell) {
            if (mListener != null) {
                mListener.onShellData(protocol, shell);
            }
        }

        @Override
        public void onHtmlBack() {
            if (mListener != null) {
                mListener.onBack();
            }
        }
    };

    public static interface OnWebLoadListener {

        void onWebLoadFinish(WebView view, String url);

        void onShellData(int protocol, ShellData shell);

        void onBack();
    }

}
