/*
 * WebView set up for pages that call back into native code. Construction enables JavaScript and
 * storage, installs the clients and registers a ShellJavaScriptInterface as wdobject. Callers then
 * attach a ShellDelegate and a listener, which that interface forwards page actions to. A finished
 * load makes the view visible and notifies the delegate. A main-frame error replaces the page with
 * a bundled error page, and that page's own finish passes through the same path.
 */
package ren.ryt.library.view.webview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ren.ryt.library.view.webview.delegate.ShellDelegate;
import ren.ryt.library.view.webview.jsinterface.ShellJavaScriptInterface;
import ren.ryt.library.view.webview.listener.IShellEventListenr;

public class ShellWebView extends WebView implements DownloadListener {

    /**
     * Created in initShellWeb during construction, so the setters below always find it.
     */
    private ShellJavaScriptInterface injectedObject;
    /**
     * Holds the same delegate as the bridge, so page-finished events reach it too.
     */
    private ShellDelegate mDelegate;


    WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


    };


    WebViewClient webViewClient = new WebViewClient() {

        // An ESC release the page did not consume becomes a BACK press posted to the hosting
        // Activity on the UI thread. With a non-Activity context, the event only goes on to super.
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            // ESC 键抬起时转成返回键
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
                if (cxt != null && cxt instanceof Activity) {
                    ((Activity) cxt).runOnUiThread(new Runnable() {
                        public void run() {
                            ((Activity) cxt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        }
                    });
                }

            }
            super.onUnhandledKeyEvent(view, event);
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Below KitKat, images start off at setup and are switched on here, so they load only
            // once the page has finished.
            if(!getSettings().getLoadsImagesAutomatically()) {
                getSettings().setLoadsImagesAutomatically(true);
            }
            onWebLoadFinish(view,url);
        }

        // Only the default handling runs, which cancels the load on a certificate error.
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failing page shows the error page; a failing subresource such as an image
            // leaves the page as it is.
            if (request.isForMainFrame()) {
                onWebViewError(view, request, error);
            }
        }
    };

    /**
     * Assigned after super() returns; the key handler above reads it only when events arrive.
     */
    private Context cxt;

    public ShellWebView(Context context) {
        super(context);
        cxt = context;
        initShellWeb();
    }

    public ShellWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cxt = context;
        initShellWeb();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initShellWeb() {

        // Runs from both constructors, so every instance gets the same setup.
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(this);
        setVerticalScrollBarEnabled(false);//垂直不显示
        setHorizontalScrollBarEnabled(false);//水平不显示
        WebSettings setting = getSettings();
        setting.setDefaultTextEncodingName("UTF-8");
        // Required for the wdobject bridge registered below to be reachable from the page.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        // Stops the WebView from offering to store form passwords.
        setting.setSavePassword(false);

        injectedObject = new ShellJavaScriptInterface();
        // Page scripts reach the bridge as window.wdobject, for example wdobject.shell_Req(json).
        addJavascriptInterface(injectedObject, "wdobject");

        // KitKat and later load images at once; older versions wait for onPageFinished.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setting.setLoadsImagesAutomatically(true);
        } else {
            setting.setLoadsImagesAutomatically(false);
        }
    }

    public void loadFile(String htmlFilePath) {
        if (htmlFilePath != null)
            loadUrl("file:///" + htmlFilePath);
    }

    public void loadHttpUrl(String httpUrl) {
        if (httpUrl != null)
            loadUrl(httpUrl);
    }

    public void setShellDelegate(ShellDelegate delegate) {
        // A null delegate is ignored, so this method cannot clear one that was set. A non-null
        // delegate is stored both here and in the bridge.
        if (injectedObject != null && delegate != null) {
            injectedObject.setShellDelegate(delegate);
            mDelegate = delegate;
        }
    }

    public void setShellListener(IShellEventListenr listener) {
        // Same null rule as setShellDelegate; the listener is kept only in the bridge.
        if (injectedObject != null && listener != null) {
            injectedObject.setShellEventListener(listener);
        }
    }

    /**
     * 页面加载完成
     * @param view
     * @param url
     */
    protected void onWebLoadFinish(WebView view, String url) {

        // Runs on every finished load, including the error page, so the view always ends up
        // visible.
        view.setVisibility(View.VISIBLE);

        if(mDelegate != null){
            mDelegate.onPageFinished(view, url);
        }


    }

    /**
     * web 错误回调
     * @param view
     * @param error
     */
    protected void onWebViewError(WebView view, WebResourceRequest request, WebResourceError error){

        // Replaces the failed page; this load's own finish then runs onWebLoadFinish like any
        // other.
        view.loadUrl("file:///android_asset/net_error/net_error.html");
    }

    /**
     * Registered as the download listener in initShellWeb; the body takes no action on the
     * download.
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // On each touch-down, fires onScrollChanged with equal old and new positions, so
        // overriding code is called even though nothing scrolled.
        if ( ev.getAction() == MotionEvent.ACTION_DOWN ) {
            onScrollChanged( this.getScrollX(), this.getScrollY(), this.getScrollX(), this.getScrollY() );
        }
        return super.onTouchEvent(ev);
    }
}
