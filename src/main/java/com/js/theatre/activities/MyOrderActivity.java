/*
 * Lists the logged-in user's ticket orders page by page and opens an order's detail page on tap.
 * setUpView requests the first page. Pull-to-refresh, and onResume after a successful purchase,
 * reset pageNum to 1, while load-more increments it. All three send the same GetTicketOrderList
 * request with a new GetOrderListHttpCallBack. pageNum is shared state: when a response arrives,
 * the callback reads its current value to decide whether to replace or append rows, whether an
 * empty result shows the failure layout, and whether a failure should step the page back.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.adapter.MyOrderAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.OwnOrder;
import com.js.theatre.session.Session;
import com.js.theatre.view.loadmore.LoadMoreContainer;
import com.js.theatre.view.loadmore.LoadMoreHandler;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.ToastUtils;

/**
 * 我的订单
 *
 *
 */
@MustLogin(true)
public class MyOrderActivity extends BaseTheatreActivity {
    public static final String TAG = "MyOrderActivity";

    private ListView orderListview;
    private MyOrderAdapter adapter;
    private LinearLayout fail_layout;
    private PtrClassicFrameLayout prtLayout;
    private LoadMoreListViewContainer container;
    // 分页加载

    private int pageNum = 1;
    /**
     * Page size sent with every request. The callback also uses it to tell a full page from the
     * last one.
     */
    private int perCount = 10;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void setUpView() {

        setTitle("我的订单");

        orderListview = $(R.id.order_list);
        prtLayout = $(R.id.order_PtrClassic);
        container = $(R.id.order_loadmore_container);
        fail_layout = $(R.id.fail_ll);

        initRefreshView();
        prtLayout.setVisibility(View.VISIBLE);
        fail_layout.setVisibility(View.GONE);

        adapter = new MyOrderAdapter(this);
        orderListview.setAdapter(adapter);
        // The callback closes this loading view on both success and failure.
        showLoadingView();
        UserInfoDao.getInstance().GetTicketOrderList(this, Session.getInstance().getUser().getId() + "", pageNum + "", perCount + "", new GetOrderListHttpCallBack());
    }

    @Override
    protected void setUpData() {
        super.setUpData();
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListener() {
        super.initListener();
        orderListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String orderId = adapter.getItem(position).getOrdersid();

                Intent intent_tmp = new Intent();
                // The detail page is a web address built from the order id and passed to
                // PerformanceSSOActivity under the "dev" key.
                intent_tmp.putExtra("dev", "http://m.theatre-site.example/person/neworderdetail.html?orderid=" + orderId);

                Log.v("orderId", orderId);

                startActivityWithIntent(PerformanceSSOActivity.class, intent_tmp);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The purchase flag is cleared after use, so the toast and the page-1 reload happen once
        // per successful purchase rather than on every resume.
        if (Session.getInstance().isBuyTicketSuccess()) {
            ToastUtils.getInstance().showToast("订单支付成功");
            Session.getInstance().setBuyTicketSuccess(false);
            pageNum = 1;
            UserInfoDao.getInstance().GetTicketOrderList(this, Session.getInstance().getUser().getId() + "", pageNum + "", perCount + "", new GetOrderListHttpCallBack());
        }
    }

    /**
     * 初始化刷新视图
     */
    private void initRefreshView() {
        container.useDefaultFooter();
        container.setShowLoadingForFirstPage(true);

        prtLayout.setLoadingMinTime(1000);
        prtLayout.setLastUpdateTimeRelateObject(this);
        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull-down starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout, orderListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload is posted 1000 ms later, while refreshComplete below runs at once, so
                // the header closes before the request is sent.
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNum = 1;
                        UserInfoDao.getInstance().GetTicketOrderList(MyOrderActivity.this, Session.getInstance().getUser().getId() + "", pageNum + "", perCount + "", new GetOrderListHttpCallBack());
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
                        // pageNum advances before the request. A failure restores it, so the next
                        // load-more asks for the same page again.
                        pageNum++;
                        UserInfoDao.getInstance().GetTicketOrderList(MyOrderActivity.this, Session.getInstance().getUser().getId() + "", pageNum + "", perCount + "", new GetOrderListHttpCallBack());
                    }
                }, 1000);
            }
        });
    }

    /**
     * 异步Http请求调用类
     */
    class GetOrderListHttpCallBack extends HttpAuthCallBack<List<OwnOrder>> {

        @Override
        public void onSucceeded(final List<OwnOrder> successObj) {
            // Views are changed only inside runOnUiThread, because Android views must be updated
            // on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    if (successObj != null && successObj.size() > 0) {
                        prtLayout.setVisibility(View.VISIBLE);
                        fail_layout.setVisibility(View.GONE);
                        // Page 1 replaces the existing rows, so a refresh or post-purchase reload
                        // does not add duplicates of orders already shown.
                        if (pageNum == 1) {
                            adapter.clear();
                        }
                        // With perCount 10, a page of 7 rows calls loadMoreFinish(false, false),
                        // and a page of exactly 10 calls loadMoreFinish(true, false).
                        if (successObj.size() < perCount) {
                            container.loadMoreFinish(false, false);
                        } else {
                            container.loadMoreFinish(true, false);
                        }
                        adapter.addItem(successObj);
                        Log.e("myOrder", "success");
                    } else {
                        // An empty first page swaps in the failure layout. An empty later page
                        // keeps the current rows and only ends the footer, leaving pageNum at the
                        // empty page.
                        if (pageNum == 1) {
                            prtLayout.setVisibility(View.GONE);
                            fail_layout.setVisibility(View.VISIBLE);
                        } else {
                            container.loadMoreFinish(false, false);
                        }
                    }
                }
            });

        }

        @Override
        public void onFailed(ResultModel failObj) {
            // A failure hides the loading view and keeps the visible rows and the layouts. A failed
            // load-more steps pageNum back and ends the footer.
            Log.e("myOrder", failObj.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // A failure on page 1 leaves pageNum at 1, so the next refresh asks for the
                    // same page.
                    if (pageNum > 1) {
                        pageNum--;
                        container.loadMoreFinish(false, true);
                    }
                }
            });

        }
    }
}
