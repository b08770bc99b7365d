/*
 * Asks for a six-digit payment password and checks its MD5 hash with the server. After a
 * successful check is confirmed, a launch with type "changeMoney" sends a changeMoneyByPoint
 * request using the "interal" extra. Either outcome of that request opens
 * ChangeMoneyResultActivity with a boolean "result" and closes this screen. On success the
 * session's point total and balance are refreshed first.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.ChangeMoneyResult;
import com.js.theatre.session.Session;
import com.js.theatre.utils.EncryptUtils;
import com.jungly.gridpasswordview.GridPasswordView;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class ValidatePayPwActivity extends BaseTheatreActivity {
    private TextView tx_title;
    private String type;
    private int interal;
    private int status = 0;
    private String password = "";
    private GridPasswordView gridPasswordView;
    private int Count = 0;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_reset_paypwd;
    }

    @Override
    protected void setUpView() {
        setTitle("输入支付密码");
        tx_title = $(R.id.reset_paypwd_title);
        tx_title.setText("请输入支付密码：");

        gridPasswordView = $(R.id.reset_paypwd_grid);

        TextView mTextView = $(R.id.reset_paypwd_find);
        // Hides the find-password link on the shared layout.
        mTextView.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void setUpData() {
        super.setUpData();
        Intent get = getIntent();
        if (get != null) {
            type = get.getStringExtra("type");
            interal = get.getIntExtra("interal", 0);
        }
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
                // A check is sent only for a full six digits while status is 0, with the password
                // hashed by EncryptUtils.md5Str.
                if (psw.length() == 6 && status == 0) {
                    UserInfoDao.getInstance().CheckPayPwd(ValidatePayPwActivity.this, "" + Session.getInstance().getUser().getId(), EncryptUtils.md5Str(psw), new CheckPayPwdCallBack());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 from a started screen closes this one too; ChangeMoneyHttpCallback also
        // sets code 2 on its own success.
        if (resultCode == 2) {
            finish();
        }

    }

    class CheckPayPwdCallBack extends HttpAuthCallBack<ResultModel> {

        @Override
        public void onSucceeded(ResultModel successObj) {

            // The dialog is built via runOnUiThread, so it lands on the main thread whatever
            // thread the callback runs on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertView alertView = new AlertView("提示", "密码核对成功!", "确定", null, null, ValidatePayPwActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {

                            // The change-money request runs only for type "changeMoney"; for any
                            // other type, dismissing the dialog does nothing more.
                            if (type != null && !type.equals("") && type.equals("changeMoney")) {
                                UserInfoDao.getInstance().changeMoneyByPoint(ValidatePayPwActivity.this, Session.getInstance().getUser().getId() + "", interal+"",new ChangeMoneyHttpCallback());
                            }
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
                    AlertView alertView = new AlertView("提示", failObj.getMessage(), "确定", null, null, ValidatePayPwActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            gridPasswordView.clearPassword();
                            // The entry is always cleared. If the server message contains "5", the
                            // grid also stops taking focus, which blocks further entry.
                            if (failObj.getMessage().contains("5")) {
                                gridPasswordView.setFocusable(false);
                            }
                        }
                    });
                    alertView.show();
                }
            });
        }
    }

    class ChangeMoneyHttpCallback extends HttpAuthCallBack<ChangeMoneyResult> {

        @Override
        public void onSucceeded(ChangeMoneyResult successObj) {

            // Success also updates the session's point total and balance, when a result is
            // present, and sets result code 2 for the caller.
            Intent bun = new Intent();
            bun.putExtra("result", true);

            if (successObj != null) {
                Session.getInstance().getUser().getMemberInfo().setTotalPoint(successObj.getTotalPoint());
                Session.getInstance().getUser().getMemberInfo().setBalance(successObj.getBalance());
            }
            bun.setClass(ValidatePayPwActivity.this, ChangeMoneyResultActivity.class);
            ValidatePayPwActivity.this.startActivityForResult(bun, 100);
            ValidatePayPwActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            setResult(2);
            finish();
        }

        @Override
        public void onFailed(ResultModel failObj) {
            Intent bun = new Intent();
            bun.putExtra("result", false);
            bun.setClass(ValidatePayPwActivity.this, ChangeMoneyResultActivity.class);
            ValidatePayPwActivity.this.startActivityForResult(bun, 100);
            ValidatePayPwActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            finish();
        }
    }
}
