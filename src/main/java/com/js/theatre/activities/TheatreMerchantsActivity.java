/*
 * Loads the theatre's shop list once in setUpData behind the loading spinner and binds it to a
 * ThreatreMerchantsAdapter that also gets this activity as its MerchantsListener. Success replaces
 * the adapter's list and shows the empty view only when there are no rows. Failure shows the empty
 * view and the server message. The adapter calls back merchantsLocation to open TheatreMapActivity
 * and makeCall to offer a call dialog.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.activities.map.TheatreMapActivity;
import com.js.theatre.adapter.ThreatreMerchantsAdapter;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.model.TheatreShopItem;
import com.js.theatre.utils.CommonUtils;
import com.js.theatre.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;
import ren.ryt.library.utils.ToastUtils;

/**
 * The theatre's merchants (HomeDao.GetTheatreShop); a merchant's location opens the theatre map
 * titled with its name.
 */
public class TheatreMerchantsActivity extends BaseTheatreActivity implements ThreatreMerchantsAdapter.MerchantsListener {

    private ListView listView;
    private TextView emptyView;
    private ThreatreMerchantsAdapter adapter;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_theatre_merchants;
    }

    @Override
    protected void setUpView() {
        setTitle(getString(R.string.theatre_merchats_service));
        listView = $(R.id.merchants_list);
        emptyView = $(R.id.merchants_empty);
        // The activity is passed twice: as the context and as the listener that receives location
        // and phone taps from rows.
        adapter = new ThreatreMerchantsAdapter(this, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setUpData() {
        showLoadingView();
        HomeDao.getInstance().GetTheatreShop(this, new HttpAuthCallBack<List<TheatreShopItem>>() {
            @Override
            public void onSucceeded(final List<TheatreShopItem> successObj) {
                // Views are touched only inside runOnUiThread, which runs the block at once when
                // already on the main thread and posts it there otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        // A null result becomes an empty list and a non-null one is copied into a
                        // new ArrayList. With zero shops getCount() is 0, so the empty view shows
                        // below.
                        adapter.setList(successObj == null ? new ArrayList<TheatreShopItem>() : new ArrayList<TheatreShopItem>(successObj));
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                });
            }

            @Override
            public void onFailed(final ResultModel failObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        emptyView.setVisibility(View.VISIBLE);
                        ToastUtils.getInstance().showToast(failObj.getMessage());
                    }
                });
            }
        });
    }

    @Override
    public void merchantsLocation(String name) {
        Intent to = new Intent();
        // The map screen is given the merchant name under the adapter's KEY_MAP_TITLE key.
        // startActivityWithIntent then sets the target class on this same intent.
        to.putExtra(ThreatreMerchantsAdapter.KEY_MAP_TITLE, name);
        startActivityWithIntent(TheatreMapActivity.class, to);
    }

    @Override
    public void makeCall(String phoneNum) {
        DialogUtil.showDialog(DialogUtil.makeCallDialog(this, phoneNum, new DialogUtil.MakeCallDiaLogListener() {
            @Override
            public void makeCall(String phone) {
                CommonUtils.makeCall(TheatreMerchantsActivity.this, phone);
            }
        }), this);
    }
}
