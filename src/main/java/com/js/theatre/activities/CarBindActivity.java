/*
 * Binds and unbinds the user's car plates. A plate is built from the province picker plus the
 * typed number. Bound plates come from the session user's member info as one comma-separated
 * string, with one checkable row each. Both actions call ParkDao.bindOrUnBindCar with status "1"
 * or "0". The server answers with the user's full plate string, which is written back into the
 * session before the rows are rebuilt from it. checkedPlate holds the single ticked plate and is
 * reset on every rebuild.
 */
package com.js.theatre.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.view.CarNumView;
import com.js.theatre.view.ViewProvieneWrap;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * 绑定车牌：省份 + 号码绑定一个车牌；已绑定的车牌逐行列出，勾选一个后可解除绑定。服务器返回用户的
 * 全部车牌（逗号分隔），写回会话，停车服务页返回时重新读取。
 */
@MustLogin(value = true)
public class CarBindActivity extends BaseTheatreActivity implements View.OnClickListener {

    /**
     * The status values sent to bindOrUnBindCar; the success toast also picks its text by
     * comparing against STATUS_BIND.
     */
    private static final String STATUS_BIND = "1";
    private static final String STATUS_UNBIND = "0";

    private ViewProvieneWrap mProvince;
    private EditText mEdtNum;
    private Button mBtnBind;
    private Button mBtnUnbind;
    private TextView mTxtNoBind;
    private LinearLayout mBoundList;

    /** 勾选要解绑的车牌，未勾选为 null */
    private String checkedPlate;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_car_bind;
    }

    @Override
    protected void setUpView() {
        setTitle("绑定车牌");
        mProvince = $(R.id.car_province);
        mEdtNum = $(R.id.car_num_input);
        mBtnBind = $(R.id.btn_bind);
        mBtnUnbind = $(R.id.btn_unbind);
        mTxtNoBind = $(R.id.no_bind_tip);
        mBoundList = $(R.id.bound_list);
        // The picker starts on the province from the park_province_default string resource.
        mProvince.initProvinces(getString(R.string.park_province_default));
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // The rows come only from the session, so no request is needed to show the current plates.
        showBoundPlates();
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnBind.setOnClickListener(this);
        mBtnUnbind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bind:
                // The number is trimmed and upper-cased, so " ab123 " becomes "AB123" before the
                // province text is put in front of it.
                String num = mEdtNum.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                } else {
                    bindOrUnbind(mProvince.getText() + num, STATUS_BIND);
                }
                break;
            case R.id.btn_unbind:
                // Unbinding needs a ticked row; checkedPlate is null after every rebuild until the
                // user ticks one.
                if (checkedPlate == null) {
                    Toast.makeText(this, "请选择要解绑的车牌", Toast.LENGTH_SHORT).show();
                } else {
                    bindOrUnbind(checkedPlate, STATUS_UNBIND);
                }
                break;
        }
    }

    /**
     * Both buttons use this path; status decides the request and the success toast, and the rest
     * of the handling is the same.
     */
    private void bindOrUnbind(String plate, final String status) {
        showLoadingView();
        ParkDao.getInstance().bindOrUnBindCar(this, plate, status, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(final String plates) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        User user = Session.getInstance().getUser();
                        // The session copy is updated only when the user and member info exist;
                        // otherwise showBoundPlates redraws the old session data.
                        if (user != null && user.getMemberInfo() != null) {
                            user.getMemberInfo().setNumberPlate(plates);
                            // setUser is called with the current token, so the session keeps its
                            // login and stores the updated user.
                            Session.getInstance().setUser(Session.getInstance().getToken(), user);
                        }
                        // The input is cleared after both binding and unbinding, ready for the
                        // next plate.
                        mEdtNum.setText("");
                        showBoundPlates();
                        Toast.makeText(CarBindActivity.this, STATUS_BIND.equals(status) ? "绑定成功" : "已解除绑定",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        Toast.makeText(CarBindActivity.this, failObj.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 按会话中的车牌（逗号分隔）重建列表，勾选只保留一个。
     */
    private void showBoundPlates() {
        // Old rows and the old choice are dropped together, so checkedPlate can never name a plate
        // that no longer has a row.
        mBoundList.removeAllViews();
        checkedPlate = null;
        User user = Session.getInstance().getUser();
        // Missing user, missing member info, null or "" all lead to no rows.
        String plates = user == null || user.getMemberInfo() == null ? null : user.getMemberInfo().getNumberPlate();
        if (!TextUtils.isEmpty(plates)) {
            // Each comma-separated entry gets one row, e.g. "A1,B2" makes two rows.
            for (String plate : plates.split(",")) {
                final CarNumView row = new CarNumView(this);
                row.setCarNum(plate);
                row.setCheckBoxClickListener(new CarNumView.CheckBoxClickListener() {
                    @Override
                    public void isChecked(Boolean checked, String num) {
                        // Ticking a row records its plate and unticks every other ticked row, so
                        // at most one stays ticked.
                        if (checked) {
                            checkedPlate = num;
                            for (int i = 0; i < mBoundList.getChildCount(); i++) {
                                CarNumView other = (CarNumView) mBoundList.getChildAt(i);
                                // The row just ticked is skipped by reference, so it keeps its own
                                // tick.
                                if (other != row && other.getBtnChoose()) {
                                    other.setChoose(false);
                                }
                            }
                        } else if (num.equals(checkedPlate)) {
                            checkedPlate = null;
                        }
                    }
                });
                mBoundList.addView(row);
            }
        }
        // With no rows, the empty tip shows and the unbind button is hidden; with at least one row
        // it is the other way round.
        boolean any = mBoundList.getChildCount() > 0;
        mTxtNoBind.setVisibility(any ? View.GONE : View.VISIBLE);
        mBtnUnbind.setVisibility(any ? View.VISIBLE : View.GONE);
    }
}
