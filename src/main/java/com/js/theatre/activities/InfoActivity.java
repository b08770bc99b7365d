/*
 * Page that shows a fixed web page of details in a WebView, under a title bar with a back button.
 * onCreate turns on a translucent status bar on API 19 and above, inflates the layout, then sets
 * up the views, the listeners and the title, in that order.
 */
package com.js.theatre.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.js.theatre.R;
import com.js.theatre.base.BaseActivity;

public class InfoActivity extends BaseActivity{
	
	private RelativeLayout layout_top;
	private ImageView im_left;
	private TextView tx_title;
	
	private WebView info_webview;
	private static final String APP_CACAHE_DIRNAME = "/webcache";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(R.layout.activity_info);
		initView();
		initListener();
		initData();
	}

	private void initView() {
		tx_title=findViewById(R.id.tx_title);
		layout_top=findViewById(R.id.Top_layout);
		im_left=findViewById(R.id.im_left);
		// The title bar background is set to the white colour resource.
		layout_top.setBackgroundColor(getResources().getColor(R.color.white));
		
		
		info_webview=findViewById(R.id.info_detail_webview);
		// DOM storage, web database, app cache and JavaScript are all enabled on the same settings
		// object.
		WebSettings info_detialSet=info_webview.getSettings();
		info_webview.getSettings().setDomStorageEnabled(true);  
		info_webview.getSettings().setDatabaseEnabled(true);
		info_webview.getSettings().setAppCacheEnabled(true);
		info_detialSet.setJavaScriptEnabled(true);
		info_webview.loadUrl("http://theatre.example/website/theatreActivities/9");
		// Loading the URL and returning true keeps every followed link inside this WebView instead
		// of handing it to another app.
		info_webview.setWebViewClient(new WebViewClient(){  
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                view.loadUrl(url);  
                return true;  
            }  
        });  
	}

	private void initListener() {
		im_left.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The back arrow only closes this page.
				finish();
			}
			
		});
	}

	private void initData() {
		// The title is set last, after the views have been found.
		tx_title.setText("图文详情");
	}
	
	
	
	

}
