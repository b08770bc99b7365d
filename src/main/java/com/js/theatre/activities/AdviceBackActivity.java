/*
 * Lets a logged-in user send a feedback message from the title bar's right-hand button. Empty or
 * blank input is rejected on the field itself. Otherwise the keyboard is hidden and a loading view
 * is shown while the text goes to the server with the user's id and the Android release string. On
 * success the screen thanks the user and closes; on failure it shows the server's message and
 * stays open, with the text intact.
 */
package com.js.theatre.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;
import com.js.theatre.utils.PhoneInfoUtils;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * Feedback: the user types a message and sends it with the right-hand button
 * (UserInfoDao.postAdvice); the screen closes once the server has it.
 */
@MustLogin(true)
public class AdviceBackActivity extends BaseTheatreActivity {

    /**
     * Looked up in setUpView, so onSubmitClick can only run once the view is set up.
     */
    private EditText adviceEdit;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_advice_back;
    }

    @Override
    protected void setUpView() {
        setTitle("意见反馈");
        // The title bar's right button becomes the submit button, and onSubmitClick below handles
        // its taps.
        showRightBtn("提交", true);
        setSubmitBtnColor(getResources().getColor(R.color.color_3583db));
        adviceEdit = $(R.id.advice_content_edt);
    }

    @Override
    protected void onSubmitClick(View view) {
        // The base handling runs before any validation.
        super.onSubmitClick(view);
        String content = adviceEdit.getText().toString().trim();
        // trim means a message of only spaces counts as empty and is never sent.
        if (TextUtils.isEmpty(content)) {
            adviceEdit.setError("请填写您的意见或建议");
            adviceEdit.requestFocus();
            return;
        }
        hideSoftKeyboard();
        showLoadingView();
        // The user id is read from the session; the MustLogin annotation marks this screen for
        // logged-in users only.
        UserInfoDao.getInstance().postAdvice(this, String.valueOf(Session.getInstance().getUser().getId()), content,
                PhoneInfoUtils.getSystemVersionRelease(), new HttpAuthCallBack<ResultModel>() {
                    @Override
                    public void onSucceeded(ResultModel successObj) {
                        // Network results may come back off the main thread, so the view, toast
                        // and finish calls are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingView();
                                Toast.makeText(AdviceBackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final ResultModel failObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the loading view is closed; the text stays in the field so
                                // the user can try again.
                                closeLoadingView();
                            }
                        });
                        showSnackbar(adviceEdit, failObj.getMessage());
                    }
                });
    }
}
