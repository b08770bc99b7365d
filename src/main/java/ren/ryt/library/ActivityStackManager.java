/*
 * Keeps one process-wide stack of open activities. Screens push themselves on creation and remove
 * themselves on destroy, and popAllActivity finishes them from the top down until the stack is
 * empty.
 */
package ren.ryt.library;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class ActivityStackManager {

    private static ActivityStackManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 栈顶（最后打开）的界面，栈为空时返回 null
     */
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * 关闭并移除一个界面
     */
    public void popActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each pass removes the current top element, so the loop ends once every activity has
            // been finished and removed.
            popActivity(activityStack.lastElement());
        }
    }
}
