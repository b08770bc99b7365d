/*
 * Lets a logged-in user pick a parking-entry time, loads the unplated-car entries that ParkDao
 * returns for that time, and passes the chosen one to the screen that opened this one. Tapping the
 * time row shows the picker. Its string callback fills the label and calls searchNoNumCarInfo,
 * which fills the adapter on the UI thread. The adapter's choose listener stores the tapped row in
 * carNoNumItem, which onSubmitClick reads. The "from" extra, read in setUpData, decides which
 * screen receives the car.
 */
package com.js.theatre.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.activities.map.SearchCarActivity;
import com.js.theatre.adapter.CarNoNumAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.view.PickerHelper;

import java.util.Date;
import java.util.List;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

@MustLogin(value = true)
public class CarNoNumActivity extends BaseTheatreActivity{

    private ListView carListView;
    private CarNoNumAdapter adapter;

    private RelativeLayout timeLL;
    private TextView mTxtParkingInTime;
    private TimePickerView mTimePickerView;

    public static final String TAG = "CarNoNumActivity";

    /**
     * Caller's screen name, read from the FROM extra. onSubmitClick matches it against three fixed
     * names to decide where the selected car is sent.
     */
    private String from;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_car_no_num;
    }

    @Override
    protected void setUpView() {
        setTitle("无牌车");
        showRightBtn("确定", true);

        timeLL = $(R.id.time_ll);
        carListView = $(R.id.car_list);
        adapter = new CarNoNumAdapter(this);
        carListView.setAdapter(adapter);
        // Keeps the most recently chosen row. onSubmitClick refuses to continue while this is
        // still null.
        adapter.setCarChooseListener(new CarNoNumAdapter.CarChoose() {
            @Override
            public void carInfo(CarNoNumItem item) {
                carNoNumItem = item;
            }
        });

        // 选择停车时间
        mTxtParkingInTime = $(R.id.parking_in_time);
        // Only the String overload of the selection callback does anything, because the Date
        // overload is empty. The search therefore relies on the picker delivering its formatted
        // string.
        mTimePickerView = PickerHelper.initDatePickerFromParking(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                mTxtParkingInTime.setText("" + date);
                // Each new time selection starts a fresh search with the text that was just shown
                // in the label.
                searchNoNumCarInfo(date);
            }

            @Override
            public void onTimeSelect(Date date) {

            }
        });

    }

    @Override
    protected void setUpData() {
        super.setUpData();

        from = getIntent().getStringExtra(FROM);
    }

    public static final String FROM = "from";

    private void searchNoNumCarInfo(String date) {
        showLoadingView();

        // Turns the picker's Chinese month and day markers into the form sent to ParkDao. For a
        // value like "3月15日 10:30", 月 becomes a dash and 日 is dropped, giving "3-15 10:30".
        date = date.replace("月","-").replace("日","");
        Log.d(TAG, "time:" + date);

        // Both callbacks go through runOnUiThread before they touch the adapter, the loading view
        // or the snackbar.
        ParkDao.getInstance().searchCarNumInfo(this, date, new HttpAuthCallBack<List<CarNoNumItem>>() {

            @Override
            public void onSucceeded(final List<CarNoNumItem> successObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addItem(successObj);
                        closeLoadingView();
                    }
                });
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        // The server's failure message is shown in a snackbar anchored on the time
                        // row.
                        showSnackbar(timeLL,failObj.getMessage());
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        timeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimePickerView.show();
            }
        });
    }

    private CarNoNumItem carNoNumItem;

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);

        // Submitting before any row has been chosen only shows a toast and goes no further.
        if (carNoNumItem == null) {
            Toast.makeText(this, "请选择您的车辆", Toast.LENGTH_SHORT).show();
        } else {
            Log.d(TAG, carNoNumItem.toString());
            // Sends the chosen item under the key "CarNoNumItem", together with this screen's TAG
            // under "TAG", to whichever screen is picked below.
            Bundle to = new Bundle();
            to.putSerializable("CarNoNumItem", carNoNumItem);
            to.putString("TAG", TAG);
            // Maps the caller name to a number, for example "ParkingPayActivity" to 1, which then
            // opens ParkingPayActivity. Any other value leaves type at -1, no case in the second
            // switch matches, and the click ends after the log line.
            int type = -1;
            switch (from) {
                case "SearchCarActivity":
                    type = 0;
                    break;
                case "ParkingPayActivity":
                    type = 1;
                    break;
                case "CarLostActivity":
                    type = 2;
                    break;
            }

            switch (type) {
                case 0:
                    startActivityWithExtras(SearchCarActivity.class, to);
                    break;
                case 1:
                    startActivityWithExtras(ParkingPayActivity.class, to);
                    break;
                case 2:
                    startActivityWithExtras(CarLostActivity.class, to);
                    break;
            }
        }
    }

}
