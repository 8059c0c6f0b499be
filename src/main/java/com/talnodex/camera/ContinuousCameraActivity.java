/*
 * Takes a series of photos with the legacy android.hardware.Camera API and hands the saved file
 * paths back to the caller. Once the camera permission is granted, readIntentExtras and initViews
 * set up the options and views, and the surface callback opens and configures the camera through
 * openCamera. The shutter goes through capturePhoto and doTakePicture to pictureCallback. That
 * callback rotates the image, optionally mirrors, scales, crops and watermarks it, writes it as a
 * JPEG, appends its path to resultList and restarts the preview. These steps share the static
 * camera, the cached cameraParams and displayOrientation, which OrientationListener keeps
 * updating, while the location callback fills the address used for the watermark. The complete
 * button and onBackPressed return the list with result code 1 under the extra resultlist.
 */
package com.talnodex.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.PageTracker;
import com.talnodex.config.ApiUrls;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.ScreenUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.location.entity.Location;
import com.talnodex.locate.LocationClient2;
import com.talnodex.locate.LocationManager2;
import com.talnodex.log.Logs;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.userdefined.photomsgs.PhotoViewsActivity;
import com.talnodex.util.CancellableTask;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.GpsPromptUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 连续拍照的activity
 */
@SuppressLint("NewApi")
public class ContinuousCameraActivity extends UserTrackActivity implements RectView.ClickListener {

	/**
	 * Source of the tap callback handled by onClick(), which starts an autofocus.
	 */
	private RectView rectView;
	private ImageView takephoto;
	private ImageView previewImg; // 预览
	private SurfaceView cameraPreview;
	private TextView cancelClose, complete; // 左下角取消, 右下角完成
	private TextView btnBack, btnBackRec; // 两个返回按钮
	private ImageView btnFlash; // 闪光灯开关
	private ImageView btnFront; // 前后摄像头切换
	private TextView howMuch; // 拍摄图片张数
	private LinearLayout imgCount; // 拍摄图片张数
	/**
	 * Absolute paths of successfully written photos in capture order. The last entry is shown as
	 * the thumbnail, and the whole list is replaced when the photo viewer returns.
	 */
	private ArrayList<String> resultList = new ArrayList<>(); // 拍摄成功的图片路径list
	/**
	 * maxCount comes from the extra count with default 0, so without that extra the shutter
	 * refuses every shot. Only a markType of 1 turns on the watermark.
	 */
	private int maxCount, markType; // 最多拍摄图片，是否添加定位水印
	private FrameLayout cameraPreviewLayout;
	private ViewGroup groupRecognition;
	private SeekBar progressBar;
	private TextView txtProgress;
	private ViewGroup groupScanTip;
	private ImageView imageviewScanTip;
	/**
	 * When true, each photo is centre-cropped to a square and two masks are sized so the preview
	 * shows a square area.
	 */
	private boolean proportionOne; // 照片大小是否按照1:1的比例
	private Context context;
	private CancellableTask cancellableTask; // 取消定位的task
	/**
	 * Static, so the handle is shared by every instance of this activity. releaseCamera sets it
	 * back to null, and most methods test it for null before use.
	 */
	private static Camera camera;
	/**
	 * Cached parameters read in openCamera and re-applied by startPreview, toggleFlash and
	 * pictureCallback. The flash icon follows the flash mode stored here.
	 */
	private Camera.Parameters cameraParams;
	private OrientationListener orientationListener;
	private boolean hasFlash, hasAutoFocus;
	private SurfaceHolder surfaceHolder;
	private Camera.AutoFocusCallback autoFocusCallback;
	/**
	 * Display size captured when the extras are read; its width/height ratio is the target aspect
	 * in getOptimalSize.
	 */
	private Point screenSize;
	private RelativeLayout preview;
	private View mask1, mask2;
	/**
	 * Guards the global layout listener so the mask heights are computed once, even though
	 * requestLayout makes the listener fire again.
	 */
	private boolean layoutDone;
	private int previewSide;
	private int maskHeight;
	private String typeFileFolder = "";
	private AlphaAnimation scanTipAnimation;
	private boolean cardScan = false;
	private int pictureWidth;
	/**
	 * Filled by the location callback. While it is empty, the watermark prints a fixed fallback
	 * text instead.
	 */
	private String address = "";

	/**
	 * No layout is set and no field is read until the camera permission is granted, so the views
	 * stay null before onGranted. If the permission is denied, a toast is shown and the activity
	 * finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(),
				PermissionConstants.CAMERA,
				new PermissionCallback() {
					@Override
					public void onGranted(@NonNull List<String> permissions) {
						readIntentExtras();
						initViews();
					}

					@Override
					public void onDenied(@NonNull List<String> permissions) {
						Toast toast = Toast.makeText(ContinuousCameraActivity.this,
								ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.baoqian_ninweishouquangaiyingyong),
								Toast.LENGTH_SHORT);
						toast.show();
						finish();
					}
				}, "camera");
	}

	/**
	 * Reads the caller's options and the device's flash and autofocus features. typeFileFolder
	 * becomes null when the extra is absent, replacing its empty default.
	 */
	private void readIntentExtras() {
		context = ContinuousCameraActivity.this;
		maxCount = getIntent().getIntExtra("count", 0);
		markType = getIntent().getIntExtra("ismark", 0);
		proportionOne = getIntent().getBooleanExtra("isProportionOne", false);
		typeFileFolder = getIntent().getStringExtra("typeFileFolder");
		cardScan = getIntent().getBooleanExtra("CARD_SCAN", false);
		PackageManager pm = ContinuousCameraActivity.this.getPackageManager();
		hasFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		hasAutoFocus = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);

		// 获取屏幕尺寸
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenSize = new Point(display.getWidth(), display.getHeight());
	}

	/**
	 * bindViews must run before bindListeners, because the listeners use the bound fields.
	 * bindListeners also registers the surface callback that later opens the camera.
	 */
	private void initViews() {
		setContentView(com.talnodex.mgm.jdy.R.layout.activity_continuous_camera);
		bindViews();
		bindListeners();
		if (cardScan) {
			groupScanTip.setVisibility(View.VISIBLE);
			startScanTipAnimation();
			btnFront.setVisibility(View.GONE);
		}
		startLocation();
		setupStatusBar();
		refreshPreviewThumbnail();
		PageTracker.onPageResume(this);
	}

	private void bindViews() {
		groupRecognition = (ViewGroup) findViewById(com.talnodex.mgm.jdy.R.id.group_recognition);
		progressBar = (SeekBar) findViewById(com.talnodex.mgm.jdy.R.id.progressBar);
		txtProgress = (TextView) findViewById(com.talnodex.mgm.jdy.R.id.txtProgress);
		rectView = (RectView) findViewById(com.talnodex.mgm.jdy.R.id.rectView1);
		cameraPreviewLayout = (FrameLayout) findViewById(com.talnodex.mgm.jdy.R.id.camera_preview_framelayout);
		preview = (RelativeLayout) findViewById(com.talnodex.mgm.jdy.R.id.preview);
		mask1 = findViewById(com.talnodex.mgm.jdy.R.id.mask1);
		mask2 = findViewById(com.talnodex.mgm.jdy.R.id.mask2);
		// Example: a 1080x2160 preview on a 1080-wide screen gives previewSide 2160 and maskHeight
		// (2160-1080)/2 = 540, so a centred 1080 square stays visible. The max with 0 keeps the
		// height from going negative.
		if (proportionOne) {
			preview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				public void onGlobalLayout() {
					if (!layoutDone) {
						previewSide = Math.max(preview.getWidth(), preview.getHeight());
						maskHeight = Math.max((previewSide - ScreenUtils.getScreenWidth(ContinuousCameraActivity.this)) / 2, 0);
						mask1.getLayoutParams().height = maskHeight;
						mask2.getLayoutParams().height = maskHeight;
						mask1.requestLayout();
						mask2.requestLayout();
						layoutDone = true;
					}
				}
			});
		}

		groupScanTip = (ViewGroup) findViewById(com.talnodex.mgm.jdy.R.id.group_scan_tip);
		imageviewScanTip = (ImageView) findViewById(com.talnodex.mgm.jdy.R.id.imageview_scan_tip);
		cameraPreview = (SurfaceView) findViewById(com.talnodex.mgm.jdy.R.id.camera_preview);
		takephoto = (ImageView) findViewById(com.talnodex.mgm.jdy.R.id.takephoto);
		btnFlash = (ImageView) findViewById(com.talnodex.mgm.jdy.R.id.btn_flash);
		btnFront = (ImageView) findViewById(com.talnodex.mgm.jdy.R.id.btn_front);
		btnBack = (TextView) findViewById(com.talnodex.mgm.jdy.R.id.btn_back);
		cancelClose = (TextView) findViewById(com.talnodex.mgm.jdy.R.id.cancel_close);
		complete = (TextView) findViewById(com.talnodex.mgm.jdy.R.id.complete);
		imgCount = (LinearLayout) findViewById(com.talnodex.mgm.jdy.R.id.img_count);
		previewImg = (ImageView) findViewById(com.talnodex.mgm.jdy.R.id.preview_img);
		howMuch = (TextView) findViewById(com.talnodex.mgm.jdy.R.id.how_much);
		btnBackRec = (TextView) findViewById(com.talnodex.mgm.jdy.R.id.btn_back_rec);
	}

	private void bindListeners() {
		// Consumes every touch so that touches on the recognition overlay do not reach the views
		// beneath it.
		groupRecognition.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Returning true blocks user dragging, so the seek bar acts only as a display.
		progressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		rectView.setListener(this);
		// 拍照监听
		takephoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The limit is checked before the camera, so a full list shows the limit toast
				// even when no camera is open.
				if (resultList.size() >= maxCount) {
					Toast toast = Toast.makeText(ContinuousCameraActivity.this, "已到达拍照上限", Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				if (camera == null) {
					Toast toast = Toast.makeText(ContinuousCameraActivity.this,
							ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.qingzaishezhizhongqiyongpaizhaoquan),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				capturePhoto();
			}
		});

		// 左上角返回按钮监听
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 左下角取消
		cancelClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 右下角完成
		complete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 1, not RESULT_OK, carries the list, so the caller has to test for 1.
				Intent it = new Intent();
				it.putExtra("resultlist", resultList);
				setResult(1, it);
				finish();
			}
		});

		// 预览图
		previewImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(ContinuousCameraActivity.this, PhotoViewsActivity.class);
				i.putStringArrayListExtra("imgs", resultList);
				// Request code 2 is matched in onActivityResult, which replaces resultList with
				// the viewer's list.
				startActivityForResult(i, 2);
			}
		});

		// 两个返回按钮
		btnBackRec.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				stopLocation();
				finish();
			}
		});

		// 闪光灯开关
		btnFlash.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!hasFlash) {
					Toast toast = Toast.makeText(ContinuousCameraActivity.this,
							ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.baoqian_nindeshoujibuzhichi12),
							Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
				// toggleFlash returns true only when it has just switched to auto flash. Any other
				// outcome shows the off icon.
				if (toggleFlash()) {
					btnFlash.setImageDrawable(context.getResources().getDrawable(
							com.talnodex.mgm.jdy.R.drawable.openlight));
				} else {
					btnFlash.setImageDrawable(context.getResources().getDrawable(
							com.talnodex.mgm.jdy.R.drawable.closelight));
				}
			}
		});

		// 前后摄像头切换
		btnFront.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The facing of the current camera is looked up, and the field is flipped to the
				// other facing. openCamera then releases the old camera and opens the new one,
				// using the facing constant as the camera id.
				Camera.CameraInfo info = new Camera.CameraInfo();
				if (Camera.getNumberOfCameras() == 1) {
					Toast toast = Toast.makeText(ContinuousCameraActivity.this,
							ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.baoqian_nindeshoujibuzhichi1),
							Toast.LENGTH_SHORT);
					toast.show();
				} else {
					Camera.getCameraInfo(getCameraFacing(), info);
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
					} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
					}
					openCamera(surfaceHolder);
				}
			}
		});

		// Nothing else opens the camera. It is opened only after the surface exists, through
		// surfaceCallback.
		surfaceHolder = cameraPreview.getHolder();
		surfaceHolder.addCallback(surfaceCallback);

		// The focus result is ignored; the callback exists only because autoFocus requires one.
		autoFocusCallback = new Camera.AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean success, Camera camera) {
			}
		};
	}

	private void setupStatusBar() {
		GpsPromptUtil.showGpsPrompt(this);
	}

	// 如果有已拍摄的照片，显示左下角
	private void refreshPreviewThumbnail() {
		if (resultList.isEmpty()) {
			imgCount.setVisibility(View.GONE);
			complete.setVisibility(View.GONE);
			cancelClose.setVisibility(View.VISIBLE);
		} else {
			imgCount.setVisibility(View.VISIBLE);
			complete.setVisibility(View.VISIBLE);
			cancelClose.setVisibility(View.GONE);
			howMuch.setText(resultList.size() + "/" + maxCount);
			String path = "file://" + resultList.get(resultList.size()-1);
			ImageLoader.with(getApplicationContext()).load(path).into(previewImg);
		}
	}

	/**
	 * The lookup is asynchronous. A photo taken before onSuccess arrives, or after onFailure, gets
	 * the fallback watermark text.
	 */
	private void startLocation() {
		LocationManager2 locationManager = new LocationManager2(this);
		locationManager.locate(new LocationClient2.Callback() {
			@Override
			public void onSuccess(Location loc) {
				if (loc != null) {
					longitude = loc.getLongitude();
					latitude = loc.getLatitude();
					address = loc.getAddress();
				}
			}

			@Override
			public void onFailure() {
			}
		});
	}

	/**
	 * Re-applies cameraParams, so a flash change made after the shot takes effect. If startPreview
	 * throws, the camera is released without stopPreview and becomes null, so the next shutter
	 * press shows the permission toast. The shutter is re-enabled in both cases.
	 */
	private void startPreview() {
		if (camera != null) {
			cameraPreviewLayout.setVisibility(View.VISIBLE);
			groupRecognition.setVisibility(View.GONE);
			camera.setParameters(cameraParams);
			try{
				camera.startPreview();
			} catch (Exception e) {
				releaseCamera(false);
				Toast toast = Toast.makeText(this,
						ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.nindexiangjikenengsunhuai),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			takephoto.setEnabled(true);
		}
	}

	/**
	 * Disabling the shutter here prevents a second takePicture call while one is in flight.
	 * pictureCallback re-enables it through startPreview.
	 */
	private void capturePhoto() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			takephoto.setEnabled(false);
			doTakePicture();
		}
	}

	// 点击调焦监听
	@Override
	public void onClick() {
		// Called when rectView is tapped. Exceptions from autoFocus, such as when no preview is
		// running, are logged and ignored.
		if (hasAutoFocus) {
			if (camera != null) {
				try {
					camera.autoFocus(autoFocusCallback);
				} catch (Exception e) {
					Logs.info("Test", "camera auto focus failed");
				}
			}
		} else {
			Toast toast = Toast.makeText(this,
					ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.baoqian_nindeshoujibuzhichi),
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onPageResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPagePause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (surfaceHolder != null) {
			surfaceHolder.removeCallback(surfaceCallback);
		}
		if (camera != null) {
			Logs.debug("Camera", "onDestroy: to stop camera");
			releaseCamera(true);
		}
		cancelScanAnimation();
		stopLocation();
	}

	private void cancelScanAnimation() {
		if (cardScan && scanTipAnimation != null && !scanTipAnimation.hasEnded()) {
			scanTipAnimation.cancel();
		}
	}

	/**
	 * stopPreview is skipped (false) on paths where starting the preview has just failed. Setting
	 * the static field to null tells every other method that no camera is open.
	 */
	private void releaseCamera(boolean stopPreview) {
		if (camera != null) {
			if (stopPreview) {
				camera.stopPreview();
			}
			camera.release();
			camera = null;
		}
	}

	// 实际拍照
	private void doTakePicture() {
		// Only the JPEG callback is passed, with no shutter or raw callback. If takePicture throws
		// at once, pictureCallback will not run, so the shutter is re-enabled here.
		System.gc();
		if (camera != null) {
			try {
				camera.takePicture(null, null, pictureCallback);
			} catch (Exception e) {
				Toast toast = Toast.makeText(this,
						ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.paizhaofashengyichangqingzhongshi),
						Toast.LENGTH_SHORT);
				toast.show();
				Logs.debug("Camera", Log.getStackTraceString(e));
				takephoto.setEnabled(true);
			}
		}
	}

	/**
	 * Turns the camera's JPEG bytes into a saved file, then restores flash-off and restarts the
	 * preview. A failure in the image transforms is swallowed, so the file is still written with
	 * the bitmap as it stood at that point.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				camera.stopPreview();
			} catch (Exception e){
				e.printStackTrace();
			}

			// RGB_565 uses two bytes per pixel, half the memory of ARGB_8888, for the
			// full-resolution decode.
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inPurgeable = true;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					opts);
            try {
                Matrix matrix = new Matrix();
                // Rotates by the angle last chosen by updateDisplayOrientation or
                // OrientationListener, so the saved image follows how the device was held. For the
                // front camera, the rotated image is then flipped vertically.
                matrix.postRotate(getDisplayOrientation());
				if (getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					matrix.postScale(1, -1);
				}
				// Example: displayOrientation 90 and a 4000x3000 decode use the height, 3000,
				// giving scale 1280/3000 ≈ 0.427. The rotated 3000x4000 image then becomes about
				// 1280x1707.
				if (cardScan){
					//对于名片识别会等比缩放到宽度1280
					float scale = (float)1280 / (getDisplayOrientation() % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight());
					matrix.postScale(scale, scale);
				}
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
				// Cropping happens after rotation and scaling, so the square is taken from the
				// upright image.
				if (proportionOne)
					bitmap = cropToSquare(bitmap);
                //加水印
                if (markType == 1){
                    bitmap = addWatermark(bitmap, TextUtils.isEmpty(address) ? "定位失败" : address);
                }
                Logs.debug("Camera", ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.shengchengdetupiandaxiao_wi)
						+ bitmap.getWidth() + ", height=" + bitmap.getHeight());
			} catch (Exception err) {
				err.printStackTrace();
			}

			try {
				// 生成保存打开照片文件的保存路径
				String imgPath=CommonUtils.createImageFileName(ApiUrls.getCurrentUserKey(), typeFileFolder);
				// If decoding returned null, the failure surfaces in this block and ends in the
				// error toast, with no path added.
				final File imgFile = new File(imgPath);
				FileOutputStream imgFos = new FileOutputStream(imgFile);
				// Card scans use a fixed quality of 85. Otherwise a save rank of 3 gives 50, 2
				// gives 70, and any other value keeps 85.
				boolean needCompress = !cardScan; // 名片识别时使用固定的压缩质量
				int quality = 85;
				if (needCompress) {
					int rank = UserInfo.getUserInfo().getPicSaveRank();
					if (rank == 3) {
						quality = 50;
					} else if (rank == 2) {
						quality = 70;
					}
				}
				Logs.debug("Camera", "zip qulity=" + quality);
				// On a write failure, the partial file is closed and deleted, and the exception is
				// rethrown so the outer catch shows the toast and skips adding the path.
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, imgFos);
					imgFos.flush();
				} catch (Exception e) {
					imgFos.close();
					imgFile.delete();
					throw e;
				}
				imgFos.close();
				// Added only after the file has been written and closed.
				resultList.add(imgFile.getAbsolutePath());
				refreshPreviewThumbnail();
			} catch (Exception e) {
                e.printStackTrace();
				Toast toast = Toast.makeText(ContinuousCameraActivity.this,
						ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.paizhaofashengyichangqingzhongshi),
						Toast.LENGTH_SHORT);
				toast.show();
			}

			try {
				// Each shot resets a reported flash mode to off and shows the off icon, so auto
				// flash has to be switched on again for the next photo.
				if (!TextUtils.isEmpty(cameraParams.getFlashMode())) {
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParams);
					btnFlash.setImageDrawable(context.getResources().getDrawable(
							com.talnodex.mgm.jdy.R.drawable.closelight));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Restarts the preview and re-enables the shutter that capturePhoto disabled.
			startPreview();
		}
    };

	public int getCameraFacing() {
		return cameraFacing;
	}

	// 加水印
	private Bitmap addWatermark(Bitmap bitmap, String location) {
		// Returns a new ARGB_8888 bitmap: the photo with a translucent dark band 135 px tall at
		// the bottom and three white 30 px text lines at x 10. The lines sit at baselines h-85
		// (user name and label), h-55 (current time) and h-25 (location). Sizes are in pixels, so
		// they do not scale with the image.
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(bmp);
		Paint p = new Paint();
		p.setColor(Color.WHITE);
		// 水印字体大小
		p.setTextSize(30);
		p.setAntiAlias(true);// 抗锯齿
		cv.drawBitmap(bitmap, 0, 0, p);
		Paint brush = new Paint();
		brush.setStyle(Paint.Style.FILL);
		brush.setColor(Color.argb(119, 51, 51, 51));
		cv.drawRect(new RectF(0, h - 135, w, h), brush);
		String date = UserInfo.getUserInfo().getName() + "  拍照信息";
		cv.drawText(date, 10, h - 85, p);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		date = sdf.format(new Date());
		cv.drawText(date, 10, h - 55, p);
		cv.drawText(location, 10, h - 25, p);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		return bmp;
	}

	/**
	 * Returns false when no camera is open, or when the device lacks a flash and the mode differs
	 * from off. Otherwise it asks the live camera for its supported modes. A null list or an
	 * exception also yields false.
	 */
	private boolean isFlashModeSupported(String mode) {
		boolean result = false;
		if (!hasFlash && mode != Camera.Parameters.FLASH_MODE_OFF
				|| camera == null) {
			return false;
		}
		try {
			Camera.Parameters params = camera.getParameters();
			List<String> modeList = params.getSupportedFlashModes();
			if (modeList != null && modeList.contains(mode)) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	private boolean isAutoFlashSupported() {
		return isFlashModeSupported(Camera.Parameters.FLASH_MODE_AUTO);
	}

	/**
	 * Releases any open camera, opens the one for cameraFacing and attaches the surface. It then
	 * configures the camera: picture format, display orientation, preview and picture sizes, and
	 * auto flash for the back camera. Finally it starts the preview and enables the orientation
	 * listener. An open failure or a zero native handle shows a toast and finishes the activity.
	 */
	private void openCamera(SurfaceHolder surfaceHolder) {
		Logs.debug("Camera", "initCamera");
		try {
			if (camera != null) {
				Logs.debug("Camera", "camera exist, to stop");
				releaseCamera(true);
			}

			try {
				camera = Camera.open(getCameraFacing());
			} catch (Exception e) {
				Logs.error("Camera", "open camera: " + Log.getStackTraceString(e));
			}

			if (camera == null) {
				Logs.debug("Camera", "camera open fail");
				Toast toast = Toast.makeText(this,
						ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.paizhaobeijinzhi_qingzaishouquan),
						Toast.LENGTH_SHORT);
				toast.show();
				finish();
				return;
			} else {
				Logs.debug("Camera", "camera open success");
                // 无拍照权限时部分机型的native句柄为0
                Field field = camera.getClass().getDeclaredField("mNativeContext");
                // Reads the private native handle by reflection; it can be an Integer or a Long,
                // and a value of 0 is treated as a denied permission. If the field cannot be
                // found, the exception reaches the outer catch, which releases the camera and
                // skips the configuration below.
                field.setAccessible(true);
                Object obj = field.get(camera);
                if (obj instanceof Integer) {
                    if ((Integer) obj == 0) {
                        Toast toast = Toast.makeText(this,
                                ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.paizhaobeijinzhi_qingzaishouquan),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        camera = null;
                        finish();
                        return;
                    }
                } else if (obj instanceof Long) {
                    if ((Long) obj == 0) {
                        Toast toast = Toast.makeText(this,
                                ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.paizhaobeijinzhi_qingzaishouquan),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        camera = null;
                        finish();
                        return;
                    }
                }

                camera.setPreviewDisplay(surfaceHolder);
			}
		} catch (Exception e) {
			if (camera != null) {
				Logs.debug("Camera", "to release camera");
				releaseCamera(false);
			}
		}

		if (camera != null) {
			// Stops the preview before the parameters are changed and the preview is restarted
			// below.
			camera.stopPreview();
			cameraParams = camera.getParameters();
			// The previous listener is disabled before it is replaced, so only one listener writes
			// displayOrientation.
			if (orientationListener != null) {
				orientationListener.disable();
			}
			orientationListener = new OrientationListener(this);
            List<Integer> formatList = cameraParams.getSupportedPictureFormats();
            if (formatList.contains(ImageFormat.JPEG)) {
				Logs.info("testBitmap", "support JPEG");
                cameraParams.setPictureFormat(ImageFormat.JPEG);
            } else if (formatList.contains(ImageFormat.RGB_565)) {
				Logs.info("testBitmap", "support RGB_565");
                cameraParams.setPictureFormat(ImageFormat.RGB_565);
            }
			if(camera == null){
				finish();
			}else{
				updateDisplayOrientation();
				// The preview takes the largest qualifying size and the picture the smallest, as
				// chosen in getOptimalSize.
				Point cameraResolution = getOptimalSize(true);
				Point pictureResolution = getOptimalSize(false);
				Log.d("Camera", ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.yulandaxiao_) + cameraResolution + ", 拍照大小=" + pictureResolution);
				pictureWidth = pictureResolution.x;
				cameraParams.setPreviewSize(cameraResolution.x, cameraResolution.y);
				cameraParams.setPictureSize(pictureResolution.x, pictureResolution.y);
				// Auto flash is the default only for the back camera, and only where the device
				// lists auto among its modes.
				if (getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK && isAutoFlashSupported()) {
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				}
				camera.setParameters(cameraParams);
				try {
					camera.startPreview();
				} catch (Exception e){
					releaseCamera(false);
					Toast toast = Toast.makeText(this,
							ResourceHelper.getString2(com.talnodex.mgm.jdy.R.string.nindexiangjikenengsunhuai),
							Toast.LENGTH_SHORT);
					toast.show();
				}
				if (camera != null) {
					camera.cancelAutoFocus();
				}
				orientationListener.enable();
			}
		}
	}

	// 根据屏幕旋转设置预览的显示方向
	private void updateDisplayOrientation() {
		// Converts the display rotation to degrees and combines it with the sensor mount angle.
		// Example: a back sensor at 90 with rotation 0 gives (90-0+360)%360 = 90. A front sensor
		// at 270 gives (270+0)%360 = 270, mirrored to (360-270)%360 = 90.
		Camera.CameraInfo info = new Camera.CameraInfo();
		int rotation = getWindowManager().getDefaultDisplay().getRotation();
		int degree = 0;
		DisplayMetrics dm = new DisplayMetrics();
		Camera.getCameraInfo(getCameraFacing(), info);
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 0;
			break;
		case Surface.ROTATION_90:
			degree = 90;
			break;
		case Surface.ROTATION_180:
			degree = 180;
			break;
		case Surface.ROTATION_270:
			degree = 270;
			break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degree) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degree + 360) % 360;
		}
		// Seeds the angle used to rotate captured photos until OrientationListener replaces it.
		displayOrientation = result;
		camera.setDisplayOrientation(result);
	}

	// lock orientation parameters
	private int displayOrientation = 90;
	/**
	 * Holds a CameraInfo facing constant, which also serves as the camera id for Camera.open and
	 * getCameraInfo.
	 */
	private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private double longitude = 0.0;
	private double latitude = 0.0;

	/**
	 * A null or empty mode means the camera reports no flash control, so nothing changes and false
	 * is returned. Off switches to auto when supported and returns true. Any other mode, such as
	 * auto, switches to off and returns false.
	 */
	public boolean toggleFlash() {
		boolean result = false;
		if (camera != null) {
			String mode = cameraParams.getFlashMode();
			if (mode == null || "".equals(mode)) {
				return result;
			}
			if (mode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
				if (isAutoFlashSupported()) {
					cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
					camera.setParameters(cameraParams);
					result = true;
				}
			} else {
				cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(cameraParams);
				result = false;
			}
		}
		return result;
	}

	private int getDisplayOrientation() {
		return displayOrientation;
	}

	/**
	 * Sorts the device angle into four 90° buckets (1 to 4) and recomputes displayOrientation only
	 * when the bucket changes. The bucket numbers serve only to detect that change.
	 */
	private class OrientationListener extends
			OrientationEventListener {
		/**
		 * Exactly 45° falls through every range to the final else and counts as bucket 1.
		 */
		private int lastOrientation = 1; // portrait

		OrientationListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			if (orientation == ORIENTATION_UNKNOWN) {
				return;
			}
			int newOrientation;
			if (orientation < 45 || orientation >= 315) {
				newOrientation = 1; // portrait
			} else if (orientation < 315 && orientation >= 225) {
				newOrientation = 3;
			} else if (orientation < 225 && orientation >= 135) {
				newOrientation = 2; // reverse portrait
			} else if (orientation < 135 && orientation > 45) {
				newOrientation = 4;
			} else {
				newOrientation = 1;
			}

			try {
				if (lastOrientation != newOrientation) {
					lastOrientation = newOrientation;
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(getCameraFacing(), info);

					// Rounds to the nearest multiple of 90. Example: 100 gives (100+45)/90*90 =
					// 90, so a back sensor at 90 yields (90+90)%360 = 180; 350 gives 360, and
					// 90+360 wraps to 90.
					int distance = (orientation + (90 / 2)) / 90 * 90;
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						displayOrientation = (info.orientation - distance + 180) % 360;
					} else {
						displayOrientation = (info.orientation + distance) % 360;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Resetting to bucket 1 means a portrait first reading causes no recomputation, so the
		 * value from updateDisplayOrientation is kept until the device turns.
		 */
		@Override
		public void enable() {
			super.enable();
			lastOrientation = 1; // portrait
		}

		@Override
		public void disable() {
			super.disable();
			lastOrientation = 1; // portrait
		}
	}

	/**
	 * Sorts the supported sizes by area, largest first. It drops sizes below the minimum area
	 * (921600 for preview, 2457600 for picture) and sizes whose short-to-long side ratio differs
	 * from the screen ratio by more than 0.15. It falls back to the camera's current size when no
	 * list is available or nothing qualifies.
	 */
	private Point getOptimalSize(boolean isPreview) {
		// Try to find an size match aspect ratio and size
		Camera.Size optimalSize;
		List<Camera.Size> sizes;
		int minResolution;
		if (isPreview) {
			optimalSize = cameraParams.getPreviewSize();
			sizes = cameraParams.getSupportedPreviewSizes();
			minResolution = 1280*720;
		} else {
			optimalSize = cameraParams.getPictureSize();
			sizes = cameraParams.getSupportedPictureSizes();
			minResolution = 2048*1200;
		}
		if (sizes == null || sizes.size() <= 0) {
			return(new Point(optimalSize.width, optimalSize.height));
		}
		// Sorting a copy keeps the parameter object's own list unchanged.
		List<Camera.Size> sizeList = new ArrayList<Camera.Size>(sizes);
		// 按面积从大到小排序
		Collections.sort(sizeList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				return compareArea((Camera.Size) lhs, (Camera.Size) rhs);
			}

			public int compareArea(Camera.Size lhs, Camera.Size rhs) {
				int lhsArea = lhs.height * lhs.width;
				int rhsArea = rhs.height * rhs.width;
				if (rhsArea < lhsArea) {
					return -1;
				} else if (rhsArea > lhsArea) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		// Example: a 1080x2160 screen gives 0.5. A 1920x1080 size compares as 1080/1920 = 0.5625
		// (distortion 0.0625, kept), while 1440x1080 gives 0.75 (0.25, removed).
		double aspectRatio = (double) screenSize.x / screenSize.y;
		for (Iterator<Camera.Size> it = sizeList.iterator(); it.hasNext();) {
			Camera.Size s = it.next();
			if (s.width * s.height < minResolution) {
				it.remove();
				continue;
			}

			// A size wider than it is tall is swapped so that the ratio is always short side over
			// long side, matching a portrait screen.
			boolean isCandidatePortrait = s.width > s.height;
			int maybeFlippedWidth = isCandidatePortrait ? s.height : s.width;
			int maybeFlippedHeight = isCandidatePortrait ? s.width : s.height;
			double aspectRatio2 = (double) maybeFlippedWidth / maybeFlippedHeight;
			double distortion = Math.abs(aspectRatio2 - aspectRatio);
			if (distortion > 0.15) {
				it.remove();
				continue;
			}
		}

		if (!sizeList.isEmpty()) {
			int index;
			// Since the list is sorted largest first, index 0 is the largest qualifying size and
			// the last index the smallest.
			if (isPreview) {
				//预览尺寸选满足条件的最大尺寸
				index = 0;
			} else {
				//拍照尺寸选满足条件的最小尺寸
				index = sizeList.size() - 1;
			}
			Camera.Size size = sizeList.get(index);
			return new Point(size.width, size.height);
		}
		return new Point(optimalSize.width, optimalSize.height);
	}

	/**
	 * The back key finishes with RESULT_OK and no list, unlike the complete button's code 1 with
	 * the paths. Every key returns false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { // 按下键盘返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			this.finish();
			return false;
		}
		return false;
	}

	/**
	 * surfaceCreated opens the camera, and surfaceChanged reopens it if it is still closed.
	 * surfaceDestroyed releases it and disables the orientation listener, so leaving the screen
	 * frees the camera and returning reopens it.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (orientationListener != null) {
				orientationListener.disable();
			}
			if (camera != null) {
				Logs.debug("Camera", "surfaceDestroyed");
				releaseCamera(true);
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Logs.debug("Camera", "surfaceCreated");
			openCamera(holder);
		}

		@Override
		public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
			Logs.info("testBitmap", "camera surfaceChanged");
			if (camera == null) {
				openCamera(holder);
			}
			if (camera != null) {
				// For card scans, one autofocus is run first. On success the camera switches to
				// continuous picture focus, using parameters read fresh from the camera rather
				// than the cached cameraParams.
				if (cardScan) {
					camera.autoFocus(new Camera.AutoFocusCallback() {
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							if (success) {
								Camera.Parameters params = camera.getParameters();
								params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
								camera.setParameters(params);
								camera.startPreview();
								camera.cancelAutoFocus();
							}
						}
					});
				}
			}
		}
	};

	/**
	 * Fades the scan tip from opaque to transparent over 1 s after a 4 s delay, then hides it.
	 * cancelScanAnimation stops it if the activity is destroyed first.
	 */
	private void startScanTipAnimation() {
		scanTipAnimation = new AlphaAnimation(1.0f, 0.0f);
		scanTipAnimation.setDuration(1000);
		scanTipAnimation.setStartOffset(4000);
		scanTipAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageviewScanTip.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		imageviewScanTip.setAnimation(scanTipAnimation);
		scanTipAnimation.startNow();
	}

	/**
	 * Cancels and clears the pending location task if one is held; calling it again has no effect.
	 */
	private void stopLocation() {
		if (cancellableTask != null) {
			cancellableTask.cancel();
			cancellableTask = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request 2 comes from the thumbnail viewer. The list is replaced with the viewer's imgs
		// whatever the resultCode, so paths removed there are dropped here.
		switch (requestCode) {
			case 2:
				resultList.clear();
				ArrayList<String> imgs = intent.getStringArrayListExtra("imgs");
				if(imgs!=null)
					resultList.addAll(imgs);
				refreshPreviewThumbnail();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Returns the same code 1 and resultlist as the complete button, so a system back gesture
		// keeps the photos taken.
		Intent it = new Intent();
		it.putExtra("resultlist", resultList);
		setResult(1, it);
		super.onBackPressed();
	}

	/**
	 * Centre crop to the shorter side. Example: 1280x1707 keeps a 1280 square starting at x 0, y
	 * (1707-1280)/2 = 213.
	 */
	public static Bitmap cropToSquare(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newDimension = width < height ? width : height;
		Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - newDimension) / 2, (bitmap.getHeight() - newDimension) / 2, newDimension, newDimension);
		return cropped;
	}

}
