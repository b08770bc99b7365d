/*
 * Shows a paged list of balance records for the session user, fetched through
 * UserInfoDao.getBalanceDetail, with pull-to-refresh and load-more on the list. setUpView binds
 * the views and wires the refresh handlers, and setUpData sends the first page request. Each
 * request reports to GetSmallMoneyHttpCallBack, which updates the views on the UI thread. The
 * shared pagenum decides whether a result replaces the list (page 1) or is appended, and whether
 * an empty or failed result shows the failure layout or just ends the load-more footer. Tapping a
 * row opens MoneyUseDetails with that row's entity.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.adapter.SmallMoneyUseAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.entities.SmallMoneyUseEntity;
import com.js.theatre.session.Session;
import com.js.theatre.view.loadmore.LoadMoreContainer;
import com.js.theatre.view.loadmore.LoadMoreHandler;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class SmallMoneyUseActivity extends BaseTheatreActivity {

    private RelativeLayout top_layout;
    private RelativeLayout layout_fail;
    private ListView moneyListview;
    private SmallMoneyUseAdapter adapter;
    private List<SmallMoneyUseEntity> dataList;
    private PtrClassicFrameLayout smallMoneyHistoryPtr;
    private LoadMoreListViewContainer smallMoneyLoadMore;
    /**
     * One-based page index sent with every request; the callback reads it to choose between
     * replacing and appending, so it must be set before the request goes out.
     */
    private int pagenum = 1;
    /**
     * Page size; like the user id and page, it is sent as a string, so 10 becomes "10".
     */
    private int perCount = 10;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_small_money_use;
    }

    @Override
    protected void setUpView() {
        moneyListview = $(R.id.small_money_list);
        top_layout = $(R.id.Top_layout);
        layout_fail = $(R.id.fail_smallmoneytList);
        smallMoneyHistoryPtr = $(R.id.small_money_ptr_frame);
        smallMoneyLoadMore = $(R.id.small_money_load_more_list_view_container);
        // Start with the list visible and the failure layout hidden; the callback switches them
        // after page 1 returns.
        smallMoneyHistoryPtr.setVisibility(View.VISIBLE);
        layout_fail.setVisibility(View.GONE);

        setTitle("零钱明细");

        // Runs after the views are bound, because the handlers it installs use the list and
        // container fields.
        initRefreshView();
    }

    @Override
    protected void setUpData() {
        super.setUpData();

        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Clears any rows kept from before, so a repeated setUpData starts from an empty list.
        dataList.clear();
        adapter = new SmallMoneyUseAdapter(this);
        moneyListview.setAdapter(adapter);
        // First request uses the current pagenum, which is 1 unless a load-more has already
        // advanced it.
        UserInfoDao.getInstance().getBalanceDetail(this,
                "" + Session.getInstance().getUser().getId(), "" + pagenum, "" + perCount, new GetSmallMoneyHttpCallBack());
    }

    @Override
    protected void initListener() {
        super.initListener();

        moneyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The item must implement Serializable or this cast throws ClassCastException
                // before the detail screen opens.
                intent.putExtra("SmallMoneyUseEntity", (Serializable) adapter.getItem(position));
                startActivityWithIntent(MoneyUseDetails.class, intent);
            }
        });
    }

    private void initRefreshView() {
        // load more container
        smallMoneyLoadMore.useDefaultFooter();
        smallMoneyLoadMore.setShowLoadingForFirstPage(true);
        // The refresh header stays visible for at least 1000 ms, even if the response is faster.
        smallMoneyHistoryPtr.setLoadingMinTime(1000);
        smallMoneyHistoryPtr.setLastUpdateTimeRelateObject(this);

        smallMoneyHistoryPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list itself can no longer scroll up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, moneyListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Ends the indicators at once and again after 100 ms. Then pagenum is reset to 1
                // before the request, so the callback replaces the rows instead of appending.
                obtainData();
                smallMoneyHistoryPtr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        obtainData();
                        pagenum = 1;
                        UserInfoDao.getInstance().getBalanceDetail(SmallMoneyUseActivity.this, "" + Session.getInstance().getUser().getId(),
                                "" + pagenum, "" + perCount, new GetSmallMoneyHttpCallBack());
                    }
                }, 100);
            }
        });
        smallMoneyLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After a 5000 ms delay, pagenum is incremented before the request. For example,
                // after page 1 this asks for page 2, and its rows are appended.
                smallMoneyLoadMore.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        obtainData();
                        pagenum ++;
                        UserInfoDao.getInstance().getBalanceDetail(SmallMoneyUseActivity.this, "" + Session.getInstance().getUser().getId(),
                                "" + pagenum, "" + perCount, new GetSmallMoneyHttpCallBack());
                    }
                }, 5000);
            }
        });
    }

    /**
     * Ends both the pull-to-refresh animation and the load-more footer's loading state; it fetches
     * nothing itself.
     */
    private void obtainData() {
        smallMoneyHistoryPtr.refreshComplete();
        smallMoneyLoadMore.loadMoreFinish(false, true);
    }

    class GetSmallMoneyHttpCallBack extends HttpAuthCallBack<List<SmallMoneyUseEntity>> {

        @Override
        public void onSucceeded(final List<SmallMoneyUseEntity> successObj) {
            // The result is applied inside runOnUiThread, so the views and adapter are changed on
            // the UI thread.
            SmallMoneyUseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null or empty result on page 1 shows the failure layout. On a later page
                    // it only ends the load-more footer, this time with false as the second flag.
                    if (successObj == null || successObj.isEmpty()) {
                        if (pagenum == 1) {
                            smallMoneyHistoryPtr.setVisibility(View.GONE);
                            layout_fail.setVisibility(View.VISIBLE);
                        } else {
                            smallMoneyLoadMore.loadMoreFinish(false, false);
                        }
                    } else {
                        Log.d("GetSmallMoneyHttpCallBa", "successObj:"+successObj.toString());
                        // On page 1, both dataList and the adapter are cleared so refreshed rows
                        // replace old ones; later pages skip this and extend both.
                        if (pagenum == 1) {
                            smallMoneyHistoryPtr.setVisibility(View.VISIBLE);
                            layout_fail.setVisibility(View.GONE);
                            dataList.clear();
                            adapter.clear();
                        }
                        dataList.addAll(successObj);
                        adapter.addItem(successObj);
                    }
                }
            });
        }

        @Override
        public void onFailed(ResultModel failObj) {
            SmallMoneyUseActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failure is handled the same way as an empty result for the current
                    // pagenum.
                    if (pagenum == 1) {
                        smallMoneyHistoryPtr.setVisibility(View.GONE);
                        layout_fail.setVisibility(View.VISIBLE);
                    } else {
                        smallMoneyLoadMore.loadMoreFinish(false, false);
                    }
                }
            });
        }
    };
}
