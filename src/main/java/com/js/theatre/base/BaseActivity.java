/*
 * Base activity that, on creation, caches the input method manager, registers a
 * ConnectionChangeReceiver, and pushes itself onto the application's ActivityStackManager. The
 * receiver listens for system connectivity changes and for the receiver's own no-connection
 * action, and it is unregistered in onDestroy. Overriding finish also hides the soft keyboard. A
 * set of protected helpers each run one fragment operation in its own transaction, fetching the
 * support FragmentManager lazily and committing immediately.
 */
package com.js.theatre.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.js.theatre.receiver.ConnectionChangeReceiver;

import ren.ryt.library.ActivityStackManager;
import ren.ryt.library.RYTApplication;

public class BaseActivity extends AppCompatActivity {

    private ConnectionChangeReceiver mConnectChangeReceiver;
    private RYTApplication mApplication;
    private InputMethodManager inputMethodManager = null;
    private FragmentManager mFragmentManager = null;
    private ActivityStackManager mActivityStackManager = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for hideSoftKeyboard, which finish calls.
        inputMethodManager = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(ConnectionChangeReceiver.NO_CONNECTION_ACTION);
        mConnectChangeReceiver = new ConnectionChangeReceiver(this);
        registerReceiver(mConnectChangeReceiver, filter);

        // The cast requires the application class to be RYTApplication or a subclass; anything
        // else makes onCreate throw ClassCastException.
        mApplication = (RYTApplication) getApplication();
        mActivityStackManager = mApplication.getActivityStackManager();
        mActivityStackManager.pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver stays registered for the
        // activity's whole lifetime, not only while it is in the foreground.
        if (mConnectChangeReceiver != null)
            unregisterReceiver(mConnectChangeReceiver);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, while the window and focused view still exist, so their token
        // can still close the keyboard.
        hideSoftKeyboard();
    }

    public Context getContext() {
        return this;
    }

    public void showError(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, or when no
     * view has focus, because the window token comes from the focused view. HIDE_NOT_ALWAYS leaves
     * a keyboard that was forced open.
     */
    protected void hideSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Each helper commits with commit(). The change runs asynchronously on the main thread, and
     * committing after the activity state has been saved throws IllegalStateException.
     */
    protected void addFragment(Fragment fragment, @IdRes int containerViewId){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().add(containerViewId, fragment).commit();
    }

    /**
     * The tag lets the fragment be looked up later with findFragmentByTag.
     */
    protected void addFragment(Fragment fragment, @IdRes int containerViewId, String tag){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().add(containerViewId, fragment, tag).commit();
    }

    /**
     * replace removes every fragment currently added to that container before adding the new one.
     */
    protected void replaceFragment(Fragment fragment, @IdRes int containerViewId){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().replace(containerViewId, fragment).commit();
    }

    protected void replaceFragment(Fragment fragment, @IdRes int containerViewId, String tag){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().replace(containerViewId, fragment, tag).commit();
    }

    protected void hideFragment(Fragment fragment){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().hide(fragment).commit();
    }

    protected void showFragment(Fragment fragment){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().show(fragment).commit();
    }

    protected void removeFragment(Fragment fragment){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().remove(fragment).commit();

    }

    /**
     * attach and detach build or tear down the fragment's view, while the fragment itself stays in
     * the manager.
     */
    protected void attachFragment(Fragment fragment){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().attach(fragment).commit();

    }

    protected void detachFragment(Fragment fragment){
        if (mFragmentManager == null){
            mFragmentManager = getSupportFragmentManager();
        }
        mFragmentManager.beginTransaction().detach(fragment).commit();

    }

}
