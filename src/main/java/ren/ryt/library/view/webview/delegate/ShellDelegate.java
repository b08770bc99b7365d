/*
 * Default handler for shell actions sent from a web page. It ignores clicks that come within 500
 * ms of the last accepted one and ignores actions while the device has no network. Remaining
 * actions are routed by protocol code to hooks that subclasses override. ShellJavaScriptInterface
 * calls onShellItemClick, and ShellWebView calls onPageFinished once a load completes.
 */
package ren.ryt.library.view.webview.delegate;

import android.content.Context;
import android.webkit.WebView;

import ren.ryt.library.RYTApplication;
import ren.ryt.library.utils.Logger;
import ren.ryt.library.utils.NetworkUtils;
import ren.ryt.library.view.webview.listener.IShellEventListenr;
import ren.ryt.library.view.webview.model.ShellData;
import ren.ryt.library.view.webview.protocol.ShellProtocol;

public class ShellDelegate implements IShellEventListenr {

    /**
     * Time of the last accepted click; starting at 0 lets the first click always pass.
     */
    private long clickIntervalTime = 0;

    private int DOUBLECLICK = 500;

    protected Context context;

    /**
     * Leaves context null; only the other constructor sets it.
     */
    public ShellDelegate()  {

    }

    public ShellDelegate(Context ctx){
        context = ctx;
    }


    /**
     * Routes by the parsed type; a null shell throws here, before the null check in the overload.
     */
    public void onShellItemClick(ShellData shell) {
        onShellItemClick(shell.type, shell);
    }

    @Override
    public void onHtmlBack() {

    }

    /**
     * @param shellProtocol {@link ShellProtocol}
     * @param shell         shellItemOnClick data transfered from html ,eg: windcode..
     */
    @Override
    public void onShellItemClick(int shellProtocol, ShellData shell) {

        // With clicks at 1000, 1300 and 1500 ms, the second is dropped (300 < 500) and the third
        // passes, since the stored time stays 1000.
        long currentTime = System.currentTimeMillis();
        if (currentTime - clickIntervalTime >= DOUBLECLICK) {
            clickIntervalTime = currentTime;
            // Gives the log line and the hooks a non-null object whose type is 0 and whose strings
            // are null.
            if (shell == null) {
                shell = new ShellData("");
            }

            Logger.i("ShellDelegate::", "; onShellItemClick link = " + shell.link + "; type = " + shell.type);

            // The time is already recorded at this point, so an offline click still starts a new
            // 500 ms window.
            if (NetworkUtils.isNetworkConnected(RYTApplication.getInstance().getApplicationContext())) {
                // Uses the protocol argument, not shell.type.
                switch (shellProtocol) {

                    case ShellProtocol.SHELL_F5:
                        onSecurityClick(shell.link, shell.title);
                        break;
                    default:
                        onSelfDefinedItemClick(shell);
                        break;
                }
            }
        }
    }


    // ---------------------- Shell 可override 方法 --------------------------------//

    /**
     * 页面加载完成（无网络或者空白页无法回调）
     */
    public void onPageFinished(WebView view, String url) {

    }


    public void onSecurityClick(String windcode, String extraInfo) {

    }


    public void jump2LoginClick(String link, String title) {

    }

    public void jump2SearchClick() {

    }

    public void onSelfDefinedItemClick(ShellData shell) {

    }


}
