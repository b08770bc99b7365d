/*
 * First step of changing the bound phone: the user re-enters the login password, which is verified
 * by the server before BindNewPhoneActivity opens with SMS type "4". Both the in-page button and
 * the title bar's right button run the same validate path. A text watcher greys or darkens the
 * button depending on whether the password field is empty.
 */
package com.js.theatre.activities.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.js.theatre.Dao.LoginDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.js.theatre.view.ClearEditText;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class BindPhoneActivity extends BaseTheatreActivity implements TextWatcher {

    private ClearEditText passWord;
    private Button btnNext;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void setUpView() {

        setTitle("解绑手机");

        btnNext = $(R.id.btn_next);
        passWord = $(R.id.user_pwd_edt);
        passWord.addTextChangedListener(this);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();
            }
        });
        // Title bar's right "下一步" button, handled by onSubmitClick, which also calls validate.
        showRightBtn("下一步", true);
        setSubmitBtnColor(getResources().getColor(R.color.color_3583db));
    }

    private void validate() {


        // Surrounding spaces are dropped, so a password of only spaces counts as empty and is
        // never sent.
        String password = passWord.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            passWord.setError("请输入登陆密码");

        } else {
            String userId=String.valueOf(Session.getInstance().getUser().getId());

            // The password is sent as the result of EncryptUtils.md5Str applied to the trimmed
            // text, not as the raw input.
            LoginDao.getInstance().verifyPassword(BindPhoneActivity.this, userId, EncryptUtils.md5Str
                    (password), new HttpAuthCallBack<ResultModel>() {
                @Override
                public void onSucceeded(ResultModel successObj) {

                    // Type "4" is read by BindNewPhoneActivity.init as its smsType. This screen
                    // stays open on the back stack.
                    Bundle bundle = new Bundle();
                    bundle.putString("type","4");
                    startActivityWithExtras(BindNewPhoneActivity.class, bundle);
                }

                @Override
                public void onFailed(final ResultModel failObj) {

                    BindPhoneActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A rejected password clears the field and shows an error, so the user
                            // must type it again.
                            passWord.setText("");
                            passWord.setError("请输入正确的登陆密码");
                        }
                    });
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Either callback sets the button's look: grey when the trimmed password is empty, dark
        // when it is not; clickability does not change.
        if (passWord.getText().toString().trim().isEmpty()) {
            btnNext.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
            btnNext.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (!passWord.getText().toString().trim().isEmpty()) {
            btnNext.setTextColor(getResources().getColor(R.color.white));
            btnNext.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));
        }
    }

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);
        validate();
    }
}
