/*
 * Shows the logged-in user's rule text in a WebView. setUpData shows the loading view and calls
 * HomeDao.GetRule with the current session user's id and the value 3. On success the returned HTML
 * fragment is wrapped in a UTF-8 page and loaded, then the loading view closes. On failure the
 * message is only logged and the loading view closes.
 */
package com.js.theatre.activities;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;

import ren.ryt.library.annotation.MustLogin;
import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

@MustLogin(true)
public class ProfitActivity extends BaseTheatreActivity {


    private TextView tx_rule;
    private WebView  webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_profit;
    }

    @Override
    protected void setUpView() {
        setTitle("我的权益");
        tx_rule = $(R.id.profit_rule_tx);
        webView = $(R.id.rule_web);
        // Sets the fallback encoding for content that declares none; the meta tag added in
        // setUpData also declares UTF-8.
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        showLoadingView();
        // Reads the user straight from Session, so a logged-in user must exist before this runs;
        // the class is marked MustLogin(true).
        HomeDao.getInstance().GetRule(this, Session.getInstance().getUser().getId(), 3, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(final String successObj) {
                // The WebView and loading view are touched only inside runOnUiThread, because
                // Android views must be changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                       // Wraps the raw fragment in a full page with a charset meta tag so
                       // non-ASCII text is decoded as UTF-8.
                       String data = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body>" + successObj + "</body></html>";
                        // A null base URL and history URL means relative links in the fragment
                        // have no base to resolve against.
                        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                        closeLoadingView();
                    }
                });
            }

            @Override
            public void onFailed(ResultModel failObj) {
                // Failure only logs and closes the loader, so the WebView stays blank.
                Log.e("error", failObj.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                    }
                });
            }
        });
    }
}
