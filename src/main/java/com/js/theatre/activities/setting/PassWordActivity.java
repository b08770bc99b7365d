/*
 * Password menu that routes to changing either the login password or the pay password. A
 * pay-password change is allowed only when the session's member info has a pay password; otherwise
 * a dialog offers to open the e-wallet first.
 */
package com.js.theatre.activities.setting;

import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.R;
import com.js.theatre.activities.OpenWalletActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;

public class PassWordActivity extends BaseTheatreActivity implements View.OnClickListener {

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_password;
    }

    @Override
    protected void setUpView() {
        setTitle("密码修改");
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both menu rows share this activity's onClick, which dispatches on view id.
        findViewById(R.id.pwd_layout_changeLoginPwd).setOnClickListener(this);
        findViewById(R.id.pwd_layout_changePayPwd).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_layout_changeLoginPwd:
                startActivityWithoutExtras(ReSetLoginPwdActivity.class);
                break;
            case R.id.pwd_layout_changePayPwd:
                // A null pay password means no e-wallet: the dialog's "去开通" button, at position 0
                // of the other-buttons array, opens OpenWalletActivity and closes this screen, and
                // "取消" does nothing.
                if (null == Session.getInstance().getUser().getMemberInfo().getPwd()){
                    AlertView alertv = new AlertView("提示", "您未开通电子钱包！", "取消", new String[]{"去开通"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            if (position == 0){
                                startActivityWithoutExtras(OpenWalletActivity.class);
                                finish();

                            }
                        }
                    });
                    alertv.show();
                }else {
                    startActivityWithoutExtras(ReSetPayPwdActivity.class);
                }
                break;
        }
    }
}
