/*
 * Receives content shared from another app and then runs the normal splash flow. Before the
 * parent's onCreate runs, it copies the intent's extras, mime type and action into static
 * SharedState and tries to resolve the shared stream to a file path. Startup runs with no delay,
 * and six known page paths open the main activity while any other path goes to the default route.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.talnodex.log.Logs;
import com.talnodex.splash.SplashActivity;

import java.util.Map;

//第三方分享接收
public class ThirdShareActivity extends SplashActivity {

	/**
	 * Process-wide static state; each incoming share overwrites all four fields.
	 */
	public static class SharedState {
		public static boolean isShared = false;
		public static Bundle extras = null;
		public static String lastTitle = null;
		public static String filePath = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();

		if (null != intent) {
			SharedState.isShared = true;
			// Two keys are added to the extras, so a new Bundle is used when the intent carries
			// none.
			SharedState.extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
			SharedState.extras.putString("thirdshareactivity_mimetype", intent.getType());
			SharedState.extras.putString("thirdshareactivity_action", intent.getAction());
			resolveFilePath(intent);
		}
		// Called only after SharedState is filled, so the state is already set when the splash
		// flow starts.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void postDelayedStart(long delayMillis) {
		// The requested delay is ignored.
		super.postDelayedStart(0);
	}

	@Override
	protected void routeOpenUrl(String pageNo, Map<String, String> extMap) {
		switch (pageNo) {
			case "/tz":
			case "/main":
			case "/sp":
			case "/ap":
			case "/rw":
			case "/bida":
				openMainActivity();
				break;
			default:
				navigateToDefault();
		}
	}

	/**
	 * 第三方取文件路径
	 */
	private void resolveFilePath(Intent intent) {
		Bundle extras = intent.getExtras();
		// Reset first so a path from an earlier share never survives a share without a stream.
		SharedState.filePath = null;
		if (null == extras) {
			return;
		}
		Uri uri = extras.getParcelable(Intent.EXTRA_STREAM);
		if (uri != null) {
			Cursor cursor = null;
			String column = MediaStore.Images.Media.DATA;
			String[] projection = {column};
			try {
				// The path is taken from the media DATA column of the first row; on any exception
				// it stays null, and the cursor is closed in every case.
				cursor = getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int column_index = cursor.getColumnIndexOrThrow(column);
					SharedState.filePath = cursor.getString(column_index);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logs.error("ThirdShareActivity", "getDataColumn-->>meesage:" + e.getMessage() + ";getStackTrace" + e.getStackTrace());
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
	}
}
