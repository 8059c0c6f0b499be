/*
 * Runs the startup screen that performs the main data sync and shows its progress. Users without
 * an enterprise code are logged out and sent to the phone login screen. Otherwise onCreate starts
 * a MainSyncHandler on a pooled thread and hands it a LoadingHandler, whose messages drive the UI
 * on the main thread. Progress messages animate the arrow width and the percentage text, a failure
 * message swaps in the failure layout, and completion schedules a move to MainFragmentActivity.
 * Tapping the failure layout, or the video while a failure is shown, calls resumeLoading to resume
 * the same sync.
 */
package com.talnodex.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.base.ThreadPools;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.employee.factory.DepartmentProviderFactory;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.plugin.PluginManager;
import com.talnodex.service.location.ServiceUtil;
import com.talnodex.sync.model.MainSyncHandler;
import com.talnodex.user.helper.ForegroundTracker;
import com.talnodex.user.helper.LoginManager;
import com.talnodex.user.helper.LogoutUtil;
import com.talnodex.user.page.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.task.FileCache;
import com.talnodex.visit.ScheduleSyncManager;
import com.talnodex.widget.MyVideoView;

import java.lang.ref.WeakReference;

/**
 * 程序启动页面，同步数据并显示加载进度
 */
@SuppressLint("NewApi")
public class LoadingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG=LoadingActivity.class.getSimpleName();
	/**
	 * Created in onCreate before the sync task is submitted, because the sync handler is built
	 * around it and posts all of its messages through it.
	 */
	private Handler handler;
	/**
	 * Pixel width of the arrow at 100 percent: 300 dp converted in onCreate.
	 */
	private int progressWidth;
	/**
	 * Highest percentage shown so far. Updates at or below it are dropped, so the bar never moves
	 * backwards.
	 */
	private int currentProgress = 0;
	/**
	 * Set by the failure message and cleared by resumeLoading. A tap on the video only retries
	 * while this is true.
	 */
	private boolean showingFailure = false;
	@BindView(R.id.loadingbg)
	FrameLayout loadingbg;
	@BindView(R.id.faild_layout)
	RelativeLayout mFailLinearLayout;
	@BindView(R.id.loading_percent)
	RelativeLayout loading_percent;
	@BindView(R.id.percentagetext)
	TextView percentagetext;
	@BindView(R.id.tryagain)
	TextView retryText;
	@BindView(R.id.cancel)
	TextView cancelText;
	@BindView(R.id.arrow)
	ImageView arrow;
	@BindView(R.id.videoPlayer)
	MyVideoView videoPlayer;
	@BindView(R.id.progress_layout)
	RelativeLayout progress_layout;
	@BindView(R.id.playimg)
	ImageView playimg;

	/**
	 * Assigned on the background thread in onCreate. resumeLoading assumes it was set before any
	 * failure could be reported.
	 */
	private MainSyncHandler syncHandler;

	/**
	 * Clears cached data before launching. NEW_TASK lets a non-activity context start this screen,
	 * and CLEAR_TOP removes activities stacked above an existing LoadingActivity.
	 */
	public static void start(Context ctx) {
		clearCachedData();
		Intent intent = new Intent();
		intent.setClass(ctx, LoadingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ctx.startActivity(intent);
	}

	/**
	 * Drops the current user's sub-schedule infos and all file caches. It also calls
	 * createDepartmentService and discards the result.
	 */
	private static void clearCachedData() {
		ScheduleSyncManager.getInst().clearCurrentUserSubScheduleInfos();
		DepartmentProviderFactory.createDepartmentService();
		FileCache.clearAll();
	}

	/**
	 * Holds the activity weakly, so a pending delayed message does not keep a finished activity
	 * alive. Once the activity is collected, messages are ignored.
	 */
	private static class LoadingHandler extends Handler {
		private WeakReference<LoadingActivity> activityRef;

		public LoadingHandler(LoadingActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		// 0：同步完成，1：进度更新，2：同步失败，Integer.MIN_VALUE：进入主页
		@Override
		public void handleMessage(android.os.Message msg) {
			LoadingActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 2:
					activity.showingFailure = true;
					activity.showFailedState();
					break;
				case 0:
					// Completion does not navigate at once. It posts the Integer.MIN_VALUE message
					// 500 ms later, the same length as each progress animation.
					sendEmptyMessageDelayed(Integer.MIN_VALUE, 500);
					Logs.info(TAG, "progress =====" + " 100");
					break;
				case 1:
					// msg.obj must be an Integer here, since the unboxing in the comparison below
					// would throw on null.
					Integer progress = (Integer) msg.obj;
					// Example: with currentProgress 40, messages of 60 then 50 animate to 60 and
					// then drop the 50.
					if (progress > activity.currentProgress) {
						activity.currentProgress = progress;
						activity.updateProgress(progress, 500);
						Logs.info(TAG,"progress ===== " + progress);
					}
					break;
				case Integer.MIN_VALUE:
					activity.navigateToMain();
					break;
				}
			}
		}
	}

	/**
	 * Stores the launch time and releases plugins. It starts services and the main screen only
	 * when no kick-out is in progress; otherwise the activity stays open.
	 */
	private void navigateToMain() {
		PreferenceHelper.setLastLoadingTimeForDemo(String.valueOf(System.currentTimeMillis()));
		PluginManager.release();
		if (!ForegroundTracker.isKickingOut) {
			Logs.info("Test", "is not kickingout");
			ServiceUtil.startServices();
			Intent intent = new Intent();
			intent.setClass(LoadingActivity.this, MainFragmentActivity.class);
			 // Sales edition builds open the main screen with checkIdx 2.
			 if (ApiUrls.isSalesEdition()) {
			  intent.putExtra("checkIdx", 2);
			 }
			startActivity(intent);
			LoadingActivity.this.finish();
		} else {
			Logs.info("Test", "is kickingout");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new LoadingHandler(this);

		// With no enterprise code, the user goes straight to login. The return skips starting the
		// sync, so the handler never receives messages.
		if (TextUtils.isEmpty(UserInfo.getUserInfo().getEntCode())) {
			LogoutUtil.logout2(this , false);
			startActivity(new Intent(this, LoginInputPhoneNumberPasswordActivity.class));
			finish();
			return;
		}

		ThreadPools.getCachedExecutor().submit(new Runnable() {
			@Override
			public void run() {
				UserInfo userInfo = UserInfo.getUserInfo();
				if (!TextUtils.isEmpty(UserInfo.getUserInfo().getEntCode()) || userInfo != null) {
					// Clears the kick-out flag before syncing, so navigateToMain goes ahead unless
					// the flag is set again during the sync.
					ForegroundTracker.isKickingOut = false;
					syncHandler = MainSyncHandler.create(handler);
					syncHandler.startSync();
				}
			}
		});

		// Runs right after submitting the task, so it may overlap with the background sync.
		LoginManager.releaseUserData();
		progressWidth = CommonUtils.dp2px(this, 300);
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	public void onSyncPrepare() {
		// no-need
	}

	@Override
	public void initView() {
		// Binding must come first, because initVideoPlayer uses the videoPlayer field that
		// ButterKnife assigns.
		ButterKnife.bind(this);
		initVideoPlayer();
	}

	private void initVideoPlayer() {
		videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {

				videoPlayer.start();//循环播放
			}});
		videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			}
		});

		//加载视频路径
		String  path="android.resource://" + getPackageName() + "/2131230724";
		videoPlayer.setVideoURI(Uri.parse(path));
		videoPlayer.setScaleMode(1);
		videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// On a playback error, the static image replaces the video. Returning false makes
				// MediaPlayer also call the completion listener.
				videoPlayer.setVisibility(View.INVISIBLE);
				playimg.setVisibility(View.VISIBLE);
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts playback on every resume, including when the app returns from the background.
		videoPlayer.start();//开始播放视频
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_loading_layout;
	}

	/**
	 * Hides the loading background and percentage, and shows the failure layout with only the
	 * cancel text visible.
	 */
	private void showFailedState() {
		loadingbg.setVisibility(View.INVISIBLE);
		loading_percent.setVisibility(View.GONE);
		mFailLinearLayout.setVisibility(View.VISIBLE);
		retryText.setVisibility(View.GONE);
		cancelText.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the loading views and resumes the existing sync. currentProgress is kept, so later
	 * updates must exceed the last shown value.
	 */
	public void resumeLoading() {
		loadingbg.setVisibility(View.VISIBLE);
		loading_percent.setVisibility(View.VISIBLE);
		mFailLinearLayout.setVisibility(View.GONE);
		retryText.setVisibility(View.GONE);
		cancelText.setVisibility(View.GONE);
		showingFailure = false;
		syncHandler.resumeSync();
	}

	@Override
	protected void onDestroy() {
		if(videoPlayer != null)
			videoPlayer.releasePlayer();
		super.onDestroy();
	}

	private void updateProgress(int progress, int duration) {
		// Clamped to 100 percent. Example: progressWidth 900 px and progress 45 give 405 px, while
		// progress 120 gives 900 px.
		int value = (int) (progressWidth * (Math.min(100, progress) / 100.0));

		final ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) arrow
				.getLayoutParams();
		// Animates from the arrow's current width, so each update continues from where the
		// previous one stopped.
		ValueAnimator va = ValueAnimator.ofInt(params.width, value);
		va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Reassigns the same params object so the arrow is laid out again at each animated
				// width.
				params.width = (Integer) animation.getAnimatedValue();
				arrow.setLayoutParams(params);
			}
		});
		va.setDuration(duration);
		va.start();

		percentagetext.setText(Math.min(100, progress) + "%");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consumes the back key so loading cannot be abandoned.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@OnClick({R.id.cancel,R.id.faild_layout,R.id.videoPlayer})
	public void onClick(View v) {
		int i = v.getId();
		// Cancel logs the user out and reopens the phone login screen.
		if (i == R.id.cancel) {
			cancelText.setTextColor(getResources().getColor(R.color.black));
			LogoutUtil.logout2(this , false);
			startActivity(new Intent(this, LoginInputPhoneNumberPasswordActivity.class));
			finish();

		}else if (i == R.id.tryagain) {
			resumeLoading();

		}else if (i == R.id.faild_layout) {
			resumeLoading();

		}else if (i == R.id.videoPlayer) {
			// The video is always clickable, so its taps only retry while the failure state is
			// shown.
			if (showingFailure) {
				resumeLoading();
			}
		}
	}

}
