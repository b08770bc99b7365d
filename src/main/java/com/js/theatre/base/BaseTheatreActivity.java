package com.js.theatre.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.snackbar.Snackbar;
import com.js.theatre.R;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.session.Session;

import ren.ryt.library.activity.base.BaseActivity;
import ren.ryt.library.annotation.MustLogin;

/**
 * Base of the theatre's screens: the title bar (back button finishes) comes from BaseActivity; a
 * subclass returns its layout from setLayoutResourceID(), which goes below the bar, and fills
 * setUpView(), setUpData() and initListener(), called in that order.
 */
public abstract class BaseTheatreActivity extends BaseActivity {

    private ProgressDialog loadingDialog;

    /**
     * A screen marked @MustLogin(true) opened without a signed-in user opens the login screen instead
     * and finishes itself before its views are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read from the concrete screen class, so each screen is checked by its own annotation.
        MustLogin mustLogin = getClass().getAnnotation(MustLogin.class);
        if (mustLogin != null && mustLogin.value() && Session.getInstance().getUser() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            // super.onCreate below still runs after finish(), since the platform requires it.
            finish();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so the dialog does not outlive its window.
        closeLoadingView();
        super.onDestroy();
    }

    /**
     * Opens cls with the given intent's extras and flags, sliding in from the right.
     */
    public void startActivityWithIntent(Class<?> cls, Intent intent) {
        // Overrides any component already in the intent. Extras and flags stay.
        intent.setClass(this, cls);
        startActivityWithIntent(intent);
    }

    public void startActivityWithIntent(Intent intent) {
        startActivity(intent);
        // Must come right after startActivity to apply to this transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(extras);
        startActivityWithIntent(intent);
    }

    public void startActivityWithoutExtras(Class<?> cls) {
        startActivityWithIntent(new Intent(this, cls));
    }

    /**
     * Short message at the bottom of the screen that holds view; may be called from any thread.
     */
    public void showSnackbar(final View view, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null message shows as empty text.
                Snackbar.make(view, msg == null ? "" : msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the soft keyboard of the focused view, if any.
     */
    protected void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Modal "加载中..." spinner until closeLoadingView; showing it again while it is up does nothing.
     */
    public void showLoadingView() {
        if (isFinishing()) {
            return;
        }
        // One dialog per activity, reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage("加载中...");
            // Back cancels it but outside taps do not. A later closeLoadingView then finds it not
            // showing and does nothing.
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void closeLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
