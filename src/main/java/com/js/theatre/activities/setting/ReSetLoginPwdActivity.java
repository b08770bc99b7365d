/*
 * Lets a signed-in user change the login password from three text fields: old, new and
 * confirmation. Tapping save runs validate(), which copies the trimmed field text into old_pwd,
 * new_pwd and sure_pwd; onSubmitClick and its callbacks then read those fields, so validate() must
 * run first. It then sends MD5 digests of the old and new passwords to UserInfoDao.updateLoginPwd.
 * On success a dialog confirms the change, stores the new password with Hawk under "pwd" and
 * closes the screen. On failure the user can either leave or clear all three fields and retry;
 * with no session user the screen opens LoginActivity instead.
 */
package com.js.theatre.activities.setting;

import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.js.theatre.utils.StringUtil;
import com.js.theatre.view.ClearEditText;
import com.orhanobut.hawk.Hawk;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class ReSetLoginPwdActivity extends BaseTheatreActivity {


    private ClearEditText edit_new;
    private ClearEditText edit_old;
    private ClearEditText edit_sure;
    /**
     * Set by the two check chains in validate(); the method returns true only when both are true.
     */
    private boolean isSurePwdValid = false;
    private boolean isNewPwdValid = false;

    private User user;

    /**
     * Trimmed copies of the three fields, refreshed on every validate() call.
     */
    private String old_pwd;
    private String new_pwd;
    private String sure_pwd;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_reset_loginpwd;
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Read once from the session; a null user sends the save action to the login screen rather
        // than to the server.
        user = Session.getInstance().getUser();
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void setUpView() {
        setTitle("修改登录密码");
        showRightBtn("保存", true);
        setSubmitBtnColor(getResources().getColor(R.color.color_3583db));
        edit_new = $(R.id.user_new_edt);
        edit_old = $(R.id.user_old_edt);
        edit_sure = $(R.id.user_sure_edt);
        edit_old.requestFocus();
    }

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);
        if (validate()) {
            if (user != null) {
                // The numeric id is turned into a String by concatenation, and only MD5 digests of
                // the passwords go over the network.
                UserInfoDao.getInstance().updateLoginPwd(this, user.getId() + "", EncryptUtils.md5Str(old_pwd), EncryptUtils.md5Str(new_pwd), new HttpAuthCallBack<ResultModel>() {
                    @Override
                    public void onSucceeded(ResultModel successObj) {
                        // The result may arrive off the main thread, so the dialog is built inside
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertView alertView = new AlertView("提示", "登录密码修改成功", "确定", null, null,
                                        ReSetLoginPwdActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        // The new password is saved with Hawk only when the user
                                        // dismisses the success dialog, just before the screen
                                        // closes.
                                        Hawk.put("pwd", new_pwd);
                                        finish();
                                    }
                                });
                                alertView.show();
                            }
                        });

                    }

                    @Override
                    public void onFailed(final ResultModel failObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cancel button ends the screen; the single "确定" button resets
                                // the form for another try.
                                AlertView alertView = new AlertView("提示", failObj.getMessage(), "取消", new String[]{"确定"}, null, ReSetLoginPwdActivity.this,
                                        AlertView.Style.Alert, new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(Object o, int position) {
                                        if (position == AlertView.CANCELPOSITION) {
                                            finish();
                                        } else {
                                            // Focus is cleared before the text is emptied, then
                                            // given back to the old-password field so input
                                            // restarts at the top.
                                            edit_new.clearFocus();
                                            edit_old.clearFocus();
                                            edit_sure.clearFocus();
                                            edit_new.setText("");
                                            edit_old.setText("");
                                            edit_sure.setText("");
                                            edit_old.requestFocus();
                                        }
                                    }
                                });
                                alertView.show();
                            }
                        });
                    }
                });
            } else {
                // No session user, so the screen opens the login screen and closes itself.
                startActivityWithoutExtras(LoginActivity.class);
                finish();
            }

        }
    }


    /**
     * Runs two independent check chains, first on the confirmation field and then on the new
     * field. Each failure puts an error or dialog on its own field and requests focus, so when
     * both fail the new field's request comes last. Example: old "abc123", new "abc124", confirm
     * "abc125" passes the length and format checks and fails the match, so a dialog appears and
     * false is returned.
     */
    private boolean validate() {
        old_pwd = edit_old.getText().toString().trim();
        new_pwd = edit_new.getText().toString().trim();
        sure_pwd = edit_sure.getText().toString().trim();
        // The old and new passwords are compared before any emptiness test, so this is the first
        // condition checked.
        if (old_pwd.equals(new_pwd)) {
            edit_sure.requestFocus();
            edit_sure.setError("新旧密码相同了");
            isSurePwdValid = false;
        } else if (sure_pwd.isEmpty()) {
            edit_sure.requestFocus();
            edit_sure.setError("请填写密码");
            isSurePwdValid = false;
        } else if (edit_sure.length() < 6) {
            edit_sure.requestFocus();
            edit_sure.setError("请填写6位以上的密码");
            isSurePwdValid = false;
        } else if (!StringUtil.isValidPwd(sure_pwd)) {
            edit_sure.requestFocus();
            edit_sure.setError("请填写6位以上的数字字母组合密码");
            isSurePwdValid = false;
        } else if (!sure_pwd.equals(new_pwd)) {
            edit_sure.requestFocus();
            AlertView alertView = new AlertView("提示", "两次密码不一致", "确定",
                    null, null, ReSetLoginPwdActivity.this,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                }
            });
            alertView.show();
            isSurePwdValid = false;
        } else {
            isSurePwdValid = true;
        }

        // These checks run whatever the confirmation chain found.
        if (new_pwd.isEmpty()) {
            edit_new.requestFocus();
            edit_new.setError("请填写密码");
        } else if (new_pwd.length() < 6) {
            edit_new.requestFocus();
            edit_new.setError("请填写6位以上的密码");
            isNewPwdValid = false;
        } else if (!StringUtil.isValidPwd(new_pwd)) {
            edit_new.requestFocus();
            edit_new.setError("请填写6位以上的数字字母组合密码");
            isNewPwdValid = false;
        } else {
            isNewPwdValid = true;
        }
        return isSurePwdValid && isNewPwdValid;
    }
}
