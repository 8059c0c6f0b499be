/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled. Links open inside
 * the same view. A progress bar tracks loading and, once it reaches its maximum, gives way to a
 * bottom line. The back text closes the screen.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailActivity extends UserTrackActivity {
	private ProgressBar mProgressBar;
	private View bottomLine;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is read as a Serializable and cast to String, so a non-String value throws
		// ClassCastException here.
		String title = (String) getIntent().getSerializableExtra("url");

		setContentView(R.layout.news_detail);
		mProgressBar = (ProgressBar) this.findViewById(R.id.myProgressBar);
		bottomLine = (View)findViewById(R.id.bottom_line);
		WebView mWebView = (WebView)findViewById(R.id.news_detail_view);
		
		WebSettings wbSettings = mWebView.getSettings();
		wbSettings.setJavaScriptEnabled(true);
		mWebView.loadUrl(title);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps link navigation inside
				// this WebView rather than handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		
		WebChromeClient mWebChromeClient = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				NewsDetailActivity.this.setProgress(progress);
				mProgressBar.setVisibility(View.VISIBLE);
				mProgressBar.setProgress(progress);
				// The maximum of 100 matches WebView's progress range. At 60 the bar stays
				// visible; at 100 it is hidden and the bottom line is shown.
				mProgressBar.setMax(100);
				System.out.println("--------------------progress:" + progress);
				System.out.println("mProgressBar.getProgress()=======" + mProgressBar.getProgress());
				if(mProgressBar.getProgress() == mProgressBar.getMax()) {
					mProgressBar.setVisibility(View.GONE);
					bottomLine.setVisibility(View.VISIBLE);
				}
			}

		};
		
		mWebView.setWebChromeClient(mWebChromeClient);
		
		TextView goBack = (TextView) this.findViewById(R.id.go_back);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsDetailActivity.this.finish();
			}
		});

	}
}
