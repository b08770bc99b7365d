/*
 * Shows one category of locally stored messages, picked by the "title" extra, and lets the user
 * open or delete each one. setUpView reads that title into type, binds a MessageDetailAdapter and
 * calls obtainMessageList. That method reads every stored message table from DBControl, keeps the
 * one that matches type, sorts it in reverse natural order and turns each entity into a
 * MessageDetailItem row for the adapter. A tap passes the row's appClick and appUrl to PagesUtil
 * to build a destination intent. A long press asks for confirmation, maps type to the matching
 * entity class, and deletes the row by id from the database and then from the adapter. The same
 * title strings drive both loading and deleting, so type is the state that ties the two paths
 * together.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.R;
import com.js.theatre.adapter.MessageDetailAdapter;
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
import com.js.theatre.utils.DBControl;
import com.js.theatre.utils.PagesUtil;
import com.js.theatre.view.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 消息详情页面
 *
 */
public class MessageDetailActivity extends BaseTheatreActivity {

    public static final String TAG = "MessageDetailActivity";

    /**
     * Holds the converted MessageDetailItem rows. Clicks and deletes look rows up here by list
     * position, so its order must match what is on screen.
     */
    private MessageDetailAdapter adapter;

    private ListView messageDetailList;
    /**
     * Shown in place of the list when the selected table comes back null.
     */
    private LinearLayout failLayout;

    /**
     * Message category title from the launching intent. It picks which table obtainMessageList
     * shows and which table a long-press delete targets.
     */
    private String type;

    /*   下拉组件   */
    private PtrClassicFrameLayout ptrLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private int pageNum;
    private int perCount = 10;      //  设置每页请求数量

    private MessageItem messageDetailItem;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_message_detatil;
    }

    @Override
    protected void setUpView() {

        if (getIntent().getExtras() != null) {
            // When extras exist but carry no "title", the category falls back to 观影提醒.
            type = getIntent().getExtras().getString("title", "观影提醒");
        }

        // The category title also serves as the screen title.
        setTitle(type);

        messageDetailList = $(R.id.message_detail_list);
        failLayout = $(R.id.fail_ll);

        // The adapter starts empty and obtainMessageList fills it once. After that it changes only
        // through removeItem in the delete path.
        adapter = new MessageDetailAdapter(this);

        messageDetailList.setAdapter(adapter);

        // findAll returns its lists directly, so the adapter is filled before setUpView returns.
        obtainMessageList();

        messageDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the adapter row, not the database entity. The row carries the appClick and
                // appUrl copied in by obtainMessageList.
                MessageDetailItem messageDetailItem = adapter.getItem(position);
                Log.d(TAG, "点击了消息" + messageDetailItem.toString());
                // PagesUtil picks the target screen from appClick and appUrl. A null intent means
                // the tap does nothing.
                Intent intent = PagesUtil.buildIntent(MessageDetailActivity.this, messageDetailItem.getAppClick(), messageDetailItem.getAppUrl());
                if (intent != null){
                    startActivity(intent);
                }

            }
        });

        // The long press only opens a confirmation dialog. The delete itself runs in the dialog
        // callback.
        messageDetailList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The only button, 确定, is passed in AlertView's cancel-button slot, so confirming
                // it reports AlertView.CANCELPOSITION, which is what the callback checks for.
                new AlertView("提示", "删除消息", "确定", null, null, MessageDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        if (pos == AlertView.CANCELPOSITION) {
                            int typeIndex = -1;
                            // These title strings must match the cases in obtainMessageList
                            // exactly. An unmatched title leaves typeIndex at -1, so nothing is deleted
                            // from the database, yet the row is still removed from the adapter
                            // below.
                            switch (type){
                                case "观影提醒":
                                    typeIndex = 0;
                                    break;
                                case "优惠券":
                                    typeIndex = 1;
                                    break;
                                case "活动消息":
                                    typeIndex = 2;
                                    break;
                                case "剧幕预告":
                                    typeIndex = 3;
                                    break;
                                case "儿童防走失":
                                    typeIndex = 4;
                                    break;
                                case "车辆失位":
                                    typeIndex = 5;
                                    break;
                                case "剧院消息":
                                    typeIndex = 6;
                                    break;
                            }

                            // Each index selects the entity class whose table obtainMessageList
                            // reads for the same title. The id passed to deleteById is the row's
                            // string id, built from messageId when the row was created.
                            switch (typeIndex) {
                                case 0:
                                    // The entity class alone decides which table is touched. The
                                    // id comes from the adapter row at the long-pressed position.
                                    DBControl.getInstance().deleteById(MessageMovieItem.class, adapter.getItem(position).getId());
                                    break;

                                case 1:
                                    DBControl.getInstance().deleteById(MessageCouponsItem.class, adapter.getItem(position).getId());
                                    break;

                                case 2:
                                    DBControl.getInstance().deleteById(MessageActivityItem.class, adapter.getItem(position).getId());
                                    break;

                                case 3:
                                    DBControl.getInstance().deleteById(MessageShowItem.class, adapter.getItem(position).getId());
                                    break;

                                case 4:
                                    DBControl.getInstance().deleteById(MessageChildrenItem.class, adapter.getItem(position).getId());
                                    break;

                                case 5:
                                    DBControl.getInstance().deleteById(MessageCarItem.class, adapter.getItem(position).getId());
                                    break;

                                case 6:
                                    DBControl.getInstance().deleteById(MessageTheatreItem.class, adapter.getItem(position).getId());
                                    break;
                                default:
                                    break;
                            }

                            // Removing by position keeps the on-screen list in step with the
                            // database without a reload. The position is the one captured when the
                            // long press happened.
                            adapter.removeItem(position);
                        }
                    }
                }).setCancelable(true).show();
                // The long press is consumed, so no item click follows it.
                return true;
            }
        });

    }

    /**
     * 获取消息详情
     */
    private void obtainMessageList() {
        // All seven tables are read on every call, even though only the one matching type is used
        // below. Each cast assumes findAll returns an ArrayList or null.
        ArrayList<MessageMovieItem> messageListMovieItemList = (ArrayList<MessageMovieItem>) DBControl.getInstance().findAll(MessageMovieItem.class);
        ArrayList<MessageCouponsItem> messageListCouponsItemList = (ArrayList<MessageCouponsItem>) DBControl.getInstance().findAll(MessageCouponsItem.class);
        ArrayList<MessageActivityItem> messageListActivityItemList = (ArrayList<MessageActivityItem>) DBControl.getInstance().findAll(MessageActivityItem.class);
        ArrayList<MessageShowItem> messageListShowItemList = (ArrayList<MessageShowItem>) DBControl.getInstance().findAll(MessageShowItem.class);
        ArrayList<MessageChildrenItem> messageListChildrenItemList = (ArrayList<MessageChildrenItem>) DBControl.getInstance().findAll(MessageChildrenItem.class);
        ArrayList<MessageCarItem> messageListCarItemList = (ArrayList<MessageCarItem>) DBControl.getInstance().findAll(MessageCarItem.class);
        ArrayList<MessageTheatreItem> messageListTheatreItemList = (ArrayList<MessageTheatreItem>) DBControl.getInstance().findAll(MessageTheatreItem.class);
        // Every case follows the same steps. A null list hides the list and shows failLayout. A
        // non-null list, even an empty one, shows the list, sorts it descending and hands the
        // converted rows to the adapter.
        switch (type) {
            case "观影提醒":
                if (messageListMovieItemList != null) {

                    messageDetailList.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);

                    Log.d(TAG, "原始未倒叙列表_list" + messageListMovieItemList.toString());

                    // reverseOrder sorts by the entities' natural ordering reversed, so each
                    // message entity class must be Comparable. Items whose natural order is a < b
                    // < c come out c, b, a.
                    Collections.sort(messageListMovieItemList,Collections.reverseOrder());

                    Log.d(TAG, "倒叙列表_list" + messageListMovieItemList.toString());

                    List<MessageDetailItem> datalist = new ArrayList<>();
                    for (int i = 0; i < messageListMovieItemList.size(); i++) {
                        // The numeric messageId becomes the row's string id, which the long-press
                        // delete later passes back to deleteById.
                        datalist.add(new MessageDetailItem(String.valueOf(messageListMovieItemList.get(i).getMessageId()), messageListMovieItemList.get(i).getTime(), messageListMovieItemList.get(i).getContent(), messageListMovieItemList.get(i).getAppClick(), messageListMovieItemList.get(i).getAppUrl()));
                    }
                    // The whole converted list goes to the adapter in one call, after sorting, so
                    // rows appear in the reversed order.
                    adapter.addItem(datalist);
                } else {

                    // Only a null result shows the failure layout. An empty list shows an empty
                    // list view instead.
                    messageDetailList.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);

                }
                break;
            case "优惠券":
                if (messageListCouponsItemList != null) {

                    messageDetailList.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);

                    // Same steps as the 观影提醒 case, without the before-and-after logging.
                    Collections.sort(messageListCouponsItemList,Collections.reverseOrder());
                    List<MessageDetailItem> datalist = new ArrayList<>();
                    for (int i = 0; i < messageListCouponsItemList.size(); i++) {
                        datalist.add(new MessageDetailItem(String.valueOf(messageListCouponsItemList.get(i).getMessageId()), messageListCouponsItemList.get(i).getTime(), messageListCouponsItemList.get(i).getContent(), messageListCouponsItemList.get(i).getAppClick(), messageListCouponsItemList.get(i).getAppUrl()));
                    }
                    adapter.addItem(datalist);
                } else {

                    messageDetailList.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);

                }
                break;
            case "活动消息":
                if (messageListActivityItemList != null) {

                    messageDetailList.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);

                    Collections.sort(messageListActivityItemList,Collections.reverseOrder());
                    List<MessageDetailItem> datalist = new ArrayList<>();
                    for (int i = 0; i < messageListActivityItemList.size(); i++) {
                        datalist.add(new MessageDetailItem(String.valueOf(messageListActivityItemList.get(i).getMessageId()), messageListActivityItemList.get(i).getTime(), messageListActivityItemList.get(i).getContent(), messageListActivityItemList.get(i).getAppClick(), messageListActivityItemList.get(i).getAppUrl()));
                    }
                    adapter.addItem(datalist);
                } else {

                    messageDetailList.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);

                }
                break;
            case "剧幕预告":
                if (messageListShowItemList != null) {

                    messageDetailList.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);

                    Collections.sort(messageListShowItemList,Collections.reverseOrder());
                    List<MessageDetailItem> datalist = new ArrayList<>();
                    for (int i = 0; i < messageListShowItemList.size(); i++) {
                        datalist.add(new MessageDetailItem(String.valueOf(messageListShowItemList.get(i).getMessageId()), messageListShowItemList.get(i).getTime(), messageListShowItemList.get(i).getContent(), messageListShowItemList.get(i).getAppClick(), messageListShowItemList.get(i).getAppUrl()));
                    }
                    adapter.addItem(datalist);
                } else {

                    messageDetailList.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);

                }
                break;
            case "儿童防走失":
                if (messageListChildrenItemList != null) {

                    messageDetailList.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);

                    Collections.sort(messageListChildrenItemList,Collections.reverseOrder());
                    List<MessageDetailItem> datalist = new ArrayList<>();
                    for (int i = 0; i < messageListChildrenItemList.size(); i++) {
                        datalist.add(new MessageDetailItem(String.valueOf(messageListChildrenItemList.get(i).getMessageId()), messageListChildrenItemList.get(i).getTime(), messageListChildrenItemList.get(i).getContent(), messageListChildrenItemList.get(i).getAppClick(), messageListChildrenItemList.get(i).getAppUrl()));
                    }
                    adapter.addItem(datalist);
                } else {

                    messageDetailList.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);

                }
                break;
            case "车辆失位":
                if (messageListCarItemList != null) {

                    messageDetailList.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);

                    Collections.sort(messageListCarItemList,Collections.reverseOrder());
                    List<MessageDetailItem> datalist = new ArrayList<>();
                    for (int i = 0; i < messageListCarItemList.size(); i++) {
                        datalist.add(new MessageDetailItem(String.valueOf(messageListCarItemList.get(i).getMessageId()), messageListCarItemList.get(i).getTime(), messageListCarItemList.get(i).getContent(), messageListCarItemList.get(i).getAppClick(), messageListCarItemList.get(i).getAppUrl()));
                    }
                    adapter.addItem(datalist);
                } else {

                    messageDetailList.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);

                }
                break;
            case "剧院消息":
                if (messageListTheatreItemList != null) {

                    messageDetailList.setVisibility(View.VISIBLE);
                    failLayout.setVisibility(View.GONE);
                    
                    Collections.sort(messageListTheatreItemList,Collections.reverseOrder());
                    List<MessageDetailItem> datalist = new ArrayList<>();
                    for (int i = 0; i < messageListTheatreItemList.size(); i++) {
                        datalist.add(new MessageDetailItem(String.valueOf(messageListTheatreItemList.get(i).getMessageId()), messageListTheatreItemList.get(i).getTime(), messageListTheatreItemList.get(i).getContent(), messageListTheatreItemList.get(i).getAppClick(), messageListTheatreItemList.get(i).getAppUrl()));
                    }
                    adapter.addItem(datalist);
                } else {

                    messageDetailList.setVisibility(View.GONE);
                    failLayout.setVisibility(View.VISIBLE);

                }
                break;
            // An unrecognised title matches no case, so nothing is loaded and neither the list nor
            // failLayout changes visibility.
            default:
                break;
        }


    }

}
