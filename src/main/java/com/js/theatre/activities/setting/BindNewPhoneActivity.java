/*
 * Second step of changing the bound phone: the user enters a new number, requests an SMS code,
 * then submits number and code to the bind call. Code requests are limited by the requestSMSCode
 * flag and a 60-second countdown on the request button. Submission first runs local checks in
 * validator, then attemptValidate calls UserInfoDao. On success the session's phone is updated and
 * a dialog leads back to settings. Text watchers on both fields recolour the submit button to show
 * whether both are filled.
 */
package com.js.theatre.activities.setting;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.LoginDao;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;
import com.js.theatre.utils.StringUtil;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class BindNewPhoneActivity extends BaseTheatreActivity implements View.OnClickListener, TextWatcher {

    private Button mRequestSmsCodeBtn;
    private EditText mPhoneEdit;
    private EditText mSmsCodeEdit;
    /**
     * Set nowhere in this class.
     */
    private int type;

    private Button signBtn;

    /**
     * True while a code request is pending or its 60-second countdown runs; a second request is
     * refused until the countdown's onFinish clears it.
     */
    private boolean requestSMSCode = false;

    /**
     * SMS purpose code sent with both the code request and the bind call; init replaces the
     * default with the intent's "type" extra, which BindPhoneActivity sets to "4".
     */
    private String smsType="4";


    @Override
    protected void init() {
        super.init();
        smsType=getIntent().getStringExtra("type");

    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_bind_new_phone;
    }

    @Override
    protected void setUpView() {
        setTitle("绑定新手机");

        mPhoneEdit = $(R.id.phone_edit);
        mSmsCodeEdit = $(R.id.sms_code_edit);
        mRequestSmsCodeBtn = $(R.id.action_request_sms_code);
        signBtn = $(R.id.action_sign_up);

        // Both buttons share this activity's onClick, which dispatches on view id.
        findViewById(R.id.action_sign_up).setOnClickListener(this);
        findViewById(R.id.action_request_sms_code).setOnClickListener(this);

        // One watcher serves both fields; each callback rechecks both fields rather than the
        // edited text s.
        mPhoneEdit.addTextChangedListener(this);
        mSmsCodeEdit.addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_request_sms_code:
                // The trimmed input is compared with the session's current phone, so entering the
                // already-bound number gives an error instead of a code request.
                if (mPhoneEdit.getText().toString().trim().equals(Session.getInstance().getUser().getMemberInfo().getTel())) {
                    mPhoneEdit.setError("请输入新的手机号码");
                } else {
                    attemptRequestSmsCode();
                }
                break;

            case R.id.action_sign_up:
                validator();
                break;
        }
    }

    /**
     * Checks run in order (empty, then format, then pending request), and only the first failure
     * is reported. A valid number while a countdown runs does nothing, with no message.
     */
    private void attemptRequestSmsCode() {

        mPhoneEdit.setError(null);

        // Unlike the comparison in onClick, the number is used untrimmed here.
        String phone = mPhoneEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            mPhoneEdit.setError(getString(R.string.prompt_username));
            mPhoneEdit.requestFocus();
        } else if (!StringUtil.isVaildPhoneNumber(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            mPhoneEdit.requestFocus();
        } else if (!requestSMSCode) {
            this.requestSMSCode = true;

            // The server response only starts the countdown and is not otherwise inspected; the
            // failure branch below starts the same countdown, so the button is locked for 60
            // seconds either way.
            LoginDao.getInstance().getSMS(this, phone,smsType, new HttpAuthCallBack<ResultModel>() {
                @Override
                public void onSucceeded(ResultModel successObj) {
                    BindNewPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Ticks every second for 60 s; integer division shows whole seconds,
                            // e.g. 45 300 ms left shows "45秒后再次获取". onFinish restores the label
                            // and unlocks the button.
                            new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mRequestSmsCodeBtn.setText(millisUntilFinished / 1000 + "秒后再次获取");
                                }

                                @Override
                                public void onFinish() {
                                    requestSMSCode = false;
                                    mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                                }
                            }.start();
                        }
                    });
                }

                @Override
                public void onFailed(ResultModel failObj) {
                    BindNewPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new CountDownTimer(60 * 1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    mRequestSmsCodeBtn.setText(millisUntilFinished / 1000 + "秒后再次获取");
                                }

                                @Override
                                public void onFinish() {
                                    requestSMSCode = false;
                                    mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                                }
                            }.start();
                        }
                    });
                }
            });
        }
    }

    /**
     * Every field is checked so each can show its own error. The phone is checked after the SMS
     * code, so when both are wrong focus goes to the phone field: with an empty code and an empty
     * phone, focusView ends as mPhoneEdit.
     */
    private void validator() {
        // Reset errors.
        mPhoneEdit.setError(null);
        mSmsCodeEdit.setError(null);

        String phone = mPhoneEdit.getText().toString();
        String smsCode = mSmsCodeEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid sms code.
        if (TextUtils.isEmpty(smsCode)) {
            mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = mSmsCodeEdit;
            cancel = true;
        } else if (smsCode.length() < 4) {
            mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code_length));
            focusView = mSmsCodeEdit;
            cancel = true;
        }

        // Check for a valid phone number.
        if (TextUtils.isEmpty(phone)) {
            mPhoneEdit.setError(getString(R.string.prompt_username));
            focusView = mPhoneEdit;
            cancel = true;
        } else if (!StringUtil.isVaildPhoneNumber(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneEdit;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt binding and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            attemptValidate();
        }
    }

    private void attemptValidate() {
        String phone = mPhoneEdit.getText().toString();
        String smsCode = mSmsCodeEdit.getText().toString();

        // The bind request is keyed by the logged-in user's id from Session.
        String userId=String.valueOf(Session.getInstance().getUser().getId());

        UserInfoDao.getInstance().bindNewPhone(BindNewPhoneActivity.this, userId,phone, smsCode, smsType, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(String successObj) {
                // The string returned by the server becomes the session's phone number; this write
                // happens on the callback thread before the dialog is posted.
                Session.getInstance().getUser().getMemberInfo().setTel(successObj);

                BindNewPhoneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog has only a cancel-position button labelled "确定"; tapping it
                        // opens SettingActivity and closes this screen. Other dismissals, allowed
                        // by setCancelable(true), leave the user here.
                        AlertView  alertView = new AlertView("提示", "绑定成功", "确定",
                                null, null,
                                BindNewPhoneActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                                if (position == AlertView.CANCELPOSITION) {
                                    startActivityWithoutExtras(SettingActivity.class);
                                    finish();
                                }
                            }
                        });
                        alertView.setCancelable(true).show();

                    }
                });
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                BindNewPhoneActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's failure message is shown in a snackbar anchored to the
                        // submit button.
                        showSnackbar(signBtn, failObj.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Turns the submit button grey as soon as either field is empty after trimming, so a blank
        // of spaces counts as empty; the button stays clickable and validator still guards
        // submission.
        if (mPhoneEdit.getText().toString().trim().isEmpty() ||
                mSmsCodeEdit.getText().toString().trim().isEmpty()) {
            signBtn.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
            signBtn.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Restores the active colours only when both trimmed fields are non-empty; with one field
        // empty, the grey set in onTextChanged remains.
        if (!mPhoneEdit.getText().toString().trim().isEmpty() &&
                !mSmsCodeEdit.getText().toString().trim().isEmpty()) {
            signBtn.setTextColor(getResources().getColor(R.color.white));
            signBtn.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));
        }
    }


}
