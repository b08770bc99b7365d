package ren.ryt.skinloader.listener;

/**
 * Observer subject: attach and detach manage the ISkinUpdate set that notifySkinUpdate reaches.
 */
public interface ISkinLoader {

    /**
     * 通知换肤时更改View的TextColor、Background、Image等动作
     */
    void notifySkinUpdate();

    /**
     * 注册成为观察者
     *
     * @param observer
     */
    void attach(ISkinUpdate observer);

    /**
     * 从观察者列表中移除
     *
     * @param observer
     */
    void detach(ISkinUpdate observer);
}
