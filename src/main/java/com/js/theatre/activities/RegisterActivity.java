/*
 * Registers an account from a login name passed in the launching intent and a password typed
 * twice, then moves on to UserInfoActivity. Text-change callbacks keep the submit button disabled
 * until both password fields hold non-blank text, and a click runs validator, which calls
 * attemptSignUp only when every check passes. On success the returned user replaces the session
 * and the login details go into Hawk. If the intent carries a "thridLogin" extra,
 * savePlatformAndUid links the platform uid and may upload an avatar on a background thread before
 * UserInfoActivity opens; otherwise UserInfoActivity opens directly.
 */
package com.js.theatre.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.js.theatre.Dao.LoginDao;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.entities.ThridUserEntity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.CDNUtil;
import com.js.theatre.utils.StringUtil;
import com.js.theatre.view.ClearEditText;
import com.orhanobut.hawk.Hawk;

import java.sql.Date;
import java.text.SimpleDateFormat;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.ToastUtils;

public class RegisterActivity extends BaseTheatreActivity implements View.OnClickListener, TextWatcher {

    public static final String TAG = RegisterActivity.class.getSimpleName();

    private Button submitBtn;
    private ClearEditText userPwdEdt, userPwd2Edt;
    /**
     * Defaults to empty, so doRegiest receives "" when the launching intent has no "userName"
     * extra.
     */
    private String name = "";
    private String password;
    private static final String EXTRA_TITLE = "webview.title";
    private static final String EXTRA_DRILL = "webview.drill";
    private static final String EXTRA_URL = "webview.url";
    public static final String KEY_REGISTER = "RegisterActivity";
    private ThridUserEntity thridUserEntity = new ThridUserEntity();

    /**
     * Sets no target component, so the caller must set one. Only "userName" is filled in here; the
     * "phone", "thridLogin", "uid", "platform" and "webPath" extras read later must come from
     * whoever builds the intent.
     */
    public static Intent makeIntent(Context context, String userName) {
        Intent intent = new Intent();
        intent.putExtra("userName", userName);
        return intent;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_register;
    }

    @Override
    protected void setUpView() {
        setTitle("注册");
        if (getIntent().getStringExtra("userName") != null) {
            name = getIntent().getStringExtra("userName");
        }

        userPwdEdt = $(R.id.user_pwd_edt);
        userPwd2Edt = $(R.id.user_pwd2_edt);
        submitBtn = $(R.id.action_sign_up);
        submitBtn.setOnClickListener(this);
        userPwdEdt.addTextChangedListener(this);
        userPwd2Edt.addTextChangedListener(this);
        // The button starts unclickable, and afterTextChanged enables it once both fields hold
        // non-blank text.
        submitBtn.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_sign_up:
                validator();
                break;
            default:
                break;
        }
    }

    private void toProtocol() {
    }

    /**
     * KEY_REGISTER is put as both key and value. finish() takes this screen off the back stack, so
     * Back from UserInfoActivity does not return to registration.
     */
    private void startUserInfoAc() {
        Intent intentUserInfo = new Intent();
        intentUserInfo.putExtra(KEY_REGISTER, KEY_REGISTER);
        startActivityWithIntent(UserInfoActivity.class, intentUserInfo);
        finish();
    }

    private void attemptSignUp() {
        // password is the trimmed value validator just stored. The phone extra is passed as read
        // and may be null.
        LoginDao.getInstance().doRegiest(this, name, password, getIntent().getStringExtra("phone"), new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(User successObj) {
                Log.d(TAG, "attemptSignUp successObj =" + successObj);
                if (successObj != null) {
                    Log.d(TAG, " attemptSignUp  successObj =" + successObj.toString());
                    {
                        // The session is cleared before the new user and token are stored, so no
                        // fields of an earlier login are mixed with the new one.
                        Session.getInstance().clear();
                        Session.getInstance().setUser(successObj.getToken(), successObj);
                        Hawk.put("userName", successObj.getLoginName());
                        Hawk.put("password", successObj.getPassword());
                        // "password" holds the value returned by the server, while "pwd" holds the
                        // trimmed text the user typed. For third-party logins savePlatformAndUid
                        // later overwrites "pwd" with the uid.
                        Hawk.put("pwd", password);
                        Hawk.put("isLogin", 1);
                        Log.d(TAG, "thridLogin: " + getIntent().getStringExtra("thridLogin"));
                        // Only the presence of the "thridLogin" extra picks the branch; its value
                        // is not inspected.
                        if (getIntent().getStringExtra("thridLogin") != null) {
                            Log.d(TAG, "webPath 1:" + getIntent().getStringExtra("webPath"));
                            savePlatformAndUid(successObj);
                        } else {
                            startUserInfoAc();
                        }

                    }
                }
            }

            @Override
            public void onFailed(ResultModel failObj) {
                // The snackbar is posted through runOnUiThread so it is shown on the main thread
                // whatever thread delivers the failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSnackbar(submitBtn, failObj.getMessage());
                    }
                });
            }
        });
    }

    private void savePlatformAndUid(final User user) {
        String uid = getIntent().getStringExtra("uid");
        String platform = getIntent().getStringExtra("platform");
        Hawk.put("pwd", uid);
        // The id comes from the registration result passed in, not from the user this call
        // returns.
        LoginDao.getInstance().saveThridUid(this, String.valueOf(user.getId()), platform, uid, new HttpAuthCallBack<User>() {
            @Override
            public void onSucceeded(User successObj) {
                if (successObj != null) {
                    Log.d(TAG, " 第三方  successObj =" + successObj.toString());
                    {
                        Session.getInstance().clear();
                        Session.getInstance().setUser(successObj.getToken(), successObj);
                    }
                }
                if (getIntent().getStringExtra("webPath") != null) {
                    Log.d(TAG, "webPath 2:" + getIntent().getStringExtra("webPath"));
                    // The upload runs on its own thread, so startUserInfoAc below runs without
                    // waiting for it.
                    submitUserIconToQN(getIntent().getStringExtra("webPath"), getPhotoFileName(), String.valueOf(user.getId()));
                }
                startUserInfoAc();
            }

            @Override
            public void onFailed(ResultModel failObj) {
                ToastUtils.getInstance().showToast(failObj.getMessage());
                // A failed link still continues to UserInfoActivity after the toast.
                startUserInfoAc();
            }
        });
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Quoted IMG is literal, so names look like "USER_ICON_IMG_" + 8 date digits + "_" + 6
        // time digits + ".jpg". They have one-second resolution, so two calls in the same second
        // give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        String name = "USER_ICON_" + dateFormat.format(date) + ".jpg";
        Log.d(TAG, " --- getCutPhotoFileName=" + name);
        return name;
    }

    private void submitUserIconToQN(final String path, final String fileName, final String userId) {
        /**
         * 1 得到七牛返回的Url
         * 2 提交到服务器,修改用户的icon
         * 3 把修改好的Url放到LocalUser中
         */
        new Thread() {
            @Override
            public void run() {
                // This runs off the main thread. It first uploads the local file, then asks
                // CDNUtil for a download URL for the same fileName, and sends that URL to the
                // server.
                if (path != null) {
                    CDNUtil.getInstance().upload(path, fileName);
                    String IconPath = CDNUtil.getInstance().getRemoteDownloadURL(fileName, 6000);
                    Session.getInstance().getUser();
                    submitUserIconToServer(userId, IconPath);
                    Log.d(TAG, "IconPath: " + IconPath);
                }
            }
        }.start();
    }

    private void submitUserIconToServer(final String userid, final String filepath) {
        // On success the session user's avatar path is set to the remote URL. Failures are posted
        // to the UI thread for the snackbar.
        UserInfoDao.getInstance().upLoaderIcon(this, userid, filepath, new HttpAuthCallBack<ResultModel>() {
            @Override
            public void onSucceeded(ResultModel successObj) {
                Log.d(TAG, " submitUserIconToServer successObj= " + successObj.getMessage() + " ,filepath=" + filepath);
                Session.getInstance().getUser().getMemberInfo().setAvatarPath(filepath);
            }

            @Override
            public void onFailed(ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSnackbar(submitBtn, failObj.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Both checks always run, so when both fields fail, focusView ends on the confirmation field.
     * For example, an invalid password with an empty confirmation focuses userPwd2Edt, but both
     * fields show their errors.
     */
    private void validator() {
        // Reset errors.
        userPwdEdt.setError(null);
        userPwd2Edt.setError(null);

        // Store values at the time of the sign-up attempt.
        password = userPwdEdt.getText().toString().trim();
        String confirmPwd = userPwd2Edt.getText().toString().trim();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (TextUtils.isEmpty(password) || !StringUtil.isValidPwd(password)) {
            userPwdEdt.setError(getString(R.string.error_invalid_password));
            focusView = userPwdEdt;
            cancel = true;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            userPwd2Edt.setError("请确认密码");
            focusView = userPwd2Edt;
            cancel = true;
        } else if (!password.equals(confirmPwd)) {
            userPwd2Edt.setError("两次密码不一致");
            focusView = userPwd2Edt;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt sign-up and focus the
            // form field with an error.
            focusView.requestFocus();
        } else {
            attemptSignUp();

        }
    }

    private boolean isPhoneValid(String name) {
        return StringUtil.isVaildPhoneNumber(name);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * This handler and afterTextChanged are shared by both fields. This one disables the button
     * when either field is blank, and afterTextChanged re-enables it when both are filled, so the
     * button follows the current contents.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (userPwdEdt.getText().toString().trim().isEmpty() ||
                userPwd2Edt.getText().toString().trim().isEmpty()) {
            submitBtn.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
            submitBtn.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
            submitBtn.setClickable(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!userPwdEdt.getText().toString().trim().isEmpty() &&
                !userPwd2Edt.getText().toString().trim().isEmpty()) {
            submitBtn.setTextColor(getResources().getColor(R.color.white));

            submitBtn.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));
            submitBtn.setClickable(true);
        }
    }
}
