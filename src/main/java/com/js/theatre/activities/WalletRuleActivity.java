/*
 * Fetches a rule text from the server through HomeDao and shows it in a WebView. setUpView takes
 * the rule type from the launching intent (default 2) and sets the title to match. setUpData then
 * requests that type for the session user's id while a loading view is up. The returned text is
 * wrapped in a minimal UTF-8 HTML page and loaded on the UI thread; on failure the message is
 * logged and only the loading view is closed.
 */
package com.js.theatre.activities;

import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.js.theatre.Dao.HomeDao;
import com.js.theatre.R;
import com.js.theatre.base.BaseTheatreActivity;
import com.js.theatre.session.Session;

import ren.ryt.library.network.interf.HttpAuthCallBack;
import ren.ryt.library.network.model.ResultModel;

public class WalletRuleActivity extends BaseTheatreActivity{

    private TextView tx_rule;
    private WebView webView;
    /**
     * Rule type sent to GetRule; it stays 2 unless the intent carries a ruletype extra.
     */
    private int type=2;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_wallet_rule;
    }

    @Override
    protected void setUpView() {
        tx_rule=$(R.id.wallet_rule_tx);
        webView=$(R.id.rule_web);

        webView.getSettings().setDefaultTextEncodingName("utf-8");
        Intent intent=getIntent();
        // Only a launch that names a ruletype (the map's help guide) gets the help-guide title.
        if(null!=intent && intent.hasExtra("ruletype"))
        {
            type=intent.getIntExtra("ruletype",2);
            setTitle("帮助指南");
        }
        else {
            setTitle("服务规则");
        }
    }

    @Override
    protected void setUpData() {
        super.setUpData();

        showLoadingView();
        HomeDao.getInstance().GetRule(this, Session.getInstance().getUser().getId(), type, new HttpAuthCallBack<String>() {
            @Override
            public void onSucceeded(final String successObj) {
                // Moved to the UI thread with runOnUiThread because the WebView and the loading
                // view must be touched there.
                WalletRuleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String body="<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/></head><body>"+successObj+"</body></html>";
                        // Declaring utf-8 both in the meta tag and in the call keeps non-ASCII
                        // rule text decoded correctly.
                        webView.loadDataWithBaseURL(null,body,"text/html","utf-8",null);
                        closeLoadingView();
                    }
                });
            }

            @Override
            public void onFailed(ResultModel failObj) {
                Log.e("error",failObj.getMessage());
                WalletRuleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeLoadingView();
                    }
                });
            }
        });
    }
}
