/*
 * Shows a paged list of coupon tickets of one type, fetched through AppServiceDao in pages of
 * PerCount items. Pulling down reloads page 1, and the load-more footer asks for the next page.
 * Every response goes through CouponListHttpCallBack, which switches to the UI thread and either
 * replaces the rows (page 1) or appends them. PageNo is shared by the refresh handler, the
 * load-more handler and the callback, which rolls it back when a later page fails. dataList is
 * kept in step with the adapter so that a tapped row position finds the same CouponTicket.
 */
package com.js.theatre.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.js.theatre.Dao.AppServiceDao;
import com.js.theatre.R;
import com.js.theatre.adapter.CouponAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.view.loadmore.LoadMoreContainer;
import com.js.theatre.view.loadmore.LoadMoreHandler;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class CouponListActivity extends BaseTheatreActivity
{

    private ListView couponLisView;

    private PtrClassicFrameLayout prtLayout;

    private LoadMoreListViewContainer container;

    private CouponAdapter adapter;

    /**
     * Mirrors the adapter's rows for click lookups. It is rebuilt on page 1 and grown by each
     * appended page.
     */
    private List<CouponTicket> dataList;

    /**
     * 1-based page number. Load-more raises it before its request and refresh sets it back to 1,
     * so the callback reads it to tell a first page from an appended one.
     */
    private int PageNo=1;
    /**
     * Page size sent to the server. A response shorter than this ends paging; for example, 7 items
     * with PerCount 10 stops further loads.
     */
    private int PerCount=10;
    /**
     * Coupon type sent with every request. It defaults to 1 and is replaced by the "type" intent
     * extra in setUpData.
     */
    private int type=1;
    private static final String TAG = "CouponListActivity";

    @Override
    protected int setLayoutResourceID()
    {
        return R.layout.activity_coupon_list;
    }

    @Override
    protected void setUpView()
    {
        setTitle("电子券");
        couponLisView= $(R.id.couponList);
        prtLayout= $(R.id.couponList_PtrClassic);
        container= $(R.id.couponList_loadmore_container);
        initRefreshView();
    }

    @Override
    protected void init()
    {
        super.init();

    }

    @Override
    protected void setUpData()
    {
        super.setUpData();

        if(getIntent()!=null)
            type=getIntent().getIntExtra("type",1);
        dataList=new ArrayList<>();
        adapter=new CouponAdapter(this);
        couponLisView.setAdapter(adapter);
        // The adapter starts with the still-empty list; rows arrive later through the callback.
        adapter.addItem(dataList);

        // This loading view is closed in both callback branches.
        showLoadingView();
        AppServiceDao.getInstance().getAllCouponList(this, type, PageNo, PerCount, new CouponListHttpCallBack());
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        couponLisView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                 // The position indexes dataList, which holds the same items in the same order as
                 // the adapter.
                 CouponTicket couponTicket=dataList.get(position);
                 Bundle bundle=new Bundle();
                 // The detail screen receives only the coupon id, under the key "coupon".
                 bundle.putInt("coupon", couponTicket.getCouponId());
                 startActivityWithExtras(MyTicketDetailActivity.class,bundle);
            }
        });
    }

    private void initRefreshView(){
        container.useDefaultFooter();
        container.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms.
        prtLayout.setLoadingMinTime(1000);
        prtLayout.setLastUpdateTimeRelateObject(this);
        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up; a pull
                // part-way down the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout,couponLisView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request runs 1000 ms later, while refreshComplete below is called at once,
                // so the header closes without waiting for the response.
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Going back to page 1 makes the callback clear the old rows before adding
                        // the new ones.
                        PageNo = 1;
                        AppServiceDao.getInstance().getAllCouponList(CouponListActivity.this, type, PageNo, PerCount, new CouponListHttpCallBack());
                    }
                }, 1000);

                prtLayout.refreshComplete();
            }
        });
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before the request. onFailed lowers it again, so the same page
                        // number is asked for on the next attempt.
                        PageNo += 1;
                        AppServiceDao.getInstance().getAllCouponList(CouponListActivity.this,type, PageNo, PerCount, new CouponListHttpCallBack());
                    }
                }, 1000);
            }
        });
    }

    class CouponListHttpCallBack extends HttpAuthCallBack<List<CouponTicket>>{

        @Override
        public void onSucceeded(final List<CouponTicket> successObj) {

            // All list and view changes run on the UI thread through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();


                    // An empty response on page 1 clears every row, for example when a refresh
                    // finds no coupons left. On any page it ends paging without reporting an
                    // error.
                    if(successObj.isEmpty()||successObj.size()<=0) {
                        if (PageNo == 1) {
                            dataList = new ArrayList<CouponTicket>();
                            adapter.clear();
                        }
                        container.loadMoreFinish(false, false);
                        return;
                    }

                    Log.i(TAG, "onSucceeded successObj:" + successObj);

                    // Page 1 replaces the existing rows; later pages are appended.
                    if (PageNo == 1) {
                        dataList = new ArrayList<CouponTicket>();
                        adapter.clear();
                    }
                    // The first argument is true only for a full page. With PerCount 10, 10 items
                    // keep the footer loading, while 4 items finish paging.
                    if(successObj.size()<PerCount){
                        container.loadMoreFinish(false, false);
                    }else{
                        container.loadMoreFinish(true, false);
                    }
                    // Both lists are appended in the same order, keeping row positions aligned for
                    // the click handler.
                    dataList.addAll(successObj);
                    adapter.addItem(successObj);


                }
            });
        }

        @Override
        public void onFailed(ResultModel failObj) {
            Log.e(TAG,failObj.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // Only a failed later page undoes the increment and reports an error to the
                    // footer. A failed first page just closes the loading view and keeps the
                    // current rows.
                    if (PageNo > 1) {
                        PageNo -= 1;
                        container.loadMoreFinish(false, true);
                    }
                }
            });

        }


    }





}
