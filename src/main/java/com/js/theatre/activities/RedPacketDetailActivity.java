/*
 * Shows one red packet's total, explanation and coupons for the type passed in the RED_PACKET_TYPE
 * extra. setUpData creates the adapter and makes the first request, and the error layout's refresh
 * button repeats that same request. On success the list and bottom bar appear, the returned
 * coupons are added to dataList and handed to the adapter, and their count is added to the session
 * user's coupon count; on failure the list and bottom bar are hidden and the error layout is
 * shown.
 */
package com.js.theatre.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.js.theatre.Dao.RedPacketDao;
import com.js.theatre.R;
import com.js.theatre.adapter.CouponAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.model.RedPacketDetailItem;
import com.js.theatre.session.Session;
import com.js.theatre.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class RedPacketDetailActivity extends BaseTheatreActivity {
    public static final String TAG = "RedPacketDetailActivity";
    /**
     * Intent extra key under which callers pass the red packet type; setUpData reads it once.
     */
    public static final String RED_PACKET_TYPE = "red_packet_type";
    private CouponAdapter adapter;
    private LinearLayout bottomLL,errorLL;
    private MyListView listView;
    private TextView redPacketTotal, redPackExplain;
    private Button refreshBtn;
    private List<CouponTicket> dataList = new ArrayList<>();
    private String redPackType;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_red_packet_detail;
    }

    @Override
    protected void setUpView() {
        setTitle("红包");
        bottomLL = $(R.id.bottom_ll);
        errorLL = $(R.id.error_ll);
        refreshBtn = $(R.id.refresh_btn);
        errorLL.setVisibility(View.GONE);
        // Both layouts stay hidden until the first response picks which one to show.
        bottomLL.setVisibility(View.GONE);
        redPackExplain = $(R.id.red_packet_explain);
        listView = $(R.id.red_packet_list);
        View view = LayoutInflater.from(this).inflate(R.layout.view_red_packet_header, null, false);
        redPacketTotal = view.findViewById(R.id.red_packet_total);
        // The header holds the total text, so it scrolls with the coupon rows.
        listView.addHeaderView(view);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry sends the same user id and redPackType as the first load.
                getRedPacketDetail();
            }
        });
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        redPackType = getIntent().getStringExtra(RED_PACKET_TYPE);
        adapter = new CouponAdapter(this);
        listView.setAdapter(adapter);
        getRedPacketDetail();
    }

    public void getRedPacketDetail() {
        showLoadingView();
        RedPacketDao.getInstance().getRedPacketDetail(this, String.valueOf(
                Session.getInstance().getUser().getId()), redPackType,
                new HttpAuthCallBack<RedPacketDetailItem>() {
                    @Override
                    public void onSucceeded(final RedPacketDetailItem successObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingView();
                                errorLL.setVisibility(View.GONE);
                                RedPacketDetailActivity.this.listView.setVisibility(View.VISIBLE);
                                // The total and explanation come straight from the response and
                                // replace any earlier text.
                                redPacketTotal.setText(successObj.getTotal());
                                redPackExplain.setText(successObj.getContent());
                                dataList.addAll(successObj.getCoupons());
                                adapter.addItem(dataList);
                                bottomLL.setVisibility(View.VISIBLE);
                                int couponCount = 0;
                                // Integer.valueOf parses the stored count string and throws
                                // NumberFormatException if it is not numeric.
                                if (Integer.valueOf(Session.getInstance().getUser()
                                        .getCouponCount()) != null) {
                                    couponCount = Integer.valueOf(Session.getInstance().getUser()
                                            .getCouponCount());
                                }
                                // For example, a stored count of "3" plus 2 returned coupons saves
                                // 5 on the session user.
                                couponCount += Integer.valueOf(successObj.getCoupons().size());
                                Session.getInstance().getUser().setCouponCount(couponCount);
                            }
                        });
                    }

                    @Override
                    public void onFailed(ResultModel failObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingView();
                                listView.setVisibility(View.GONE);
                                bottomLL.setVisibility(View.GONE);
                                errorLL.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
    }


}
