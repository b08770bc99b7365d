/*
 * Changes the pay password through a six-digit grid, driven by a step counter in status. Step 0
 * sends the digest of the old password to CheckPayPwd, and the check callback moves the screen to
 * step 1 once its dialog is dismissed. Step 1 takes the new password, which must differ from the
 * old one. Step 2 repeats it for confirmation. Only a matching confirmation sets IsVa; the save
 * button then sends the MD5 digest of password through SetPayPwd. The two inner callback classes
 * move status and clear the grid depending on the server answer. A link opens
 * PwdFindValidateActivity with type 7 and request code 102, and this screen closes when that
 * activity returns result code 2.
 */
package com.js.theatre.activities.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.activities.PwdFindValidateActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.jungly.gridpasswordview.GridPasswordView;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * 重新设置支付密码
 */
public class ReSetPayPwdActivity extends BaseTheatreActivity {
    private User user;
    private GridPasswordView gridPasswordView;
    /**
     * 0 = verify old password, 1 = enter new password, 2 = confirm new password.
     */
    private int status = 0;
    /**
     * New password from step 1; step 2 compares against it, and save sends its digest.
     */
    private String password = "";
    /**
     * Gates onSubmitClick: true only after step 2 matches, reset to false when saving fails.
     */
    private Boolean IsVa = false;
    /**
     * Digits entered at step 0, kept so step 1 can reject a new password equal to the old one.
     */
    private String oldPassword = "";
    private TextView tx_title;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_reset_paypwd;
    }

    @Override
    protected void init() {
        super.init();
        // The session user is read in init, and both server calls build their id from it.
        user = Session.getInstance().getUser();
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(final String psw) {
                // Step 0: the entered digits are stored and their digest checked online; status
                // stays 0 until CheckPayPwdCallBack's dialog is dismissed.
                if (psw.length() == 6 && status == 0) {
                    oldPassword = psw;
                    UserInfoDao.getInstance().CheckPayPwd(ReSetPayPwdActivity.this, user.getId() + "",
                            EncryptUtils.md5Str(psw), new CheckPayPwdCallBack());
                } else if (psw.length() == 6 && status == 1) {
                    // Step 1 example: old 123456, entry 654321 shows the prompt, and on dismissal
                    // password becomes 654321, the grid clears and status becomes 2. An entry of
                    // 123456 shows the refusal instead.
                    if ("".equals(oldPassword) || !psw.equals(oldPassword)) {
                        AlertView alertView = new AlertView("提示", "请确认新密码", "确定", null, null, ReSetPayPwdActivity.this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                password = psw;
                                gridPasswordView.clearPassword();
                                tx_title.setText(getResources().getString(R.string.new_pay_pwd));
                                status = 2;
                            }
                        });
                        alertView.show();
                    } else {
                        // Refusal leaves status at 1 and does not clear the grid.
                        AlertView alertView = new AlertView("提示", "新旧密码不能一致!!", "确定", null, null, ReSetPayPwdActivity.this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        });
                        alertView.show();
                    }
                } else if (psw.length() == 6 && status == 2) {
                    // A match only arms IsVa; nothing is sent until save is tapped.
                    if (psw.equals(password)) {
                        IsVa = true;
                    } else {
                        AlertView alertView = new AlertView("提示", "请输入正确的确认支付密码!!", "确定", null, null, ReSetPayPwdActivity.this,
                                AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // A mismatch clears the grid but keeps status 2 and password, so
                                // only the confirmation is asked again.
                                gridPasswordView.clearPassword();
                                tx_title.setText(getResources().getString(R.string.new_pay_pwd));
                                status = 2;
                            }
                        });
                        alertView.show();
                    }
                }
            }
        });
        // Opens the password-recovery flow with type 7; its result is handled in onActivityResult
        // under request code 102.
        $(R.id.reset_paypwd_find).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent to = new Intent();
                to.putExtra("type", 7);
                to.setClass(ReSetPayPwdActivity.this, PwdFindValidateActivity.class);
                startActivityForResult(to, 102);
            }
        });
    }

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);
        // Without a confirmed new password, tapping save does nothing.
        if (IsVa) {
            UserInfoDao.getInstance().SetPayPwd(this, user.getId() + "", EncryptUtils.md5Str(password), new SetPwdHttpCallBacl());
        }

    }


    @Override
    protected void setUpView() {
        tx_title = $(R.id.reset_paypwd_title);
        gridPasswordView = $(R.id.reset_paypwd_grid);
        tx_title.setText(getResources().getString(R.string.old_pay_pwd));
        setTitle("修改支付密码");
        showRightBtn("保存", true);
        setSubmitBtnColor(getResources().getColor(R.color.color_3583db));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request code with result code 2 closes the screen; other results leave it
        // open.
        if (requestCode == 102 && resultCode == 2) {
            finish();
        }

    }

    /**
     * 设置支付密码的回调
     */
    class SetPwdHttpCallBacl extends HttpAuthCallBack<ResultModel> {

        @Override
        public void onSucceeded(ResultModel successObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertView alertView = new AlertView("提示", "密码重新设置成功!", "确定", null, null, ReSetPayPwdActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // On dismissal the session's member info gets the same MD5 digest that
                            // was sent, keeping the cached copy in step with the server.
                            user.getMemberInfo().setPwd(EncryptUtils.md5Str(password));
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
                    AlertView alertView = new AlertView("提示", failObj.getMessage(), "取消", new String[]{"确定"}, null, ReSetPayPwdActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == AlertView.CANCELPOSITION) {
                                finish();
                            } else {
                                // Retrying goes back to step 1 with IsVa cleared; oldPassword is
                                // kept, so the new-versus-old check still applies.
                                status = 1;
                                IsVa = false;
                                gridPasswordView.clearPassword();
                            }
                        }
                    });
                    alertView.show();
                }
            });
        }
    }

    /**
     * 核对原支付密码的回调
     */
    class CheckPayPwdCallBack extends HttpAuthCallBack<ResultModel> {

        @Override
        public void onSucceeded(ResultModel successObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertView alertView = new AlertView("提示", "密码核对成功!", "确定", null, null, ReSetPayPwdActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The grid is cleared and the title switched before status moves to 1,
                            // all only after the dialog is dismissed.
                            gridPasswordView.clearPassword();
                            tx_title.setText(getResources().getString(R.string.new_pay_pwd));
                            status = 1;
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
                    AlertView alertView = new AlertView("提示", failObj.getMessage(), "取消", new String[]{"确定"}, null, ReSetPayPwdActivity.this,
                            AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == AlertView.CANCELPOSITION) {
                                finish();
                            } else {
                                // Retry clears the grid while status stays 0, so the next six
                                // digits are checked as the old password again.
                                gridPasswordView.clearPassword();
                            }
                        }
                    });
                    alertView.show();
                    // When the server message contains the character "5", the grid is made
                    // unfocusable in addition to showing the dialog.
                    if (failObj.getMessage().contains("5")) {
                        gridPasswordView.setFocusable(false);
                    }
                }
            });
        }
    }


}
