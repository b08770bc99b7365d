/*
 * Shell action codes; ShellDelegate sends SHELL_F5 to onSecurityClick and any other code to
 * onSelfDefinedItemClick.
 */
package ren.ryt.library.view.webview.protocol;

public class ShellProtocol {
    public static final int SHELL_F5 = 1;  // 内容预览
}
