/*
 * Shows the page from ApiUrls.getInvitationPageUrl in a WebView with JavaScript on, sets the title
 * from a string resource and finishes when go_back is tapped. Page loading progress is mirrored
 * into the window's progress value.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public class InvitationCodeDescActivity extends Activity {

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_cont_use);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// A single-column layout with a wide viewport and overview mode makes the page fit the
		// screen width when it loads.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.loadUrl(ApiUrls.getInvitationPageUrl());
		WebChromeClient chromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Activity.setProgress takes 0 to 10000 while WebView reports 0 to 100, hence the
				// factor: 45 becomes 4500 and 100 becomes 10000.
				InvitationCodeDescActivity.this.setProgress(progress * 100);
			}
		};
		webView.setWebChromeClient(chromeClient);

		// 初始化标题
		((TextView) findViewById(R.id.title_text)).setText(ResourceHelper.getString2(R.string.shenmeshiyaoqingma));
		((TextView) findViewById(R.id.go_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InvitationCodeDescActivity.this.finish();
			}
		});
	}

}
