/*
 * Lists the user's point transactions page by page, with pull-to-refresh and load-more. setUpView
 * builds the list, the refresh layout and the load-more container, and setUpData asks for page 1.
 * A refresh asks for page 1 again and load-more asks for the next page, each after a one-second
 * delay. Every request uses the same callback class, which reads the shared PageNum field when the
 * reply arrives to decide whether to replace the rows or append them. An empty first page swaps
 * the list for the failure layout.
 */
package com.js.theatre.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.adapter.IntegralUserDetailAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.IntegralDetail;
import com.js.theatre.session.Session;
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

/*积分使用明细*/
public class IntegralUseDetailActivity extends BaseTheatreActivity {
    private static final String TAG = IntegralUseDetailActivity.class.getSimpleName();
    private ListView interalList;
    private IntegralUserDetailAdapter adapter;
    /**
     * Mirrors the rows given to the adapter: it is replaced on page 1 and appended to on later
     * pages.
     */
    private List<IntegralDetail> dataList;//保存数据
    private LoadMoreListViewContainer container;
    private PtrClassicFrameLayout prtLayout;//刷新加载
    private RelativeLayout fail_layout;

    /**
     * One-based number of the page last requested, shared by the first load, refresh, load-more
     * and the callback.
     */
    private int PageNum = 1;//当前页
    /**
     * Page size sent with each request; a reply shorter than this is treated as the last page.
     */
    private int perCount = 10;//每页显示多少条

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_interal_use_detail;
    }

    @Override
    protected void setUpView() {
        setTitle("积分明细");
        // Must run before the adapter is filled, because addItem below receives dataList and it
        // must not be null.
        obtainData();
        interalList = $(R.id.interal_user_list);
        prtLayout = $(R.id.integralUse_PtrClassic);
        fail_layout = $(R.id.fail_ll);
        prtLayout.setVisibility(View.VISIBLE);
        fail_layout.setVisibility(View.GONE);
        container = $(R.id.IntegralUse_loadmore_container);
        initRefreshView();
        adapter = new IntegralUserDetailAdapter(this);
        interalList.setAdapter(adapter);
        adapter.addItem(dataList);
    }


    private void obtainData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

    }

    /**
     * 下拉刷新和加载更多
     */
    private void initRefreshView() {
        //加载更多的
        container.useDefaultFooter();
        container.setShowLoadingForFirstPage(true);
        //刷新的
        //设置刷新的效果
        prtLayout.setLoadingMinTime(1000);
        prtLayout.setLastUpdateTimeRelateObject(this);
        //刷新的监听
        prtLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the list is at its top, so pulling in the middle
                // of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout, interalList, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Setting this to 1 makes the callback clear the adapter and replace
                        // dataList instead of appending.
                        PageNum = 1;
                        UserInfoDao.getInstance().GetPointUseDetail(IntegralUseDetailActivity.this, Session.getInstance().getUser().getId() + "",
                                PageNum + "", perCount + "", new GetPointDetailHttpCallBackj());
                    }
                }, 1000);
                prtLayout.refreshComplete();
            }
        });
        //加载更多的
        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number is bumped before the request; a failure steps it back.
                        PageNum++;
                        UserInfoDao.getInstance().GetPointUseDetail(IntegralUseDetailActivity.this, Session.getInstance().getUser().getId() + "",
                                PageNum + "", perCount + "", new GetPointDetailHttpCallBackj());
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        showLoadingView();
        // The first load asks for page 1 of perCount rows with the loading view shown; both
        // callback paths close it.
        UserInfoDao.getInstance().GetPointUseDetail(IntegralUseDetailActivity.this, Session.getInstance().getUser().getId() + "",
                PageNum + "", perCount + "", new GetPointDetailHttpCallBackj());
    }

    //获取积分使用明细http请求回调
    class GetPointDetailHttpCallBackj extends HttpAuthCallBack<List<IntegralDetail>> {


        /**
         * Serves the first load, refresh and load-more alike, and tells them apart only by PageNum
         * when the reply arrives.
         */
        @Override
        public void onSucceeded(final List<IntegralDetail> successObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    if (!successObj.isEmpty() && successObj.size() > 0) {
                        // Page 1 starts a new list and empties the adapter, so refreshed rows
                        // replace the old ones instead of following them.
                        if (PageNum == 1) {
                            dataList = new ArrayList<IntegralDetail>();
                            adapter.clear();
                        }
                        dataList.addAll(successObj);
                        adapter.addItem(successObj);
                        //加载成功，判断数量
                        if (successObj.size() < perCount) {
                            container.loadMoreFinish(false, false);
                        } else {
                            container.loadMoreFinish(true, false);
                        }
                    } else {
                        // An empty later page ends load-more, leaving the rows already shown.
                        if (PageNum == 1) {//第一页数据也没有数据，那说明全部数据为空，显示错误
                            // With no data at all, the failure layout is shown in place of the
                            // list.
                            fail_layout.setVisibility(View.VISIBLE);
                            prtLayout.setVisibility(View.GONE);
                        } else {
                            container.loadMoreFinish(false, false);
                        }
                    }
                }
            });

        }

        @Override
        public void onFailed(ResultModel failObj) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // A failed later page is asked for again on the next load-more.
                    if (PageNum > 1) {
                        PageNum--;
                        // This is the only call that passes true as the second argument.
                        container.loadMoreFinish(false, true);
                    }
                }
            });
        }
    }
}
