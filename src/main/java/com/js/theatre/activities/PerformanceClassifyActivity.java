/*
 * Lists performances page by page under two drop-down filters, show type and time. setUpView
 * builds both filter lists, asks the server for the type names, puts the list content inside the
 * DropDownMenu and loads page 1 with no filter. Filter picks, pull-to-refresh and load-more all
 * call AppShowDao.getShowList from the shared state PageNum, typePosition and timePosition. They
 * all use ShowListHttpCallBack, which reads PageNum when the reply arrives to decide whether to
 * replace the list or append to it. Tapping a row opens PerformanceSSOActivity with a ticket page
 * URL built from the product id.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.js.theatre.Dao.AppShowDao;
import com.js.theatre.R;
import com.js.theatre.adapter.ListDropDownAdapter;
import com.js.theatre.adapter.PerformanceAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.ShowDev;
import com.js.theatre.view.DropDownMenu;
import com.js.theatre.view.loadmore.LoadMoreContainer;
import com.js.theatre.view.loadmore.LoadMoreHandler;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class PerformanceClassifyActivity extends BaseTheatreActivity {
    public static final String TAG = PerformanceClassifyActivity.class.getSimpleName();

    private PtrClassicFrameLayout prtLayout;
    private LoadMoreListViewContainer container;
    private ListView listView;
    private RelativeLayout layout_classic;
    private PerformanceAdapter performanceAdapter;
    private DropDownMenu dropDownMenu;

    private ListDropDownAdapter typeDropDownAdapter;
    private ListDropDownAdapter timeDropDownAdapter;

    /**
     * Tab labels, also put back on a tab when its entry 0 is picked.
     */
    private String headers[] = {"全部演出", "全部时间"};
    /**
     * Starts empty and is replaced by the comma-separated list from getShowType; entry 0 is
     * treated as "all types" and sent as an empty string.
     */
    private String types[] = new String[]{};
    /**
     * Indices must stay aligned with the cases in DateString, which turns each position into the
     * server's date key.
     */
    private String times[] = {"全部时间", "今天", "明天", "本周", "周末", "本月", "一月后"};
    private List<View> popupViews = new ArrayList<>();
    /**
     * Mirrors what the adapter holds; it is recreated whenever page 1 comes back.
     */
    private List<ShowDev> showDevs;

    /**
     * 1-based page number shared by every request; each filter change and each refresh resets it
     * to 1, and load-more raises it.
     */
    private int PageNum = 1;
    private int perCount = 10;
    /**
     * Selected filter indices, kept so refresh and load-more reuse both current filters.
     */
    private int timePosition = 0;
    private int typePosition = 0;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_performance_classify;
    }

    @Override
    protected void setUpView() {
        setTitle("分类");

        dropDownMenu = $(R.id.dropDownMenu);

        ListView typeView = new ListView(this);
        typeDropDownAdapter = new ListDropDownAdapter(this, Arrays.asList(types));
        typeView.setDividerHeight(0);
        typeView.setAdapter(typeDropDownAdapter);
        // The request is asynchronous, so the adapter is first built on the empty array and filled
        // later by getShowType.
        getShowType();

        ListView timeView = new ListView(this);
        timeView.setDividerHeight(0);
        timeDropDownAdapter = new ListDropDownAdapter(this, Arrays.asList(times));
        timeView.setAdapter(timeDropDownAdapter);

        // setDropDownMenu pairs these views with headers by position, so the type list must be
        // added before the time list.
        popupViews.add(typeView);
        popupViews.add(timeView);

        //add item click event
        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                typeDropDownAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[0] : types[position]);

                dropDownMenu.closeMenu();
                // A new filter restarts paging, so the callback replaces the list instead of
                // appending.
                PageNum = 1;
                typePosition = position;
                showLoadingView();
                // With timePosition 3 and a type picked at position 2, this sends date key "tswk"
                // and types[2].
                AppShowDao.getInstance().getShowList(PerformanceClassifyActivity.this, DateString(timePosition),
                        position == 0 ? "" : types[typePosition], "", PageNum, perCount,
                        new ShowListHttpCallBack());
            }
        });
        timeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                timeDropDownAdapter.setCheckItem(position);
                dropDownMenu.setTabText(position == 0 ? headers[1] : times[position]);

                dropDownMenu.closeMenu();
                timePosition = position;
                PageNum = 1;
                showLoadingView();
                // Keeps the current type filter, sending an empty string when "all" (position 0)
                // is selected.
                AppShowDao.getInstance().getShowList(PerformanceClassifyActivity.this, DateString(timePosition),
                        typePosition == 0 ? "" : types[typePosition], "",
                        PageNum, perCount, new ShowListHttpCallBack());
            }
        });

        //init content view
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_list, null);
        listView = contentView.findViewById(R.id.list);
        layout_classic = contentView.findViewById(R.id.layout_classic);
        prtLayout = contentView.findViewById(R.id.performance_PtrClassic);
        container = contentView.findViewById(R.id.loadmore_container);
        initRefreshView();

        performanceAdapter = new PerformanceAdapter(this);
        listView.setAdapter(performanceAdapter);

        // The first load sends empty date and type, which matches both positions starting at 0.
        showLoadingView();
        AppShowDao.getInstance().getShowList(PerformanceClassifyActivity.this, "", "", "", PageNum,
                perCount, new ShowListHttpCallBack());

        //init dropdownview
        dropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, contentView);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShowDev dev = performanceAdapter.getItem(position);
                // The adapter may return null for a position, so the tap is ignored then;
                // otherwise the product id is put into the page URL passed under "dev".
                if(dev != null){
                    Intent to = new Intent();
                    to.putExtra("dev", "http://m.tickets.example/ticket-" + dev.getProductid() + ".html");
                    startActivityWithIntent(PerformanceSSOActivity.class, to);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open filter menu and only leaves the screen when none is showing.
        if (dropDownMenu.isShowing()) {
            dropDownMenu.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    private void initRefreshView(){
        container.useDefaultFooter();
        container.setShowLoadingForFirstPage(true);
        prtLayout.setLoadingMinTime(1000);
        prtLayout.setLastUpdateTimeRelateObject(this);
        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request runs after 1000 ms and resets PageNum only then, keeping both
                // current filters.
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PageNum = 1;
                        AppShowDao.getInstance().getShowList(PerformanceClassifyActivity.this, DateString(timePosition),
                                typePosition == 0 ? "" : types[typePosition], "", PageNum, perCount,
                                new ShowListHttpCallBack());
                    }
                }, 1000);

                // The refresh header is released right away; the list changes later, when the
                // delayed request returns.
                prtLayout.refreshComplete();
            }
        });

        container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // PageNum is raised before the request, so the callback sees the new page
                        // number and appends.
                        PageNum++;
                        AppShowDao.getInstance().getShowList(PerformanceClassifyActivity.this, DateString(timePosition),
                                typePosition == 0 ? "" : types[typePosition], "", PageNum, perCount,
                                new ShowListHttpCallBack());
                    }
                }, 1000);
            }
        });
    }

    /**
     * Shared reply handler for every list request; it has no page number of its own and relies on
     * the activity's PageNum at reply time.
     */
    class ShowListHttpCallBack extends HttpAuthCallBack<List<ShowDev>> {

        @Override
        public void onSucceeded(final List<ShowDev> successObj) {
            // View changes are posted to the main thread, whatever thread the reply arrives on.
            PerformanceClassifyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    prtLayout.setVisibility(View.VISIBLE);
                    layout_classic.setVisibility(View.GONE);
                    if(successObj != null && successObj.size() > 0){
                        // A page-1 reply replaces the previous results instead of adding to them.
                        if (PageNum == 1) {
                            showDevs = new ArrayList<>();
                            performanceAdapter.clear();
                        }
                        // With perCount 10, a page of 7 items passes false as the first flag and a
                        // full page of 10 passes true.
                        if (successObj.size() < perCount) {
                            container.loadMoreFinish(false, false);
                        } else {
                            container.loadMoreFinish(true, false);
                        }

                        showDevs.addAll(successObj);
                        performanceAdapter.addItem(successObj);
                    } else if (PageNum == 1) {
                        showDevs = new ArrayList<>();
                        performanceAdapter.clear();

                        prtLayout.setVisibility(View.GONE);
                        layout_classic.setVisibility(View.VISIBLE);
                    } else {
                        // An empty later page ends the list and keeps what is already listed.
                        container.loadMoreFinish(false, false);
                    }
                }
            });
        }

        @Override
        public void onFailed(ResultModel failObj) {
            Log.e("perform", failObj.getMessage());
            PerformanceClassifyActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // Only a page-1 failure shows the empty layout; a failed later page leaves the
                    // current list on screen.
                    if (PageNum == 1){
                        prtLayout.setVisibility(View.GONE);
                        layout_classic.setVisibility(View.VISIBLE);
                    }

                }
            });
        }
    }

    /**
     * Turns a time menu position into the server's date key: position 2 gives "tomorr", and 0 or
     * any position without a case gives "", meaning no date filter.
     */
    private String DateString(int position){
        String dateType = "";
        switch (position){
            case 1:
                dateType = "today";
                break;
            case 2:
                dateType = "tomorr";
                break;
            case 3:
                dateType = "tswk";
                break;
            case 4:
                dateType = "weekend";
                break;
            case 5:
                dateType = "thisMonth";
                break;
            case 6:
                dateType = "nextMonth";
                break;
        }
        return dateType;
    }

    private void getShowType(){
        AppShowDao.getInstance().getShowType(this, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(final String successObj) {
                PerformanceClassifyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(successObj != null && successObj.length() > 0){
                            // A reply of "a,b,c" gives three entries, and the click handlers treat
                            // the first one as "all types".
                            types = successObj.split(",");
                            if(types != null && types.length > 0){
                                typeDropDownAdapter.setList(Arrays.asList(types));
                                typeDropDownAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            // On failure the type menu keeps its empty list.
            @Override
            public void onFailed(ResultModel failObj) {

            }
        });
    }
}
