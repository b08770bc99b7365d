/*
 * Shows the logged-in user's coupon list page by page, with pull-to-refresh to reload it and a
 * load-more footer to fetch the next page. Three paths send the same UserInfoDao.getMyTicket
 * request: the first load in init, a delayed refresh that resets PageNo to 1, and a delayed
 * load-more that increments it. Each reply goes to a GetCouponListHttpCallBack, which reads PageNo
 * on the UI thread to decide whether to replace or append the adapter's items, or to show the
 * no-data view. Tapping a row opens the ticket detail screen for that coupon.
 */
package com.js.theatre.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.js.theatre.Dao.UserInfoDao;
import com.js.theatre.R;
import com.js.theatre.activities.MyTicketDetailActivity;
import com.js.theatre.adapter.CouponAdapter;
import com.js.theatre.base.BaseFragment;
import com.js.theatre.model.CouponTicket;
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

/**
 * 我的卡券
 */
public class CouponFragment extends BaseFragment {

    private static final String Tag = "CouponFragment";

    /**
     * 卡券列表标记
     */
    private static final int flag = 2;

    /**
     * 当前第几页
     */
    private int PageNo = 1;

    /**
     * 每页展示的条数
     */
    private int perCount = 10;

    /**
     * Only ever created empty in this class and handed to the adapter before the first request.
     */
    private List<CouponTicket> dataList;

    private ListView couponListview;

    private CouponAdapter adapter;

    //下拉刷新控件
    private PtrClassicFrameLayout prtLayout;

    //上拉加载更多控件
    private LoadMoreListViewContainer loadMore_container;

    private LinearLayout failLL;//没数据

    /**
     * Builds the fragment with an empty arguments bundle; no extras are read back in this class.
     */
    public static CouponFragment newInstance() {
        Bundle arguments = new Bundle();
        CouponFragment fragment = new CouponFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Each new view starts with the list showing and the no-data view hidden. Refresh handlers
        // are wired first, and the adapter is set in init before the first request, so a reply
        // always finds an adapter.
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);
        couponListview = view.findViewById(R.id.coupon_list);
        prtLayout = view.findViewById(R.id.coupon_PtrClassic);
        loadMore_container = view.findViewById(R.id.coupon_loadmore_container);
        failLL = view.findViewById(R.id.fail_ll);
        failLL.setVisibility(View.GONE);
        prtLayout.setVisibility(View.VISIBLE);
        initRefreshView();
        obtainData();
        init();
        return view;
    }

    private void obtainData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
    }

    private void init() {
        adapter = new CouponAdapter(getActivity());
        couponListview.setAdapter(adapter);
        adapter.addItem(dataList);
        couponListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen receives the tapped row's coupon id under "coupon" and the
                // flag "my" set to true.
                Bundle bundle = new Bundle();
                bundle.putInt("coupon", adapter.getItem(position).getCouponId());
                bundle.putBoolean("my", true);
                Intent to = new Intent();
                to.putExtras(bundle);
                startActivityWithIntent(MyTicketDetailActivity.class, to);
            }
        });
        //加载初始数据
        if (Session.getInstance().getUser()!= null){
            showLoadingView();
            UserInfoDao.getInstance().getMyTicket(getActivity(), Session.getInstance().getUser().getId()+"", "" + flag, -1, PageNo, perCount, new GetCouponListHttpCallBack());
        }

    }

    private void initRefreshView() {
        loadMore_container.useDefaultFooter();
        loadMore_container.setShowLoadingForFirstPage(true);
        // Keeps the refresh header visible for at least 1000 ms.
        prtLayout.setLoadingMinTime(1000);
        prtLayout.setLastUpdateTimeRelateObject(this);
        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the list cannot scroll further up, i.e. it is at its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout, couponListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload request is posted to run 1000 ms later, while refreshComplete below
                // runs at once, so the header collapses before the request is even sent.
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Session.getInstance().getUser() != null) {
                            // Resetting to 1 makes the callback clear old items instead of
                            // appending to them.
                            PageNo = 1;
                            UserInfoDao.getInstance().getMyTicket(getActivity(), Session.getInstance().getUser().getId()+"", "" + flag, -1, PageNo, perCount, new GetCouponListHttpCallBack());
                        }
                    }
                }, 1000);
                prtLayout.refreshComplete();
            }
        });
        loadMore_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Load-more likewise waits 1000 ms before sending its request.
                loadMore_container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // PageNo is bumped before the request and rolled back in onFailed, so a
                        // failed load-more asks for the same page again.
                        if (Session.getInstance().getUser() != null) {
                            PageNo++;
                            UserInfoDao.getInstance().getMyTicket(getActivity(), Session.getInstance().getUser().getId() + "", flag + "", -1, PageNo, perCount, new GetCouponListHttpCallBack());
                        }
                    }
                }, 1000);
            }
        });
    }

    /**
     * An inner class so the reply can reach the fragment's PageNo, adapter and views directly.
     */
    class GetCouponListHttpCallBack extends HttpAuthCallBack<List<CouponTicket>> {

        @Override
        public void onSucceeded(final List<CouponTicket> successObj) {

            // The callback may arrive off the main thread, so view and adapter changes are posted
            // to the UI thread; a fragment no longer attached drops the reply.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // An empty result only swaps in the "no data" view on page 1; an empty later
                    // page keeps the list and ends load-more.
                    if (!successObj.isEmpty() && successObj.size() > 0) {
                        if (PageNo == 1) {
                            adapter.clear();
                        }
                        adapter.addItem(successObj);
                        adapter.notifyDataSetChanged();
                        // A page shorter than perCount (say 7 of 10) takes one branch and a full
                        // page of 10 the other, telling the footer whether the page was full.
                        if (successObj.size() < perCount) {
                            loadMore_container.loadMoreFinish(false, false);
                        } else {
                            loadMore_container.loadMoreFinish(true, false);
                        }
                    } else {
                        if (PageNo == 1) {
                            failLL.setVisibility(View.VISIBLE);
                            // Hiding the pull-to-refresh layout also hides the list inside it.
                            prtLayout.setVisibility(View.GONE);

                        } else {
                            loadMore_container.loadMoreFinish(false, false);
                        }
                    }
                }
            });

        }

        @Override
        public void onFailed(ResultModel failObj) {
            Log.e(Tag, failObj.getMessage());
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // A failed first load or refresh only hides the loading view; PageNo stays at
                    // 1 and the current items remain.
                    if (PageNo > 1) {
                        PageNo--;
                        loadMore_container.loadMoreFinish(false, true);
                    }
                }
            });
        }
    }

}
