/*
 * Runs the home screen: a banner carousel sits as the list header above a paged list of image-text
 * articles. Saved copies under the Hawk keys "banner" and "imageText" are shown at once in
 * onViewCreated, then HomeDao requests fetch fresh data, and each callback switches to the UI
 * thread before touching views. Pull-to-refresh sets pageCount back to 1 and load-more raises it.
 * The image-text callback reads that shared counter to choose between replacing and appending, so
 * it must still match the request just sent. Collect and uncollect taps from the adapter update
 * item flags and the session's collect count, which onResume checks against the loaded items.
 */
package com.js.theatre.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.adapter.ImageTextListAdapter;
import com.js.theatre.base.BaseFragment;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.model.BannerItem;
import com.js.theatre.model.ImageTextItem;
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

/**
 * Holds one inflated view tree, one list and one adapter, which are reused whenever the framework
 * asks for the view again.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Log tag used by the failure callbacks below.
     */
    private static final String Tag = "HomeFragment";
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled on the first onCreateView and kept afterwards; the refresh handlers and callbacks
     * reach it through this field.
     */
    private ListView mListView;

    private LoadMoreListViewContainer container;
    private PtrClassicFrameLayout prtLayout;

    private ConvenientBanner convenientBanner;


    /**
     * Backs mListView; the callbacks pass it imageTextItems again after every change before
     * calling notifyDataSetChanged.
     */
    private ImageTextListAdapter imageTextListAdapter;
    /**
     * Gathers bitmaps reported through its onLoadingComplete so that onDestroy can recycle them.
     */
    private ReleaseBitmap releaseBitmap = new ReleaseBitmap();


    /**
     * Current banner data; the banner click listener indexes it by page position, and onResume
     * restarts autoplay only when it has entries.
     */
    private List<BannerItem> bannerItems;
    /**
     * Article rows in display order. A page-1 response swaps in a fresh list, while later pages
     * are appended to it.
     */
    private List<ImageTextItem> imageTextItems;
    /**
     * Inflated without a parent and added as the ListView header, so list positions are shifted by
     * one while it is attached.
     */
    private View bannerView;

    /**
     * Cached root view; once set, later onCreateView calls return it rather than inflating again.
     */
    private View view;

    //获取用户ID
    private Long userId;

    //分页参数
    private int pageSize = 10;
    /**
     * Page number of the most recent image-text request, starting at 1; the response callback
     * reads it to decide replace versus append.
     */
    private int pageCount = 1;

    /**
     * Match-parent AbsListView params for bannerView, which has no list params of its own because
     * it was inflated without a parent.
     */
    private AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);

    private String mParam1;
    private String mParam2;


    /**
     * The framework recreates fragments through this constructor, so any input has to come from
     * the arguments bundle written by newInstance.
     */
    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive recreation and are read back in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the bare constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Starts the beacon request as soon as the fragment is created, before any view exists,
        // which is why only a Context is passed.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewContainer,
                             Bundle savedInstanceState) {

        // The view is null only on the first call. Afterwards the same tree is returned, so
        // initRefreshView and the loading view are set up once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, viewContainer, false);
            // A null root means bannerView gets no layout params here; lp supplies them before it
            // is added as a header.
            bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_banner_layout, null);
            convenientBanner = bannerView.findViewById(R.id.convenientBanner);
            //获取下拉刷新控件
            prtLayout = view.findViewById(R.id.home_PtrClassic);
            //获取加载更多控件
            container = view.findViewById(R.id.home_loadmore_container);

            // Needs prtLayout and container assigned first. mListView is read only later, when its
            // handlers fire.
            initRefreshView();

            mListView = view.findViewById(R.id.Image_Text_Listview);
            // set last refresh time
            String label = DateUtils.formatDateTime(getActivity(),
                    System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                            | DateUtils.FORMAT_SHOW_DATE
                            | DateUtils.FORMAT_ABBREV_ALL);
            // The key is the current date and time, formatted with abbreviated date and time
            // fields.
            prtLayout.setLastUpdateTimeKey(label);

            // The loading view stays up until the first image-text callback closes it, whether
            // that call succeeds or fails.
            showLoadingView();
        }
        // 因为共用一个Fragment视图，所以当前这个视图已被加载到Activity中，必须先清除后再加入Activity
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to the previous container. Returning it while it has
        // a parent would make the framework add a child that already has a parent, which Android
        // rejects with IllegalStateException.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after every onCreateView, so the list, adapter and click listener are rebuilt each
        // time, while mListView itself is the reused one.
        imageTextItems = new ArrayList<>();
        imageTextListAdapter = new ImageTextListAdapter(getActivity(), imageTextItems);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts the header row, so the item index is position minus one: tapping
                // the first article gives position 1 and index 0, and position 0 is ignored.
                if (imageTextItems != null && imageTextItems.size() > 0 && position >= 1) {
                    ImageTextItem item = imageTextItems.get(position - 1);
                    Intent to = new Intent();
                    to.setClass(getActivity(), BaseWebActivity.class);
                    to.putExtra("imageText", item);
                    to.putExtra("id", item.getId());
                    to.putExtra("collect", item.getCollect());
                    // The page address is Constants.ImageUrl followed directly by the article id.
                    to.putExtra("url", Constants.ImageUrl + item.getId());
                    Log.e("error", Constants.ImageUrl);
                    startActivityWithIntent(BaseWebActivity.class, to);
                }
            }
        });
        // With no logged-in user, 0 is sent as the user id for article requests.
        if (Session.getInstance().getUser() != null) {
            userId = Session.getInstance().getUser().getId();
        } else {
            userId = Long.valueOf(0);
        }
        // Replaces the list that was given to the adapter's constructor; the adapter receives this
        // one through setImageTextItems below.
        imageTextItems = new ArrayList<>();

        // mListView and bannerView outlive a single view creation, so the header is removed before
        // it is added again, which keeps the list to one banner header.
        if (Hawk.contains("banner")) {
            mListView.removeHeaderView(bannerView);
            bannerItems = Hawk.get("banner");
            convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                @Override
                public NetworkImageHolderView createHolder() {
                    return new NetworkImageHolderView();
                }
            }, bannerItems);
            // Two indicator images: one for idle pages and one for the current page.
            convenientBanner.setPageIndicator(new int[]{R.mipmap.icon_point, R.mipmap.icon_point_pre});
            convenientBanner.setManualPageable(true);
            convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
            convenientBanner.setOnItemClickListener(new BannerOnItemCliclListener());
            // Cached banners autoplay every 3000 ms. The network callback and onResume use 5000 ms
            // instead.
            convenientBanner.startTurning(3000);
            bannerView.setLayoutParams(lp);
            // The header is added before setAdapter below, because on Android versions before 4.4
            // addHeaderView after setAdapter throws.
            mListView.addHeaderView(bannerView);
        }
        mListView.setAdapter(imageTextListAdapter);

        // Resetting to page 1 makes the first response replace the cached rows instead of
        // appending to them.
        pageCount = 1;
        if (Hawk.contains("imageText")) {
            // The cached first page fills the list until the network response replaces it.
            imageTextItems.addAll(Hawk.get("imageText"));
        }
        imageTextListAdapter.setImageTextItems(imageTextItems);
        //获取图文资讯收藏位置
        imageTextListAdapter.setPostCollectListener(new GetCollectPosition());
        // After the cached content is shown, the banner request and the page-1 article request go
        // out, and their callbacks overwrite both the display and the cache.
        imageTextListAdapter.notifyDataSetChanged();


        //获取首页Banner信息
        HomeDao.getInstance().GetBanner(getActivity(), "1", new getBannarHttpCallBack());
        //获取图文资讯信息
        HomeDao.getInstance().GetImageText(getActivity(), userId, pageCount, pageSize, new getImageTextHttpCall());
    }

    /**
     * 初始化刷新
     */
    private void initRefreshView() {
        // This header is both drawn by prtLayout and registered as its UI handler, so it follows
        // the pull and refresh states.
        final HeaderView header = new HeaderView(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding of 15 dp on top and 10 dp at the bottom, converted to pixels for the current
        // screen density.
        header.setPadding(0, CommonUtils.dip2px(getActivity(), 15), 0, CommonUtils.dip2px(getActivity(), 10));

        // With the default footer and loading shown for the first page, the footer's loading state
        // is visible from the start.
        container.useDefaultFooter();
        container.setShowLoadingForFirstPage(true);
        // 下拉刷新
        prtLayout.setLoadingMinTime(1000);
        // The header stays for at least 1000 ms of loading and takes 1500 ms to close.
        prtLayout.setDurationToCloseHeader(1500);
        prtLayout.setHeaderView(header);
        prtLayout.addPtrUIHandler(header);
        // Horizontal drags are ignored so the banner can be swiped without starting a refresh.
        prtLayout.disableWhenHorizontalMove(true);
        prtLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh may start only when mListView cannot scroll further up, that is, when it
                // is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(prtLayout, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request is posted 1000 ms later, while refreshComplete below runs at once,
                // so the header closes without waiting for the response.
                prtLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 下拉刷新的时候直接把Page设置为首页
                        pageCount = 1;
                        //获取首页Banner信息
                        if (!Hawk.contains("banner")) {
                            // The banner is fetched again only when nothing is cached; otherwise
                            // the cached banner stays until the next view creation.
                            HomeDao.getInstance().GetBanner(getActivity(), "1", new getBannarHttpCallBack());
                        }
                        //获取图文资讯信息
                        HomeDao.getInstance().GetImageText(getActivity(), userId, pageCount, pageSize, new getImageTextHttpCall());
                    }

                }, 1000);

                prtLayout.refreshComplete();

            }

        });

        //加载更多
        container.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // After a 1000 ms delay the page number goes up and the next page is requested:
                // with pages 1 and 2 loaded, the request asks for page 3.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageCount++;
                        HomeDao.getInstance().GetImageText(getActivity(), userId, pageCount, pageSize, new getImageTextHttpCall());
                    }
                }, 1000);
            }
        });
    }

    private void init() {
        // Uses getContext because no view, and possibly no activity reference, is needed at this
        // point.
        HomeDao.getInstance().getIbeaconInfo(getContext());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Autoplay stops while paused; onResume restarts it when banner data is present.
        convenientBanner.stopTurning();
    }

    /**
     * banner加载回调函数
     */
    class getBannarHttpCallBack extends HttpAuthCallBack<List<BannerItem>> {

        /**
         * Null or empty responses leave the current banner and cache untouched, and a detached
         * fragment, where getActivity is null, is skipped.
         */
        @Override
        public void onSucceeded(final List<BannerItem> successObj) {

            if (successObj != null && successObj.size() > 0 && getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The header is taken off before the pages are replaced and added back
                        // afterwards, so it always appears exactly once.
                        mListView.removeHeaderView(bannerView);
                        bannerItems = new ArrayList<>();
                        bannerItems.addAll(successObj);
                        if (Hawk.contains("banner")) {
                            // The cache is overwritten with the raw response so the next view
                            // creation shows these banners first.
                            Hawk.delete("banner");
                        }
                        Hawk.put("banner", successObj);
                        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, bannerItems);
                        convenientBanner.setPageIndicator(new int[]{R.mipmap.icon_point, R.mipmap.icon_point_pre});
                        convenientBanner.setManualPageable(true);
                        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
                        convenientBanner.startTurning(5000);
                        convenientBanner.setOnItemClickListener(new BannerOnItemCliclListener());
                        bannerView.setLayoutParams(lp);
                        mListView.addHeaderView(bannerView);
                        // Tells the adapter to refresh so the list lays out again with the
                        // re-added header.
                        imageTextListAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public void onFailed(ResultModel failObj) {
            // A banner failure is only logged; cached or earlier banners stay on screen.
            Log.e(Tag, failObj.getMessage());
        }
    }

    /**
     * 图文资讯加载回调函数
     */
    class getImageTextHttpCall extends HttpAuthCallBack<List<ImageTextItem>> {

        /**
         * Every response closes the loading view. Only a non-empty one changes the list or the
         * load-more state.
         */
        @Override
        public void onSucceeded(final List<ImageTextItem> successObj) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        if (successObj != null && successObj.size() > 0) {
                            //第一次刷年的时候，要把上次存储的，清空掉
                            if (pageCount == 1) {
                                imageTextItems = new ArrayList<>();
                                if (Hawk.contains("imageText")) {
                                    Hawk.delete("imageText");
                                }
                                Hawk.put("imageText", successObj);
                            }
                            imageTextItems.addAll(successObj);
                            imageTextListAdapter.setImageTextItems(imageTextItems);
                            imageTextListAdapter.notifyDataSetChanged();
                            // With pageSize 10, a response of 7 rows takes the first branch and a
                            // full page of 10 takes the second, and each branch passes different
                            // flags to loadMoreFinish.
                            if (successObj.size() < pageSize) {
                                container.loadMoreFinish(false, false);
                            } else {
                                container.loadMoreFinish(true, false);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(ResultModel failObj) {
            // On failure after detach nothing is done; otherwise the loading view closes and the
            // load-more footer is finished.
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoadingView();
                    container.loadMoreFinish(false, false);
                }
            });
        }
    }

    /**
     * 图文资讯收藏监听回调函数
     */
    public interface PostCollectListener {
        /**
         * Called by the adapter with the article id and the row view whose collect icon and text
         * should change.
         */
        void CollectImageText(int articleID, View view);

        void DeleteCollect(int articleID, View view);
    }

    /**
     * 图文资讯收藏回调函数
     */
    private class GetCollectPosition implements PostCollectListener {

        /**
         * Works only for ids above 0. Without a session user it offers the login screen instead of
         * sending a request.
         */
        @Override
        public void CollectImageText(final int articleID, final View view) {
            //添加收藏
            if (articleID > 0) {
                //检查是否登录
                if (Session.getInstance().getUser() != null) {
                    Long userid = Session.getInstance().getUser().getId();
                    HomeDao.getInstance().PostCollect(getActivity(), userid, articleID, new HttpAuthCallBack<String>() {
                        @Override
                        public void onSucceeded(String successObj) {
                            Log.e("Collect", "add success");
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                        // The row view passed in is updated directly, so the icon
                                        // changes without waiting for the adapter to redraw.
                                        ImageView imageView = view.findViewById(R.id.item_image_text_imagecollect);
                                        TextView textview = view.findViewById(R.id.item_image_text_ecollectText);
                                        imageView.setImageResource(R.mipmap.hpcollege_list_collect);
                                        textview.setText(R.string.imagetext_collect);
                                        // Each loaded item with this id is flagged collected and
                                        // adds one to the session count, which keeps onResume's
                                        // comparison in step. The cast requires the host activity
                                        // to be MainActivity.
                                        for (ImageTextItem item : imageTextItems) {
                                            if (item.getId() == articleID) {
                                                item.setCollect(1);
                                                int count = Session.getInstance().getUser().getCollectArticleCount();
                                                count++;
                                                Session.getInstance().getUser().setCollectArticleCount(count);
                                                ((MainActivity) getActivity()).updateSlidingFragment();
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailed(ResultModel failObj) {
                            Log.e(Tag, failObj.getMessage());
                        }
                    });
                } else {
                    // Login prompt with a cancel button and a single confirm button.
                    new AlertView("提示", "您未登录 是否登录", "取消",
                            new String[]{"确定"},
                            null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int i) {
                            // Any button other than cancel opens the login screen.
                            if (i != AlertView.CANCELPOSITION) {
                                startActivityWithIntent(LoginActivity.class, new Intent());
                            }
                        }
                    }).setCancelable(true).show();
                }
            }

        }

        /**
         * Accepts id 0 as well, unlike CollectImageText, which needs an id above 0.
         */
        @Override
        public void DeleteCollect(final int articleID, final View view) {
            //删除收藏
            if (articleID >= 0) {
                if (Session.getInstance().getUser() != null) {
                    Long userid = Session.getInstance().getUser().getId();
                    HomeDao.getInstance().DeleteMyCollect(getActivity(), userid, articleID, new HttpAuthCallBack<String>() {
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
                                        ImageView imageView = view.findViewById(R.id.item_image_text_imagecollect);
                                        TextView textview = view.findViewById(R.id.item_image_text_ecollectText);
                                        imageView.setImageResource(R.mipmap.hpcollege_list_collect_n);
                                        textview.setText(R.string.imagetext_collect_n);
                                        for (ImageTextItem item : imageTextItems) {
                                            if (item.getId() == articleID) {
                                                item.setCollect(0);
                                                int count = Session.getInstance().getUser().getCollectArticleCount();
                                                // Mirrors the collect path: the flag is cleared and
                                                // the session count drops by one for each matching
                                                // loaded item.
                                                count--;
                                                Session.getInstance().getUser().setCollectArticleCount(count);
                                                ((MainActivity) getActivity()).updateSlidingFragment();
                                            }
                                        }
                                    }
                                }
                            });

                        }

                        @Override
                        public void onFailed(ResultModel failObj) {
                            Log.e(Tag, failObj.getMessage());
                        }
                    });
                } else {
                    new AlertView("提示", "您未登录 是否登录", "取消",
                            new String[]{"确定"},
                            null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int i) {
                            if (i != AlertView.CANCELPOSITION) {
                                startActivityWithIntent(LoginActivity.class, new Intent());
                            }
                        }
                    }).setCancelable(true).show();
                }


            }
        }

    }

    /**
     * banner点击事件监听回调函数
     */
    class BannerOnItemCliclListener implements OnItemClickListener {
        @Override
        public void onItemClick(int position) {
            // The page position indexes bannerItems, and PagesUtil builds the target from that
            // entry's app code and URL. A null intent means nothing is opened.
            if (bannerItems != null && !bannerItems.isEmpty()) {
                Intent to = PagesUtil.buildIntent(getContext(), bannerItems.get(position).getAppCode(), bannerItems.get(position).getAppUrl());
                if (to != null) {
                    startActivityWithIntent(to);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断当前是否收藏了资讯
        if (Session.getInstance().getUser() != null) {
            int collect = 0;
            // The collected articles counted here are only those in the loaded pages; when that
            // differs from the session's count, the list is fetched again from page 1 so the collect
            // flags match.
            for (ImageTextItem item : imageTextItems) {
                if (item.getCollect() == 1) {
                    collect++;
                }
            }
            //判断当前收藏数是否相符
            if (Session.getInstance().getUser().getCollectArticleCount() != collect) {
                pageCount = 1;
                // Uses the id from the current session rather than the userId field, so a login
                // that happened after the view was created is reflected in the reload.
                HomeDao.getInstance().GetImageText(getActivity(), Session.getInstance().getUser().getId(),
                        pageCount, pageSize, new getImageTextHttpCall());
            }
        }
        // Autoplay restarts at 5000 ms only when banner data is loaded.
        if (bannerItems != null && !bannerItems.isEmpty() && bannerItems.size() > 0) {
            convenientBanner.startTurning(5000);
        }
    }

    @Override
    public void onDestroy() {
        // Recycles the bitmaps gathered by releaseBitmap, then empties both the memory and disk
        // caches of ImageLoader.
        super.onDestroy();
        releaseBitmap.cleanBitmapList();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Keeps every bitmap that ImageLoader reports as loaded. The start, failure and cancel
     * callbacks do nothing.
     */
    public class ReleaseBitmap implements ImageLoadingListener {

        private List<Bitmap> bitmaps = new ArrayList<>();

        public void cleanBitmapList() {
            if (bitmaps.size() > 0) {
                for (int i = 0; i < bitmaps.size(); i++) {
                    Bitmap bitmap = bitmaps.get(i);
                    // Null entries and bitmaps that are already recycled are skipped.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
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

}
