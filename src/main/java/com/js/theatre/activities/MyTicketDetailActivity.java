/*
 * Shows one coupon's details, loaded from the server by an id passed in the intent extras, and
 * drives a single action button whose meaning depends on the coupon's status, its point cost and
 * the mode the screen was opened in. setUpData reads the extras and requests the detail, and
 * CouponDetailCallBack stores the result in couponTicket, fills the views and picks the button
 * label. The click listener branches on that stored coupon: it warns, claims or exchanges through
 * ReceiveCoupons, returns a chosen coupon to the caller, or opens the recharge screen.
 * ReceiveCouponCallBack writes the new point total and a raised coupon count into the shared
 * Session user.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.ChangeMoneyResult;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.session.Session;
import com.js.theatre.utils.TextUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

@MustLogin(true)
public class MyTicketDetailActivity extends BaseTheatreActivity {
    /**
     * 背景
     */
    private RelativeLayout layout_back;
    /**
     * 包含布局
     */
    private RelativeLayout layout_ll ;
    /**
     * 金额
     */
    private TextView tx_money;
    /**
     * 卡券类型
     */
    private TextView tx_type;
    /**
     * 补充说明
     */
    private TextView tx_couponName;
    private TextView tx_couponCondition;
    /**
     * 到期时间
     */
    private TextView tx_end_time;
    /**
     * 使用场馆
     */
    private TextView tx_organize;
    /**
     * 使用范围
     */
    private TextView tx_content;
    private TextView tx_rule;
    /**
     * 券号/兑换积分
     */
    private TextView tx_tele;
    /**
     * 卡券,兑积两用按钮
     */
    private Button ticket_btn;

    /**
     * 卡券图标
     */
    private ImageView icon;
    /**
     * Eight radii, an x and y pair for each of the four corners, give every corner of the coupon
     * background a 5-pixel rounding.
     */
    float[] outerR = new float[]{5, 5, 5, 5, 5, 5, 5, 5};

    private CouponTicket couponTicket;
    /**
     * These values come from the extras: the coupon id, the order amount, the caller's list
     * position echoed back on return, and the "choose" and "my" mode flags.
     */
    private int CouponId = 0;
    private float money = 0;
    private int position = 0;
    private Boolean IsChoose = false;
    private Boolean IsMy = false;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    protected void setUpView() {
        setTitle("卡券详情");
        tx_money = $(R.id.money);
        tx_couponName = $(R.id.profile);
        tx_couponCondition = $(R.id.profile2);
        tx_type = $(R.id.type);
        tx_end_time = $(R.id.end_time);
        tx_organize = $(R.id.organize);
        tx_content = $(R.id.content);
        tx_rule = $(R.id.rule);
        tx_tele = $(R.id.tele);
        ticket_btn = $(R.id.ticket_btn);

        icon = $(R.id.ticket_icon);
        layout_ll = $(R.id.ll);
        layout_back = $(R.id.layout_back);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // couponTicket stays null until the detail request succeeds, and every branch checks it,
        // so a click before loading finishes does nothing.
        ticket_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 only warns when the coupon costs no points; status 1 with a point cost
                // falls through to the later branches.
                if (couponTicket != null && couponTicket.getStatus() == 1 && couponTicket.getPoint() == 0) {

                    new AlertView("提示", "此卡券已使用！",
                            "确定", null, null,
                            MyTicketDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {

                        @Override
                        public void onItemClick(Object o, int position) {

                        }
                    }).setCancelable(true).show();

                } else if (couponTicket != null && couponTicket.getStatus() == 2) {
                    new AlertView("提示", "此卡券已过期！",
                            "确定", null, null,
                            MyTicketDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {

                        @Override
                        public void onItemClick(Object o, int position) {

                        }
                    }).setCancelable(true).show();

                } else if (couponTicket != null&&!IsMy&&!IsChoose) {

                    // A free coupon with status 0 shows the "cannot claim twice" alert and returns
                    // before any request is sent.
                    if(couponTicket.getStatus()==0&&couponTicket.getPoint()==0){
                        new AlertView("提示", "相同卡券无法领用两张",
                                "确定", null, null,
                                MyTicketDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {

                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        }).setCancelable(true).show();
                        return;
                    }
                    // For status 0 with a point cost, a request goes out only when the balance
                    // covers the cost; with a balance of 100 and a cost of 150 nothing is sent and
                    // no alert is shown.
                    if(couponTicket.getStatus()==0&&couponTicket.getPoint()>0){
                        // BigDecimal compares the point balance with the cost without float
                        // rounding. The request is sent when the balance covers the cost.
                        BigDecimal b1 = BigDecimal.valueOf(Session.getInstance().getUser().getMemberInfo().getTotalPoint());
                        BigDecimal b2 = BigDecimal.valueOf(couponTicket.getPoint());
                        if(b1.compareTo(b2)>=0){
                            UserInfoDao.getInstance().ReceiveCoupons(MyTicketDetailActivity.this, Session.getInstance().getUser().getId() + "", couponTicket.getCouponId() + "", new ReceiveCouponCallBack());
                        }

                    }

                    // Status 4 only shows the not-enough-points alert, while statuses 3 and 5 send
                    // the claim request with no local balance check.
                    if (couponTicket.getStatus() == 4) {
                        new AlertView("提示", "积分不足，无法兑换",
                                "取消", null, null,
                                MyTicketDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {

                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        }).setCancelable(true).show();
                    } else if (couponTicket.getStatus() == 3 || couponTicket.getStatus() == 5) {

                        UserInfoDao.getInstance().ReceiveCoupons(MyTicketDetailActivity.this, Session.getInstance().getUser().getId() + "", couponTicket.getCouponId() + "", new ReceiveCouponCallBack());
                    }

                } else if (couponTicket != null&&couponTicket.getStatus() == 0&&IsChoose) {

                    Intent i = new Intent();
                    if (money > 0) {
                        if (money >= couponTicket.getMoneyConditon()) {
                            i.putExtra("position", position);
                            i.putExtra("couponId", CouponId);
                        }
                    }
                    MyTicketDetailActivity.this.setResult(2, i);
                    MyTicketDetailActivity.this.finish();
                }
                else if(couponTicket != null&&couponTicket.getStatus() == 0&&IsMy&&couponTicket.getTicketFlag()==3){
                    startActivityWithoutExtras(RechangeActivity.class);
                    MyTicketDetailActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Without extras no request is made and the loading view is never shown, so the views keep
        // their layout defaults.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            money = extras.getFloat("money", 0);
            CouponId = extras.getInt("coupon", 0);
            position = extras.getInt("position", 0);
            IsChoose = extras.getBoolean("choose", false);
            IsMy = extras.getBoolean("my", false);

            // Both paths of CouponDetailCallBack close this loading view.
            showLoadingView();
            // The coupon id is passed before the user id.
            UserInfoDao.getInstance().getCouponsDetail(MyTicketDetailActivity.this, CouponId + "", Session.getInstance().getUser().getId() + "", new MyTicketDetailActivity.CouponDetailCallBack());
        }
    }

    /**
     * Each callback moves onto the UI thread with runOnUiThread before touching any view.
     */
    class CouponDetailCallBack extends HttpAuthCallBack<CouponTicket> {

        @Override
        public void onSucceeded(final CouponTicket successObj) {

            MyTicketDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    if (successObj != null) {
                        couponTicket = successObj;

                        tx_money.setText(couponTicket.getMoney() + "");

                        tx_couponName.setText(couponTicket.getCouponName());
                        tx_couponCondition.setText("满" + couponTicket.getMoneyConditon() + "可用");
                        // Ticket flags other than 2 and 3 leave the type text unchanged.
                        if (couponTicket.getTicketFlag() == 2) {
                            tx_type.setText("代金券");
                        } else if (couponTicket.getTicketFlag() == 3) {
                            tx_type.setText("充值券");
                        }
                        tx_end_time.setText(couponTicket.getEndTime()); //到期
                        tx_organize.setText(couponTicket.getShopName());
                        tx_content.setText(couponTicket.getActRule());
                        tx_rule.setText(couponTicket.getSubtitle());
                        RoundRectShape rr = new RoundRectShape(outerR, null, null);
                        ShapeDrawable drawable = new ShapeDrawable(rr);
                        // An absent or empty colour string, or one that parseColor rejects with
                        // IllegalArgumentException, leaves the drawable's default paint colour in
                        // place.
                        if (couponTicket.getBackgroundColor() != null && !couponTicket.getBackgroundColor().isEmpty()) {
                            try {
                                drawable.getPaint().setColor(Color.parseColor(couponTicket.getBackgroundColor()));
                            } catch (IllegalArgumentException e) {
                                Log.e("MyTicketDetailActivity", e.getMessage());
                            }
                        }
                        drawable.getPaint().setStyle(Paint.Style.FILL);

                        layout_ll.setBackgroundDrawable(drawable);

                        // In status 0 both the choose and my modes show the use label and the
                        // coupon's sn. Every other case shows the exchange label with its point
                        // cost when the cost is nonzero, or the claim label with tx_tele hidden.
                        if(couponTicket.getStatus()==0){

                            if(IsChoose){
                                ticket_btn.setText("使用卡券");
                                tx_tele.setVisibility(View.VISIBLE);
                                tx_tele.setText(TextUtil.getStr(couponTicket.getSn()));

                            }else if(IsMy){
                                ticket_btn.setText("使用卡券");
                                tx_tele.setVisibility(View.VISIBLE);
                                tx_tele.setText(TextUtil.getStr(couponTicket.getSn()));
                            }else{
                                if(couponTicket.getPoint()!=0){
                                    ticket_btn.setText("兑换卡券");
                                    tx_tele.setText("需兑换积分 ："+couponTicket.getPoint());

                                }else{
                                    ticket_btn.setText("领用卡券");
                                    tx_tele.setVisibility(View.GONE);

                                }
                            }
                        }else {

                            if(couponTicket.getPoint()!=0){
                                ticket_btn.setText("兑换卡券");
                                tx_tele.setText("需兑换积分 ："+couponTicket.getPoint());

                            }else{
                                ticket_btn.setText("领用卡券");
                                tx_tele.setVisibility(View.GONE);
                            }

                        }

                        // Without a cover picture the backing layout becomes INVISIBLE, so it
                        // still keeps its space in the layout.
                        if (couponTicket.getCoverPic() != null) {
                            icon.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(couponTicket.getCoverPic(), icon, Session.getInstance().getOptions());
                        }else{
                            layout_back.setVisibility(View.INVISIBLE);
                        }


                    }
                }
            });
        }

        @Override
        public void onFailed(ResultModel failObj) {
            // A failed detail request only logs and closes the loading view, leaving couponTicket
            // null so the button stays inert.
            Log.e("MyTicketDetailActivity", failObj.getMessage());

            MyTicketDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();

                }
            });

        }
    }

    class ReceiveCouponCallBack extends HttpAuthCallBack<ChangeMoneyResult> {

        @Override
        public void onSucceeded(final ChangeMoneyResult successObj) {
            MyTicketDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (successObj != null) {
                        // The server's total replaces the session balance, so later point checks
                        // in the click listener compare against the updated value.
                        Session.getInstance().getUser().getMemberInfo().setTotalPoint(successObj.getTotalPoint());
                    }
                    // The stored coupon count is raised by one locally rather than fetched again
                    // from the server.
                    int count = Session.getInstance().getUser().getCouponCount();
                    count += 1;
                    Session.getInstance().getUser().setCouponCount(count);


                    // A coupon that cost points opens ExchangeCouponActivity with the result
                    // "success"; a free coupon shows an alert instead.
                    if (couponTicket.getPoint() > 0) {
                        ticket_btn.setText("兑换卡券");
                        Bundle bundle = new Bundle();
                        bundle.putString("result", "success");
                        startActivityWithExtras(ExchangeCouponActivity.class, bundle);
                    } else {
                        ticket_btn.setText("领用卡券");
                        String content = "领用成功!";
                        new AlertView("提示", content,
                                "确定", null, null,
                                MyTicketDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {

                            @Override
                            public void onItemClick(Object o, int position) {

                            }
                        }).setCancelable(true).show();

                    }


                }
            });

        }

        @Override
        public void onFailed(final ResultModel failObj) {
            MyTicketDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertView("提示", failObj.getMessage(),
                            "确定", null, null,
                            MyTicketDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {

                        @Override
                        public void onItemClick(Object o, int position) {


                            // For a point coupon, pressing the alert's button opens
                            // ExchangeCouponActivity with the result "failture"; a free coupon
                            // just closes the alert.
                            if (couponTicket.getPoint() > 0){
                                Bundle bundle = new Bundle();
                                bundle.putString("result", "failture");
                                startActivityWithExtras(ExchangeCouponActivity.class, bundle);
                            }

                        }
                    }).setCancelable(true).show();
                }
            });

        }
    }

}
