/*
 * Tops up the user's wallet. The user types an amount, may pick a recharge coupon, and pays with
 * Alipay or WeChat. amount() allows only a number above zero and returns the typed text unchanged.
 * The server order is requested with couponId "0" when no coupon is picked, then handed to
 * PayUtil. Alipay's answer comes back as a message to mHandler on the main thread, which opens
 * PayResultActivity and closes this screen. The WeChat path only starts the payment and leaves the
 * result to WeChat's own callback.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.js.theatre.Dao.PayDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.model.OrderSignItem;
import com.js.theatre.model.PayReqItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.PayResult;
import com.js.theatre.utils.PayUtil;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * Wallet top-up: the amount, an optional recharge coupon (picked in RechargeTicketActivity) and
 * Alipay or WeChat; the order comes from the server and is paid through the payment SDK. Alipay's
 * answer opens PayResultActivity ("pay_result" 0 paid, 1 not paid).
 */
@MustLogin(true)
public class RechangeActivity extends BaseTheatreActivity implements View.OnClickListener {

    /**
     * Request code for the coupon picker; onActivityResult only acts on answers carrying this
     * code.
     */
    private static final int REQUEST_TICKET = 104;
    /**
     * Used as the order subject for both payment types, and as the body for Alipay too.
     */
    private static final String SUBJECT = "钱包充值";

    private TextView tx_balance;
    private TextView tx_ticket;
    private EditText edit_money;
    private RadioButton rb_alipay;
    private Button btn_submit;
    /** The recharge coupon chosen, or null for none. */
    private CouponTicket ticket;

    /**
     * Bound to the main looper, so the Alipay result handling can touch views and start activities
     * whatever thread sent the message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the payment SDK's result message is handled; any other message is ignored.
            if (msg.what != PayUtil.SDK_PAY_FLAG) {
                return;
            }
            // The loading view from submit stays up until this point on the Alipay path.
            closeLoadingView();
            String status = new PayResult((String) msg.obj).getResultStatus();
            // 8000: the payment is still being confirmed; 9000 paid; anything else not paid.
            if (TextUtils.equals(status, "8000")) {
                Toast.makeText(RechangeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                // The screen stays open and no result page is shown while the payment is still
                // being confirmed.
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pay_result", TextUtils.equals(status, "9000") ? 0 : 1);
            startActivityWithIntent(PayResultActivity.class, intent);
            // The top-up screen closes after opening the result page, so going back does not
            // return to a finished order.
            finish();
        }
    };

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_rechange;
    }

    @Override
    protected void setUpView() {
        setTitle("钱包充值");
        tx_balance = $(R.id.rechange_tx_balance);
        tx_ticket = $(R.id.rechange_tx_ticket);
        edit_money = $(R.id.rechange_edit_money);
        rb_alipay = $(R.id.rechange_rb_alipay);
        btn_submit = $(R.id.rechange_btn_submit);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        if (Session.getInstance().getUser() != null) {
            // The balance line is shown only when a session user exists; member info is read from
            // it without a further check.
            tx_balance.setText("当前余额：" + Session.getInstance().getUser().getMemberInfo().getBalance() + "元");
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tx_ticket.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechange_tx_ticket:
                Intent choose = new Intent(this, RechargeTicketActivity.class);
                // The picker is opened in choose mode, with the current amount (0 when the amount
                // is invalid) and the coupon already picked, if any.
                choose.putExtra("type", "3");
                choose.putExtra("couponcardtype", -1);
                choose.putExtra("choose", true);
                choose.putExtra("money", amount() == null ? 0f : Float.parseFloat(amount()));
                if (ticket != null) {
                    choose.putExtra("couponId", ticket.getCouponId());
                }
                // The answer comes back to onActivityResult with REQUEST_TICKET.
                startActivityForResult(choose, REQUEST_TICKET);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.rechange_btn_submit:
                String money = amount();
                // A missing, zero, negative or non-numeric amount stops the submit before any
                // request is sent.
                if (money == null) {
                    Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // "0" stands for no coupon in the order request; otherwise the coupon id is sent
                // as a string.
                String couponId = ticket == null ? "0" : ticket.getCouponId() + "";
                long userId = Session.getInstance().getUser().getId();
                // The loading view is closed by mHandler for Alipay, by the WeChat success path,
                // or by showFailure.
                showLoadingView();
                if (rb_alipay.isChecked()) {
                    PayDao.getInstance().doGetZFBOrder(this, userId, money, SUBJECT, SUBJECT, couponId, new HttpAuthCallBack<OrderSignItem>() {
                        @Override
                        public void onSucceeded(OrderSignItem successObj) {
                            // The signed order goes to PayUtil with mHandler, which later receives
                            // the SDK_PAY_FLAG result.
                            PayUtil.zfbPay(RechangeActivity.this, successObj, mHandler);
                        }

                        @Override
                        public void onFailed(ResultModel failObj) {
                            showFailure(failObj);
                        }
                    });
                } else {
                    PayDao.getInstance().doGetWXOrder(this, userId, money, SUBJECT, couponId, new HttpAuthCallBack<PayReqItem>() {
                        @Override
                        public void onSucceeded(final PayReqItem successObj) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoadingView();
                                    // WeChat reports the payment to its own callback, not here.
                                    PayUtil.wxPay(RechangeActivity.this, successObj.getAppid(), PayUtil.initPayReq(successObj));
                                    Toast.makeText(RechangeActivity.this, "请在微信中完成支付", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onFailed(ResultModel failObj) {
                            showFailure(failObj);
                        }
                    });
                }
                break;
        }
    }

    /** The typed amount when it is a number above 0, else null. */
    private String amount() {
        // The original text is returned, not the parsed number, so "50.0" is sent as typed.
        String text = edit_money.getText().toString().trim();
        try {
            // For example "50" gives "50", while "0" or "-5" give null.
            return Double.parseDouble(text) > 0 ? text : null;
        } catch (NumberFormatException e) {
            // An empty field or text such as "abc" fails to parse and counts as no amount.
            return null;
        }
    }

    /**
     * Shared by both payment paths; it posts to the UI thread because network failures may arrive
     * off it.
     */
    private void showFailure(final ResultModel failObj) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoadingView();
                Toast.makeText(RechangeActivity.this, failObj.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RechargeTicketActivity answers 1 with "IsNoUse" or the chosen "coupon" (none when nothing is ticked).
        if (requestCode == REQUEST_TICKET && resultCode == 1 && data != null) {
            // A null coupon extra also leaves ticket null, which is then treated like "not used".
            ticket = data.getBooleanExtra("IsNoUse", false) ? null : (CouponTicket) data.getSerializableExtra("coupon");
            // For example, a coupon with name "N" and money 10 is shown as "充值券：N 10元".
            tx_ticket.setText(ticket == null ? "充值券：不使用" : "充值券：" + ticket.getCouponName() + " " + ticket.getMoney() + "元");
        }
    }
}
