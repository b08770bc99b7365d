/*
 * Collects a six-digit payment password, hashes it with MD5 and asks UserInfoDao to check it for
 * the user in the session. On success it returns result code 3 to the caller, with the extra
 * "parkstatus" set to "check", and closes. On failure an alert asks the user to try again and then
 * clears the grid. No request is made when the session has no user.
 */
package com.js.theatre.activities;

import android.content.Intent;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.jungly.gridpasswordview.GridPasswordView;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * 输入6位支付密码的页面
 *
 */
public class InputPasswordActivity extends BaseTheatreActivity {
    private GridPasswordView gridPasswordView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_input_password;
    }

    @Override
    protected void setUpView() {
        setTitle("在线支付");
        gridPasswordView = $(R.id.reset_paypwd_grid);
        showRightBtn("",false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {

            }

            @Override
            public void onInputFinish(String psw) {
                // onInputFinish fires when the grid is full; the length check makes sure exactly
                // six characters are sent.
                if (psw.length() ==6) {
                    User user1 = Session.getInstance().getUser();
                    if(user1!=null){
                        // The server checks the password; its hash is only sent, never compared here.
                        UserInfoDao.getInstance().CheckPayPwd(InputPasswordActivity.this, "" + user1.getId(), EncryptUtils.md5Str(psw), new HttpAuthCallBack<ResultModel>() {
                            @Override
                            public void onSucceeded(ResultModel successObj) {
                                // Both outcomes do their UI work through runOnUiThread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Hides the keyboard before the screen closes.
                                        hideSoftKeyboard();
                                        Intent park = new Intent();
                                        park.putExtra("parkstatus", "check");
                                        // The caller tells this result apart by code 3 and the
                                        // "parkstatus" extra.
                                        setResult(3, park);
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onFailed(ResultModel failObj) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The alert has a single confirm button. Tapping it clears
                                        // the grid so that all six digits must be entered again.
                                        AlertView alertView=new AlertView("提示","密码错误，请重新验证!","确定",null,null,InputPasswordActivity.this,
                                                AlertView.Style.Alert,new OnItemClickListener(){
                                            @Override
                                            public void onItemClick(Object o, int position) {
                                                gridPasswordView.clearPassword();
                                            }
                                        });
                                        alertView.show();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
