/*
 * Shows the points rules as HTML. setUpView sets up the WebView with UTF-8 as its default text
 * encoding. setUpData then requests the rule text for the session user and loads it into the
 * WebView on the UI thread.
 */
package com.js.theatre.activities;

import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

/*积分规则页*/
public class IntegralRuleActivity extends BaseTheatreActivity {
    private TextView tx_rule;
    private WebView webView;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_integral_rule;
    }

    @Override
    protected void setUpView() {
        setTitle("积分规则");
        tx_rule = $(R.id.integral_rule_tx);
        webView = $(R.id.rule_web);
        // Default encoding for content loaded without its own charset; the page built below also
        // declares UTF-8.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

    }

    @Override
    protected void setUpData() {
        super.setUpData();
        showLoadingView();
        // Reads the session user's id without a null check, so a user must be in the session when
        // this page opens.
        HomeDao.getInstance().GetRule(this, Session.getInstance().getUser().getId(), 1, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(final String successObj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                        // Wraps the returned fragment in a full page with a UTF-8 meta tag so that
                        // Chinese text is decoded with the right charset.
                        String html = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body>" + successObj + "</body></html>";
                        // A null base URL leaves the page with no origin for relative links; the
                        // charset argument matches the meta tag.
                        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                    }
                });

            }

            @Override
            public void onFailed(ResultModel failObj) {
                Log.e("error", failObj.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the loading view is closed and the WebView stays empty.
                        closeLoadingView();
                    }
                });
            }
        });
    }
}
