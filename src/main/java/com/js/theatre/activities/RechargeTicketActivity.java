/*
 * Shows a paged list of the user's coupon tickets so the calling screen can pick one or decline
 * all, and returns that choice with result code 1. setUpData reads the caller's extras, binds the
 * adapter to dataList and, when a type is given, requests page 1; pull-to-refresh resets PageNo to
 * 1 and load-more raises it. Every request goes through RechargeTicketHttpCallBack, which reads
 * the shared PageNo to decide whether to replace or extend dataList and the adapter's isSelected
 * map. The back key, the OK button and a result from the detail screen each finish with either
 * IsNoUse or the selected coupon.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.adapter.RechargeTicketAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;
import com.js.theatre.view.loadmore.LoadMoreContainer;
import com.js.theatre.view.loadmore.LoadMoreHandler;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

//充值券
public class RechargeTicketActivity extends BaseTheatreActivity implements View.OnClickListener {

    private ListView rechargeListview;
    private RechargeTicketAdapter adapter;
    /**
     * Ticket category from the "type" extra; it is also sent with every request as the type
     * filter.
     */
    private String type;
    private int childType;
    private List<CouponTicket> dataList=new ArrayList<>();
    private float money=0;
    private User user;
    /**
     * Coupon id preselected by the caller; 0 means nothing is preselected.
     */
    private int CouponId=0;
    private Boolean IsChoose=false;
    private Button okBtn;
    private CheckBox noUseTicket;
    private LinearLayout fail_layout;
    private RelativeLayout user_layout;
    private PtrClassicFrameLayout prtLayout;
    /**
     * One-based page last requested; the callback compares it with 1 to tell the first page from
     * later ones.
     */
    private int PageNo=1;
    /**
     * Page size; a page with fewer rows than this ends load-more.
     */
    private int perCount=10;
    private LoadMoreListViewContainer loadMore_container;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_recharge_ticket;
    }

    @Override
    protected void setUpView() {
        rechargeListview= $(R.id.rechargeList);
        okBtn= $(R.id.ok_btn);
        noUseTicket= $(R.id.no_use_ticket);
        prtLayout = $(R.id.recharge_ticket_PtrClassic);
        loadMore_container = $(R.id.recharge_ticket_loadmore_container);
        user_layout= $(R.id.use_rl);
        fail_layout= $(R.id.fail_ll);
        fail_layout.setVisibility(View.GONE);
        user_layout.setVisibility(View.VISIBLE);
        rechargeListview.setVisibility(View.VISIBLE);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);


        //若要在ListView文本添加头部之间添加一些内容，使用下面代码:

        View view = LayoutInflater.from(this).inflate(R.layout.view_title,
                null);

        view.setLayoutParams(lp);
       // The header takes list position 0, so every ListView position is one more than its
       // dataList index.
       rechargeListview.addHeaderView(view);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        user= Session.getInstance().getUser();
        Intent get=getIntent();
        if(get!=null){
             // Defaults to 0 when the extra is absent; the adapter is given this amount.
             money=get.getFloatExtra("money",0.00f);
             adapter=new RechargeTicketAdapter(RechargeTicketActivity.this,dataList);
            adapter.setSelectTicketListener(new getSelectStatusListener());

            adapter.setMoney(money);
             rechargeListview.setAdapter(adapter);
            IsChoose=get.getBooleanExtra("choose",false);
            CouponId=get.getIntExtra("couponId",0);
            type=get.getStringExtra("type");
            childType=get.getIntExtra("couponcardtype",0);
        }

        // With no type, no request is sent and the refresh and load-more handlers are never
        // installed, so the list stays empty.
        if(TextUtils.isEmpty(type)){
            setTitle("电子券");
        }else{
            // Types other than "3" and "2" keep the default title but still load.
            if(type.equals("3")){
                setTitle("充值券");
            }else if(type.equals("2")){
                setTitle("代金券");
            }
            showLoadingView();
            // Assumes the session holds a logged-in user, since getId() is called on it directly.
            UserInfoDao.getInstance().getMyTicket(this, user.getId() + "", type + "", childType, PageNo, perCount, new RechargeTicketHttpCallBack());
            initRefreshView();
        }

    }

    @Override
    protected void onBackClick(View view) {
        Intent back=new Intent();
        // The no-ticket checkbox takes priority, and the result then carries no coupon.
        if(noUseTicket.isChecked()){
            back.putExtra("IsNoUse",true);
            this.setResult(1,back);
            finish();
        }else{
            boolean isNull=false;
            int location=0;
            //这里取值是从HashMap里取值
            for (Map.Entry<Integer, Boolean> entry : adapter.isSelected.entrySet()) {
                if(entry.getValue()){
                    location=entry.getKey();
                    isNull=true;
                }
            }
            if(isNull){
                back.putExtra("coupon",dataList.get(location));
            }
            // Result code 1 is sent even without a coupon, so the caller must handle an intent
            // with no "coupon" extra.
            this.setResult(1,back);
            finish();
        }

    }
    @Override
    protected void initListener(){
        super.initListener();
        noUseTicket.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box clears row selections; selecting a row unchecks the box
                // through getSelectStatusListener, so the two stay exclusive.
                if(isChecked){
                    adapter.removeChoose();
                }
            }
        });
        rechargeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header; for example position 3 opens dataList index 2.
                if(position>0){
                    Intent to=new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("coupon",dataList.get(position-1).getCouponId());
                    bundle.putFloat("money", money);
                    bundle.putInt("position", position - 1);
                    bundle.putBoolean("choose", IsChoose);
                    to.putExtras(bundle);
                    to.setClass(RechargeTicketActivity.this, MyTicketDetailActivity.class);
                    // Request code 102 is the one onActivityResult acts on.
                    RechargeTicketActivity.this.startActivityForResult(to, 102);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back=new Intent();
                if(noUseTicket.isChecked()){
                    back.putExtra("IsNoUse",true);
                    setResult(1,back);
                    finish();
                }else{
                    boolean isNull=false;
                    // The -1 start is read only when a selected entry was found.
                    int location=-1;
                    //这里取值是从HashMap里取值
                    for (Map.Entry<Integer, Boolean> entry : adapter.isSelected.entrySet()) {
                        if(entry.getValue()){
                            location=entry.getKey();
                            isNull=true;
                        }
                    }
                    if(isNull){
                        // The cast picks the Serializable overload of putExtra.
                        back.putExtra("coupon",(Serializable) dataList.get(location));
                    }
                    setResult(1,back);
                    finish();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void initRefreshView(){
        loadMore_container.useDefaultFooter();
        loadMore_container.setShowLoadingForFirstPage(true);
        //下拉刷新前设置必要的属性
        prtLayout.setLoadingMinTime(1000);
        prtLayout.setLastUpdateTimeRelateObject(this);
        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout,rechargeListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request fires after a 1000 ms delay, and refreshComplete on the next line
                // runs at once, before that request.
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 1 makes the callback replace dataList instead of appending.
                        PageNo=1;
                        UserInfoDao.getInstance().getMyTicket(RechargeTicketActivity.this,
                                Session.getInstance().getUser().getId()+"",type+"",childType,PageNo,perCount,new RechargeTicketHttpCallBack());
                    }
                }, 1000);
                prtLayout.refreshComplete();
            }
        });
        loadMore_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadMore_container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The page number goes up before the request and is rolled back if the
                            // request fails.
                            PageNo++;
                            UserInfoDao.getInstance().getMyTicket(RechargeTicketActivity.this,
                                    Session.getInstance().getUser().getId()+"",type+"",childType,PageNo,perCount,new RechargeTicketHttpCallBack());
                        }
                    }, 1000);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 from the detail screen opened with 102 is handled, and data is read
        // without a null check.
        if (requestCode == 102&&resultCode==2) {
            int couponId = data.getIntExtra("couponId", 0);
            // This is a dataList index, because the click handler sent position minus one.
            int  position= data.getIntExtra("position",0);
            adapter.removeChoose();
            if(couponId!=0){
                // A couponId of 0 leaves every row unselected.
                adapter.isSelected.put(position,true);
            }
            adapter.notifyDataSetChanged();
            Intent back=new Intent();
            // The screen finishes only when the adapter returns a non-null item for that position.
            CouponTicket coipon=(CouponTicket) adapter.getItem(position);
            if(coipon!=null){
                back.putExtra("coupon",coipon);
                setResult(1,back);
                finish();
            }

        }
    }
    private class getSelectStatusListener implements RechargeTicketAdapter.SelectTicketListener {


        @Override
        public void click(Boolean isClick) {
            // Any row selection from the adapter unchecks the no-ticket box.
            noUseTicket.setChecked(false);
        }
    }
    class RechargeTicketHttpCallBack extends HttpAuthCallBack<List<CouponTicket>>{
        @Override
        public void onSucceeded(final List<CouponTicket> successObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();

                    // An empty first page shows the empty layout, while an empty later page
                    // ends load-more.
                    if (successObj.isEmpty() || successObj.size() <= 0) {
                        if (PageNo == 1) {
                            fail_layout.setVisibility(View.VISIBLE);
                            user_layout.setVisibility(View.GONE);

                            // The refresh layout is hidden too, so the empty state cannot be
                            // pulled to reload.
                            prtLayout.setVisibility(View.GONE);
                            return;
                        }
                        loadMore_container.loadMoreFinish(false, false);
                    } else {
                        Log.i("RechargeTicketHttpCallB","successObj:"+successObj.toString());
                        if (PageNo == 1) {
                            dataList.clear();
                            // The adapter receives the new list through setDataList below, so it
                            // never holds the cleared one.
                            dataList = new ArrayList<CouponTicket>();
                        }
                        dataList.addAll(successObj);
                        adapter.setDataList(dataList);
                        // The rows just added start unselected.
                        for (int i = dataList.size() - successObj.size(); i < dataList.size(); i++) {
                            adapter.isSelected.put(i, false);
                        }
                        int position=-1;
                        // If CouponId is not found, no row is selected.
                        if(CouponId!=0){
                            // If several rows share the id, the last match is used.
                            for (int i = 0; i < dataList.size(); i++) {
                                if(dataList.get(i).getCouponId()==CouponId){
                                position=i;
                            }
                            }

                        // The preset coupon is selected only while no row is selected, so a
                        // later page keeps the user's choice.
                        if(position>=0&&!adapter.isSelected.containsValue(true)){
                        adapter.removeChoose();
                            adapter.isSelected.put(position,true);
                        }
                        }
                        // With perCount 10, a page of 7 rows disables further load-more, while a
                        // full page of 10 keeps it on.
                        if(successObj.size()<perCount){
                            loadMore_container.loadMoreFinish(false, false);
                        }else{
                            loadMore_container.loadMoreFinish(true, false);
                        }
                        adapter.notifyDataSetChanged();
                    }


                }
            });
        }

        @Override
        public void onFailed(ResultModel failObj) {
            // On failure the loading view closes and the list keeps whatever it showed before; a
            // failed load-more steps the page number back.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // A failed first page leaves PageNo at 1 and does not touch the load-more
                    // footer.
                    if (PageNo > 1) {
                        PageNo--;
                        loadMore_container.loadMoreFinish(false, true);
                    }
                }
            });
        }
    }
}
