package ren.ryt.library.view.webview.protocol;

public class ShellProtocol {
    /**
     * Matched in ShellDelegate.onShellItemClick to route the click to onSecurityClick.
     */
    public static final int SHELL_F5 = 1;  // 内容预览
    public static final int SHELL_LOGIN = 2;  // 登录，routed to jump2LoginClick
}
