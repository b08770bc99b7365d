/*
 * Receives page load progress, reported by WebChromeClient as 0 to 100.
 */
package ren.ryt.library.view.webview.listener;

public interface IWebProgressListener {
    public void onProgressUpdate(int progress);
}
