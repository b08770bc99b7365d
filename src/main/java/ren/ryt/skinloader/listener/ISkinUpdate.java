/*
 * Callback an implementer receives when the theme is updated.
 */
package ren.ryt.skinloader.listener;

/**
 * 每个需要换肤的Activity、Fragment必须实现此接口
 */
public interface ISkinUpdate {
    void onThemeUpdate();
}
