package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.mgm.jdy.R;
import com.talnodex.userdefined.about.AboutActivity;
import com.talnodex.util.ToastUtil;

@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class TaskDetailContUseActivity extends UserTrackActivity{

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_cont_use);
		// Must run before loadUrl, or the fields are still 0 when the query is built.
		loadIntentParams();

		WebView contUseView = (WebView)findViewById(R.id.webview);
		contUseView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		WebSettings settings = contUseView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// A wide viewport with overview mode lays the page out at its own viewport width and zooms
		// out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// The base URL is joined straight to "t_class=", so it must already end in '?' or '&'.
		// Example: t_class 2, t_status 1 and integral 50 give
		// "...t_class=2&t_status=1&integral=50".
		contUseView.loadUrl(ApiUrls.bounceServerUrl
				+ "t_class=" + tClass + "&t_status=" + tStatus + "&integral=" + integral);
		WebChromeClient contWebChromeClient = new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// WebView progress runs 0 to 100 while Activity.setProgress takes 0 to 10000,
				// hence the factor of 100.
				setProgress(progress * 100);
			}
		};
		contUseView.setWebChromeClient(contWebChromeClient);

		TextView goBack = (TextView)findViewById(R.id.go_back);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
	}

	private int tClass;
	private int tStatus;
	private int integral;

	// Only what == 3 is handled; other codes are ignored.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				ToastUtil.showToastFromApp(TaskDetailContUseActivity.this,
						ResourceHelper.getString2(R.string.jianchabanbenzhuangtai___));
				Intent intentUpdate = new Intent(TaskDetailContUseActivity.this, AboutActivity.class);
				intentUpdate.putExtra("todo", "updateVersion");
				startActivity(intentUpdate);
				break;
			default:
				break;
			}
		}
	};

	private void loadIntentParams(){
		// Defaults when an extra is absent: t_class 1, t_status 1, integral 0.
		tClass = getIntent().getIntExtra("t_class", 1);
		tStatus = getIntent().getIntExtra("t_status", 1);
		integral = getIntent().getIntExtra("integral",0);
	}
}
