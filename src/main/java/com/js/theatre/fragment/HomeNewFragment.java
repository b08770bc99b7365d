/*
 * Builds the home screen: a rotating banner sits as the header of an article list inside a
 * pull-to-refresh frame. Both are first filled from the Hawk caches "banner" and "imageText", then
 * from HomeDao requests whose replies are applied on the UI thread. A page-1 reply replaces the
 * list and its cache, while later pages are appended. The fields pageCount, type and userId are
 * shared by the first load, pull-to-refresh, load-more and onResume, so whichever ran last decides
 * what getMainList sends. Collect and uncollect taps from HomeNewAdapter update the row view, the
 * matching items and the signed-in user's collected-article count together.
 */
package com.js.theatre.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.adapter.HomeNewAdapter;
import com.js.theatre.base.BaseFragment;
import com.js.theatre.model.BannerItem;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.CommonUtils;
import com.js.theatre.utils.PagesUtil;
import com.js.theatre.view.NetworkImageHolderView;
import com.js.theatre.view.header.HeaderView;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/**
 * Registered with the adapter as its collect listener in onViewCreated, so row collect taps from
 * the adapter are handled by CollectImageText and DeleteCollect here.
 */
public class HomeNewFragment extends BaseFragment implements HomeNewAdapter.PostCollectListener {

    /**
     * Kept across onCreateView calls, so the layout, banner and adapter are built only the first
     * time and the same tree is returned afterwards.
     */
    private View view;
    private PtrClassicFrameLayout prtLayout;
    private ConvenientBanner convenientBanner;
    private XRecyclerView mMainListView;
    private LoadMoreListViewContainer container;
    private HomeNewAdapter adapter;
    /**
     * Inflated with no parent and added to the list as its header, so the banner scrolls with the
     * articles.
     */
    private  View bannerView;

    /**
     * Null until a cached or fetched banner list is set; onResume and the banner click listener
     * check it before use.
     */
    private List<BannerItem> bannerItems;

    /**
     * pageSize is sent with every article request; pageCount is reset to 1 by refresh,
     * onViewCreated and onResume, and raised by one for each load-more.
     */
    private int pageSize = 10;
    private int pageCount = 1;


    /**
     * Shared with HomeNewAdapter by reference, so it is only changed in place with clear and
     * addAll and is never reassigned here.
     */
    private List<ImageTextItem> imageTextItems = new ArrayList<>();
    public static final String TAG = "HomeNewFragment";

    /**
     * userId is 0 for a guest. Only the type values "refresh" and "load" change how a reply is
     * handled; "login", "unLogin" and "collect" are all handled alike.
     */
    private Long userId;
    private String type = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Two iBeacon lookups start once per fragment creation, before any view exists; nothing in
        // this class reads their results.
        HomeDao.getInstance().getIbeaconInfo(getContext());
        HomeDao.getInstance().GetIbeaconUUID(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A returning fragment gets the same view tree with its list and banner state, not a
        // fresh, empty one.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_new, container, false);
            bannerView = inflater.inflate(R.layout.view_banner_layout,null);
            convenientBanner = bannerView.findViewById(R.id.convenientBanner);
            convenientBanner.setPageIndicator(new int[]{R.mipmap.icon_point, R.mipmap.icon_point_pre});
            convenientBanner.setManualPageable(true);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            convenientBanner.setOnItemClickListener(new BannerOnItemCliclListener());
            // Auto-advances every 3000 ms; onPause stops it and onResume restarts it at 5000 ms
            // when banner items exist.
            convenientBanner.startTurning(3000);
            mMainListView = view.findViewById(R.id.Image_Text_Listview);
            mMainListView.setHasFixedSize(true);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mMainListView.setLayoutManager(mLayoutManager);
            mMainListView.addHeaderView(bannerView);
            adapter = new HomeNewAdapter(getActivity(), imageTextItems);
            mMainListView.setAdapter(adapter);
            prtLayout = view.findViewById(R.id.home_PtrClassic);
            //使用自带的底部刷新
            mMainListView.setLoadingMoreProgressStyle(7);
            initRefreshView();
            // The current date and time, formatted short, is passed as the frame's
            // last-update-time key.
            String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            prtLayout.setLastUpdateTimeKey(label);
            // Stays up until the first article reply, success or failure, calls closeLoadingView.
            showLoadingView();
        }
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The signed-in state is read each time the view is created, so a login made on another
        // screen is picked up on return.
        if(Session.getInstance().getUser()!=null){
            userId = Session.getInstance().getUser().getId();
            type = "login";
        }else{
            userId = 0L;
            type = "unLogin";
        }
        // Cached banners are shown at once so the header is not blank while GetBanner runs; a
        // non-empty reply replaces them.
        if(Hawk.contains("banner")){
            bannerItems = Hawk.get("banner");
            convenientBanner.setPages(
                    new CBViewHolderCreator<NetworkImageHolderView>() {
                        @Override
                        public NetworkImageHolderView createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, bannerItems);
        }
        // The kept list starts again from the cached first page, and page 1 is requested again.
        pageCount = 1;
        if(Hawk.contains("imageText")){
            // Cached articles replace imageTextItems; when page 1 comes back from the server it
            // clears the list, so cached rows never sit next to fresh ones.
            imageTextItems.clear();
            imageTextItems.addAll(Hawk.get("imageText"));
            adapter.notifyDataSetChanged();
        }
        // Row collect buttons call back into this fragment once this listener is set.
        adapter.setOnPostCollectListener(this);
        // The banner and page 1 of the articles are requested side by side; neither waits for the
        // other.
        HomeDao.getInstance().GetBanner(getActivity(), "1", new getBannarHttpCallBack());
        getMainList(type, userId, pageCount, pageSize);
    }


    /**
     * The type and pageCount parameters shadow the fields and are captured as final, so a reply is
     * judged by the values of its own call. For example, a load-more sent for page 3 still appends
     * even if a refresh has since reset the field to 1.
     */
    private void getMainList(final String type, Long userId, final int pageCount, int pageSize) {
        HomeDao.getInstance().GetImageText(getActivity(), userId, pageCount, pageSize, new HttpAuthCallBack<List<ImageTextItem>>() {
            @Override
            public void onSucceeded(final List<ImageTextItem> successObj) {
                // A reply that arrives after the fragment is detached is dropped; view changes run
                // on the main thread through runOnUiThread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoadingView();
                            // A null or empty reply leaves the list and the cache untouched, so an
                            // empty page 1 keeps the cached rows on screen.
                            if (successObj != null && successObj.size() > 0) {
                                if(pageCount==1){
                                    imageTextItems.clear();
                                    if(Hawk.contains("imageText")){
                                        Hawk.delete("imageText");
                                    }
                                    // Only page 1 is cached, so the next start can show the first
                                    // page before the server answers.
                                    Hawk.put("imageText",successObj);
                                }
                                imageTextItems.addAll(successObj);
                                adapter.notifyDataSetChanged();

                                if (type.equals("refresh")) {
                                    // A pull-to-refresh resets the list's no-more state, so
                                    // load-more can run again after the end was reached.
                                    mMainListView.setIsnomore(false);
                                }
                                if (type.equals("load")) {
                                    mMainListView.loadMoreComplete();
                                }
                            } else {
                                // The load-more footer is stopped on an empty page too, ending its
                                // loading state.
                                if (type.equals("load")) {
                                    mMainListView.loadMoreComplete();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(ResultModel failObj) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        // A failure leaves the list as it is; it only closes the loading view and,
                        // for a load-more, the footer.
                        if (type.equals("load")) {
                            mMainListView.loadMoreComplete();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts the collected flags in the loaded list and compares them with the session count.
        // If two rows are flagged but the user's count is 3, for example after collecting on
        // another screen, page 1 is fetched again to bring in the new flags.
        if(Session.getInstance().getUser()!=null){
            int collect = 0 ;
            for (ImageTextItem item:imageTextItems) {
                if(item.getCollect()==1){
                    collect++;
                }
            }
            if(Session.getInstance().getUser().getCollectArticleCount()!=collect){
                type = "collect";
                // The list is fetched again from page 1, whose reply replaces it.
                pageCount = 1;
                // Passes the session's user id, not the userId field, so the current user is used
                // even if the field still holds 0 from a guest view.
                getMainList(type,Session.getInstance().getUser().getId(),pageCount,pageSize);
            }
        }

        // Turning restarts at 5000 ms, slower than the 3000 ms set at creation, and only when
        // there are banners to rotate.
        if (bannerItems != null && !bannerItems.isEmpty() && bannerItems.size()>0) {
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the memory and the disk image caches are emptied, so banner and article images are
        // downloaded again next time.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 设置PtrFrameLayout共有属性
     */
    private void initRefreshView() {
        // The header is both the frame's header view and a UI handler, so it gets the pull and
        // refresh state changes it draws.
        final HeaderView header = new HeaderView(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 15 dp above and 10 dp below, converted to pixels for the screen density.
        header.setPadding(0, CommonUtils.dip2px(getActivity(), 15), 0, CommonUtils.dip2px(getActivity(), 10));
        // The refresh state lasts at least 1000 ms, and the header takes 1500 ms to close.
        prtLayout.setLoadingMinTime(1000);
        prtLayout.setDurationToCloseHeader(1500);
        prtLayout.setHeaderView(header);
        prtLayout.addPtrUIHandler(header);
        // Horizontal drags, such as swiping the banner, do not start a pull.
        prtLayout.disableWhenHorizontalMove(true);

        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing the list as the content view allows a pull only while the list is
                // scrolled to its top.
                return super.checkCanDoRefresh(prtLayout, mMainListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 1000 ms later, but refreshComplete below closes the header at
                // once, so the header does not wait for the reply.
                prtLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageCount = 1;
                        // The banner is fetched again only when none is cached; a cached banner is
                        // refreshed only by the request in onViewCreated.
                        if(!Hawk.contains("banner")){
                            HomeDao.getInstance().GetBanner(getActivity(), "1", new getBannarHttpCallBack());
                        }
                        type = "refresh";
                        // Uses the userId field set in onViewCreated, not a new session read.
                        getMainList(type, userId, pageCount, pageSize);
                    }
                }, 1000);
                prtLayout.refreshComplete();
            }
        });

        // onRefresh is empty because the surrounding PtrClassicFrameLayout drives refreshing; the
        // list only supplies load-more.
        mMainListView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request: after page 1, the first load-more
                        // asks for page 2 and its reply is appended.
                        pageCount++;
                        type = "load";
                        getMainList(type, userId, pageCount, pageSize);
                    }
                }, 1000);
            }
        });

    }

    /**
     * 收藏图文
     *
     * @param articleID 文章ID
     */
    @Override
    public void CollectImageText(final int articleID, final View view) {
        // Ids of 0 or below are ignored with no feedback.
        if (articleID > 0) {
            if (Session.getInstance().getUser() != null) {
                Long userId = Session.getInstance().getUser().getId();
                // The user id is read from the session at tap time, not from the field.
                HomeDao.getInstance().PostCollect(getActivity(), userId, articleID, new HttpAuthCallBack<String>() {
                    @Override
                    public void onSucceeded(String successObj) {
                        Log.e("Collect", "add success");
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The tapped row view is updated directly without
                                // notifyDataSetChanged; the data flags are set as well, so a
                                // rebind shows the same state.
                                if (view != null) {
                                    ImageView imageView = view.findViewById(R.id.collect);
                                    TextView textview = view.findViewById(R.id.collect_txt);
                                    imageView.setImageResource(R.mipmap.collect_s);
                                    textview.setText(R.string.imagetext_collect);
                                    // Each item with this id is flagged and each match raises the
                                    // session count by one, keeping the count in step with the
                                    // check in onResume.
                                    for(ImageTextItem item:imageTextItems){
                                        if(item.getId()==articleID){
                                            item.setCollect(1);
                                            int count =  Session.getInstance().getUser().getCollectArticleCount();
                                            count++;
                                            Session.getInstance().getUser().setCollectArticleCount(count);
                                            ((MainActivity)getActivity()).updateSlidingFragment();
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(ResultModel failObj) {
                        // A failure is only logged; the row keeps its current icon.
                        Log.e(TAG, failObj.getMessage());
                    }
                });
            } else {
                // A guest gets a login prompt; any choice other than cancel opens LoginActivity.
                new AlertView("提示", "您未登录 是否登录", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position != AlertView.CANCELPOSITION) {
                            startActivityWithIntent(LoginActivity.class, new Intent());
                        }
                    }
                }).setCancelable(true).show();
            }

        }
    }

    /**
     * 删除收藏
     *
     * @param articleID 文章ID
     */
    @Override
    public void DeleteCollect(final int articleID, final View view, final String type) {
        // Unlike collecting, an id of 0 is accepted here; only negative ids are ignored.
        if (articleID >= 0) {
            if (Session.getInstance().getUser() != null) {
                Long userId = Session.getInstance().getUser().getId();
                HomeDao.getInstance().DeleteMyCollect(getActivity(), userId, articleID, new HttpAuthCallBack<String>() {
                    @Override
                    public void onSucceeded(String successObj) {
                        Log.e("Collect", "delete  success");
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    ImageView imageView = view.findViewById(R.id.collect);
                                    TextView textview = view.findViewById(R.id.collect_txt);
                                    // The "big" style gets its own unselected icon; any other
                                    // value falls back to the standard one.
                                    if(type.equals("big")){
                                        imageView.setImageResource(R.mipmap.hpcollege_list_collect_n);
                                    }else{
                                        imageView.setImageResource(R.mipmap.collect_n);
                                    }

                                    textview.setText(R.string.imagetext_collect_n);
                                    // Each matching item is cleared and lowers the session count
                                    // by one, mirroring CollectImageText.
                                    for(ImageTextItem item:imageTextItems){
                                        if(item.getId()==articleID){
                                            item.setCollect(0);
                                            int count =  Session.getInstance().getUser().getCollectArticleCount();
                                            count--;
                                            Session.getInstance().getUser().setCollectArticleCount(count);
                                            ((MainActivity)getActivity()).updateSlidingFragment();
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailed(ResultModel failObj) {
                        Log.e(TAG, failObj.getMessage());
                    }
                });
            } else {
                new AlertView("提示", "您未登录 是否登录", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position != AlertView.CANCELPOSITION) {
                            startActivityWithIntent(LoginActivity.class, new Intent());
                        }
                    }
                }).setCancelable(true).show();
            }

        }
    }

    /**
     * Serves both the first load and pull-to-refresh. A non-empty reply replaces the shown banner
     * and the cached copy; an empty reply, or one after detach, changes nothing.
     */
    class getBannarHttpCallBack extends HttpAuthCallBack<List<BannerItem>> {

        @Override
        public void onSucceeded(final List<BannerItem> successObj) {
            if (successObj != null && successObj.size() > 0 && getActivity()!=null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // bannerItems becomes the same list given to setPages, so click positions
                        // index it directly.
                        bannerItems = new ArrayList<>();
                        bannerItems.addAll(successObj);
                        if(Hawk.contains("banner")){
                            Hawk.delete("banner");
                        }
                        Hawk.put("banner",successObj);
                        convenientBanner.setPages(
                                new CBViewHolderCreator<NetworkImageHolderView>() {
                                    @Override
                                    public NetworkImageHolderView createHolder() {
                                        return new NetworkImageHolderView();
                                    }
                                }, bannerItems);
                    }
                });
            }
        }

        @Override
        public void onFailed(ResultModel failObj) {
            // A failure is only logged, so any cached banners stay on screen.
            Log.e(TAG, failObj.getMessage());
        }
    }

    class BannerOnItemCliclListener implements com.bigkoo.convenientbanner.listener.OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            // The clicked position indexes bannerItems, the list last passed to setPages.
            if (bannerItems != null && !bannerItems.isEmpty()) {
                Intent to = PagesUtil.buildIntent(getContext(), bannerItems.get(position).getAppCode(), bannerItems.get(position).getAppUrl());
                // When PagesUtil gives no intent for the item's app code and URL, the click does
                // nothing.
                if (to != null)
                    startActivityWithIntent(to);
            }
        }
    }
}
