/*
 * Parking-service menu that sends each tile to its screen. Reverse car search and online payment
 * are only opened directly when a plate is bound. onResume refreshes bindCarStr from the session
 * every time the screen comes back to the front, so a plate bound in CarBindActivity counts on
 * return. onClick reads bindCarStr, and when it is empty, showBindDialog offers either the
 * unplated-car flow or binding a plate.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.R;
import com.js.theatre.activities.map.SearchCarActivity;
import com.js.theatre.activities.map.SearchParkingActivity;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;

import ren.ryt.library.annotation.MustLogin;

@MustLogin(value = true)
public class CarStopServiceActivity extends BaseTheatreActivity implements View.OnClickListener{

    private LinearLayout searchCarLL;
    private LinearLayout reverseSerchCarLL;
    private LinearLayout onLinePayLL;
    private LinearLayout lostCarLL;

    private ImageView carAdd;

    public static final String TAG = "CarStopServiceActivity";

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_stopcar_service;
    }

    /**
     * Starts as null and counts as unbound under TextUtils.isEmpty. If the session has no user or
     * member info, onResume leaves the previous value in place.
     */
    private String bindCarStr;

    @Override
    protected void onResume() {
        super.onResume();
        User user = Session.getInstance().getUser();
        if (user != null && user.getMemberInfo() != null) {
            bindCarStr = user.getMemberInfo().getNumberPlate();
        }
    }

    @Override
    protected void setUpView() {
        setTitle("停车服务");
        showRightBtn("", false);

        searchCarLL = $(R.id.search_car_ll);
        reverseSerchCarLL = $(R.id.reverse_search_car_ll);
        onLinePayLL = $(R.id.online_pay_ll);
        lostCarLL = $(R.id.car_lost_ll);
        carAdd = $(R.id.btn_bind_car);
    }

    @Override
    protected void initListener() {
        super.initListener();

        searchCarLL.setOnClickListener(this);
        reverseSerchCarLL.setOnClickListener(this);
        onLinePayLL.setOnClickListener(this);
        lostCarLL.setOnClickListener(this);
        carAdd.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five clickable views and tells them apart by view id.
        switch (view.getId()) {
            case R.id.search_car_ll:
                startActivityWithoutExtras(SearchParkingActivity.class);
                break;
            case R.id.reverse_search_car_ll:
                if (TextUtils.isEmpty(bindCarStr)) {
                    // The mark string becomes the "from" extra in CarNoNumActivity. It must match
                    // one of the names that screen switches on, or its confirm button does
                    // nothing.
                    showBindDialog("SearchCarActivity");
                } else {
                    Intent intent = new Intent();
                    // Passes this screen's TAG under "TAG" to SearchCarActivity.
                    intent.putExtra("TAG", TAG);
                    startActivityWithIntent(SearchCarActivity.class, intent);
                }
                break;
            case R.id.online_pay_ll:
                if(TextUtils.isEmpty(bindCarStr)){
                    showBindDialog("ParkingPayActivity");
                }else{
                    // The online-payment tile only reaches the unpaid-record list when a plate is
                    // bound, because that list queries by the bound plate.
                    startActivityWithoutExtras(CarParkActivity.class);
                }
                break;
            case R.id.car_lost_ll:
                // The lost-car and bind tiles open directly, with no check for a bound plate.
                startActivityWithoutExtras(CarLostActivity.class);
                break;
            case R.id.btn_bind_car:
                startActivityWithoutExtras(CarBindActivity.class);
                break;
        }
    }

    /**
     * 记得传入这个mark值在activity中判断 从哪个按钮起的绑定车牌号操作
     */
    private void showBindDialog(final String mark) {
        // The cancel button reads "无车牌" (no plate) and the single other button reads "去绑定" (go
        // bind). The cancel position opens CarNoNumActivity with "from" set to mark. Any other
        // position opens CarBindActivity.
        new AlertView(
                "提示",
                "您还未绑定车牌号",
                "无车牌",
                null,
                new String[]{"去绑定"},
                CarStopServiceActivity.this,
                AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if(position == AlertView.CANCELPOSITION){
                            Intent to = new Intent();
                            to.putExtra("from", mark);
                            startActivityWithIntent(CarNoNumActivity.class, to);
                        }else{
                            startActivityWithoutExtras(CarBindActivity.class);
                        }
                    }
                })
                .setCancelable(true)
                .show();
    }

}
