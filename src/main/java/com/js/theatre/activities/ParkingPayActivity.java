/*
 * Shows a parked car that is about to be paid for and hands it on to ParkingOrderComfirmActivity.
 * setUpData reads the "TAG" extra to choose between a plated car (CarParkItem) and an unplated car
 * (CarNoNumItem with a photo), and fills the three text views from whichever arrived. onClick
 * forwards that same object and the origin under "FROM". The private obtainPayOrder asks
 * ParkDao.parkOnlinePay for a ParkFeeItem and forwards that instead of the car.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.js.theatre.Dao.ParkDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.model.CarParkItem;
import com.js.theatre.model.ParkFeeItem;
import com.js.theatre.utils.OptionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class ParkingPayActivity extends BaseTheatreActivity implements View.OnClickListener{

    public static final String TAG = ParkingPayActivity.class.getSimpleName();
    /**
     * Name of the origin screen, read from the "TAG" extra; it decides which item field gets set
     * and is forwarded as "FROM".
     */
    private String from;
    /**
     * Set only when obtainPayOrder succeeds.
     */
    private ParkFeeItem parkFeeItem;

    private Button mBtnConfirm;

    private TextView mTxtParkingNum;
    private TextView mTxtParkingSapce;
    private TextView mTxtParkingInTime;
    private ImageView carNoNumPic;

    /**
     * setUpData sets at most one of these two, by origin; the other stays null and is still put in
     * the bundle as null.
     */
    private CarParkItem carParkItem;
    private CarNoNumItem carNoNumItem;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_parking_pay;
    }

    @Override
    protected void setUpView() {
        setTitle("在线支付");
        mTxtParkingNum = $(R.id.parking_num);
        mTxtParkingSapce = $(R.id.parking_space);
        mTxtParkingInTime = $(R.id.parking_time);
        mBtnConfirm = $(R.id.order_btn_confirm);
        carNoNumPic = $(R.id.noNumCarPic);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // The value must equal one of the two screen names exactly; any other value sets neither
        // item and leaves the text views as the layout left them.
        from = getIntent().getStringExtra("TAG");
        if(from.equals("CarParkActivity")){
            carNoNumPic.setVisibility(View.GONE);
            // For a plated car, carNoNumItem stays null and carParkItem is passed on when confirm
            // is pressed.
            carParkItem = (CarParkItem) getIntent().getSerializableExtra("CarParkItem");
            mTxtParkingNum.setText(carParkItem.getNumPlate());
            mTxtParkingSapce.setText(carParkItem.getName());
            mTxtParkingInTime.setText(carParkItem.getEnterTime());
        }else if (from.equals("CarNoNumActivity")){
            // Unplated cars have no plate, so the photo is shown instead and the number field gets
            // a fixed label.
            carNoNumPic.setVisibility(View.VISIBLE);
            carNoNumItem = (CarNoNumItem) getIntent().getSerializableExtra("CarNoNumItem");
            mTxtParkingNum.setText("无牌车");
            mTxtParkingSapce.setText(carNoNumItem.getLocation());
            mTxtParkingInTime.setText(carNoNumItem.getBeginTime());
            // The photo is fetched by URL and drawn with the shared round-image options from
            // OptionUtil.
            ImageLoader.getInstance().displayImage(carNoNumItem.getPicUrl(), carNoNumPic, OptionUtil.getInstance().RoundImageOptions);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener.
        switch (v.getId()){
            case R.id.order_btn_confirm:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The car and the origin are forwarded here, with no ParkFeeItem. The
                // confirmation screen gets the fee data only through its own obtainPayOrder.
                bundle.putSerializable("CarNoNumItem", carNoNumItem);
                bundle.putSerializable("CarParkItem", carParkItem);
                intent.putExtra("FROM", from);
                intent.putExtras(bundle);
                startActivityWithIntent(ParkingOrderComfirmActivity.class, intent);
                break;
        }
    }

    /**
     * Only one of the two query values is filled: a plated car sends its plate with an empty id,
     * any other origin sends the numeric id as text (id 42 gives "42") with an empty plate.
     */
    private void obtainPayOrder(){
        String id = "";
        String carNum = "";
        if(from.equals("CarParkActivity")){
            carNum = carParkItem.getNumPlate();
        }else {
            id = String.valueOf(carNoNumItem.getId());
        }
        ParkDao.getInstance().parkOnlinePay(this, id, carNum, new HttpAuthCallBack<ParkFeeItem>() {
            @Override
            public void onSucceeded(ParkFeeItem successObj) {
                // The fee is kept in the field and forwarded under "ParkFeeItem", so the next
                // screen gets fee data rather than the car objects that onClick sends.
                parkFeeItem = successObj;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("ParkFeeItem",parkFeeItem);
                intent.putExtra("FROM", from);
                intent.putExtras(bundle);
                startActivityWithIntent(ParkingOrderComfirmActivity.class, intent);
            }

            @Override
            public void onFailed(ResultModel failObj) {
                // The server's message is shown in a snackbar anchored to the confirm button.
                showSnackbar(mBtnConfirm, failObj.getMessage());
            }
        });
    }
}
