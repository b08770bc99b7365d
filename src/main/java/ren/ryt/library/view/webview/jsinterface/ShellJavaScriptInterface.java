/*
 * Object exposed to page JavaScript. shell_Req parses the page's JSON once and passes the result
 * to the listener and then to the delegate. html_back goes only to the listener. Both targets are
 * optional and are set through ShellWebView.
 */
package ren.ryt.library.view.webview.jsinterface;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import ren.ryt.library.utils.Logger;
import ren.ryt.library.view.webview.delegate.ShellDelegate;
import ren.ryt.library.view.webview.listener.IShellEventListenr;
import ren.ryt.library.view.webview.model.ShellData;

public class ShellJavaScriptInterface {

    private IShellEventListenr listener;
    private ShellDelegate delegate;

    public void setShellEventListener(IShellEventListenr shellListener) {
        listener = shellListener;
    }

    public void setShellDelegate(ShellDelegate shellDelegate) {
        delegate = shellDelegate;
    }

    /**
     * Android calls JavascriptInterface methods on a WebView thread, not the main thread, so both
     * targets run there.
     */
    @JavascriptInterface
    public void shell_Req(String jsondata) {
        Logger.i("Shell_Req:>>", jsondata);
        // Null or empty input is dropped. Only the delegate path applies the 500 ms click
        // throttle.
        if (!TextUtils.isEmpty(jsondata)) {
            ShellData shelldata = new ShellData(jsondata);
            if (listener != null) {
                listener.onShellItemClick(shelldata.type, shelldata);
            }
            if (delegate != null) {
                delegate.onShellItemClick(shelldata.type, shelldata);
            }
        }
    }

    @JavascriptInterface
    public void html_back() {
        Logger.i("html_back:>>", "");
        if (listener != null) {
            listener.onHtmlBack();
        }
    }

    @JavascriptInterface
    public void html_exit() {

    }


}
