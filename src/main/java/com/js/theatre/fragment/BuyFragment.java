/*
 * Shows the ticket-buying tab: a performance list with two header rows (an auto-turning banner and
 * an in-list search bar), plus pull-to-refresh and load-more paging. onCreateView inflates the
 * view only once and reuses it, fills the banner and list from the Hawk cache, then obtainData
 * requests the banner and the first page. The replies arrive in getBannarHttpCallBacl and
 * ShowListHttpCallBack, which post to the UI thread and update the cache, the adapter and
 * showDevs. pageNum is the shared page state: refresh resets it to 1 and load-more increments it,
 * and each list callback records the value when it is created, so page 1 replaces the list while
 * later pages append. A scroll listener swaps the in-list search bar for a fixed one once the
 * banner scrolls away.
 */
package com.js.theatre.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.js.theatre.Dao.AppShowDao;
import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.activities.PerformanceClassifyActivity;
import com.js.theatre.activities.PerformanceSSOActivity;
import com.js.theatre.activities.ProgramSearchActivity;
import com.js.theatre.adapter.PerformanceAdapter;
import com.js.theatre.base.BaseFragment;
import com.js.theatre.config.Constants;
import com.js.theatre.model.BannerItem;
import com.js.theatre.model.ShowDev;
import com.js.theatre.session.Session;
import com.js.theatre.utils.CommonUtils;
import com.js.theatre.utils.PagesUtil;
import com.js.theatre.view.NetworkImageHolderView;
import com.js.theatre.view.header.HeaderView;
import com.js.theatre.view.loadmore.LoadMoreContainer;
import com.js.theatre.view.loadmore.LoadMoreHandler;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.orhanobut.hawk.Hawk;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.ToastUtils;

/**
 * 购票
 */
public class BuyFragment extends BaseFragment {

    /**
     * Used as the log tag in both callbacks' onFailed.
     */
    public static final String TAG = "BuyFragment";
    /**
     * The root is kept in a field so that a later onCreateView returns the same tree instead of
     * inflating again. Every view field below is assigned only during that first inflation.
     */
    private View view;
    private PtrClassicFrameLayout ptrLayout;
    private LoadMoreListViewContainer loadMoreContainer;

    //banner和ListView之间的搜索视图
    private View mListHeadSearch;
    //listView滚动到顶端出现的搜索视图
    private View mViewSearch;

    //    轮播图和头部搜索
    private ConvenientBanner convenientBanner;
    private TextView listHeadSearchEdt;
    private LinearLayout listHeadSearchclassifyLL;

    private TextView searchEdt;
    private ImageView searchImg;
    private LinearLayout classifyLL;

    //演出列表
    private ListView performanceListview;
    /**
     * Adapter rows sit after the two list headers, so list position 2 is adapter item 0.
     */
    private PerformanceAdapter adapter;
    /**
     * This stays null until the cache or a banner reply fills it; onResume and the banner click
     * handler both check it.
     */
    private List<BannerItem> bannerItems;
    /**
     * Mirrors the rows added to the adapter. It is replaced on page 1 and appended on later pages,
     * and the item click handler uses only its size.
     */
    private List<ShowDev> showDevs = new ArrayList<>();

    //bitmap回收
    private ReleaseBitmap releaseBitmap = new ReleaseBitmap();

    /**
     * The 1-based page number of the most recent list request. The refresh and load-more runnables
     * write it, and each ShowListHttpCallBack reads it when constructed.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server; a shorter page ends load-more in ShowListHttpCallBack.
     */
    private int perCount = 10;
    /**
     * One MATCH_PARENT params object is shared by both header views.
     */
    private AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view, installs the handlers and starts the requests;
        // later calls just detach and return the cached root.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_buy, container, false);
            ptrLayout = view.findViewById(R.id.performance_PtrClassic);
            loadMoreContainer = view.findViewById(R.id.loadmore_container);
            View headView = View.inflate(getActivity(), R.layout.listview_header_hide, null);
            mListHeadSearch = View.inflate(getActivity(), R.layout.listview_header_inner, null);
            mListHeadSearch.setLayoutParams(lp);
            headView.setLayoutParams(lp);
            convenientBanner = headView.findViewById(R.id.convenientBanner);
            listHeadSearchEdt = mListHeadSearch.findViewById(R.id.search_edt);
            listHeadSearchclassifyLL = mListHeadSearch.findViewById(R.id.classify_ll);

            searchEdt = view.findViewById(R.id.search_edt);
            searchImg = view.findViewById(R.id.search_img);
            classifyLL = view.findViewById(R.id.classify_ll);
            performanceListview = view.findViewById(R.id.performance_list);
            adapter = new PerformanceAdapter(getActivity());
            mViewSearch = view.findViewById(R.id.search_linearlayout);

            // The headers are added before setAdapter, so list positions 0 and 1 are the banner
            // and the in-list search bar.
            performanceListview.addHeaderView(headView);
            performanceListview.addHeaderView(mListHeadSearch);
            performanceListview.setAdapter(adapter);
            //ptr刷新
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            ptrLayout.setLastUpdateTimeKey(label);

            // Showing the cached page at once fills the list before the network reply arrives. The
            // cast is needed because Hawk.get returns the stored type untyped here.
            if (Hawk.contains(Constants.HAWK_LIST_BUY)) {
                adapter.addItem((ArrayList<ShowDev>) Hawk.get(Constants.HAWK_LIST_BUY));
            }
            // The banner from the cache is set up the same way as in getBannarHttpCallBacl, so
            // both paths show identical indicators and click handling.
            if (Hawk.contains(Constants.HAWK_BANNER_BUY)) {
                bannerItems = Hawk.get(Constants.HAWK_BANNER_BUY);
                convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerItems)
                        //小圆点
                        .setPageIndicator(new int[]{R.mipmap.icon_point, R.mipmap.icon_point_pre})
                        //可以手动切换
                        .setManualPageable(true)
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                        .setOnItemClickListener(new BannerOnItemCliclListener());
                // Pages turn every 5000 ms; onPause stops this and onResume restarts it.
                convenientBanner.startTurning(5000);
                // Pull-to-refresh is turned off while the banner is being swiped, so a sideways
                // drag doesn't start a refresh.
                convenientBanner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        ptrLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                });

            }
            // The refresh and load-more handlers are installed before obtainData, so they are in
            // place when the first reply calls loadMoreFinish.
            initRefreshView();
            obtainData();
        }
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // These listeners are set again on every onCreateView, replacing the previous ones. They
        // belong to the fixed search bar inside the fragment layout, not to the list header.
        searchEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityWithIntent(ProgramSearchActivity.class, new Intent());
            }
        });

        classifyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityWithIntent(PerformanceClassifyActivity.class, new Intent());
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The in-list header bar uses touch rather than click listeners: it starts the screen on
        // ACTION_DOWN and returns true so the list does not also handle that touch, while other
        // actions return false.
        listHeadSearchEdt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    startActivityWithIntent(ProgramSearchActivity.class, new Intent());
                    return true;
                }
                return false;
            }
        });

        listHeadSearchclassifyLL.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()== MotionEvent.ACTION_DOWN){
                    startActivityWithIntent(PerformanceClassifyActivity.class, new Intent());
                    return true;
                }
                return false;
            }
        });

        performanceListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // showDevs is empty until the first non-empty page arrives, so clicks before that,
                // and clicks on the two headers, are ignored.
                if (showDevs != null && showDevs.size() > 0 && (position - 2) >= 0) {
                    // The two headers are subtracted to reach adapter data; for example, a tap at
                    // position 5 opens adapter item 3. The page address is built from that item's
                    // product id and sent under the extra "dev".
                    ShowDev dev = adapter.getItem(position - 2);
                    Intent to = new Intent();
                    to.putExtra("dev","http://m.ticket-venue.example/ticket-"+dev.getProductid()+".html");
                    startActivityWithIntent(PerformanceSSOActivity.class,to);
                }

            }
        });
    }

    /**
     * 初始化头和下拉刷新
     */
    private void initRefreshView() {
        //头  旋转
        HeaderView header = new HeaderView(getActivity());
        // The header spans the width and wraps its height, with 15 dp padding above and 10 dp
        // below, converted by dip2px.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, CommonUtils.dip2px(getActivity(), 15), 0, CommonUtils.dip2px(getActivity(), 10));
        //刷新
        loadMoreContainer.useDefaultFooter();
        // The footer shows its loading state even while the first page is loading.
        loadMoreContainer.setShowLoadingForFirstPage(true);
        // 阻止水平移动的时候刷新列表
        ptrLayout.disableWhenHorizontalMove(true);
        //刷新最小时间
        ptrLayout.setLoadingMinTime(1000);
        ptrLayout.setLastUpdateTimeRelateObject(this);
        ptrLayout.setHeaderView(header);
        ptrLayout.addPtrUIHandler(header);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh starts only when the list can no longer scroll up, that is, when it sits
                // at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrLayout, performanceListview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload runs 1000 ms later, but refreshComplete is called straight away, so
                // the header's closing doesn't wait for the reply. setLoadingMinTime(1000) keeps
                // the header up for at least a second.
                ptrLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is reset before the callback is built, so that callback records
                        // page 1 and replaces the list and the cache.
                        pageNum = 1;
                        AppShowDao.getInstance().getShowList(getActivity(), "", "", "", pageNum, perCount, new ShowListHttpCallBack());
                    }
                }, 1000);
                ptrLayout.refreshComplete();
            }
        });
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer container) {
                loadMoreContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageNum is incremented before the callback is built, so the callback
                        // records the new page; after the first page, for example, it asks for
                        // page 2 and appends.
                        pageNum++;
                        AppShowDao.getInstance().getShowList(getActivity(), "", "", "", pageNum, perCount, new ShowListHttpCallBack());

                    }
                }, 1000);
            }
        });
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem 0 is the banner header. Once it scrolls off, the fixed search
                // bar appears and the in-list one turns INVISIBLE, which keeps its row height so
                // the list doesn't shift.
                if (firstVisibleItem >= 1) {
                    mViewSearch.setVisibility(View.VISIBLE);
                    mListHeadSearch.setVisibility(View.INVISIBLE);
                } else {
                    mViewSearch.setVisibility(View.GONE);
                    mListHeadSearch.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void obtainData() {
        // Only ShowListHttpCallBack closes this loading view, on success or on failure; the banner
        // reply never touches it.
        showLoadingView();
        // The banner and list requests are independent, and their replies may arrive in either
        // order.
        HomeDao.getInstance().GetBanner(getActivity(), "2", new getBannarHttpCallBacl());
        AppShowDao.getInstance().getShowList(getActivity(), "", "", "", pageNum, perCount, new ShowListHttpCallBack());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-turning stops while the fragment is not visible; onResume restarts it only when
        // banner items exist.
        convenientBanner.stopTurning();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始自动翻页
        if (bannerItems != null && !bannerItems.isEmpty() && bannerItems.size() > 0) {
            convenientBanner.startTurning(5000);
        }

        // This one-shot Session flag is consumed here: the user's order count goes up by one, a
        // toast shows, and the flag is cleared so a later resume doesn't repeat it.
        if(Session.getInstance().isBuyTicketSuccess()){
            if(Session.getInstance().getUser()!=null){
                Session.getInstance().getUser().setOrderAddOne();
            }
            ToastUtils.getInstance().showToast("购票支付成功");
            Session.getInstance().setBuyTicketSuccess(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Bitmaps collected by releaseBitmap are recycled first. Clearing both ImageLoader caches
        // means the images load from the network again next time.
        releaseBitmap.cleanBitmapList();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 自定义回收类，收集加载完成的图片，在销毁时回收
     */
    public class ReleaseBitmap implements ImageLoadingListener {

        /**
         * Holds every bitmap reported by onLoadingComplete until cleanBitmapList recycles them.
         */
        private List<Bitmap> bitmaps = new ArrayList<>();

        /**
         * Recycles each collected bitmap that is non-null and not already recycled; the list
         * itself is left as it is.
         */
        public void cleanBitmapList() {
            if (bitmaps.size() > 0) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap bitmap = bitmaps.get(i);
                    if (bitmap != null && !bitmap.isRecycled())
                        bitmap.recycle();
                }

            }
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            bitmaps.add(loadedImage);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

    /**
     * Handles the banner reply. A new banner replaces both the cache and the displayed pages.
     */
    class getBannarHttpCallBacl extends HttpAuthCallBack<List<BannerItem>> {

        @Override
        public void onSucceeded(final List<BannerItem> successObj) {

            // An empty reply changes nothing, so the cached banner stays on screen. The
            // getActivity check stops posting once the fragment has detached.
            if (successObj.size() > 0 && !successObj.isEmpty() && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // bannerItems becomes a new list copied from the
                                                    // reply, while Hawk stores the reply list itself.
                                                    bannerItems = new ArrayList<>();
                                                    if (Hawk.contains(Constants.HAWK_BANNER_BUY)) {
                                                        Hawk.delete(Constants.HAWK_BANNER_BUY);
                                                    }
                                                    Hawk.put(Constants.HAWK_BANNER_BUY, successObj);

                                                    bannerItems.addAll(successObj);
                                                    convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                                                        @Override
                                                        public NetworkImageHolderView createHolder() {
                                                            return new NetworkImageHolderView();
                                                        }
                                                    }, bannerItems)
                                                            //小圆点
                                                            .setPageIndicator(new int[]{R.mipmap.icon_point, R.mipmap.icon_point_pre})
                                                            //可以手动切换
                                                            .setManualPageable(true)
                                                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                                                            .setOnItemClickListener(new BannerOnItemCliclListener());
                                                    // Turning restarts with the new pages, again every
                                                    // 5000 ms.
                                                    convenientBanner.startTurning(5000);
                                                }
                                            }
                );
            }
        }

        @Override
        public void onFailed(ResultModel failObj) {
            // A failure is only logged, and any banner shown from the cache stays in place.
            Log.e(TAG, failObj.getMessage());
        }
    }

    class BannerOnItemCliclListener implements OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            if (bannerItems != null && !bannerItems.isEmpty()) {
                // position indexes the same bannerItems list passed to setPages. A null intent
                // from PagesUtil means nothing is opened.
                Intent to = PagesUtil.buildIntent(getContext(), bannerItems.get(position).getAppCode(), bannerItems.get(position).getAppUrl());
                if (to != null) {
                    startActivityWithIntent(to);
                }
            }
        }
    }

    /**
     * Handles one list-page reply. A separate instance is made for each request, so page always
     * matches the request it answers.
     */
    class ShowListHttpCallBack extends HttpAuthCallBack<List<ShowDev>> {

        // The page this reply answers, taken when the request goes out.
        private final int page = pageNum;

        @Override
        public void onSucceeded(final List<ShowDev> successObj) {
            // Runs on the UI thread, where adapter and Hawk updates must happen; a reply that
            // arrives after the fragment has detached is dropped.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    if (successObj != null && successObj.size() > 0) {
                        // Page 1 clears the cache, showDevs and the adapter before adding rows, so
                        // a refresh after three loaded pages leaves only the new first page of at
                        // most ten rows.
                        if (page == 1) {
                            if (Hawk.contains(Constants.HAWK_LIST_BUY)) {
                                Hawk.delete(Constants.HAWK_LIST_BUY);
                            }
                            // Only page 1 is cached, so the next launch starts from the first
                            // page.
                            Hawk.put(Constants.HAWK_LIST_BUY, successObj);
                            showDevs = new ArrayList<>();
                            adapter.clear();
                        }
                        adapter.addItem(successObj);
                        showDevs.addAll(successObj);
                    }
                    // Fewer than perCount rows means the last page, so load-more stops. A null reply
                    // skips this branch and leaves load-more enabled.
                    if (successObj != null && successObj.size() < perCount) {
                        // With perCount 10, a reply of 7 rows takes this branch; a reply of
                        // exactly 10 rows, or a null reply, takes the other branch.
                        loadMoreContainer.loadMoreFinish(false, false);
                    } else {
                        loadMoreContainer.loadMoreFinish(true, false);
                    }
                }
            });

        }

        @Override
        public void onFailed(ResultModel failObj) {
            // The message is logged before the detach check, so it is recorded even if the
            // fragment is gone.
            Log.e(TAG, failObj.getMessage());
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    // A failed page closes the loading view and ends load-more with the same
                    // arguments as a short last page.
                    loadMoreContainer.loadMoreFinish(false, false);
                }
            });

        }
    }

}
