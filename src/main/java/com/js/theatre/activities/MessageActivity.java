package com.js.theatre.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.MessageDao;
import com.js.theatre.R;
import com.js.theatre.adapter.MessageAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.MessageActivityItem;
import com.js.theatre.model.MessageCarItem;
import com.js.theatre.model.MessageChildrenItem;
import com.js.theatre.model.MessageCouponsItem;
import com.js.theatre.model.MessageDetailItem;
import com.js.theatre.model.MessageItem;
import com.js.theatre.model.MessageMovieItem;
import com.js.theatre.model.MessageShowItem;
import com.js.theatre.model.MessageTheatreItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.DBControl;
import com.js.theatre.utils.DateUtil;
import com.js.theatre.utils.RYTAnimationUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

@MustLogin(true)
public class MessageActivity extends BaseTheatreActivity {

    public static final String TAG = "MessageActivity";

    private SwipeMenuListView messageList;
    private MessageAdapter adapter;
    private MessageItem messageItem;
    private LinearLayout faillMessage;

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode){
            case RESULT_OK:
                startActivityWithoutExtras(MessageActivity.class);
                break;
            case RESULT_CANCELED:
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int setLayoutResourceID() {

        return R.layout.activity_message;
    }

    @Override
    protected void setUpView() {
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("enter_type") != null) {
            mStrType = intent.getStringExtra("enter_type");
        }
        setTitle("消息");
        showRightBtn("清空", true);
        faillMessage = $(R.id.fail_ll);
        messageList = $(R.id.message_list);
        adapter = new MessageAdapter(this);
        messageList.setAdapter(adapter);

        //消息详情
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView messageItem = view.findViewById(R.id.message_title);
                String title = messageItem.getText().toString().trim();
                Log.d(TAG, title);
                switch (title) {
                    case "观影提醒":
                        if (Hawk.get("message_movie_unread", false)) {
                            Hawk.put("message_movie_unread",false);
                        }
                        break;
                    case "优惠券":
                        if (Hawk.get("message_coupons_unread", false)) {
                            Hawk.put("message_coupons_unread",false);
                        }
                        break;
                    case "活动消息":
                        if (Hawk.get("message_activity_unread", false)) {
                            Hawk.put("message_activity_unread",false);
                        }
                        break;
                    case "剧幕预告":
                        if (Hawk.get("message_opera_unread", false)) {
                            Hawk.put("message_opera_unread",false);
                        }
                        break;
                    case "儿童防走失":
                        if (Hawk.get("message_children_unread", false)) {
                            Hawk.put("message_children_unread",false);
                        }
                        break;
                    case "车辆失位":
                        if (Hawk.get("message_car_unread", false)) {
                            Hawk.put("message_car_unread",false);
                        }
                        break;
                    case "剧院消息":
                        if (Hawk.get("message_theatre_unread", false)) {
                            Hawk.put("message_theatre_unread",false);
                        }
                        break;
                }
                Log.d(TAG, "Hawk.get(Constants.HAWK_MOVIE_UNREAD, false):" + String.valueOf(Hawk.get("message_movie_unread", false)));
                Log.d(TAG, "Hawk.get(Constants.HAWK_COUPONS_UNREAD, false):" + String.valueOf(Hawk.get("message_coupons_unread", false)));
                Log.d(TAG, "Hawk.get(Constants.HAWK_ACTIVITY_UNREAD, false):" + String.valueOf(Hawk.get("message_activity_unread", false)));
                Log.d(TAG, "Hawk.get(Constants.HAWK_OPERA_UNREAD, false):" + String.valueOf(Hawk.get("message_opera_unread", false)));
                Log.d(TAG, "Hawk.get(Constants.HAWK_CHILDREN_UNREAD, false):" + String.valueOf(Hawk.get("message_children_unread", false)));
                Log.d(TAG, "Hawk.get(Constants.HAWK_CAR_UNREAD, false):" + String.valueOf(Hawk.get("message_car_unread", false)));
                Log.d(TAG, "Hawk.get(Constants.HAWK_THEATRE_UNREAD, false):" + String.valueOf(Hawk.get("message_theatre_unread", false)));
                if(!Hawk.get("message_movie_unread", false)&&
                        !Hawk.get("message_coupons_unread", false)&&
                        !Hawk.get("message_activity_unread", false)&&
                        !Hawk.get("message_opera_unread", false)&&
                        !Hawk.get("message_children_unread", false)&&
                        !Hawk.get("message_car_unread", false)&&
                        !Hawk.get("message_theatre_unread", false)){
                    Hawk.put("message_unread",false);
                }
                Bundle bun = new Bundle();
                bun.putString("title", title);
                startActivityWithExtras(MessageDetailActivity.class, bun);
            }
        });

        //设置为Android抽屉效果
        messageList.setLayoutAnimation(RYTAnimationUtils.getAnimationController());
        // set creator
        messageList.setMenuCreator(creator);
        messageList.setAdapter(adapter);
        // listener item click event
        messageList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        Log.d(TAG, "position 删除 :" + position);
                        final MessageDetailItem messageDetailItem = adapter.getItem(position);
                        new AlertView("提示", "您确定要删除本类下的所有信息吗", "确定", null, null, MessageActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == AlertView.CANCELPOSITION) {
                                    int msgPosition = -1;
                                    switch (messageDetailItem.getTitle()) {
                                        case "观影提醒":
                                            msgPosition = 0;
                                            break;
                                        case "优惠券":
                                            msgPosition = 1;
                                            break;
                                        case "活动消息":
                                            msgPosition = 2;
                                            break;
                                        case "剧幕预告":
                                            msgPosition = 3;
                                            break;
                                        case "儿童防走失":
                                            msgPosition = 4;
                                            break;
                                        case "车辆失位":
                                            msgPosition = 5;
                                            break;
                                        case "剧院消息":
                                            msgPosition = 6;
                                            break;
                                    }
                                    switch (msgPosition) {
                                        case 0:
                                            Hawk.put("message_movie_unread", false);
                                            DBControl.getInstance().dropTable(MessageMovieItem.class);
                                            break;
                                        case 1:
                                            Hawk.put("message_coupons_unread", false);
                                            DBControl.getInstance().dropTable(MessageCouponsItem.class);
                                            break;
                                        case 2:
                                            Hawk.put("message_activity_unread", false);
                                            DBControl.getInstance().dropTable(MessageActivityItem.class);
                                            break;
                                        case 3:
                                            Hawk.put("message_opera_unread", false);
                                            DBControl.getInstance().dropTable(MessageShowItem.class);
                                            break;
                                        case 4:
                                            Hawk.put("message_children_unread", false);
                                            DBControl.getInstance().dropTable(MessageChildrenItem.class);
                                            break;
                                        case 5:
                                            Hawk.put("message_car_unread", false);
                                            DBControl.getInstance().dropTable(MessageCarItem.class);
                                            break;
                                        case 6:
                                            Hawk.put("message_theatre_unread", false);
                                            DBControl.getInstance().dropTable(MessageTheatreItem.class);
                                            break;
                                    }

                                    adapter.removeItem(messageDetailItem);
                                    showUnreadMessageHit();
                                }
                            }
                        }).setCancelable(true).show();
                        if(!Hawk.get("message_movie_unread", false)&&
                                !Hawk.get("message_coupons_unread", false)&&
                                !Hawk.get("message_activity_unread", false)&&
                                !Hawk.get("message_opera_unread", false)&&
                                !Hawk.get("message_children_unread", false)&&
                                !Hawk.get("message_car_unread", false)&&
                                !Hawk.get("message_theatre_unread", false)){
                            Hawk.put("message_unread",false);
                        }
                        break;
                    case 1:
                        Log.d(TAG, "position 置顶 :" + position);
                        adapter.removeItem(position);
                        adapter.addFirstItem(dataList.get(position));
                        MessageDetailItem mdi = dataList.get(position);
                        List<MessageDetailItem> list = new ArrayList<>();
                        list.add(mdi);
                        for (int i = 0; i < position; i++) {
                            list.add(dataList.get(i));
                        }
                        for (int i = position + 1; i < dataList.size(); i++) {
                            list.add(dataList.get(i));
                        }
                        dataList.clear();
                        dataList.addAll(list);
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getTitle().equals("观影提醒")) {
                                Hawk.put("movie_order", i);
                            } else if (dataList.get(i).getTitle().equals("优惠券")) {
                                Hawk.put("coupons_order", i);
                            } else if (dataList.get(i).getTitle().equals("活动消息")) {
                                Hawk.put("activity_order", i);
                            } else if (dataList.get(i).getTitle().equals("剧幕预告")) {
                                Hawk.put("opera_order", i);
                            } else if (dataList.get(i).getTitle().equals("儿童防走失")) {
                                Hawk.put("children_order", i);
                            } else if (dataList.get(i).getTitle().equals("车辆失位")) {
                                Hawk.put("car_order", i);
                            }
                        }
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    private ArrayList<MessageDetailItem> dataList = new ArrayList<>();

    private Boolean IsRead = false;
    private String mStrType = "";

    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "删除" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    getApplicationContext());
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(14);
            deleteItem.setBackground(R.color.red_fe5a59);
            // set item width
            deleteItem.setWidth(dp2px(60));
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onSubmitClick(View view) {
        super.onSubmitClick(view);
        ArrayList<MessageMovieItem> movieList = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
        ArrayList<MessageCouponsItem> couponsList = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
        ArrayList<MessageActivityItem> activityList = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
        ArrayList<MessageShowItem> showList = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
        ArrayList<MessageChildrenItem> childrenList = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
        ArrayList<MessageCarItem> carList = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
        ArrayList<MessageTheatreItem> theatreList = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);

        if (movieList == null && couponsList == null && activityList == null &&
                showList == null && childrenList == null && carList == null && theatreList == null) {
            new AlertView("提示", "暂无消息", "确定", null, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {

                }
            }).setCancelable(true).show();
        } else {
            new AlertView("提示", "清空消息？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position != AlertView.CANCELPOSITION) {
                        DBControl.getInstance().dropTable(MessageMovieItem.class);
                        DBControl.getInstance().dropTable(MessageActivityItem.class);
                        DBControl.getInstance().dropTable(MessageCouponsItem.class);
                        DBControl.getInstance().dropTable(MessageShowItem.class);
                        DBControl.getInstance().dropTable(MessageChildrenItem.class);
                        DBControl.getInstance().dropTable(MessageCarItem.class);
                        DBControl.getInstance().dropTable(MessageTheatreItem.class);
                        Hawk.put("message_unread", false);
                        adapter.clear();
                        messageList.setVisibility(View.GONE);
                        faillMessage.setVisibility(View.VISIBLE);
                    }
                }
            }).setCancelable(true).show();
        }
    }

    @Override
    protected void onBackClick(View view) {
        super.onBackClick(view);
        if (mStrType == null || !mStrType.equals("MainActivity")) {
            startActivityWithoutExtras(MainActivity.class);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Session.getInstance().getUser() != null) {
            obtainUnReadMessageList();
        } else {
            new AlertView("提示", "您未登录 是否登录", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position != AlertView.CANCELPOSITION) {
                        Intent toLogin = new Intent();
                        toLogin.setClass(MessageActivity.this, LoginActivity.class);
                        startActivityForResult(toLogin, 9000);
                    }
                }
            }).setCancelable(true).show();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (Session.getInstance().getUser() != null) {
        }
    }

    private void showUnreadMessageHit() {
        Log.d(TAG, "显示红点");
        dataList.clear();
        adapter.clear();
        DateUtil.getPresentDay();
        MessageMovieItem latestMovie = null;
        MessageCouponsItem latestCoupons = null;
        MessageActivityItem latestActivity = null;
        MessageShowItem latestShow = null;
        MessageChildrenItem latestChildren = null;
        MessageCarItem latestCar = null;
        MessageTheatreItem latestTheatre = null;
        ArrayList<MessageMovieItem> movieList = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
        ArrayList<MessageCouponsItem> couponsList = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
        ArrayList<MessageActivityItem> activityList = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
        ArrayList<MessageShowItem> showList = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
        ArrayList<MessageChildrenItem> childrenList = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
        ArrayList<MessageCarItem> carList = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
        ArrayList<MessageTheatreItem> theatreList = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
        Log.d(TAG, "MessageMovieItem:" + movieList);
        Log.d(TAG, "MessageCouponsItem:" + couponsList);
        Log.d(TAG, "MessageActivityItem:" + activityList);
        Log.d(TAG, "MessageShowItem:" + showList);
        Log.d(TAG, "MessageChildrenItem:" + childrenList);
        Log.d(TAG, "MessageCarItem:" + carList);
        Log.d(TAG, "MessageTheatreItem:" + theatreList);
        if (movieList != null) {
            Log.d(TAG, "原始未倒叙列表_list" + movieList.toString());
            Collections.sort(movieList, Collections.<MessageMovieItem>reverseOrder());
            Log.d(TAG, "倒叙列表_list" + movieList.toString());
            latestMovie = movieList.get(0);
        }
        if (couponsList != null) {
            Collections.sort(couponsList, Collections.<MessageCouponsItem>reverseOrder());
            latestCoupons = couponsList.get(0);
        }
        if (activityList != null) {
            Collections.sort(activityList, Collections.<MessageActivityItem>reverseOrder());
            latestActivity = activityList.get(0);
        }
        if (showList != null) {
            Collections.sort(showList, Collections.<MessageShowItem>reverseOrder());
            latestShow = showList.get(0);
        }
        if (childrenList != null) {
            Collections.sort(childrenList, Collections.<MessageChildrenItem>reverseOrder());
            latestChildren = childrenList.get(0);
        }
        if (carList != null) {
            Collections.sort(carList, Collections.<MessageCarItem>reverseOrder());
            latestCar = carList.get(0);
        }
        if (theatreList != null) {
            Collections.sort(theatreList, Collections.<MessageTheatreItem>reverseOrder());
            latestTheatre = theatreList.get(0);
        }

        Log.d(TAG, "MovieItem:" + latestMovie);
        Log.d(TAG, "CouponsItem:" + latestCoupons);
        Log.d(TAG, "ActivityItem:" + latestActivity);
        Log.d(TAG, "ShowItem:" + latestShow);
        Log.d(TAG, "ChildrenItem:" + latestChildren);
        Log.d(TAG, "CarItem:" + latestCar);
        Log.d(TAG, "MessageTheatreItem:" + latestTheatre);
        MessageDetailItem movieDetail = null;
        MessageDetailItem couponsDetail = null;
        MessageDetailItem activityDetail = null;
        MessageDetailItem showDetail = null;
        MessageDetailItem childrenDetail = null;
        MessageDetailItem carDetail = null;
        MessageDetailItem theatreDetail = null;
        if (latestMovie != null) {
            if (Hawk.contains("message_movie_unread") && Hawk.get("message_movie_unread", false)) {
                movieDetail = new MessageDetailItem(R.mipmap.messages_icon_film, "观影提醒", latestMovie.getTime(), latestMovie.getContent() != null ? latestMovie.getContent() : "", true, latestMovie.getAppClick() != null ? latestMovie.getAppClick() : "", latestMovie.getAppUrl() != null ? latestMovie.getAppUrl() : "");
            } else {
                movieDetail = new MessageDetailItem(R.mipmap.messages_icon_film, "观影提醒", latestMovie.getTime(), latestMovie.getContent() != null ? latestMovie.getContent() : "", false, latestMovie.getAppClick() != null ? latestMovie.getAppClick() : "", latestMovie.getAppUrl() != null ? latestMovie.getAppUrl() : "");
            }
        }
        if (latestCoupons != null) {
            if (Hawk.contains("message_coupons_unread") && Hawk.get("message_coupons_unread", false)) {
                couponsDetail = new MessageDetailItem(R.mipmap.messages_icon_coupon, "优惠券", latestCoupons.getTime(), latestCoupons.getContent() != null ? latestCoupons.getContent() : "", true, latestCoupons.getAppClick() != null ? latestCoupons.getAppClick() : "", latestCoupons.getAppUrl() != null ? latestCoupons.getAppUrl() : "");
            } else {
                couponsDetail = new MessageDetailItem(R.mipmap.messages_icon_coupon, "优惠券", latestCoupons.getTime(), latestCoupons.getContent() != null ? latestCoupons.getContent() : "", false, latestCoupons.getAppClick() != null ? latestCoupons.getAppClick() : "", latestCoupons.getAppUrl() != null ? latestCoupons.getAppUrl() : "");
            }
        }
        if (latestActivity != null) {
            if (Hawk.contains("message_activity_unread") && Hawk.get("message_activity_unread", false)) {
                activityDetail = new MessageDetailItem(R.mipmap.messages_icon_activity, "活动消息", latestActivity.getTime(), latestActivity.getContent() != null ? latestActivity.getContent() : "", true, latestActivity.getAppClick() != null ? latestActivity.getAppClick() : "", latestActivity.getAppUrl());
            } else {
                activityDetail = new MessageDetailItem(R.mipmap.messages_icon_activity, "活动消息", latestActivity.getTime(), latestActivity.getContent() != null ? latestActivity.getContent() : "", false, latestActivity.getAppClick() != null ? latestActivity.getAppClick() : "", latestActivity.getAppUrl());
            }
        }
        if (latestShow != null) {
            if (Hawk.contains("message_opera_unread") && Hawk.get("message_opera_unread", false)) {
                showDetail = new MessageDetailItem(R.mipmap.messages_icon_opera, "剧幕预告", latestShow.getTime(), latestShow.getContent() != null ? latestShow.getContent() : "", true, latestShow.getAppClick() != null ? latestShow.getAppClick() : "", latestShow.getAppUrl() != null ? latestShow.getAppUrl() : "");
            } else {
                showDetail = new MessageDetailItem(R.mipmap.messages_icon_opera, "剧幕预告", latestShow.getTime(), latestShow.getContent() != null ? latestShow.getContent() : "", false, latestShow.getAppClick() != null ? latestShow.getAppClick() : "", latestShow.getAppUrl() != null ? latestShow.getAppUrl() : "");
            }
        }
        if (latestChildren != null) {
            if (Hawk.contains("message_children_unread") && Hawk.get("message_children_unread", false)) {
                childrenDetail = new MessageDetailItem(R.mipmap.messages_icon_children, "儿童防走失", latestChildren.getTime(), latestChildren.getContent() != null ? latestChildren.getContent() : "", true, latestChildren.getAppClick() != null ? latestChildren.getAppClick() : "", latestChildren.getAppUrl() != null ? latestChildren.getAppUrl() : "");
            } else {
                childrenDetail = new MessageDetailItem(R.mipmap.messages_icon_children, "儿童防走失", latestChildren.getTime(), latestChildren.getContent() != null ? latestChildren.getContent() : "", false, latestChildren.getAppClick() != null ? latestChildren.getAppClick() : "", latestChildren.getAppUrl() != null ? latestChildren.getAppUrl() : "");
            }
        }
        if (latestCar != null) {
            if (Hawk.contains("message_car_unread") && Hawk.get("message_car_unread", false)) {
                carDetail = new MessageDetailItem(R.mipmap.messages_icon_car, "车辆失位", latestCar.getTime(), latestCar.getContent() != null ? latestCar.getContent() : "", true, latestCar.getAppClick() != null ? latestCar.getAppClick() : "", latestCar.getAppUrl() != null ? latestCar.getAppUrl() : "");
            } else {
                carDetail = new MessageDetailItem(R.mipmap.messages_icon_car, "车辆失位", latestCar.getTime(), latestCar.getContent() != null ? latestCar.getContent() : "", false, latestCar.getAppClick() != null ? latestCar.getAppClick() : "", latestCar.getAppUrl() != null ? latestCar.getAppUrl() : "");
            }
        }
        if (latestTheatre != null) {
            if (Hawk.contains("message_theatre_unread") && Hawk.get("message_theatre_unread", false)) {
                theatreDetail = new MessageDetailItem(R.mipmap.juyuanxiaoxi, "剧院消息", latestTheatre.getTime(), latestTheatre.getContent() != null ? latestTheatre.getContent() : "", true, latestTheatre.getAppClick() != null ? latestTheatre.getAppClick() : "", latestTheatre.getAppUrl() != null ? latestTheatre.getAppUrl() : "");
            } else {
                theatreDetail = new MessageDetailItem(R.mipmap.juyuanxiaoxi, "剧院消息", latestTheatre.getTime(), latestTheatre.getContent() != null ? latestTheatre.getContent() : "", false, latestTheatre.getAppClick() != null ? latestTheatre.getAppClick() : "", latestTheatre.getAppUrl() != null ? latestTheatre.getAppUrl() : "");
            }
        }
        if (movieDetail != null) {
            dataList.add(movieDetail);
        }
        if (couponsDetail != null) {
            dataList.add(couponsDetail);
        }
        if (activityDetail != null) {
            dataList.add(activityDetail);
        }
        if (showDetail != null) {
            dataList.add(showDetail);
        }
        if (childrenDetail != null) {
            dataList.add(childrenDetail);
        }
        if (carDetail != null) {
            dataList.add(carDetail);
        }
        if (theatreDetail != null) {
            dataList.add(theatreDetail);
        }
        if (dataList.isEmpty()) {
            messageList.setVisibility(View.GONE);
            faillMessage.setVisibility(View.VISIBLE);
        } else {
            messageList.setVisibility(View.VISIBLE);
            faillMessage.setVisibility(View.GONE);
            adapter.addItem(dataList);
        }
    }

    private void addOrderData(int order, MessageDetailItem movieDetail, MessageDetailItem couponsDetail, MessageDetailItem activityDetail,
                              MessageDetailItem showDetail, MessageDetailItem childrenDetail, MessageDetailItem carDetail) {
        if (Hawk.get("movie_order", 0) == order) {
            Log.d(TAG, "order:" + order);
            Log.d(TAG, "Hawk.get(Constants.MOVIE_ORDER,0):" + String.valueOf(Hawk.get("movie_order", 0)));
            dataList.add(movieDetail);
        }
        if (Hawk.get("coupons_order", 1) == order) {
            dataList.add(couponsDetail);
        }
        if (Hawk.get("activity_order", 2) == order) {
            dataList.add(activityDetail);
        }
        if (Hawk.get("opera_order", 3) == order) {
            dataList.add(showDetail);
        }
        if (Hawk.get("children_order", 4) == order) {
            dataList.add(childrenDetail);
        }
        if (Hawk.get("car_order", 5) == order) {
            dataList.add(carDetail);
        }
    }

    private  void obtainUnReadMessageList() {
        this.showLoadingView();
        MessageDao.getInstance().getMessageList(this, String.valueOf(Session.getInstance().getUser().getId()), new HttpAuthCallBack<MessageItem>() {
            @Override
            public void onSucceeded(MessageItem successObj) {
                Log.d(TAG, "MessageActivity获取消息列表" + successObj.toString());
                ArrayList<MessageMovieItem> storedMovies = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
                ArrayList<MessageCouponsItem> storedCoupons = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
                ArrayList<MessageActivityItem> storedActivities = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
                ArrayList<MessageShowItem> storedShows = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
                ArrayList<MessageChildrenItem> storedChildren = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
                ArrayList<MessageCarItem> storedCars = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
                ArrayList<MessageTheatreItem> storedTheatre = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
                if (successObj.getFilmNews() != null && successObj.getFilmNews().size() > 0) {
                    Hawk.put("message_movie_unread",true);
                    if (storedMovies != null && storedMovies.size() > 0) {
                        for (int i = 0; i < successObj.getFilmNews().size(); i++) {
                            MessageDetailItem item = successObj.getFilmNews().get(i);
                            DBControl.getInstance().createTable(new MessageMovieItem(i + storedMovies.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageMovieItem> updatedMovies = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
                        Log.d("MainActivity", "list1:" + updatedMovies);
                    } else {
                        for (int i = 0; i < successObj.getFilmNews().size(); i++) {
                            Log.d("MainActivity", successObj.getFilmNews().get(i).getTime());
                            Log.d("MainActivity", successObj.getFilmNews().get(i).getContent());
                            MessageDetailItem item = successObj.getFilmNews().get(i);
                            DBControl.getInstance().createTable(new MessageMovieItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageMovieItem> updatedMovies = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
                        Log.d("MainActivity", "list2:" + updatedMovies.toString());
                    }
                }
                if (successObj.getCouponsNews() != null && successObj.getCouponsNews().size() > 0) {
                    Hawk.put("message_coupons_unread",true);
                    if (storedCoupons != null && storedCoupons.size() > 0) {
                        for (int i = 0; i < successObj.getCouponsNews().size(); i++) {
                            MessageDetailItem item = successObj.getCouponsNews().get(i);
                            DBControl.getInstance().createTable(new MessageCouponsItem(i + storedCoupons.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCouponsItem> updatedCoupons = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
                        Log.d("MainActivity", "list3:" + updatedCoupons);
                    } else {
                        for (int i = 0; i < successObj.getCouponsNews().size(); i++) {
                            MessageDetailItem item = successObj.getCouponsNews().get(i);
                            DBControl.getInstance().createTable(new MessageCouponsItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCouponsItem> updatedCoupons = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
                        Log.d("MainActivity", "list4:" + updatedCoupons);
                    }
                }
                if (successObj.getActivitiesNews() != null && successObj.getActivitiesNews().size() > 0) {
                    Hawk.put("message_activity_unread",true);
                    if (storedActivities != null && storedActivities.size() > 0) {
                        for (int i = 0; i < successObj.getActivitiesNews().size(); i++) {
                            MessageDetailItem item = successObj.getActivitiesNews().get(i);
                            DBControl.getInstance().createTable(new MessageActivityItem(i + storedActivities.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageActivityItem> updatedActivities = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
                        Log.d("MainActivity", "list5:" + updatedActivities);
                    } else {
                        for (int i = 0; i < successObj.getActivitiesNews().size(); i++) {
                            MessageDetailItem item = successObj.getActivitiesNews().get(i);
                            DBControl.getInstance().createTable(new MessageActivityItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageActivityItem> updatedActivities = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
                        Log.d("MainActivity", "list6:" + updatedActivities);
                    }
                }
                if (successObj.getShowNews() != null && successObj.getShowNews().size() > 0) {
                    Hawk.put("message_opera_unread",true);
                    if (storedShows != null && storedShows.size() > 0) {
                        for (int i = 0; i < successObj.getShowNews().size(); i++) {
                            MessageDetailItem item = successObj.getShowNews().get(i);
                            DBControl.getInstance().createTable(new MessageShowItem(i + storedShows.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageShowItem> updatedShows = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
                        Log.d("MainActivity", "list7:" + updatedShows);
                    } else {
                        for (int i = 0; i < successObj.getShowNews().size(); i++) {
                            MessageDetailItem item = successObj.getShowNews().get(i);
                            DBControl.getInstance().createTable(new MessageShowItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageShowItem> updatedShows = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
                        Log.d("MainActivity", "list8:" + updatedShows);
                    }
                }
                if (successObj.getChildrenNews() != null && successObj.getChildrenNews().size() > 0) {
                    Hawk.put("message_children_unread",true);
                    if (storedChildren != null && storedChildren.size() > 0) {
                        for (int i = 0; i < successObj.getChildrenNews().size(); i++) {
                            MessageDetailItem item = successObj.getChildrenNews().get(i);
                            DBControl.getInstance().createTable(new MessageChildrenItem(i + storedChildren.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageChildrenItem> updatedChildren = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
                        Log.d("MainActivity", "list9:" + updatedChildren);
                    } else {
                        for (int i = 0; i < successObj.getChildrenNews().size(); i++) {
                            MessageDetailItem item = successObj.getChildrenNews().get(i);
                            DBControl.getInstance().createTable(new MessageChildrenItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageChildrenItem> updatedChildren = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
                        Log.d("MainActivity", "list10:" + updatedChildren);
                    }
                }
                if (successObj.getCarNews() != null && successObj.getCarNews().size() > 0) {
                    Hawk.put("message_car_unread",true);
                    if (storedCars != null && storedCars.size() > 0) {
                        for (int i = 0; i < successObj.getCarNews().size(); i++) {
                            MessageDetailItem item = successObj.getCarNews().get(i);
                            DBControl.getInstance().createTable(new MessageCarItem(i + storedCars.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCarItem> updatedCars = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
                        Log.d("MainActivity", "list11:" + updatedCars);
                    } else {
                        for (int i = 0; i < successObj.getCarNews().size(); i++) {
                            MessageDetailItem item = successObj.getCarNews().get(i);
                            DBControl.getInstance().createTable(new MessageCarItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCarItem> updatedCars = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
                        Log.d("MainActivity", "list12:" + updatedCars);
                    }
                }
                if (successObj.getTheatreNews() != null && successObj.getTheatreNews().size() > 0) {
                    Hawk.put("message_theatre_unread",true);
                    if (storedTheatre != null && storedTheatre.size() > 0) {
                        for (int i = 0; i < successObj.getTheatreNews().size(); i++) {
                            MessageDetailItem item = successObj.getTheatreNews().get(i);
                            DBControl.getInstance().createTable(new MessageTheatreItem(i + storedTheatre.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageTheatreItem> updatedTheatre = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
                        Log.d("MainActivity", "list13:" + updatedTheatre);
                    } else {
                        for (int i = 0; i < successObj.getTheatreNews().size(); i++) {
                            MessageDetailItem item = successObj.getTheatreNews().get(i);
                            DBControl.getInstance().createTable(new MessageTheatreItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageTheatreItem> updatedTheatre = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
                        Log.d("MainActivity", "list12:" + updatedTheatre);
                    }
                }
                if (successObj.getTotalCount() != null && Integer.valueOf(successObj.getTotalCount()) > 0) {
                    Hawk.put("message_unread",true);
                }
                MessageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageActivity.this.closeLoadingView();
                        showUnreadMessageHit();
                    }
                });
            }

            @Override
            public void onFailed(ResultModel failObj) {
                MessageActivity.this.closeLoadingView();
                Log.d(TAG,failObj.getMessage());
            }
        });

    }

}
