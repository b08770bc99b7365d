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
                String str = messageItem.getText().toString().trim();
                Log.d(TAG, str);
                switch (str) {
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
                bun.putString("title", str);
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
                        final MessageDetailItem messageDetailItem = (MessageDetailItem) adapter.getItem(position);
                        new AlertView("提示", "您确定要删除本类下的所有信息吗", "确定", null, null, MessageActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == -1) {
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
        ArrayList<MessageMovieItem> list1 = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
        ArrayList<MessageCouponsItem> list3 = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
        ArrayList<MessageActivityItem> list5 = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
        ArrayList<MessageShowItem> list7 = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
        ArrayList<MessageChildrenItem> list9 = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
        ArrayList<MessageCarItem> list11 = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
        ArrayList<MessageTheatreItem> list13 = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);

        if (list1 == null && list3 == null && list5 == null &&
                list7 == null && list9 == null && list11 == null && list13 == null) {
            new AlertView("提示", "暂无消息", "确定", null, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {

                }
            }).setCancelable(true).show();
        } else {
            new AlertView("提示", "清空消息？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position != -1) {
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
                    if (position != -1) {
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
        DateUtil.getPresentDate2();
        MessageMovieItem item1 = null;
        MessageCouponsItem item2 = null;
        MessageActivityItem item3 = null;
        MessageShowItem item4 = null;
        MessageChildrenItem item5 = null;
        MessageCarItem item6 = null;
        MessageTheatreItem item7 = null;
        ArrayList<MessageMovieItem> list = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
        ArrayList<MessageCouponsItem> list1 = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
        ArrayList<MessageActivityItem> list2 = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
        ArrayList<MessageShowItem> list3 = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
        ArrayList<MessageChildrenItem> list4 = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
        ArrayList<MessageCarItem> list5 = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
        ArrayList<MessageTheatreItem> list6 = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
        Log.d(TAG, "MessageMovieItem:" + list);
        Log.d(TAG, "MessageCouponsItem:" + list1);
        Log.d(TAG, "MessageActivityItem:" + list2);
        Log.d(TAG, "MessageShowItem:" + list3);
        Log.d(TAG, "MessageChildrenItem:" + list4);
        Log.d(TAG, "MessageCarItem:" + list5);
        Log.d(TAG, "MessageTheatreItem:" + list6);
        if (list != null) {
            Log.d(TAG, "原始未倒叙列表_list" + list.toString());
            Collections.sort(list, Collections.<MessageMovieItem>reverseOrder());
            Log.d(TAG, "倒叙列表_list" + list.toString());
            item1 = list.get(0);
        }
        if (list1 != null) {
            Collections.sort(list1, Collections.<MessageCouponsItem>reverseOrder());
            item2 = list1.get(0);
        }
        if (list2 != null) {
            Collections.sort(list2, Collections.<MessageActivityItem>reverseOrder());
            item3 = list2.get(0);
        }
        if (list3 != null) {
            Collections.sort(list3, Collections.<MessageShowItem>reverseOrder());
            item4 = list3.get(0);
        }
        if (list4 != null) {
            Collections.sort(list4, Collections.<MessageChildrenItem>reverseOrder());
            item5 = list4.get(0);
        }
        if (list5 != null) {
            Collections.sort(list5, Collections.<MessageCarItem>reverseOrder());
            item6 = list5.get(0);
        }
        if (list6 != null) {
            Collections.sort(list6, Collections.<MessageTheatreItem>reverseOrder());
            item7 = list6.get(0);
        }

        Log.d(TAG, "MovieItem:" + item1);
        Log.d(TAG, "CouponsItem:" + item2);
        Log.d(TAG, "ActivityItem:" + item3);
        Log.d(TAG, "ShowItem:" + item4);
        Log.d(TAG, "ChildrenItem:" + item5);
        Log.d(TAG, "CarItem:" + item6);
        Log.d(TAG, "MessageTheatreItem:" + item7);
        MessageDetailItem detaiItem1 = null;
        MessageDetailItem detaiItem2 = null;
        MessageDetailItem detaiItem3 = null;
        MessageDetailItem detaiItem4 = null;
        MessageDetailItem detaiItem5 = null;
        MessageDetailItem detaiItem6 = null;
        MessageDetailItem detaiItem7 = null;
        if (item1 != null) {
            if (Hawk.contains("message_movie_unread") && Hawk.get("message_movie_unread", false)) {
                detaiItem1 = new MessageDetailItem(R.mipmap.messages_icon_film, "观影提醒", item1.getTime(), item1.getContent() != null ? item1.getContent() : "", true, item1.getAppClick() != null ? item1.getAppClick() : "", item1.getAppUrl() != null ? item1.getAppUrl() : "");
            } else {
                detaiItem1 = new MessageDetailItem(R.mipmap.messages_icon_film, "观影提醒", item1.getTime(), item1.getContent() != null ? item1.getContent() : "", false, item1.getAppClick() != null ? item1.getAppClick() : "", item1.getAppUrl() != null ? item1.getAppUrl() : "");
            }
        }
        if (item2 != null) {
            if (Hawk.contains("message_coupons_unread") && Hawk.get("message_coupons_unread", false)) {
                detaiItem2 = new MessageDetailItem(R.mipmap.messages_icon_coupon, "优惠券", item2.getTime(), item2.getContent() != null ? item2.getContent() : "", true, item2.getAppClick() != null ? item2.getAppClick() : "", item2.getAppUrl() != null ? item2.getAppUrl() : "");
            } else {
                detaiItem2 = new MessageDetailItem(R.mipmap.messages_icon_coupon, "优惠券", item2.getTime(), item2.getContent() != null ? item2.getContent() : "", false, item2.getAppClick() != null ? item2.getAppClick() : "", item2.getAppUrl() != null ? item2.getAppUrl() : "");
            }
        }
        if (item3 != null) {
            if (Hawk.contains("message_activity_unread") && Hawk.get("message_activity_unread", false)) {
                detaiItem3 = new MessageDetailItem(R.mipmap.messages_icon_activity, "活动消息", item3.getTime(), item3.getContent() != null ? item3.getContent() : "", true, item3.getAppClick() != null ? item3.getAppClick() : "", item3.getAppUrl());
            } else {
                detaiItem3 = new MessageDetailItem(R.mipmap.messages_icon_activity, "活动消息", item3.getTime(), item3.getContent() != null ? item3.getContent() : "", false, item3.getAppClick() != null ? item3.getAppClick() : "", item3.getAppUrl());
            }
        }
        if (item4 != null) {
            if (Hawk.contains("message_opera_unread") && Hawk.get("message_opera_unread", false)) {
                detaiItem4 = new MessageDetailItem(R.mipmap.messages_icon_opera, "剧幕预告", item4.getTime(), item4.getContent() != null ? item4.getContent() : "", true, item4.getAppClick() != null ? item4.getAppClick() : "", item4.getAppUrl() != null ? item4.getAppUrl() : "");
            } else {
                detaiItem4 = new MessageDetailItem(R.mipmap.messages_icon_opera, "剧幕预告", item4.getTime(), item4.getContent() != null ? item4.getContent() : "", false, item4.getAppClick() != null ? item4.getAppClick() : "", item4.getAppUrl() != null ? item4.getAppUrl() : "");
            }
        }
        if (item5 != null) {
            if (Hawk.contains("message_children_unread") && Hawk.get("message_children_unread", false)) {
                detaiItem5 = new MessageDetailItem(R.mipmap.messages_icon_children, "儿童防走失", item5.getTime(), item5.getContent() != null ? item5.getContent() : "", true, item5.getAppClick() != null ? item5.getAppClick() : "", item5.getAppUrl() != null ? item5.getAppUrl() : "");
            } else {
                detaiItem5 = new MessageDetailItem(R.mipmap.messages_icon_children, "儿童防走失", item5.getTime(), item5.getContent() != null ? item5.getContent() : "", false, item5.getAppClick() != null ? item5.getAppClick() : "", item5.getAppUrl() != null ? item5.getAppUrl() : "");
            }
        }
        if (item6 != null) {
            if (Hawk.contains("message_car_unread") && Hawk.get("message_car_unread", false)) {
                detaiItem6 = new MessageDetailItem(R.mipmap.messages_icon_car, "车辆失位", item6.getTime(), item6.getContent() != null ? item6.getContent() : "", true, item6.getAppClick() != null ? item6.getAppClick() : "", item6.getAppUrl() != null ? item6.getAppUrl() : "");
            } else {
                detaiItem6 = new MessageDetailItem(R.mipmap.messages_icon_car, "车辆失位", item6.getTime(), item6.getContent() != null ? item6.getContent() : "", false, item6.getAppClick() != null ? item6.getAppClick() : "", item6.getAppUrl() != null ? item6.getAppUrl() : "");
            }
        }
        if (item7 != null) {
            if (Hawk.contains("message_theatre_unread") && Hawk.get("message_theatre_unread", false)) {
                detaiItem7 = new MessageDetailItem(R.mipmap.juyuanxiaoxi, "剧院消息", item7.getTime(), item7.getContent() != null ? item7.getContent() : "", true, item7.getAppClick() != null ? item7.getAppClick() : "", item7.getAppUrl() != null ? item7.getAppUrl() : "");
            } else {
                detaiItem7 = new MessageDetailItem(R.mipmap.juyuanxiaoxi, "剧院消息", item7.getTime(), item7.getContent() != null ? item7.getContent() : "", false, item7.getAppClick() != null ? item7.getAppClick() : "", item7.getAppUrl() != null ? item7.getAppUrl() : "");
            }
        }
        if (detaiItem1 != null) {
            dataList.add(detaiItem1);
        }
        if (detaiItem2 != null) {
            dataList.add(detaiItem2);
        }
        if (detaiItem3 != null) {
            dataList.add(detaiItem3);
        }
        if (detaiItem4 != null) {
            dataList.add(detaiItem4);
        }
        if (detaiItem5 != null) {
            dataList.add(detaiItem5);
        }
        if (detaiItem6 != null) {
            dataList.add(detaiItem6);
        }
        if (detaiItem7 != null) {
            dataList.add(detaiItem7);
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

    private void addOrderData(int order, MessageDetailItem detailItem1, MessageDetailItem detailItem2, MessageDetailItem detailItem3,
                              MessageDetailItem detailItem4, MessageDetailItem detailItem5, MessageDetailItem detailItem6) {
        if (Hawk.get("movie_order", 0) == order) {
            Log.d(TAG, "order:" + order);
            Log.d(TAG, "Hawk.get(Constants.MOVIE_ORDER,0):" + String.valueOf(Hawk.get("movie_order", 0)));
            dataList.add(detailItem1);
        }
        if (Hawk.get("coupons_order", 1) == order) {
            dataList.add(detailItem2);
        }
        if (Hawk.get("activity_order", 2) == order) {
            dataList.add(detailItem3);
        }
        if (Hawk.get("opera_order", 3) == order) {
            dataList.add(detailItem4);
        }
        if (Hawk.get("children_order", 4) == order) {
            dataList.add(detailItem5);
        }
        if (Hawk.get("car_order", 5) == order) {
            dataList.add(detailItem6);
        }
    }

    private  void obtainUnReadMessageList() {
        this.showLoadingView();
        MessageDao.getInstance().getMessageList(this, String.valueOf(Session.getInstance().getUser().getId()), new HttpAuthCallBack<MessageItem>() {
            @Override
            public void onSucceeded(MessageItem successObj) {
                Log.d(TAG, "MessageActivity获取消息列表" + successObj.toString());
                ArrayList<MessageMovieItem> list1 = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
                ArrayList<MessageCouponsItem> list3 = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
                ArrayList<MessageActivityItem> list5 = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
                ArrayList<MessageShowItem> list7 = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
                ArrayList<MessageChildrenItem> list9 = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
                ArrayList<MessageCarItem> list11 = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
                ArrayList<MessageTheatreItem> list13 = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
                if (successObj.getFilmNews() != null && successObj.getFilmNews().size() > 0) {
                    Hawk.put("message_movie_unread",true);
                    if (list1 != null && list1.size() > 0) {
                        for (int i = 0; i < successObj.getFilmNews().size(); i++) {
                            MessageDetailItem item = successObj.getFilmNews().get(i);
                            DBControl.getInstance().createTable(new MessageMovieItem(i + list1.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageMovieItem> list2 = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
                        Log.d("MainActivity", "list1:" + list2);
                    } else {
                        for (int i = 0; i < successObj.getFilmNews().size(); i++) {
                            Log.d("MainActivity", successObj.getFilmNews().get(i).getTime());
                            Log.d("MainActivity", successObj.getFilmNews().get(i).getContent());
                            MessageDetailItem item = successObj.getFilmNews().get(i);
                            DBControl.getInstance().createTable(new MessageMovieItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageMovieItem> list2 = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
                        Log.d("MainActivity", "list2:" + list2.toString());
                    }
                }
                if (successObj.getCouponsNews() != null && successObj.getCouponsNews().size() > 0) {
                    Hawk.put("message_coupons_unread",true);
                    if (list3 != null && list3.size() > 0) {
                        for (int i = 0; i < successObj.getCouponsNews().size(); i++) {
                            MessageDetailItem item = successObj.getCouponsNews().get(i);
                            DBControl.getInstance().createTable(new MessageCouponsItem(i + list3.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCouponsItem> list4 = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
                        Log.d("MainActivity", "list3:" + list4);
                    } else {
                        for (int i = 0; i < successObj.getCouponsNews().size(); i++) {
                            MessageDetailItem item = successObj.getCouponsNews().get(i);
                            DBControl.getInstance().createTable(new MessageCouponsItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCouponsItem> list4 = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
                        Log.d("MainActivity", "list4:" + list4);
                    }
                }
                if (successObj.getActivitiesNews() != null && successObj.getActivitiesNews().size() > 0) {
                    Hawk.put("message_activity_unread",true);
                    if (list5 != null && list5.size() > 0) {
                        for (int i = 0; i < successObj.getActivitiesNews().size(); i++) {
                            MessageDetailItem item = successObj.getActivitiesNews().get(i);
                            DBControl.getInstance().createTable(new MessageActivityItem(i + list5.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageActivityItem> list6 = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
                        Log.d("MainActivity", "list5:" + list6);
                    } else {
                        for (int i = 0; i < successObj.getActivitiesNews().size(); i++) {
                            MessageDetailItem item = successObj.getActivitiesNews().get(i);
                            DBControl.getInstance().createTable(new MessageActivityItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageActivityItem> list6 = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
                        Log.d("MainActivity", "list6:" + list6);
                    }
                }
                if (successObj.getShowNews() != null && successObj.getShowNews().size() > 0) {
                    Hawk.put("message_opera_unread",true);
                    if (list7 != null && list7.size() > 0) {
                        for (int i = 0; i < successObj.getShowNews().size(); i++) {
                            MessageDetailItem item = successObj.getShowNews().get(i);
                            DBControl.getInstance().createTable(new MessageShowItem(i + list7.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageShowItem> list8 = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
                        Log.d("MainActivity", "list7:" + list8);
                    } else {
                        for (int i = 0; i < successObj.getShowNews().size(); i++) {
                            MessageDetailItem item = successObj.getShowNews().get(i);
                            DBControl.getInstance().createTable(new MessageShowItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageShowItem> list8 = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
                        Log.d("MainActivity", "list8:" + list8);
                    }
                }
                if (successObj.getChildrenNews() != null && successObj.getChildrenNews().size() > 0) {
                    Hawk.put("message_children_unread",true);
                    if (list9 != null && list9.size() > 0) {
                        for (int i = 0; i < successObj.getChildrenNews().size(); i++) {
                            MessageDetailItem item = successObj.getChildrenNews().get(i);
                            DBControl.getInstance().createTable(new MessageChildrenItem(i + list9.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageChildrenItem> list10 = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
                        Log.d("MainActivity", "list9:" + list10);
                    } else {
                        for (int i = 0; i < successObj.getChildrenNews().size(); i++) {
                            MessageDetailItem item = successObj.getChildrenNews().get(i);
                            DBControl.getInstance().createTable(new MessageChildrenItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageChildrenItem> list10 = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
                        Log.d("MainActivity", "list10:" + list10);
                    }
                }
                if (successObj.getCarNews() != null && successObj.getCarNews().size() > 0) {
                    Hawk.put("message_car_unread",true);
                    if (list11 != null && list11.size() > 0) {
                        for (int i = 0; i < successObj.getCarNews().size(); i++) {
                            MessageDetailItem item = successObj.getCarNews().get(i);
                            DBControl.getInstance().createTable(new MessageCarItem(i + list11.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCarItem> list12 = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
                        Log.d("MainActivity", "list11:" + list12);
                    } else {
                        for (int i = 0; i < successObj.getCarNews().size(); i++) {
                            MessageDetailItem item = successObj.getCarNews().get(i);
                            DBControl.getInstance().createTable(new MessageCarItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageCarItem> list12 = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
                        Log.d("MainActivity", "list12:" + list12);
                    }
                }
                if (successObj.getTheatreNews() != null && successObj.getTheatreNews().size() > 0) {
                    Hawk.put("message_theatre_unread",true);
                    if (list13 != null && list13.size() > 0) {
                        for (int i = 0; i < successObj.getTheatreNews().size(); i++) {
                            MessageDetailItem item = successObj.getTheatreNews().get(i);
                            DBControl.getInstance().createTable(new MessageTheatreItem(i + list13.size(), item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageTheatreItem> list14 = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
                        Log.d("MainActivity", "list13:" + list14);
                    } else {
                        for (int i = 0; i < successObj.getTheatreNews().size(); i++) {
                            MessageDetailItem item = successObj.getTheatreNews().get(i);
                            DBControl.getInstance().createTable(new MessageTheatreItem(i, item.getTime(), item.getContent(), item.getAppClick(), item.getAppUrl()));
                        }
                        ArrayList<MessageTheatreItem> list14 = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
                        Log.d("MainActivity", "list12:" + list14);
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
