/*
 * Walks a logged-in user through confirming their bound phone by SMS code before opening a
 * password-setting screen. The code button requests an SMS for the session user's phone and starts
 * a 60-second countdown on the button label, and the requestSMSCode flag blocks repeat requests
 * until the timer's onFinish clears it. The next button sends the typed code for checking against
 * the phone cached in setUpData. On success it opens SettingPwdActivity with request code 103, and
 * if that screen returns result code 2 this one closes too. Text-watcher callbacks switch the next
 * button between grey and dark colours as the input changes.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.LoginDao;
import com.js.theatre.R;
import com.js.theatre.activities.setting.BindNewPhoneActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.TextUtil;
import com.orhanobut.hawk.Hawk;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

@MustLogin(true)
public class OpenWalletActivity extends BaseTheatreActivity implements View.OnClickListener, TextWatcher {
    public static final String TAG = "OpenWalletActivity";
    private CheckBox ck_sure;
    private TextView tx_next;
    private TextView tx_rule;
    private EditText edit_phoneNum;
    private Button btn_getCode;
    /**
     * Set when an SMS request is sent and cleared only by the timer's onFinish, which the failure
     * paths also call directly.
     */
    private boolean requestSMSCode = false;
    /**
     * Phone number used as the target of code verification, read once in setUpData.
     */
    private String tel;



    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_open_wallet;
    }

    @Override
    protected void setUpView() {

        setTitle("我的钱包");
        ck_sure = $(R.id.open_ck_sure);
        tx_next = $(R.id.open_tx_next);
        tx_rule = $(R.id.open_tx_walletrule);
        edit_phoneNum = $(R.id.open_edit_phoneNum);
        btn_getCode = $(R.id.open_btn_getcode);

    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_getCode.setOnClickListener(this);
        tx_rule.setOnClickListener(this);
        tx_next.setOnClickListener(this);
        edit_phoneNum.addTextChangedListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // The SMS request reads the session phone again at click time, while verification uses
        // this cached copy.
        tel = TextUtil.getStr(Session.getInstance().getUser().getMemberInfo().getTel());

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.open_btn_getcode:
                // Without a bound phone no SMS is requested; the alert's button opens
                // BindNewPhoneActivity and finishes this screen.
                if (!TextUtils.isEmpty(Session.getInstance().getUser().getMemberInfo().getTel())) {

                    // Stops duplicate sends while a request is pending or the countdown is
                    // running.
                    if (!requestSMSCode) {
                        requestSMSCode = true;
                        // get sms code
                        LoginDao.getInstance().getSMS(this,
                                Session.getInstance().getUser().getMemberInfo().getTel(),
                                "6",
                                new HttpAuthCallBack<ResultModel>() {
                                    @Override
                                    public void onSucceeded(final ResultModel successObj) {
                                        Log.d(TAG, "  onSucceeded ,,  " + successObj.toString());
                                        // The timer's onTick updates the button label, so starting
                                        // it is posted to the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                timer.start();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailed(final ResultModel failObj) {
                                        Log.d(TAG, "  onFailed ,,  " + failObj.getMessage());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Calling onFinish directly clears requestSMSCode
                                                // and restores the button label so the user can
                                                // retry at once, and cancel stops any ticks in
                                                // progress.
                                                timer.onFinish();
                                                timer.cancel();
                                            }
                                        });
                                    }
                                });
                    }
                } else {
                    //提示用户绑定手机号
                    AlertView alertView = new AlertView("提示", "您未绑定手机号，请先绑定手机!", null,
                            new String[]{"确定"}, null, this, AlertView.Style.Alert,
                            new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {

                                    startActivityWithoutExtras(BindNewPhoneActivity.class);
                                    finish();



                                }
                            })
                            .setCancelable(true);
                    alertView.show();
                }

                break;

            case R.id.open_tx_walletrule:

                //服务规则
                startActivityWithoutExtras(WalletRuleActivity.class);

                break;


            case R.id.open_tx_next:
                // Passes only when the rules checkbox is ticked and the input has more than three
                // characters after trimming, so "123" is rejected and "1234" is sent; the same
                // toast covers both failures.
                if (ck_sure.isChecked() && !"".equals(edit_phoneNum.getText().toString()) && edit_phoneNum.getText() != null && edit_phoneNum.getText().toString().trim().length() > 3) {


                    // The phone field's text is sent as the SMS code, not as a phone number.
                    CheckSmsCode(edit_phoneNum.getText().toString());


                } else {
                    Toast.makeText(this, "请勾选服务规则或检查验证码!", Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 103 matches the request code passed in CheckSmsCode, and result code 2 from that screen
        // also closes this wallet screen.
        if (requestCode == 103 && resultCode == 2) {

            finish();

        }
    }



    //检查验证码是否匹配
    private void CheckSmsCode(String smsCode) {
        // Checks the code against the cached tel with the same type argument as the SMS request;
        // success opens the password screen, and failure resets the countdown and shows the server
        // message.
        LoginDao.getInstance().doVerifyTel(OpenWalletActivity.this, tel, smsCode, "6", new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(final User successObj) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // cancel alone stops ticking without running onFinish, so requestSMSCode
                        // stays set after a successful check.
                        timer.cancel();

                        Intent intent = new Intent(OpenWalletActivity.this, SettingPwdActivity.class);
                        // The result comes back through onActivityResult under request code 103.
                        startActivityForResult(intent, 103);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                    }
                });

            }

            @Override
            public void onFailed(final ResultModel failObj) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Same reset as a failed SMS request: the flag is cleared and the
                                // button label restored so a new code can be requested.
                                timer.onFinish();
                                timer.cancel();
                                Toast.makeText(OpenWalletActivity.this, failObj.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
                Log.d(TAG, failObj.getMessage());
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        // Runs before each edit, so the button first turns grey; afterTextChanged restores the
        // active colours only when the field is not empty. The colours are only a visual cue,
        // since onClick checks the input again.
        tx_next.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
        tx_next.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!edit_phoneNum.getText().toString().trim().isEmpty()) {

            tx_next.setTextColor(getResources().getColor(R.color.white));
            tx_next.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));

        }
    }

    /**
     * Runs 60000 ms with a tick each 1000 ms; integer division turns the remaining time into whole
     * seconds, so 45500 ms left shows 45.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            btn_getCode.setText(millisUntilFinished / 1000 + "秒后再次获取");
        }

        @Override
        public void onFinish() {
            requestSMSCode = false;
            btn_getCode.setText(R.string.action_request_sms_code);
        }
    };

    /**
     * Links the platform and uid intent extras to the given user's id. On success with a non-null
     * user it replaces the session and stores the login name, password and a login flag of 1 in
     * Hawk. It then opens MainActivity even when the user is null, and a failure does nothing.
     */
    private void savePlatformAndUid(User loginUser) {
        String platform = getIntent().getStringExtra("platform");
        String uid = getIntent().getStringExtra("uid");
        LoginDao.getInstance().saveThridUid(this, String.valueOf(loginUser.getId()), platform, uid, new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(User user) {
                if (user != null) {
                    Log.d(TAG, user.getMemberInfo().toString());
                    Session.getInstance().clear();
                    Session.getInstance().setUser(user.getToken(), user);
                    Hawk.put("userName", user.getLoginName());
                    Hawk.put("password", user.getPassword());
                    Hawk.put("isLogin", 1);
                }
                Log.d(TAG, "user:" + user);
                System.out.println(user);
                startActivityWithoutExtras(MainActivity.class);

            }

            @Override
            public void onFailed(ResultModel failObj) {

            }
        });
    }
}
