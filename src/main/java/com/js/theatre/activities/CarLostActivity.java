/*
 * Finds where a car is parked. A search builds the plate from the province picker and the typed
 * number, asks ParkDao.getLostCar, and lists each returned record as a checkable row under that
 * plate. Opened from the no-plate page, the screen instead shows the one record it was given,
 * labelled "无牌车". Otherwise it prefills the first bound plate from the session. checkedItem holds
 * the single ticked record, which "find" sends with this screen's TAG to SearchCarActivity.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.activities.map.SearchCarActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.view.CarNumSpaceView;
import com.js.theatre.view.ViewProvieneWrap;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * 车辆丢失：按车牌（省份 + 号码，默认为绑定的第一个车牌）查询车辆在停车场的位置（getLostCar）；
 * 无牌车在无牌车页面按入场时间选出后，带着 CarNoNumItem（TAG 为 CarNoNumActivity）回到这里。
 * 勾选一条记录后"查看位置"在地图上找车（SearchCarActivity，按记录 id 定位）。
 */
@MustLogin(value = true)
public class CarLostActivity extends BaseTheatreActivity implements View.OnClickListener {

    /**
     * Sent to CarNoNumActivity and SearchCarActivity so they know which screen they came from.
     */
    public static final String TAG = "CarLostActivity";

    private ViewProvieneWrap mProvince;
    private EditText mEdtNum;
    private Button mBtnSearch;
    private TextView mTxtNoNum;
    private LinearLayout mLostList;
    private TextView mTxtEmpty;
    private Button mBtnFind;

    /**
     * The ticked record, or null; it is reset every time the rows are rebuilt.
     */
    private CarNoNumItem checkedItem;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_car_lost;
    }

    @Override
    protected void setUpView() {
        setTitle("车辆丢失");
        mProvince = $(R.id.car_province);
        mEdtNum = $(R.id.car_num_input);
        mBtnSearch = $(R.id.btn_search);
        mTxtNoNum = $(R.id.car_no_num);
        mLostList = $(R.id.lost_list);
        mTxtEmpty = $(R.id.lost_empty);
        mBtnFind = $(R.id.btn_find);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        String province = getString(R.string.park_province_default);
        // The "TAG" extra tells the two entry paths apart: a record from the no-plate page, or a
        // normal start that prefills from the session.
        if (CarNoNumActivity.TAG.equals(getIntent().getStringExtra("TAG"))) {
            List<CarNoNumItem> items = new ArrayList<>();
            // The single record arrives as a Serializable extra and is shown as a one-item list,
            // so showCars ticks it straight away.
            items.add((CarNoNumItem) getIntent().getSerializableExtra("CarNoNumItem"));
            showCars("无牌车", items);
        } else {
            User user = Session.getInstance().getUser();
            String plates = user == null || user.getMemberInfo() == null ? null : user.getMemberInfo().getNumberPlate();
            if (!TextUtils.isEmpty(plates)) {
                // Only the first bound plate is used; its first character is the province and the
                // rest the number, e.g. "京A12345" gives "京" and "A12345".
                String plate = plates.split(",")[0].trim();
                province = plate.substring(0, 1);
                mEdtNum.setText(plate.substring(1));
            }
        }
        // Called last, so the picker starts on the prefilled plate's province when there is one,
        // else on the resource default.
        mProvince.initProvinces(province);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnSearch.setOnClickListener(this);
        mTxtNoNum.setOnClickListener(this);
        mBtnFind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // Trimmed and upper-cased, then put after the province text to form the full plate
                // to search.
                String num = mEdtNum.getText().toString().trim().toUpperCase();
                if (TextUtils.isEmpty(num)) {
                    Toast.makeText(this, "请输入车牌号", Toast.LENGTH_SHORT).show();
                } else {
                    searchLostCar(mProvince.getText() + num);
                }
                break;
            case R.id.car_no_num:
                Intent to = new Intent();
                // CarNoNumActivity gets this screen's TAG under its FROM key.
                to.putExtra(CarNoNumActivity.FROM, TAG);
                startActivityWithIntent(CarNoNumActivity.class, to);
                break;
            case R.id.btn_find:
                if (checkedItem == null) {
                    Toast.makeText(this, "请选择您的车辆", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    // The ticked record and this screen's TAG go to SearchCarActivity, which
                    // locates the car by the record.
                    bundle.putSerializable("CarNoNumItem", checkedItem);
                    bundle.putString("TAG", TAG);
                    startActivityWithExtras(SearchCarActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * plate is final so the success callback can label the rows with the plate that was actually
     * searched.
     */
    private void searchLostCar(final String plate) {
        showLoadingView();
        ParkDao.getInstance().getLostCar(this, plate, new HttpAuthCallBack<List<CarNoNumItem>>() {
            @Override
            public void onSucceeded(final List<CarNoNumItem> successObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        showCars(plate, successObj);
                    }
                });
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        Toast.makeText(CarLostActivity.this, failObj.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * 一条记录一行（车牌、车位），只能勾选一行；只有一条时直接选中。
     */
    private void showCars(String carNum, List<CarNoNumItem> items) {
        // Old rows and the old choice are cleared first, so checkedItem always refers to a row on
        // screen or is null.
        mLostList.removeAllViews();
        checkedItem = null;
        for (final CarNoNumItem item : items) {
            final CarNumSpaceView row = new CarNumSpaceView(this);
            // Every row shows the same label, the searched plate or "无牌车", and its own location.
            row.setCarNum(carNum);
            row.setCarSpace(item.getLocation());
            row.setCheckBoxClickListener(new CarNumSpaceView.CheckBoxClickListener() {
                @Override
                public void isChecked(Boolean checked, String space) {
                    if (checked) {
                        // Ticking records this row's item and unticks every other ticked row,
                        // keeping at most one choice.
                        checkedItem = item;
                        for (int i = 0; i < mLostList.getChildCount(); i++) {
                            CarNumSpaceView other = (CarNumSpaceView) mLostList.getChildAt(i);
                            if (other != row && other.getBtnChoose()) {
                                other.setChoose(false);
                            }
                        }
                    } else if (checkedItem == item) {
                        checkedItem = null;
                    }
                }
            });
            mLostList.addView(row);
        }
        // With exactly one record, its row is ticked up front so the user can press find straight
        // away.
        if (items.size() == 1) {
            ((CarNumSpaceView) mLostList.getChildAt(0)).setChoose(true);
        }
        // An empty result shows the empty text and hides the find button.
        mTxtEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        mBtnFind.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
