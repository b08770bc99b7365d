/*
 * Shows the logged-in user's past coupon tickets in a list inside pull-to-refresh and load-more
 * containers. setUpView binds the views and attaches the adapter, then initData fetches the
 * history once through UserInfoDao. An empty result switches to the failure panel; otherwise the
 * rows go to the adapter. The "清空" button sends a clear request and, on success, switches to the
 * same empty panel. Pull-to-refresh and load-more only call obtainData, which ends their visual
 * states.
 */
package com.js.theatre.activities;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.adapter.TicketHistoryAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.CouponTicket;
import com.js.theatre.session.Session;
import com.js.theatre.view.loadmore.LoadMoreContainer;
import com.js.theatre.view.loadmore.LoadMoreHandler;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class TicketHistoryActivity extends BaseTheatreActivity {
    private static final String Tag = "TicketHistoryActivity";
    private ListView ticketListView;
    private TicketHistoryAdapter adapter;
    private PtrClassicFrameLayout ticketHistoryPtr;
    private LoadMoreListViewContainer ticketHistoryLoadMore;
    private List<CouponTicket> dataList;
    private RelativeLayout failLL;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_ticket_history;
    }

    @Override
    protected void setUpView() {
        setTitle("历史卡券");
        ticketHistoryPtr = $(R.id.ticket_history_ptr_frame);
        ticketHistoryLoadMore = $(R.id.ticket_history_load_more_list_view_container);
        ticketListView = $(R.id.ticket_history_list);
        failLL= $(R.id.fail_ll);
        failLL.setVisibility(View.GONE);
        ticketHistoryPtr.setVisibility(View.VISIBLE);
        adapter = new TicketHistoryAdapter(this);
        ticketListView.setAdapter(adapter);
        // The clear button is visible only while the session has a user, since onSubmitClick reads
        // that user's id.
        showRightBtn("清空", Session.getInstance().getUser() != null);
        initData();
        initRefreshView();
    }

    private void initData() {
        // The list is created lazily and kept, so fetched tickets are appended to whatever it
        // already holds.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // With no logged-in user nothing is requested, no loading view appears and the list stays
        // empty.
        if (Session.getInstance().getUser() != null) {
            showLoadingView();
            // The numeric user id is turned into a string by appending an empty string.
            UserInfoDao.getInstance().HistoryTicket(this, Session.getInstance().getUser().getId() + "", new HttpAuthCallBack<List<CouponTicket>>() {
                @Override
                public void onSucceeded(final List<CouponTicket> successObj) {
                    // The result is handled on the UI thread because it changes views.
                    TicketHistoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingView();
                            // An empty result hides the clear button, hides the list frame in
                            // favour of the failure panel and finishes load-more with both flags
                            // false.
                            if (successObj.isEmpty()|| successObj.size()<=0) {
                                showRightBtn("", false);
                                failLL.setVisibility(View.VISIBLE);
                                ticketHistoryPtr.setVisibility(View.GONE);
                                ticketHistoryLoadMore.loadMoreFinish(false, false);
                            } else {
                                // The adapter gets the whole accumulated list, not just the new
                                // batch.
                                dataList.addAll(successObj);
                                adapter.addItem(dataList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onFailed(ResultModel failObj) {
                    // On failure the message is only logged and the spinner closed, so the screen
                    // keeps its initial layout.
                    Log.e(Tag, failObj.getMessage());
                    TicketHistoryActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingView();
                        }
                    });
                }
            });
        }
    }

    @Override
    protected void onSubmitClick(View v) {
        super.onSubmitClick(v);
        // A failed clear leaves the screen unchanged because onFailed does nothing.
        UserInfoDao.getInstance().ClearHistoryTicket(this, Session.getInstance().getUser().getId() + "", new HttpAuthCallBack<ResultModel>() {
            @Override
            public void onSucceeded(ResultModel successObj) {
                TicketHistoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only visibility changes here; dataList and the adapter keep their items.
                        showRightBtn("", false);
                        failLL.setVisibility(View.VISIBLE);
                        ticketHistoryPtr.setVisibility(View.GONE);
                        ticketHistoryLoadMore.loadMoreFinish(false, false);
                    }
                });
            }

            @Override
            public void onFailed(ResultModel failObj) {

            }
        });
    }

    private void initRefreshView() {
        ticketHistoryLoadMore.useDefaultFooter();
        ticketHistoryLoadMore.setShowLoadingForFirstPage(true);
        // The refresh header stays shown for at least 1000 ms even if obtainData ends the refresh
        // at once.
        ticketHistoryPtr.setLoadingMinTime(1000);
        ticketHistoryPtr.setLastUpdateTimeRelateObject(this);
        ticketHistoryPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull starts a refresh only when the list view itself can be pulled down, that
                // is, when it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, ticketListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // obtainData runs right away and again 100 ms later, so refreshComplete is called
                // twice per pull.
                obtainData();
                ticketHistoryPtr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        obtainData();
                    }
                }, 100);
            }
        });

        ticketHistoryLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The load-more footer stays in its loading state for 5000 ms before obtainData
                // finishes it.
                ticketHistoryLoadMore.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        obtainData();
                    }
                }, 5000);
            }
        });
    }

    // Only ends the refresh and load-more states; no further pages are fetched.
    private void obtainData() {
        ticketHistoryPtr.refreshComplete();
        ticketHistoryLoadMore.loadMoreFinish(false, true);
    }
}
