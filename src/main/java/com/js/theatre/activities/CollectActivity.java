/*
 * Lists the logged-in user's collected articles and keeps the list in step with the server.
 * setUpData loads the first page of up to PER_COUNT items into the items list, which the adapter
 * reads directly. The load runs again in onRestart, when the user comes back from an article. A
 * tap opens the article in BaseWebActivity. A long press asks for confirmation and then calls
 * delete, which removes the collection on the server, then from the list and from the session
 * user's count.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.adapter.MyCollectAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.base.BaseWebActivity;
import com.js.theatre.config.Constants;
import com.js.theatre.model.ImageTextItem;
import com.js.theatre.model.User;
import com.js.theatre.session.Session;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.ToastUtils;

/**
 * My collection: the articles the user collected (HomeDao.GetMyCollectList); a tap opens the
 * article, a long press offers to remove it from the collection (DeleteMyCollect). The list is
 * loaded again when the screen comes back (an article may have been uncollected on its page).
 */
@MustLogin(true)
public class CollectActivity extends BaseTheatreActivity implements MyCollectAdapter.DeleteItemListener {

    /**
     * Only page 1 is requested, so at most 50 collected articles are shown.
     */
    private static final int PER_COUNT = 50;

    private ListView listView;
    private TextView emptyView;
    private MyCollectAdapter adapter;
    /**
     * The adapter is given this same list object, so changing it and then calling
     * notifyDataSetChanged is enough to redraw.
     */
    private final List<ImageTextItem> items = new ArrayList<ImageTextItem>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_collect;
    }

    @Override
    protected void setUpView() {
        setTitle("我的收藏");
        listView = $(R.id.collect_list);
        emptyView = $(R.id.collect_empty);
        adapter = new MyCollectAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setUpData() {
        showLoadingView();
        // Always page 1; the user id comes from the session, as the screen requires a login.
        HomeDao.getInstance().GetMyCollectList(this, Session.getInstance().getUser().getId(), 1, PER_COUNT,
                new HttpAuthCallBack<List<ImageTextItem>>() {
                    @Override
                    public void onSucceeded(final List<ImageTextItem> successObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingView();
                                // The list is cleared before adding, so a reload replaces the rows
                                // instead of appending to them; a null result leaves it empty.
                                items.clear();
                                if (successObj != null) {
                                    items.addAll(successObj);
                                }
                                showList();
                            }
                        });
                    }

                    @Override
                    public void onFailed(final ResultModel failObj) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoadingView();
                                ToastUtils.getInstance().showToast(failObj.getMessage());
                                // On failure the list keeps its earlier items, and showList
                                // refreshes the empty view from them.
                                showList();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen reloads the list, so articles uncollected on their own page
        // disappear here too.
        setUpData();
    }

    @Override
    protected void initListener() {
        // The tapped item is looked up in items by position, the same list the adapter draws from.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageTextItem item = items.get(position);
                Intent to = new Intent();
                to.putExtra("imageText", item);
                to.putExtra("id", item.getId());
                to.putExtra("collect", item.getCollect());
                // The page URL is Constants.ImageUrl with the article id appended.
                to.putExtra("url", Constants.ImageUrl + item.getId());
                startActivityWithIntent(BaseWebActivity.class, to);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertView("提示", "取消收藏该文章？", "取消", new String[]{"确定"}, null, CollectActivity.this,
                        AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int which) {
                        // Any choice except cancel, which means the single "确定" button, goes on to
                        // delete the row.
                        if (which != AlertView.CANCELPOSITION) {
                            delete(position);
                        }
                    }
                }).setCancelable(true).show();
                // Returning true consumes the long press, so the item click listener does not also
                // open the article.
                return true;
            }
        });
    }

    /**
     * Removes the collection of the row at position, on the server and in the list.
     */
    @Override
    public void delete(int position) {
        // The item and user are captured before the request, so the success path removes this
        // exact item even if positions have shifted by then.
        final ImageTextItem item = items.get(position);
        final User user = Session.getInstance().getUser();
        HomeDao.getInstance().DeleteMyCollect(this, user.getId(), item.getId(), new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(String successObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removed by object rather than by index, so a reload that finished in the
                        // meantime cannot make it remove the wrong row.
                        items.remove(item);
                        // The session user's collect count drops by one, so other screens reading
                        // it see the new total.
                        user.setCollectArticleCount(user.getCollectArticleCount() - 1);
                        showList();
                        ToastUtils.getInstance().showToast("已取消收藏");
                    }
                });
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the row stays, since the server still has it collected.
                        ToastUtils.getInstance().showToast(failObj.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Called after every change to items; the empty text shows only when the list has no rows.
     */
    private void showList() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
