/*
 * Supplies a RecyclerView adapter for a list of ScrollItem articles, each row showing a title,
 * description, label, picture and a collect toggle. The controller holds the list, the context and
 * the image options, and its inner adapter and view holder read those fields directly, so the list
 * is shared with the caller rather than copied. Tapping the collect area sends an add or delete
 * request through HomeDao for the session user. On success it updates the row, the matching list
 * entries and the user's collect count; with no user, a dialog offers the login screen. Tapping
 * the row itself opens BaseWebActivity with the article's data.
 */
package com.js.theatre.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.activities.LoginActivity;
import com.js.theatre.activities.MainActivity;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.model.ScrollItem;
import com.js.theatre.session.Session;
import com.js.theatre.utils.OptionUtil;
import com.js.theatre.utils.TextUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class NestAdapterController {

    public final static String TAG = "NestAdapterController";

    /**
     * Backing list shared by reference with the caller; the adapter reads its size and entries on
     * every count and bind, and the collect callbacks write the collect flag back into it.
     */
    private List<ScrollItem> mData;

    private NestAdapter mAdapter;

    /**
     * Used to inflate rows, start activities and show dialogs; the collect callbacks cast it to
     * MainActivity, so it has to be that activity.
     */
    private Context mContext;

    /**
     * Built once in the constructor and reused for every row's image load.
     */
    private DisplayImageOptions options;

    public NestAdapterController(List<ScrollItem> data, Context c) {
        mData = data;
        mContext = c;
        options = OptionUtil.getInstance().BulidDisOption();
    }

    /**
     * Returns null when the list is empty at call time, so callers must handle a missing adapter;
     * otherwise the first call builds the adapter and every later call returns that same instance,
     * even if the list has emptied since.
     */
    public NestAdapter getAdapter() {
        return mData.isEmpty() ? null : (mAdapter == null) ? mAdapter = new NestAdapter(
                mContext) : mAdapter;
    }

    /**
     * Non-static inner class, so it can read mData, mContext and options of the enclosing
     * controller.
     */
    class NestAdapter extends RecyclerView.Adapter<NestAdapter.ViewHolder> {

        private LayoutInflater inflater;

        public NestAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false lets the row take layout params from the
            // RecyclerView while leaving the attaching to the RecyclerView itself.
            View view = inflater.inflate(R.layout.item_nest_list, parent,
                    false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindTo(position);
        }

        @Override
        public int getItemCount() {
            // Counted live from the shared list, so changes made by the caller show up once the
            // adapter is notified.
            return mData.size();
        }

        /**
         * Looks up the row's views once at creation so that binding only sets their content.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public TextView title;
            public TextView subTitle;
            public TextView type;
            public ImageView imageView;
            public ImageView collect;
            public TextView collectTxt;
            public LinearLayout collectLL;
            public View view;


            public ViewHolder(View itemView) {

                super(itemView);
                view = itemView;
                title = itemView.findViewById(R.id.main_title);
                subTitle = itemView.findViewById(R.id.sub_title);
                type = itemView.findViewById(R.id.type);
                imageView = itemView.findViewById(R.id.image);
                collect = itemView.findViewById(R.id.collect);
                collectTxt = itemView.findViewById(R.id.collect_txt);
                collectLL = itemView.findViewById(R.id.collect_ll);
            }


            /**
             * Fills the row from mData at pos and installs fresh click listeners on each bind,
             * since a recycled holder would otherwise keep listeners that capture an earlier item.
             */
            public void bindTo(int pos) {
                final ScrollItem item = mData.get(pos);

                title.setText(TextUtil.getStr(item.getTitle()));
                subTitle.setText(TextUtil.getStr(item.getDescription()));
                type.setText(TextUtil.getStr(item.getLabelName()));
                ImageLoader.getInstance().displayImage(item.getPicPath(), imageView, options);
                // A collect value of 1 means collected; any other value, including 0, shows the
                // uncollected icon and text.
                if (item.getCollect() == 1) {
                    collect.setImageResource(R.mipmap.collect_s);
                    collectTxt.setText(R.string.imagetext_collect);
                }else {
                    collect.setImageResource(R.mipmap.collect_n);
                    collectTxt.setText(R.string.imagetext_collect_n);
                }

                // The collect flag is read from the item at click time, so after a successful
                // callback has changed it, the next tap sends the opposite request.
                collectLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //收藏请求
                        if(item.getCollect() != 1){
                            // Adding needs a positive id and a session user; a non-positive id
                            // does nothing at all, and a missing user leads to the login prompt.
                            if (item.getId() > 0) {
                                if (Session.getInstance().getUser() != null) {
                                    Long userid = Session.getInstance().getUser().getId();
                                    HomeDao.getInstance().PostCollect(mContext, userid, item
                                            .getId(), new HttpAuthCallBack<String>() {
                                        @Override
                                        public void onSucceeded(String successObj) {
                                            // The callback may arrive off the main thread, so view
                                            // and list changes are posted through runOnUiThread on
                                            // the MainActivity.
                                            Log.e("Collect", "add success");
                                            ((MainActivity)mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    collect.setImageResource(R.mipmap
                                                            .collect_s);
                                                    collectTxt.setText(R.string.imagetext_collect);
                                                    // Every list entry with the item's id is marked
                                                    // collected, and each match adds one to the session
                                                    // user's article count and refreshes the sliding
                                                    // fragment; for example, a count of 4 with one
                                                    // matching entry becomes 5.
                                                    for(ScrollItem other:mData){
                                                        if(other.getId() == item.getId()){
                                                            other.setCollect(1);
                                                            //收藏加1
                                                            int count = Session.getInstance()
                                                                    .getUser
                                                                            ().getCollectArticleCount();
                                                            count++;
                                                            Session.getInstance().getUser().setCollectArticleCount(count);
                                                            ((MainActivity)mContext).updateSlidingFragment();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed(ResultModel failObj) {
                                            // Failure leaves the row and the list untouched, shows
                                            // a short toast and logs the server message.
                                            Toast.makeText(mContext, "收藏失败", Toast.LENGTH_SHORT)
                                                    .show();
                                            Log.e(TAG, failObj.getMessage());
                                        }
                                    });
                                } else {

                                    // Dialog with a cancel button and a single confirm entry; it
                                    // can also be dismissed by tapping outside.
                                    new AlertView("提示", "您未登录 是否登录", "取消",
                                            new String[]{"确定"}, null,
                                            mContext, AlertView.Style.Alert, new
                                            OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    // Any position other than cancel is the confirm
                                                    // entry.
                                                    if (position != AlertView.CANCELPOSITION) {
                                                        // Confirm opens LoginActivity; the collect request
                                                        // is not resent from here, so the user taps again
                                                        // after logging in.
                                                        Intent toLogin = new Intent
                                                                (mContext, LoginActivity.class);
                                                        mContext.startActivity
                                                                (toLogin);
                                                    }
                                                }
                                            }).setCancelable(true).show();
                                }
                            }
                        }else {
                            //取消收藏
                            if (item.getId() >= 0) {
                                // Deleting requires an id of zero or more and a session user;
                                // otherwise the same login prompt appears.
                                if (Session.getInstance().getUser() != null) {
                                    Long userid = Session.getInstance().getUser().getId();
                                    HomeDao.getInstance().DeleteMyCollect(mContext, userid, item
                                            .getId(), new HttpAuthCallBack<String>() {
                                        @Override
                                        public void onSucceeded(String successObj) {
                                            Log.e("Collect", "delete  success");
                                            ((MainActivity)mContext).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    collect.setImageResource(R.mipmap
                                                            .collect_n);
                                                    collectTxt.setText(R.string.imagetext_collect_n);
                                                    // Mirror of the add path: matching entries get flag
                                                    // 0 and each match lowers the count by one, so 5
                                                    // becomes 4.
                                                    for(ScrollItem other:mData){
                                                        if(other.getId() == item.getId()){
                                                            other.setCollect(0);
                                                            //收藏-1
                                                            int count = Session.getInstance()
                                                                    .getUser().getCollectArticleCount();
                                                            count--;
                                                            Session.getInstance().getUser().setCollectArticleCount(count);
                                                            ((MainActivity)mContext).updateSlidingFragment();
                                                        }
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed(ResultModel failObj) {

                                            // A failed delete is only logged, with no toast, so
                                            // the row keeps showing the collected state.
                                            Log.e(TAG, failObj.getMessage());
                                        }
                                    });

                                } else {

                                    new AlertView("提示", "您未登录 是否登录", "取消", new
                                            String[]{"确定"}, null,
                                            mContext, AlertView.Style.Alert, new
                                            OnItemClickListener() {
                                                @Override
                                                public void onItemClick(Object o, int position) {
                                                    if (position != AlertView.CANCELPOSITION) {
                                                        Intent toLogin = new Intent
                                                                (mContext, LoginActivity.class);
                                                        mContext.startActivity
                                                                (toLogin);
                                                    }
                                                }
                                            }).setCancelable(true).show();
                                }

                            }
                        }
                    }
                });

                // A tap anywhere on the row copies the item's fields into an ImageTextItem, which
                // is passed as an extra to the web page screen.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageTextItem imageTextItem = new ImageTextItem();
                        imageTextItem.setId(item.getId());
                        imageTextItem.setDescription(item.getDescription());
                        imageTextItem.setPicPath(item.getPicPath());
                        imageTextItem.setUpdTime(TextUtil.getStr(item.getUpdTime()));
                        imageTextItem.setCollect(item.getCollect());
                        imageTextItem.setLabelName(item.getLabelName());
                        imageTextItem.setStatus(item.getStatus());

                        Intent to = new Intent();
                        to.setClass(mContext, BaseWebActivity.class);
                        to.putExtra("imageText", imageTextItem);
                        // The id and collect flag also travel as separate extras, and the page URL
                        // is Constants.ImageUrl with the id appended, so id 42 gives ImageUrl
                        // followed by 42.
                        to.putExtra("id", item.getId());
                        to.putExtra("collect", item.getCollect());
                        to.putExtra("url", Constants.ImageUrl + item.getId());
                        Log.e("error",Constants.ImageUrl);
                        mContext.startActivity(to);
                    }
                });
            }

        }
    }

}
