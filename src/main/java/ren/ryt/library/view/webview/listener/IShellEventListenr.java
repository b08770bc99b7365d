package ren.ryt.library.view.webview.listener;

import ren.ryt.library.view.webview.model.ShellData;

/**
 * javascript transfer
 */
public interface IShellEventListenr {

    /**
     * 返回；返回时Shell convert to activity || 销毁WebView (RYTWebActivity)
     */
    public void onHtmlBack();

    /**
     * protocol is matched against the ShellProtocol constants.
     */
    public void onShellItemClick(int protocol, ShellData shell);

}
