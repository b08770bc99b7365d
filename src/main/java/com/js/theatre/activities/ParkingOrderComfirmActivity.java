/*
 * Shows the fee for one parked car and lets the signed-in user pay it with a voucher or through
 * one of three channels. setUpData reads the "FROM" extra and calls obtainPayOrder, which sends
 * either a plate number or a no-plate car id to parkOnlinePay and enables the confirm button only
 * once a ParkFeeItem arrives. Checkbox clicks set the shared type code, and the confirm button
 * goes through confirmPay to couponPay, zfbPay, wxPay or walletPay. Wallet payment takes two
 * passes: the first opens a password screen, and its result re-enters walletPay with mWalletStatus
 * set to "check" so the charge is posted. The voucher id is copied onto parkFeeItem whenever both
 * exist, so it is set whichever arrives first.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.ParkDao;
import com.js.theatre.Dao.PayDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CarNoNumItem;
import com.js.theatre.model.CarParkItem;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.model.MemberInfo;
import com.js.theatre.model.OrderSignItem;
import com.js.theatre.model.ParkFeeItem;
import com.js.theatre.model.PayReqItem;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.utils.PayResult;
import com.js.theatre.utils.PayUtil;

import java.math.BigDecimal;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * 停车场订单确认
 */
public class ParkingOrderComfirmActivity extends BaseTheatreActivity implements View.OnClickListener {

    /**
     * Each row container holds a left title view and a right value view with the same child ids,
     * so setUpView looks both up inside each row.
     */
    private View mViewParkingNum, mViewParkingSpace, mViewParkingInTime, mViewParkingOutTime, mViewParkingSpendtime, mViewParkingCost;
    private TextView mTxtNumTitle, mTxtNum, mTxtSpaceTitle, mTxtSpace,
            mTxtInTimeTitle, mTxtInTime, mTxtOutTimeTitle,
            mTxtOutTime, mTxtSpendTimeTitle, mTxtSpendTime,
            mTxtCostTitle, mTxtCost;

    /**
     * onClick keeps these three exclusive: a click on one unchecks the other two.
     */
    private CheckBox mCbWX, mCbZFB, mCbWallet;
    private Button mConfirmPay;

    /**
     * Set from the "FROM" extra. "CarParkActivity" selects the plated-car flow that reads a
     * CarParkItem; any other value reads a CarNoNumItem.
     */
    private String from;
    private CarParkItem carParkItem;
    private CarNoNumItem carNoNumItem;
    /**
     * Null until parkOnlinePay succeeds. confirmPay refuses to pay while it is null, and
     * selectVoucher sends 0 as the amount.
     */
    private ParkFeeItem parkFeeItem;
    private TextView mVoucherAmount;
    private View mSelectVouchers;
    /**
     * Voucher returned by RechargeTicketActivity; null means none is applied.
     */
    private CouponTicket couponTicket;
    /**
     * Every checkbox or confirm click resets this to nocheck, so walletPay always asks for the
     * password first. Only the password screen's result can set it to check.
     */
    private String mWalletStatus = "nocheck";
    public final static String TAG_STATUS_NO_CHECK = "nocheck";
    public final static String TAG_STATUS_CHECK = "check";

    // 1 支付宝, 2 微信, 3 电子钱包, -1 未选择
    private int type = 3;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_parking_order_confirm;
    }

    @Override
    protected void setUpView() {
        setTitle("订单确认");
        mViewParkingNum = $(R.id.order_parking_num);
        mViewParkingSpace = $(R.id.order_parking_space);
        mViewParkingInTime = $(R.id.order_parking_in_time);
        mViewParkingOutTime = $(R.id.order_parking_out_time);
        mViewParkingSpendtime = $(R.id.order_parking_spend_time);
        mViewParkingCost = $(R.id.order_parking_cost);

        mTxtNumTitle = mViewParkingNum.findViewById(R.id.item_order_leftText);
        mTxtNum = mViewParkingNum.findViewById(R.id.item_order_rightText);
        mTxtSpaceTitle = mViewParkingSpace.findViewById(R.id.item_order_leftText);
        mTxtSpace = mViewParkingSpace.findViewById(R.id.item_order_rightText);
        mTxtInTimeTitle = mViewParkingInTime.findViewById(R.id.item_order_leftText);
        mTxtInTime = mViewParkingInTime.findViewById(R.id.item_order_rightText);
        mTxtOutTimeTitle = mViewParkingOutTime.findViewById(R.id.item_order_leftText);
        mTxtOutTime = mViewParkingOutTime.findViewById(R.id.item_order_rightText);
        mTxtSpendTimeTitle = mViewParkingSpendtime.findViewById(R.id.item_order_leftText);
        mTxtSpendTime = mViewParkingSpendtime.findViewById(R.id.item_order_rightText);
        mTxtCostTitle = mViewParkingCost.findViewById(R.id.item_order_leftText);
        mTxtCost = mViewParkingCost.findViewById(R.id.item_order_rightText);
        mCbWX = $(R.id.rechange_checkBox_wxpay);
        mCbZFB = $(R.id.rechange_checkBox_alipay);
        mCbWallet = $(R.id.wallet_pay_checkbox);
        mSelectVouchers = $(R.id.vouchers_pay);
        mVoucherAmount = $(R.id.vouchers_pay_amount);
        mConfirmPay = $(R.id.order_btn_confirm);
        // The confirm button starts greyed out and not clickable. It is re-enabled only in the fee
        // success callback.
        mConfirmPay.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
        mConfirmPay.setBackgroundColor(getResources().getColor(R.color.grey_ededed));
        mConfirmPay.setClickable(false);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        mTxtNumTitle.setText("车牌号");
        mTxtSpaceTitle.setText("车位号");
        mTxtInTimeTitle.setText("入场时间");
        mTxtOutTimeTitle.setText("离场时间");
        mTxtSpendTimeTitle.setText("停车时长");
        mTxtCostTitle.setText("金额");
        // The caller must supply this extra, because obtainPayOrder calls equals on it at once.
        from = getIntent().getStringExtra("FROM");

        obtainPayOrder();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume, so a voucher picked there keeps its amount
        // visible. With no voucher the amount stays hidden.
        if (couponTicket == null) {
            mVoucherAmount.setVisibility(View.INVISIBLE);
        }
    }

    private void obtainPayOrder() {
        // Only one of id and carNum gets filled: plated cars send the plate, other cars send the
        // record id. The other value stays empty.
        String id = "";
        String carNum = "";
        if (from.equals("CarParkActivity")) {
            carParkItem = (CarParkItem) getIntent().getSerializableExtra("CarParkItem");
            carNum = carParkItem.getNumPlate();
        } else {
            carNoNumItem = (CarNoNumItem) getIntent().getSerializableExtra("CarNoNumItem");
            Log.i("ParkingOrderComfirmActi", carNoNumItem.toString());
            id = String.valueOf(carNoNumItem.getId());
        }

        // The callback wraps UI work in runOnUiThread. A null successObj leaves the button
        // disabled and shows nothing.
        ParkDao.getInstance().parkOnlinePay(this, id, carNum, new HttpAuthCallBack<ParkFeeItem>() {
            @Override
            public void onSucceeded(ParkFeeItem successObj) {
                if (successObj != null) {
                    Log.i("ParkingOrderComfirmActi", "successObj:" + successObj.toString());
                    parkFeeItem = successObj;
                    // A voucher picked before the fee arrived goes with it.
                    if (couponTicket != null) {
                        parkFeeItem.setCouponId(couponTicket.getId());
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No-plate cars show a fixed label instead of a plate from the fee
                            // record.
                            if (from.equals("CarParkActivity")) {
                                mTxtNum.setText(parkFeeItem.getNumPlate());
                            } else {
                                mTxtNum.setText("无牌车");
                            }
                            mTxtSpace.setText(parkFeeItem.getCarPos());
                            mTxtInTime.setText(parkFeeItem.getEnterTime());
                            mTxtOutTime.setText(parkFeeItem.getEndTime());
                            mTxtSpendTime.setText(parkFeeItem.getTime());
                            // The price is shown as String.valueOf of the number with no unit; for
                            // example, 12.5 is shown as "12.5".
                            mTxtCost.setText(String.valueOf(parkFeeItem.getPrice()));
                            mConfirmPay.setClickable(true);
                            mConfirmPay.setTextColor(getResources().getColor(R.color.white));
                            mConfirmPay.setBackgroundColor(getResources().getColor(R.color.black333_login_submit));
                        }
                    });
                }
            }

            @Override
            public void onFailed(ResultModel failObj) {

                // A failed fee request shows the server message and keeps the confirm button
                // disabled, so no payment can start.
                showSnackbar(mTxtNumTitle, failObj.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mConfirmPay.setClickable(false);
                        mConfirmPay.setTextColor(getResources().getColor(R.color.grey_d4d4d4));
                        mConfirmPay.setBackgroundColor(getResources().getColor(R.color.grey_ededed));

                    }
                });

            }

        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        mCbWX.setOnClickListener(this);
        mCbZFB.setOnClickListener(this);
        mCbWallet.setOnClickListener(this);
        mConfirmPay.setOnClickListener(this);
        mSelectVouchers.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.rechange_checkBox_wxpay:

                mCbZFB.setChecked(false);
                mCbWallet.setChecked(false);
                // isChecked is read after the click has toggled the box. Clicking an already
                // checked box unchecks it and sets type to -1.
                type = mCbWX.isChecked() ? 2 : -1;
                mWalletStatus = TAG_STATUS_NO_CHECK;
                break;
            case R.id.rechange_checkBox_alipay:

                mCbWallet.setChecked(false);
                mCbWX.setChecked(false);
                type = mCbZFB.isChecked() ? 1 : -1;
                mWalletStatus = TAG_STATUS_NO_CHECK;
                break;

            case R.id.wallet_pay_checkbox:

                mCbZFB.setChecked(false);
                mCbWX.setChecked(false);
                type = mCbWallet.isChecked() ? 3 : -1;
                mWalletStatus = TAG_STATUS_NO_CHECK;
                break;
            case R.id.order_btn_confirm:

                //判断电子钱包密码
                mWalletStatus = TAG_STATUS_NO_CHECK;
                // The type passed here is the field value at the time of the click.
                confirmPay(type);

                break;
            //选取电影票
            case R.id.vouchers_pay:
                selectVoucher();
                break;

        }
    }

    private void confirmPay(int type) {
        // Without a logged-in user the click does nothing and shows no message.
        if (Session.getInstance().getUser() != null) {
            if (parkFeeItem == null) {
                Toast.makeText(this, "没有订单信息，请先获取订单信息!", Toast.LENGTH_SHORT).show();
            } else {

                // A price of zero or below stops here before any voucher or channel is tried.
                if (parkFeeItem.getPrice() <= 0) {
                    Toast.makeText(this, "当前没有产生费用，无需支付!", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only a voucher worth strictly more than the price is paid by voucher alone. For
                // example, price 8 with a voucher of 10 goes to couponPay. Price 10 with a voucher
                // of 10 falls through to the chosen channel, which sends the coupon id with the
                // order.
                if (couponTicket != null && parkFeeItem.getPrice() < couponTicket.getMoney()) {
                    //使用电影票
                    couponPay();
                    return;
                }

                Log.i("ParkingOrderComfirmActi", "type:" + type);
                switch (type) {
                    case 1:
                        zfbPay();
                        break;
                    case 2:
                        wxPay();

                        break;
                    case 3:
                        walletPay();

                        break;
                    case 4:
                        break;
                    default:
                        Toast.makeText(ParkingOrderComfirmActivity.this, "请选择支付类型", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }


    private void wxPay() {
        // Sends the user id, the price as a string, the order number and the coupon id joined with
        // "" (0 when the voucher was cleared). On success the returned PayReqItem goes to
        // PayUtil.wxPay. A failure is only logged, and the user sees no message.
        PayDao.getInstance().doGetWXOrderForParking(this, Session.getInstance().getUser().getId(),
                String.valueOf(parkFeeItem.getPrice()), "停车场支付", "2",
                parkFeeItem.getCouponId() + "", parkFeeItem.getOrderNo(), new HttpAuthCallBack<PayReqItem>() {
                    @Override
                    public void onSucceeded(final PayReqItem successObj) {
                        //成功打开微信支付
                        Log.i("ParkingOrderComfirmActi", " wxPay successObj:" + successObj);
                        PayUtil.wxPay(ParkingOrderComfirmActivity.this, successObj.getAppid(), PayUtil.initPayReq(successObj));
                    }

                    @Override
                    public void onFailed(ResultModel failObj) {
                        Log.e("ParkingOrderComfirmActi", "wxPay onFailed =" + failObj.getMessage());
                    }
                });
    }

    private void zfbPay() {
        // Same order request as wxPay plus a second description string. The signed result goes to
        // PayUtil.zfbPay together with mHandler, which receives the payment outcome. A failure is
        // only logged.
        PayDao.getInstance().doGetZFBOrderForParking(this, Session.getInstance().getUser().getId(),
                String.valueOf(parkFeeItem.getPrice()), "停车场支付", "停车场支付", "2", parkFeeItem.getCouponId() + "",
                parkFeeItem.getOrderNo(), new HttpAuthCallBack<OrderSignItem>() {
                    @Override
                    public void onSucceeded(final OrderSignItem successObj) {
                        Log.d("ParkingOrderComfirmActi", "successObj:" + successObj);
                        //成功打开支付宝支付
                        PayUtil.zfbPay(ParkingOrderComfirmActivity.this, successObj, mHandler);


                    }

                    @Override
                    public void onFailed(ResultModel failObj) {
                        Log.d("ParkingOrderComfirmActi", "onFailed =" + failObj.getMessage());
                    }
                });
    }

    private void walletPay() {
        // 检查余额(加上代金券金额)是否足够
        MemberInfo mem = Session.getInstance().getUser().getMemberInfo();
        if (couponTicket != null) {
            if (mem != null && mem.getBalance() + couponTicket.getMoney() < parkFeeItem.getPrice()) {
                Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            if (mem != null && mem.getBalance() < parkFeeItem.getPrice()) {
                Toast.makeText(this, "余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // First pass: no password has been confirmed yet, so no charge is sent.
        if (mWalletStatus.equals(TAG_STATUS_NO_CHECK)) {
            //输入密码的地方

            if (Session.getInstance().getUser().getMemberInfo().getPwd() == null) {
                AlertView alertView = new AlertView("提示", "您未开通电子钱包！", "取消", new String[]{"去开通"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {//判断是否是拓展按钮
                        if (position == 0) {
                            startActivityWithoutExtras(OpenWalletActivity.class);
                            finish();
                        }

                    }
                });
                alertView.show();
            } else {
                Intent choose = new Intent();
                choose.setClass(this, InputPasswordActivity.class);
                // Uses request code 101, the same as the voucher picker. onActivityResult tells
                // them apart by result code 3 from this screen.
                startActivityForResult(choose, 101);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } else {
            // Second pass, reached only from onActivityResult after the password screen returned
            // "check".
            PayDao.getInstance().doCarPayForParking(this,
                    Session.getInstance().getUser().getId(), parkFeeItem.getPrice() + "", "停车场支付", "停车场支付",
                    "2", parkFeeItem.getCouponId() + "", parkFeeItem.getOrderNo(), new HttpAuthCallBack<String>() {
                        @Override
                        public void onSucceeded(final String successObj) {
                            Log.i("ParkingOrderComfirmActi", successObj);
                            runOnUiThread(new Thread() {
                                @Override
                                public void run() {
                                    User user = Session.getInstance().getUser();
                                    // Mirrors the charge in the session balance. With a voucher,
                                    // only the price minus the voucher's money is deducted. For
                                    // example, a balance of 20, price 12.5 and voucher 5 deduct
                                    // 7.5, leaving 12.5. The balance changes only when the result
                                    // stays above 0.
                                    if (couponTicket != null && parkFeeItem.getCouponId() > 0) {
                                        double temp = parkFeeItem.getPrice() - couponTicket.getMoney();
                                        double tp = user.getMemberInfo().getBalance() - temp;
                                        // new BigDecimal(double) keeps the exact binary value, and
                                        // setScale(2, HALF_UP) trims float noise. For example, 20
                                        // - 12.3 gives 7.6999999… and rounds to 7.70.
                                        BigDecimal   b   =   new BigDecimal(tp);
                                        tp   =   b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
                                        if (user.getMemberInfo() != null && tp > 0) {
                                            user.getMemberInfo().setBalance(tp);
                                        }
                                    } else {
                                        // Without a voucher the full price is deducted. A result
                                        // of exactly 0 is stored here, while the voucher branch
                                        // needs a result above 0.
                                        double tp = user.getMemberInfo().getBalance() - parkFeeItem.getPrice();
                                        BigDecimal   b   =   new BigDecimal(tp);
                                        tp   =   b.setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();
                                        if (tp >= 0) {
                                            user.getMemberInfo().setBalance(tp);
                                        }
                                    }

                                    // pay_result is 0 for success here and 1 in the failure
                                    // callback. ParkPayResultActivity receives the outcome only
                                    // through this extra.
                                    Intent intent = new Intent();
                                    intent.putExtra("pay_result", 0);
                                    startActivityWithIntent(ParkPayResultActivity.class, intent);
                                    // The car list takes the paid car off when this screen closes.
                                    if (from.equals(CarParkActivity.TAG)) {
                                        setResult(RESULT_OK, new Intent().putExtra("CarParkItem", carParkItem));
                                    }
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onFailed(final ResultModel failObj) {
                            Log.e("ParkingOrderComfirmActi", "onFailed failObj=" + failObj.getMessage());
                            runOnUiThread(new Thread() {
                                @Override
                                public void run() {
                                    // A failed wallet charge still closes this screen, after
                                    // opening the result screen with pay_result 1.
                                    Toast.makeText(ParkingOrderComfirmActivity.this, failObj.getMessage(), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.putExtra("pay_result", 1);
                                    startActivityWithIntent(ParkPayResultActivity.class, intent);
                                    finish();
                                }
                            });

                        }
                    });
        }
    }

    private void couponPay() {
        // Sends the same order fields as the channel requests but has no payment channel. Both
        // outcomes only toast the server's message, and the screen stays open with the balance
        // unchanged.
        PayDao.getInstance().doCouponsPayForParking(this,
                Session.getInstance().getUser().getId(), parkFeeItem.getPrice() + "", "停车场支付",
                "2", parkFeeItem.getCouponId() + "", parkFeeItem.getOrderNo(), new HttpAuthCallBack<String>() {
                    @Override
                    public void onSucceeded(final String successObj) {
                        Log.i("ParkingOrderComfirmActi", " couponPay " + successObj);
                        runOnUiThread(new Thread() {
                            @Override
                            public void run() {
                                Toast.makeText(ParkingOrderComfirmActivity.this, successObj, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }

                    @Override
                    public void onFailed(final ResultModel failObj) {
                        Log.e("ParkingOrderComfirmActi", "couponPay onFailed failObj=" + failObj.getMessage());
                        runOnUiThread(new Thread() {
                            @Override
                            public void run() {
                                Toast.makeText(ParkingOrderComfirmActivity.this, failObj.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                });
    }

    private void selectVoucher() {
        Intent choose = new Intent();
        choose.setClass(this, RechargeTicketActivity.class);
        // The price is sent as a float, 0 before the fee loads, with the other fixed extras for
        // the picker.
        choose.putExtra("money", parkFeeItem == null ? 0f : (float) parkFeeItem.getPrice());
        choose.putExtra("type", "2");
        choose.putExtra("couponcardtype", 3);
        choose.putExtra("choose", true);
        // Shares request code 101 with the password screen. A picked or cleared voucher comes back
        // with result code 1.
        startActivityForResult(choose, 101);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens opened with 101 are answered here, and the result code decides the branch.
        // Both branches read data without a null check, so each screen must return an Intent.
        if (requestCode == 101) {
            if (resultCode == 1) {
                // "IsNoUse" clears the voucher and resets the coupon id to 0, so later pay
                // requests carry no voucher. Before the fee has loaded only couponTicket is kept;
                // the fee takes its id when it arrives.
                if (data.getBooleanExtra("IsNoUse", false)) {
                    couponTicket = null;
                    mVoucherAmount.setVisibility(View.INVISIBLE);
                    if (parkFeeItem != null) {
                        parkFeeItem.setCouponId(0);
                    }
                } else {
                    // A result without a coupon extra is handled like clearing the voucher: the
                    // amount is hidden and the coupon id goes back to 0.
                    couponTicket = (CouponTicket) data.getSerializableExtra("coupon");
                    if (couponTicket != null) {
                        mVoucherAmount.setVisibility(View.VISIBLE);
                        mVoucherAmount.setText(couponTicket.getMoney() + "元");
                        if (parkFeeItem != null) {
                            parkFeeItem.setCouponId(couponTicket.getId());
                        }
                        Log.d("ParkingOrderComfirmActi", "couponTicket.getId():" + couponTicket.getId());
                    } else {
                        mVoucherAmount.setVisibility(View.INVISIBLE);
                        if (parkFeeItem != null) {
                            parkFeeItem.setCouponId(0);
                        }
                    }
                }
            } else if (resultCode == 3) {
                // Only "check" moves on to the charge. Any other status leaves mWalletStatus at
                // nocheck, so nothing is paid until the user confirms again.
                if (data.getStringExtra("parkstatus").equals(TAG_STATUS_CHECK)) {
                    mWalletStatus = data.getStringExtra("parkstatus");
                    walletPay();
                }
            }
        }
    }

    /**
     * Passed to PayUtil.zfbPay. Messages with what 1 carry a result string that PayResult parses
     * into a status. The handler only shows a toast and does not finish the screen or change the
     * balance.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    final String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Log.d("ParkingOrderComfirmActi","    resultStatus= " + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(ParkingOrderComfirmActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // This status is shown as still pending. Every other status except the
                            // success code shows the failure toast.
                            Toast.makeText(ParkingOrderComfirmActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(ParkingOrderComfirmActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };


}
