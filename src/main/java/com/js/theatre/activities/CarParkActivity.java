/*
 * Lists the unpaid parking records for the member's bound plate and removes each one once it has
 * been paid. setUpData calls findNoPayCar, which queries ParkDao with the session's plate and
 * switches between the list and the no-data panel. Tapping a row opens ParkingOrderComfirmActivity
 * for a result under REQUEST_CODE. When that screen returns RESULT_OK, onActivityResult removes
 * the matching row. Once the list is empty it shows the payment-success panel, whose button opens
 * CarStopServiceActivity.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.adapter.CarParkAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CarParkItem;
import com.js.theatre.session.Session;

import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * 在线缴费 -> 未支付车辆停车费查询
 */
public class CarParkActivity extends BaseTheatreActivity {

    private ListView carParkList;
    private CarParkAdapter adapter;

    /**
     * Holds the most recent successful response and is replaced on every success. The adapter is
     * filled from it.
     */
    private List<CarParkItem> dataList;

    public static final String TAG = "CarParkActivity";
    /**
     * Links the confirm screen's result back to onActivityResult. Results carrying any other
     * request code are ignored.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Three panels share the screen: the list, noCarParkLL for no records or a failed query, and
     * successPayLL once every listed record has been paid. Each branch below sets all three, so
     * exactly one is visible.
     */
    private LinearLayout noCarParkLL;
    private LinearLayout successPayLL;
    private Button btnBackHome;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_car_park;
    }

    @Override
    protected void setUpView() {
        setTitle("在线支付");
        successPayLL = $(R.id.pay_succss_ll);
        btnBackHome = $(R.id.btn_back_home);
        noCarParkLL = $(R.id.no_data_ll);
        carParkList = $(R.id.park_cars);
        adapter = new CarParkAdapter(this);
        carParkList.setAdapter(adapter);
    }

    @Override
    protected void setUpData() {
        super.setUpData();

        findNoPayCar();
    }

    private void findNoPayCar() {
        // The plate comes from the session's member info. CarStopServiceActivity only opens this
        // screen when that plate is non-empty.
        String carNum = Session.getInstance().getUser().getMemberInfo().getNumberPlate();
        showLoadingView();
        ParkDao.getInstance().findCar(this, carNum, new HttpAuthCallBack<List<CarParkItem>>() {
            @Override
            public void onSucceeded(List<CarParkItem> successObj) {
                closeLoadingView();
                dataList = successObj;
                for (int i = 0; i < dataList.size(); i++) {
                    Log.d(TAG, "停车数据 " + dataList.get(i).toString());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty result shows the no-data panel, not the success panel. The
                        // success panel is reserved for a list that was emptied by payments.
                        if(dataList.size() > 0){
                            carParkList.setVisibility(View.VISIBLE);
                            noCarParkLL.setVisibility(View.GONE);
                            successPayLL.setVisibility(View.GONE);
                            adapter.addItem(dataList);
                        }else{
                            carParkList.setVisibility(View.GONE);
                            noCarParkLL.setVisibility(View.VISIBLE);
                            successPayLL.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // A failed query shows the server message and falls back to the no-data panel, exactly
            // as an empty result does.
            @Override
            public void onFailed(final ResultModel failObj) {
                closeLoadingView();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSnackbar(noCarParkLL, failObj.getMessage());
                        carParkList.setVisibility(View.GONE);
                        noCarParkLL.setVisibility(View.VISIBLE);
                        successPayLL.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();

        carParkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped record goes to the confirm screen under "CarParkItem", and this
                // screen's TAG goes under the extra "FROM".
                CarParkItem carParkItem = adapter.getItem(position);
                Intent intent = new Intent(CarParkActivity.this,ParkingOrderComfirmActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("CarParkItem",carParkItem);
                intent.putExtras(bundle);
                intent.putExtra("FROM",TAG);
                startActivityForResult(intent,REQUEST_CODE);

            }
        });

        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back-home button on the success panel opens the parking-service menu.
                startActivityWithoutExtras(CarStopServiceActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to REQUEST_CODE is handled. In that case the returned intent must
        // carry the paid "CarParkItem".
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
            CarParkItem carParkItem = (CarParkItem) data.getSerializableExtra("CarParkItem");
            Log.d(TAG,"onActivityResult " + carParkItem.toString());
            // The item comes back as a copy, so its row is found by the plate.
            for (int i = 0; i < adapter.getCount(); i++) {
                // Only the first row with an equal plate is removed. With rows for plates A, B, A
                // and a returned A, only index 0 goes, leaving B, A.
                if (adapter.getItem(i).getNumPlate().equals(carParkItem.getNumPlate())) {
                    adapter.removeItem(i);
                    break;
                }
            }
            // When the last row has been removed, for example after paying the only record, the
            // list and the no-data panel are hidden and the success panel appears.
            if(adapter.getCount() <= 0){
                carParkList.setVisibility(View.GONE);
                noCarParkLL.setVisibility(View.GONE);
                successPayLL.setVisibility(View.VISIBLE);
            }
        }
    }

}
