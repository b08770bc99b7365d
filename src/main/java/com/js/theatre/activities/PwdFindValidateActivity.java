/*
 * Collects a phone number and an SMS code, then verifies them and sends the user to a different
 * next screen depending on the integer "type" extra. setUpView maps type to a title and an SMS
 * kind. The request button runs attemptRequestSmsCode, which sends a code and starts a 60-second
 * resend cooldown. The sign button runs validator and then attemptValidate, whose success branch
 * picks the next activity. For type 3 with an existing account, savePlatformAndUid binds the
 * third-party login and signs in. For type 7, onActivityResult passes result 2 from the password
 * screen back to this screen's caller.
 */
package com.js.theatre.activities;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.js.theatre.Dao.LoginDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.entities.ThridUserEntity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.StringUtil;
import com.js.theatre.view.ClearEditText;
import com.orhanobut.hawk.Hawk;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * 注册/找回密码 填写手机号码和验证码 activity
 */
public class PwdFindValidateActivity extends BaseTheatreActivity implements View.OnClickListener, TextWatcher {

    public static final String TAG = "PwdFindValidateActivity";

    private ClearEditText mPhoneEdit;
    private ClearEditText mSmsCodeEdit;
    private Button mRequestSmsCodeBtn;

    private Button signBtn;

    /**
     * Guards against repeated SMS requests: it is set when a request is sent and cleared only in
     * the countdown's onFinish, so a second tap within the 60-second window does nothing.
     */
    private boolean requestSMSCode = false;

    /**
     * Defaults to "1" and is overwritten in setUpView to mirror type for 1, 2, 3 and 7; any other
     * type keeps "1" and sets no title.
     */
    private String smsType = "1";   // 短信类型

    /**
     * Drives the title, the SMS kind, the value sent to doVerifyTel and the success branch in
     * attemptValidate.
     */
    private int type;   // 接收的type 是从什么activity跳转过来的
    /**
     * Used by the countdown's onFinish to reach resources from inside the anonymous timer.
     */
    private Context mContenxt = this;

    private ThridUserEntity thridUserEntity = new ThridUserEntity();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_pwd_find_validate;
    }

    @Override
    protected void setUpView() {
        // A missing extra defaults to 1, so the screen then behaves as registration.
        type = getIntent().getIntExtra("type", 1);

        // Example: type 2 gives the title 忘记密码 and smsType "2"; type 7 gives 找回密码 and "7".
        if (type == 1) {
            setTitle("注册");
            smsType = "1";
        }else if (type ==2) {
            setTitle("忘记密码");
            smsType = "2";
        }else if(type ==3) {
            setTitle("验证手机");
            smsType = "3";
        }else if (type ==7){
            setTitle("找回密码");
            smsType = "7";
        }

        mPhoneEdit = $(R.id.phone_edit);
        mSmsCodeEdit = $(R.id.sms_code_edit);
        mRequestSmsCodeBtn = $(R.id.action_request_sms_code);

        signBtn = $(R.id.action_sign_up);
        // The button starts unclickable; afterTextChanged enables it once both fields hold
        // non-blank text.
        signBtn.setClickable(false);

        // This is the same view as signBtn, so its clicks reach onClick's action_sign_up case.
        this.findViewById(R.id.action_sign_up).setOnClickListener(this);
        this.findViewById(R.id.action_request_sms_code).setOnClickListener(this);
        mPhoneEdit.addTextChangedListener(this);
        mSmsCodeEdit.addTextChangedListener(this);
        // Type 7 requires a logged-in session: it pre-fills the phone from the session user's
        // member info and makes the field unfocusable.
        if (type == 7) {
            mPhoneEdit.setText(Session.getInstance().getUser().getMemberInfo().getTel());
            mPhoneEdit.setFocusable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_request_sms_code:
                attemptRequestSmsCode();
                break;
            case R.id.action_sign_up:
                validator();
                break;
        }
    }

    /**
     * Checks for an empty phone first and then its format, and sends getSMS only when both checks
     * pass and no cooldown is running.
     */
    private void attemptRequestSmsCode() {
        mPhoneEdit.setError(null);
        String phone = mPhoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            mPhoneEdit.setError(getString(R.string.prompt_username));
            mPhoneEdit.requestFocus();
        } else if (!StringUtil.isVaildPhoneNumber(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            mPhoneEdit.requestFocus();
        } else {
            if (!requestSMSCode) {
                requestSMSCode = true;
                // The grey text shows the button is in cooldown; onFinish restores the normal
                // colour.
                mRequestSmsCodeBtn.setTextColor(getResources().getColor(R.color.grey_888888));
                LoginDao.getInstance().getSMS(PwdFindValidateActivity.this, phone, smsType, new HttpAuthCallBack<ResultModel>() {
                    @Override
                    public void onSucceeded(ResultModel successObj) {
                        // Posted to the UI thread so that the timer and all its button text
                        // changes run there rather than on the callback's thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Runs for 60 000 ms and ticks every 1 000 ms. Example: with 45
                                // 200 ms left, integer division shows "45秒后再次获取".
                                new CountDownTimer((long) (60*1000), 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        mRequestSmsCodeBtn.setText(millisUntilFinished/1000 + "秒后再次获取");
                                    }

                                    @Override
                                    public void onFinish() {
                                        requestSMSCode = false;
                                        mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                                        mRequestSmsCodeBtn.setTextColor(mContenxt.getResources().getColor(R.color.black333_login_submit));
                                    }
                                }.start();
                            }
                        });
                    }

                    @Override
                    public void onFailed(ResultModel failObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed request starts the same cooldown, so the user also
                                // waits 60 seconds before retrying after an error.
                                new CountDownTimer((long) (60*1000), 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        mRequestSmsCodeBtn.setText(millisUntilFinished/1000 + "秒后再次获取");
                                    }

                                    @Override
                                    public void onFinish() {
                                        requestSMSCode = false;
                                        mRequestSmsCodeBtn.setText(R.string.action_request_sms_code);
                                        mRequestSmsCodeBtn.setTextColor(mContenxt.getResources().getColor(R.color.black333_login_submit));
                                    }
                                }.start();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Checks the SMS code before the phone. Because the phone checks run last, the focus lands on
     * the phone field when both are invalid. Example: an empty phone with code "12" shows both
     * errors and focuses the phone.
     */
    private void validator() {
        // Reset errors.
        mPhoneEdit.setError(null);
        mSmsCodeEdit.setError(null);

        // Store values at the time of the validation attempt.
        String phone = mPhoneEdit.getText().toString();
        String smsCode = mSmsCodeEdit.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid sms code.
        if (TextUtils.isEmpty(smsCode)) {
            mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code));
            focusView = mSmsCodeEdit;
            cancel = true;
        }else if(smsCode.length() < 4){
            mSmsCodeEdit.setError(getString(R.string.error_invalid_sms_code_length));
            focusView = mSmsCodeEdit;
            cancel = true;
        }

        // Check for a valid phone, if the user entered one.
        if (TextUtils.isEmpty(phone)) {
            mPhoneEdit.setError(getString(R.string.prompt_username));
            focusView = mPhoneEdit;
            cancel = true;
        } else if (!StringUtil.isVaildPhoneNumber(phone)) {
            mPhoneEdit.setError(getString(R.string.error_invalid_username));
            focusView = mPhoneEdit;
            cancel = true;
        }

        // focusView is assigned in every branch that sets cancel, so it is non-null here.
        if (cancel) {
            // There was an error; don't attempt validation and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            attemptValidate();
        }
    }

    /**
     * Reads both fields again and passes type as a string so the server knows which flow is being
     * verified.
     */
    private void attemptValidate() {
        final String phone = mPhoneEdit.getText().toString();
        final String smsCode = mSmsCodeEdit.getText().toString();

        LoginDao.getInstance().doVerifyTel(PwdFindValidateActivity.this, phone, smsCode, String.valueOf(type), new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(User successObj) {
                // Only types 1, 2, 3 and 7 lead anywhere; for any other type a successful check
                // does nothing.
                if(type ==1){
                    Intent intent = new Intent(PwdFindValidateActivity.this , RegisterActivity.class);
                    intent.putExtra("phone" , phone);
                    startActivity(intent);
                }
                else if (type==2){
                    // The password-reset screen receives both the phone and the verified code.
                    Intent intent = new Intent(PwdFindValidateActivity.this,PwdFindFinishActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("vcode", smsCode);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }else if(type==3){

                    // A null user means no account matched this phone. The registration screen
                    // then gets the third-party extras from the incoming intent plus the
                    // "thridLogin" marker. A non-null user goes to binding instead.
                    if (successObj==null) {
                        Log.d(TAG,"thridUserName: " + getIntent().getStringExtra("userName"));
                        Log.d(TAG,"webPath:  " + getIntent().getStringExtra("webPath"));
                        Intent intent = new Intent(PwdFindValidateActivity.this, RegisterActivity.class);
                        intent.putExtra("userName", getIntent().getStringExtra("userName"));
                        intent.putExtra("uid", getIntent().getStringExtra("uid"));
                        intent.putExtra("platform", getIntent().getStringExtra("platform"));
                        intent.putExtra("phone", phone);
                        intent.putExtra("thridLogin", "thridLogin");
                        intent.putExtra("webPath", getIntent().getStringExtra("webPath"));
                        startActivity(intent);
                    } else {
                        savePlatformAndUid(successObj);
                    }
                }else if (type == 7) {
                    // Request code 103 is matched in onActivityResult.
                    startActivityForResult(new Intent(PwdFindValidateActivity.this, SettingPwdActivity.class), 103);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }

            @Override
            public void onFailed(ResultModel failObj) {
                // Shows the server's message both in the log and in a snackbar anchored to the
                // sign button.
                Log.d(TAG, failObj.getMessage());
                showSnackbar(signBtn, failObj.getMessage());
            }
        });
    }
    
    /**
     * Binds the incoming platform and uid extras to the verified user's id. It does nothing if
     * either extra is null. On success it replaces the session, stores the login details in Hawk
     * and opens MainActivity.
     */
    private void savePlatformAndUid(User user1) {
        final String platform = getIntent().getStringExtra("platform");
        final String uid = getIntent().getStringExtra("uid");

        if (uid != null && platform != null) {
            LoginDao.getInstance().saveThridUid(PwdFindValidateActivity.this, String.valueOf(user1.getId()), platform, uid, new HttpAuthCallBack<User>() {
                @Override
                public void onSucceeded(User user) {
                    if (user != null) {
                        Log.d(TAG, user.getMemberInfo().toString());
                        // Clears the session before setting the new user so no state from an
                        // earlier login remains.
                        Session.getInstance().clear();
                        Session.getInstance().setUser(user.getToken(), user);
                    } else {
                        // The return skips the Hawk writes and navigation when the server returns
                        // no user.
                        showSnackbar(signBtn, "登录失败");
                        return;
                    }

                    // Stores the login name, the password and an isLogin flag of 1 in Hawk storage
                    // after the session is set.
                    Hawk.put("userName", user.getLoginName());
                    Hawk.put("password", user.getPassword());

                    Hawk.put("isLogin", 1);

                    startActivityWithoutExtras(MainActivity.class);


                }
                @Override
                public void onFailed(ResultModel failObj) {
                    showSnackbar(signBtn, failObj.getMessage());
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only disables here, while afterTextChanged only enables. Together they keep the button
        // matched to the fields after each edit. Trimming makes text that is only whitespace count
        // as empty.
        if (mPhoneEdit.getText().toString().trim().isEmpty() || mSmsCodeEdit.getText().toString().trim().isEmpty()) {
            signBtn.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
            signBtn.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
            signBtn.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enables the button once both fields have non-blank text.
        if(!mPhoneEdit.getText().toString().trim().isEmpty() && !mSmsCodeEdit.getText().toString().trim().isEmpty()) {
            signBtn.setTextColor(getResources().getColor(R.color.white));
            signBtn.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));
            signBtn.setClickable(true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 103:
                // Result 2 from the password screen is passed on as this activity's result and
                // closes it, so both screens close together; any other result leaves this screen
                // open.
                if (resultCode == 2) {
                    setResult(2);
                    finish();
                }
                break;
        }
    }

}
