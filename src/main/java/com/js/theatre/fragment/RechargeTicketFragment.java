/*
 * Lists the signed-in user's coupon tickets requested with flag 3, in pages of 10. Pull-to-refresh
 * reloads page 1, and a load-more footer fetches the next page. Every request uses a
 * RechargeTicketHttpCallBack, and the PageNo field tells each reply whether to replace or append.
 * Tapping a row opens MyTicketDetailActivity for that coupon. A guest sees an empty list, since a
 * request is sent only while a user is in session.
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
import com.js.theatre.adapter.TicketAdapter;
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

public class RechargeTicketFragment extends BaseFragment {
    private static final String Tag = "RechargeTicketFragment";
    private ListView ticketListview;
    private TicketAdapter adapter;
    private List<CouponTicket> dataList;
    /**
     * Sent as the text "3" in every getMyTicket call.
     */
    private static final int flag = 3;
    /**
     * Page to request; a reply while it is 1 replaces the list, and higher values append.
     */
    private int PageNo = 1;
    /**
     * Page size, and the size each reply is compared against to decide the footer state.
     */
    private int perCount = 10;
    private PtrClassicFrameLayout prtLayout;
    private LoadMoreListViewContainer loadMore_container;
    private LinearLayout failLL;
    /**
     * The bundle is empty; setting it only makes getArguments non-null.
     */
    public static RechargeTicketFragment newInstance() {
        Bundle args = new Bundle();
        RechargeTicketFragment fragment = new RechargeTicketFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated anew on each call, and init below builds a new adapter and sends a
        // request each time.
        View view = inflater.inflate(R.layout.fragment_recharge_ticket, container, false);
        ticketListview = view.findViewById(R.id.recharge_list);
        failLL= view.findViewById(R.id.fail_ll);
        prtLayout = view.findViewById(R.id.recharge_ticket_PtrClassic);
        loadMore_container = view.findViewById(R.id.recharge_ticket_loadmore_container);
        // The failure layout starts hidden; only an empty first page shows it.
        failLL.setVisibility(View.GONE);
        prtLayout.setVisibility(View.VISIBLE);
        initRefreshView();
        obtainData();
        init();
        return view;
    }


    // 用于初始化数据
    private void obtainData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }

    }

    /**
     * 初始化加载
     */
    private void init() {
        adapter = new TicketAdapter(getActivity());
        ticketListview.setAdapter(adapter);
        // The adapter starts from an empty array of tickets until the first reply.
        adapter.addItem(new CouponTicket[0]);
        ticketListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The detail screen gets the coupon id and a "my" flag set to true.
                bundle.putInt("coupon", adapter.getItem(position).getCouponId());
                bundle.putBoolean("my", true);
                Intent to = new Intent();
                to.putExtras(bundle);
                startActivityWithIntent(MyTicketDetailActivity.class, to);
            }
        });
        // Only a signed-in user triggers the first request and the loading view; a guest sees the
        // empty list with no spinner.
        if(Session.getInstance().getUser()!=null) {
            showLoadingView();
            UserInfoDao.getInstance().getMyTicket(getActivity(), Session.getInstance().getUser().getId() + "", flag + "", -1, PageNo, perCount, new RechargeTicketHttpCallBack());
        }
    }

    private void initRefreshView() {
        // The default footer is used and shows its loading state even for the first page.
        loadMore_container.useDefaultFooter();
        loadMore_container.setShowLoadingForFirstPage(true);
        prtLayout.setLoadingMinTime(1000);
        // The last-update time is tied to this fragment.
        prtLayout.setLastUpdateTimeRelateObject(this);

        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the ticket list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout, ticketListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload runs 1000 ms after the pull, while refreshComplete closes the header
                // straight away. It reads the user id again, so only a signed-in session reloads.
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(Session.getInstance().getUser()!=null) {
                            PageNo = 1;
                            UserInfoDao.getInstance().getMyTicket(getActivity(), Session.getInstance().getUser().getId() + "", flag + "", -1, PageNo, perCount, new RechargeTicketHttpCallBack());
                        }
                    }
                }, 1000);
                prtLayout.refreshComplete();
            }
        });

        loadMore_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The next page is requested 1000 ms after the footer asks for it.
                loadMore_container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // PageNo goes up before the request and is rolled back on failure, so a
                        // failed page is tried again.
                        if(Session.getInstance().getUser()!=null) {
                            PageNo++;
                            UserInfoDao.getInstance().getMyTicket(getActivity(), Session.getInstance().getUser().getId() + "", flag + "", -1, PageNo, perCount, new RechargeTicketHttpCallBack());
                        }
                    }
                }, 1000);
            }
        });
    }


    /**
     * Holds no state of its own and reads PageNo when the reply arrives, so it acts on the page
     * field as it is then.
     */
    class RechargeTicketHttpCallBack extends HttpAuthCallBack<List<CouponTicket>> {
        @Override
        public void onSucceeded(final List<CouponTicket> successObj) {
            // Replies that arrive after the fragment is detached are dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // Page 1 clears the rows first, so a refresh replaces the list instead of
                    // appending to it.
                    if (!successObj.isEmpty() && successObj.size() > 0) {
                        if(PageNo == 1){
                            adapter.clear();
                        }
                        adapter.addItem(successObj);
                        adapter.notifyDataSetChanged();
                        // With perCount 10, a reply of 7 tickets calls loadMoreFinish(false,
                        // false), and a full reply of 10 calls loadMoreFinish(true, false).
                        if(successObj.size()<perCount){
                            loadMore_container.loadMoreFinish(false,false);
                        }else{
                            loadMore_container.loadMoreFinish(true,false);
                        }
                    } else {
                        // An empty first page hides the list and shows the failure layout. An
                        // empty later page ends load-more.
                        if(PageNo==1){
                            failLL.setVisibility(View.VISIBLE);
                            prtLayout.setVisibility(View.GONE);
                        }else{
                            loadMore_container.loadMoreFinish(false,false);
                        }
                    }
                }
            });
        }

        @Override
        public void onFailed(final ResultModel failObj) {
            // The message is logged before the attached check, so it is written even when the
            // fragment is gone.
            Log.e(Tag, failObj.getMessage());
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // A failed first page only closes the loading view; the list and PageNo stay
                    // as they are.
                    if(PageNo>1){
                        PageNo--;
                        loadMore_container.loadMoreFinish(false,true);
                    }
                }
            });
        }
    }
}
