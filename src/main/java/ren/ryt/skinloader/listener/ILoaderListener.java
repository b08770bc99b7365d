/*
 * Callbacks that report when a load starts, succeeds or fails.
 */
package ren.ryt.skinloader.listener;

public interface ILoaderListener {

    /**
     * 开始回调方法
     */
    void onStart();

    /**
     * 加载成功回调方法
     */
    void onSuccess();

    /**
     * 加载失败回调方法
     */
    void onFailed();
}
