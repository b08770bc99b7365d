/*
 * Final step of a password reset. makeIntent packs the phone and vcode extras, and setUpView reads
 * them back. validator checks the two password fields and then calls attemptApi, which sends the
 * phone and the MD5 of the new password to LoginDao.doResetPassword. On success a toast is shown,
 * LoginActivity is started with clear flags and this screen finishes; on failure the server
 * message appears in a snackbar. The TextWatcher methods only recolour the submit button based on
 * whether both fields are filled.
 */
package com.js.theatre.activities;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.js.theatre.Dao.LoginDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.utils.EncryptUtils;
import com.js.theatre.utils.StringUtil;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class PwdFindFinishActivity extends BaseTheatreActivity implements TextWatcher {

    public static final String TAG               = "PwdFindFinishActivity";
    private EditText mPasswordEdit;
    private EditText mRePasswordEdit;
    private String phone;
    private String vcode;
    private Button signUpBtn;

    /**
     * The extra keys "phone" and "vcode" must match those read in setUpView.
     */
    public static Intent makeIntent(Context ctx, String _phone,String vcode) {
        Intent intent = new Intent(ctx, PwdFindFinishActivity.class);
        intent.putExtra("phone", _phone);
        intent.putExtra("vcode", vcode);
        return intent;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_pwd_find_finish;
    }

    @Override
    protected void setUpView() {
        setTitle("重置密码");
        phone = getIntent().getStringExtra("phone");
        vcode = getIntent().getStringExtra("vcode");

        mPasswordEdit = $(R.id.password_edit);
        mRePasswordEdit = $(R.id.re_password_edit);
        signUpBtn = $(R.id.action_sign_up);
        // The click listener is attached through a fresh lookup of the same id bound to signUpBtn.
        findViewById(R.id.action_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator();
            }
        });
        // Both fields share this activity as watcher, so an edit in either one rechecks both
        // fields for the button colours.
        mPasswordEdit.addTextChangedListener(this);
        mRePasswordEdit.addTextChangedListener(this);
    }

    /**
     * Clears old errors, then checks both fields. Each failure sets an error and overwrites
     * focusView, so focus lands on the last failing field; for example, with both fields empty it
     * goes to the confirm field. attemptApi runs only when no check failed.
     */
    private void validator() {

        mPasswordEdit.setError(null);
        mRePasswordEdit.setError(null);
        String password = mPasswordEdit.getText().toString();
        String rePassword= mRePasswordEdit.getText().toString();
        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(password)) {
            mPasswordEdit.setError("请填写新密码");
            focusView = mPasswordEdit;
            cancel = true;
        }else{
            if (!StringUtil.isValidPwd(password)) {
                mPasswordEdit.setError("请填写6位以上的数字字母组合密码");
                focusView = mPasswordEdit;
                cancel = true;
            }
        }

        if (TextUtils.isEmpty(rePassword)) {
            mRePasswordEdit.setError("再次填写新密码密码");
            focusView = mRePasswordEdit;
            cancel = true;
        }else{
            if (!StringUtil.isValidPwd(rePassword)) {
                mRePasswordEdit.setError("请填写6位以上的数字字母组合密码");
                focusView = mRePasswordEdit;
                cancel = true;
            }
            else if (!rePassword.equals(password)) {
                mRePasswordEdit.setError("两次密码输入不一致");
                focusView = mRePasswordEdit;
                cancel = true;
            }
        }


        if (cancel) {
            focusView.requestFocus();
        } else {
            attemptApi();
        }
    }

    private void attemptApi() {
        String password = mPasswordEdit.getText().toString();

        // Only the MD5 string of the password is passed to the DAO, together with the phone read
        // from the intent.
        LoginDao.getInstance().doResetPassword(this, phone, EncryptUtils.md5Str(password) ,new HttpAuthCallBack<ResultModel>() {
            @Override
            public void onSucceeded(final ResultModel successObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PwdFindFinishActivity.this, "密码更改成功，请登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // These flags ask Android to clear the activities above or in the task so
                        // the login screen starts the flow again.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivityWithIntent(LoginActivity.class, intent);
                        PwdFindFinishActivity.this.finish();
                    }
                });

            }

            @Override
            public void onFailed(final ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                         showSnackbar(mRePasswordEdit,failObj.getMessage());
                    }
                });

            }
        });

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Greys the button when either trimmed field is empty; the button stays clickable and only its
     * colours change.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (mPasswordEdit.getText().toString().trim().isEmpty() || mRePasswordEdit.getText().toString().trim().isEmpty()) {
            signUpBtn.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
            signUpBtn.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Applies the active colours once both trimmed fields have text; whitespace-only input
        // counts as empty here even though validator checks the untrimmed text.
        if (!mPasswordEdit.getText().toString().trim().isEmpty() && !mRePasswordEdit.getText().toString().trim().isEmpty()) {
            signUpBtn.setTextColor(getResources().getColor(R.color.white));
            signUpBtn.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));
        }
    }
}
