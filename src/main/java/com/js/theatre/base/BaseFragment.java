/*
 * Gives fragments the same helpers as the activities: opening a screen with a right-to-left slide,
 * and one reusable loading dialog. The dialog is created on the first showLoadingView and reused
 * while the view exists. onDestroyView dismisses and drops it, so a recreated view builds a new
 * one on the current activity.
 */
package com.js.theatre.base;

import android.app.ProgressDialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.js.theatre.R;

/**
 * Fragment 基类
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog loadingDialog;

    /**
     * Opens cls with the given intent's extras, sliding in from the right.
     */
    public void startActivityWithIntent(Class<?> cls, Intent intent) {
        intent.setClass(getActivity(), cls);
        startActivityWithIntent(intent);
    }

    public void startActivityWithIntent(Intent intent) {
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Modal "加载中..." spinner over the hosting screen until closeLoadingView.
     */
    public void showLoadingView() {
        // Skipped when the fragment is detached or its host is finishing, because the dialog needs
        // a live activity to show on.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setMessage("加载中...");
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

    @Override
    public void onDestroyView() {
        closeLoadingView();
        loadingDialog = null;
        super.onDestroyView();
    }
}
