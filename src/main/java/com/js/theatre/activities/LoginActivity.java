/*
 * Runs the login screen, which offers either name-and-password login or QQ, WeChat or Sina Weibo
 * login through ThridLoginUtil. On the password path, onClick calls validate, which fills
 * userNameStr and userPwdStr. It then hides the keyboard and calls login, which sends those values
 * with the device MAC and push id to LoginDao.doLogin. On success it resets Session, saves account
 * values in Hawk and finishes with RESULT_OK. On the third-party path, the util's listener calls
 * isAccountFreeze, and only a successful check leads to validateThirdLogin; that either opens
 * MainActivity or, on failure, PwdFindValidateActivity in type 3. The two text-watcher callbacks
 * turn the submit button on and off as the fields change.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.js.theatre.Dao.LoginDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.entities.ThridUserEntity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.js.theatre.utils.PhoneInfoUtils;
import com.js.theatre.utils.ThridLoginUtil;
import com.js.theatre.view.ClearEditText;
import com.orhanobut.hawk.Hawk;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResponseCode;
import ren.ryt.library.network.model.ResultModel;

/**
 * The activity serves as the click listener for all six tappable views and as the shared text
 * watcher for both input fields.
 */
public class LoginActivity extends BaseTheatreActivity implements View.OnClickListener, TextWatcher {
    public static final String TAG = "LoginActivity";

    //输入框
    private ClearEditText userNameEdt;
    private ClearEditText userPwdEdt;

    //微信登录按钮
    private ImageView weixinLogin;
    //新浪微博登录按钮
    private ImageView sinaLogin;
    //QQ登录按钮
    private ImageView qqLogin;
    //登录按钮
    private Button loginSubmitBtn;

    //注册
    private TextView registerTxt;
    //忘记密码
    private TextView forgortPwdTxt;

    //键盘输入法管理
    private InputMethodManager inputMethodManager = null;

    /**
     * Written by validate and read later by login and its success callback, so login depends on
     * validate having run first in the same click.
     */
    private String userNameStr;
    private String userPwdStr;
    /**
     * Both are refreshed at the start of every login attempt rather than once per screen.
     */
    private String pushid;
    private String mac;

    //第三方登录工具
    private ThridLoginUtil thridLoginUtil;

    private String webPath;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_login;
    }

    @Override
    protected void setUpView() {
        setTitle("登录");
        userNameEdt = $(R.id.user_name_edt);
        userPwdEdt = $(R.id.user_pwd_edt);

        weixinLogin = $(R.id.weixin_login_img);
        sinaLogin = $(R.id.sina_login_img);
        qqLogin = $(R.id.qq_login_img);

        loginSubmitBtn = $(R.id.login_submit_btn);
        // The button starts unclickable and only becomes clickable in afterTextChanged, once both
        // fields hold non-blank text.
        loginSubmitBtn.setClickable(false);
        registerTxt = $(R.id.register_txt);
        forgortPwdTxt = $(R.id.pwd_forgot_txt);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //初始化第三方登录工具
        thridLoginUtil = new ThridLoginUtil(this);
        // All three platform names lead to the same freeze check; a platform name matching none of
        // QQ.NAME, Wechat.NAME or SinaWeibo.NAME is silently ignored.
        thridLoginUtil.setOnThridLoginListener(new ThridLoginUtil.OnThridLoginListener() {
            @Override
            public void thridLoginWithUser(final ThridUserEntity thridUserEntity) {
                Log.d(TAG, "授权登陆-----loginWithThirdPartyUserInfo------>" + thridUserEntity.toString());
                if (thridUserEntity.getPlatform().equals(QQ.NAME)) {
                    Log.d(TAG, "进入qq授权登陆----------------------------->");
                    isAccountFreeze(thridUserEntity); // 第三方账号是否被冻结
                } else if (thridUserEntity.getPlatform().equals(Wechat.NAME)) {
                    Log.d(TAG, "进入wechat授权登陆----------------------------->");
                    isAccountFreeze(thridUserEntity); // 第三方账号是否被冻结
                }else if (thridUserEntity.getPlatform().equals(SinaWeibo.NAME)) {
                    Log.d(TAG, "进入weibo授权登陆----------------------------->");
                    isAccountFreeze(thridUserEntity); // 第三方账号是否被冻结
                }
            }
        });
        //设置上次登陆的用户名
        if(Hawk.get("userName")!=null){
            userNameEdt.setText(Hawk.get("userName").toString());
            userNameEdt.setSelection(userNameEdt.getText().length());
        }
    }

    @Override
    protected void initListener() {
        super.initListener();

        weixinLogin.setOnClickListener(this);
        sinaLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);

        loginSubmitBtn.setOnClickListener(this);

        registerTxt.setOnClickListener(this);
        forgortPwdTxt.setOnClickListener(this);

        // One watcher serves both fields, so each keystroke in either field re-checks the state of
        // both.
        userNameEdt.addTextChangedListener(this);
        userPwdEdt.addTextChangedListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();

        Intent intent = getIntent();
        String msgType = intent.getStringExtra("action_msg_type");
        // The constant is placed first, so a missing extra (null) simply skips the snackbar;
        // weixinLogin is only the anchor view for it.
        if("UNAUTHORIZED".equals(msgType)) {
            showSnackbar(weixinLogin,getResources().getString(R.string.notice_unauthorized));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.login_submit_btn:
                // When validation fails, the keyboard stays open and the field errors remain
                // visible for correction.
                if (validate()) {
                    hideSoftKeyboard();
                    login();
                }
                break;
            case R.id.register_txt: //注册
                intent = new Intent();
                // Register (1), forgot password (2) and the third-party fallback (3) all open
                // PwdFindValidateActivity, told apart only by this "type" extra.
                intent.putExtra("type", 1);
                startActivityWithIntent(PwdFindValidateActivity.class, intent);
                break;
            case R.id.pwd_forgot_txt: //忘记密码
                intent = new Intent();
                intent.putExtra("type", 2);
                startActivityWithIntent(PwdFindValidateActivity.class, intent);
                break;
            case R.id.weixin_login_img: //微信登陆
                thridLoginUtil.show(R.id.weixin_login_img);
                break;
            case R.id.sina_login_img: //新浪微博登陆
                thridLoginUtil.show(R.id.sina_login_img);
                break;
            case R.id.qq_login_img: //QQ登陆
                thridLoginUtil.show(R.id.qq_login_img);
                break;
            default:
                break;
        }
    }

    /**
     * 前台数据验证
     */
    private boolean validate() {

        // Trimming means input such as "   " counts as empty, both here and in the watcher
        // callbacks.
        userNameStr = userNameEdt.getText().toString().trim();
        userPwdStr = userPwdEdt.getText().toString().trim();

        boolean pwdResult = true;
        boolean userNameResult = true;

        // The password is checked before the name, so when both are empty both errors are set but
        // focus ends on the name field, whose requestFocus runs last.
        if (userPwdStr.isEmpty()) {
            userPwdEdt.requestFocus();
            userPwdEdt.setError("请填写密码");
            pwdResult = false;
        }

        if (userNameStr.isEmpty()) {
            userNameEdt.requestFocus();
            userNameEdt.setError("请填写用户名");
            userNameResult = false;
        }

        return pwdResult && userNameResult;
    }

    private void login() {
        mac = PhoneInfoUtils.getWIFIMacAddress(this);
        Log.d(TAG, "mac " + mac);
        loginSubmitBtn.setText("正在登录...");
        //获取极光推送ID
        pushid = JPushInterface.getRegistrationID(this);
        // A fresh push id overwrites the cached one; an empty id falls back to the cached value.
        // If nothing is cached, an empty or null id is sent as is.
        if (!TextUtils.isEmpty(pushid)) {
            Hawk.put("PUSHID", pushid);
        }
        if (TextUtils.isEmpty(pushid)) { // pushid为空时从缓存中获取
            if (Hawk.contains("PUSHID")) {
                pushid = Hawk.get("PUSHID", "");
            }
        }

        // The password goes through EncryptUtils.md5Str before it is sent, while the system
        // release string, MAC and push id go unchanged.
        LoginDao.getInstance().doLogin(this, userNameStr, EncryptUtils.md5Str(userPwdStr), PhoneInfoUtils.getSystemVersionRelease(), mac, pushid, new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(User user) {
                // A null user is routed to this callback's own onFailed with a built ResultModel,
                // so the snackbar and the button reset happen the same way as for a server
                // failure.
                if (null != user) {
                    // 初始化session
                    Session.getInstance().clear(); // 清空上次数据
                    Session.getInstance().setUser(user.getToken(), user); // 重新设置
                } else {
                    onFailed(ResultModel.parseError("登录失败", ResponseCode.FAILED.getStatus()));
                    return;
                }
                // This saved login name is what setUpView pre-fills on the next visit.
                Hawk.put("userName", user.getLoginName());
                Hawk.put("password", user.getPassword());
                Hawk.put("pwd", userPwdStr);//保存明文密码
                Hawk.put("isLogin", 1);
                Log.d(TAG, "user:" + user);
                System.out.println(user);
                // The label is reset inside runOnUiThread, so the view change happens on the UI
                // thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginSubmitBtn.setText("登录");
                    }
                });

                // RESULT_OK goes to any activity waiting on a result from this screen, and finish
                // then closes it.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                System.out.println(failObj);
                showSnackbar(weixinLogin, failObj.getMessage());
                Log.d(TAG, failObj.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginSubmitBtn.setText("登录");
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
        // This callback only disables the button and afterTextChanged only enables it. Clearing
        // the password, for example, greys the button out, and typing one character back in
        // re-enables it.
        if (userNameEdt.getText().toString().trim().isEmpty() || userPwdEdt.getText().toString().trim().isEmpty()) {
            loginSubmitBtn.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
            loginSubmitBtn.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
            loginSubmitBtn.setClickable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (!userNameEdt.getText().toString().trim().isEmpty() && !userPwdEdt.getText().toString().trim().isEmpty()) {
            loginSubmitBtn.setTextColor(getResources().getColor(R.color.white));
            loginSubmitBtn.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));
            loginSubmitBtn.setClickable(true);
        }

    }

    /**
     * 隐藏键盘
     */
    @Override
    protected void hideSoftKeyboard() {
        // Nothing is done when the window's soft input state is already hidden or no view holds
        // focus, because a focused view's window token is needed.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike login, the MAC comes from getLocalMacAddressFromIp and the push id is passed without
     * the cached fallback. On success MainActivity is started but this activity is not finished.
     */
    public void validateThirdLogin(final ThridUserEntity thridUserEntity) {
        String phoneType = PhoneInfoUtils.getSystemVersionRelease();
        String mac = PhoneInfoUtils.getLocalMacAddressFromIp(this);
        Log.d(TAG, "mac " + mac);
        LoginDao.getInstance().validateThirdLogin(this, thridUserEntity.getPlatform(), thridUserEntity.getUserId(), phoneType, JPushInterface.getRegistrationID(this), mac, new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(User user) {
                if (user != null) {
                    Log.d(TAG, user.getMemberInfo().toString());
                    //初始化session
                    Session.getInstance().clear(); // 清空上次数据
                    Session.getInstance().setUser(user.getToken(), user); // 重新设置
                } else {
                    showSnackbar(loginSubmitBtn, "登录失败");
                    return;
                }
                Hawk.put("userName", user.getLoginName());
                Hawk.put("password", user.getPassword());
                Hawk.put("isLogin", 1);
                Log.d(TAG, "user:" + user);
                System.out.println(user);

                startActivityWithoutExtras(MainActivity.class);
            }

            @Override
            public void onFailed(ResultModel failObj) {
                // Any failure, whatever its cause, opens PwdFindValidateActivity in type 3 with
                // the platform, uid and user name, plus the icon when one exists.
                Intent intent = new Intent(LoginActivity.this, PwdFindValidateActivity.class);
                if (thridUserEntity.getUserIcon() != null) {
                    intent.putExtra("webPath", thridUserEntity.getUserIcon());
                    Log.d(TAG, "onFailed" + webPath);
                }
                intent.putExtra("type", 3);
                intent.putExtra("platform", thridUserEntity.getPlatform());
                intent.putExtra("uid", thridUserEntity.getUserId());
                intent.putExtra("userName", thridUserEntity.getUserName());


                startActivity(intent);
            }
        });
    }

    /**
     * The freeze check comes before validateThirdLogin; only its success continues the login, and
     * a failure shows the server message on the UI thread.
     */
    private void isAccountFreeze(final ThridUserEntity thridUserEntity) { // 三方账户是否被冻结
        LoginDao.getInstance().isAccountFreeze(this, thridUserEntity.getPlatform(), thridUserEntity.getUserId(), new HttpAuthCallBack<ResultModel>() {
            @Override
            public void onSucceeded(ResultModel successObj) {
                validateThirdLogin(thridUserEntity); // 三方登陆
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSnackbar(loginSubmitBtn, failObj.getMessage());
                    }
                });
            }
        });
    }


}
