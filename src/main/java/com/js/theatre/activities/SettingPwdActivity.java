/*
 * Sets a six-digit payment password that must be entered twice. The listener registered in
 * initListener acts only on full six-character entries. The first entry is kept once the user
 * confirms a dialog, and the title then switches to the confirm prompt. A matching second entry is
 * MD5-hashed and sent through UserInfoDao.SetPayPwd, and SetPwdHttpCallBacl shows the result. On
 * success it stores the hash in the session, sets result 2 and opens WallectActivity.
 */
package com.js.theatre.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.jungly.gridpasswordview.GridPasswordView;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class SettingPwdActivity extends BaseTheatreActivity{

    private static final String Tag = "SettingPwdActivity";
    private  GridPasswordView gridPasswordView;
    /**
     * True while the first entry is awaited; it becomes false only after the first-entry dialog is
     * confirmed.
     */
    private  boolean isFirst = true;
    private  String firstPwd;
    private  TextView tx_payTitle;
    /**
     * Holds the MD5 of the confirmed entry, so the success callback can store the same value in
     * the session.
     */
    private  String password = "";
    @Override
    protected void init() {
        super.init();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // tx_payTitle is bound in setUpView, so this relies on setUpView having run before
        // setUpData.
        tx_payTitle.setText(getResources().getString(R.string.first_paypwd));
    }

    @Override
    protected void initListener() {
        super.initListener();
        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(final String psw) {
                // Only entries of exactly six characters are handled; shorter ones are just
                // logged.
                if (psw.length() == 6 && isFirst) {
                    AlertView alertView = new AlertView("提示", getResources().getString(R.string.sure_payPwd), "确定", null, null, SettingPwdActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The first entry is accepted only inside the dialog's button handler.
                            // The grid is cleared for the repeat entry.
                            gridPasswordView.clearPassword();
                            isFirst = false;
                            firstPwd = psw;
                            tx_payTitle.setText(getResources().getString(R.string.sure_payPwd));
                        }
                    });
                    alertView.show();
                }else if(psw.length() == 6 && !isFirst){
                    if(psw.equals(firstPwd)){
                        // Only the hash goes to SetPayPwd; for example, "123456" is sent as its
                        // MD5 string, not as the digits.
                        password = EncryptUtils.md5Str(psw);
                        UserInfoDao.getInstance().SetPayPwd(SettingPwdActivity.this,""+ Session.getInstance().getUser().getId(),password,new SetPwdHttpCallBacl());
                    }else {
                        AlertView alertView = new AlertView("提示", "密码错误请重新输入", "确定", null, null, SettingPwdActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // isFirst stays false, so the next six digits are compared against
                                // the same firstPwd.
                                gridPasswordView.clearPassword();
                                isFirst = false;
                            }
                        });
                        alertView.show();
                    }
                }
                Log.e(Tag, "password length: " + psw.length());
            }

            @Override
            public void onInputFinish(String psw) {

            }
        });

    }

    @Override
    protected void setUpView() {
        setTitle("设置密码");
        gridPasswordView = $(R.id.gpv_normail_twice);
        tx_payTitle = $(R.id.set_paypwd_title);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_setting_paypwd;
    }

    /**
     * Both callbacks post their dialogs through runOnUiThread, so the dialogs appear on the main
     * thread.
     */
    class SetPwdHttpCallBacl extends HttpAuthCallBack<ResultModel>{

        @Override
        public void onSucceeded(ResultModel successObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertView alertView = new AlertView("提示", "密码设置成功!", "确定", null, null, SettingPwdActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            Session.getInstance().getUser().getMemberInfo().setPwd(password);
                            // setResult(2) is set before finish() so the calling activity receives
                            // code 2.
                            setResult(2);
                            startActivityWithoutExtras(WallectActivity.class);
                            finish();
                        }
                    });
                    alertView.show();
                }
            });

        }

        @Override
        public void onFailed(ResultModel failObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertView alertView = new AlertView("提示", failObj.getMessage(), null, new String[]{"取消", "确定"}, null, SettingPwdActivity.this, AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The first button closes the screen. The second restores isFirst and
                            // clears the grid, so the whole two-step entry starts over.
                            if(position == 0){
                                finish();
                            }else if(position == 1){
                                isFirst = true;
                                gridPasswordView.clearPassword();
                            }
                        }
                    });
                    alertView.show();
                }
            });

        }
    }
}
