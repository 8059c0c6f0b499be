/*
 * Full-screen image viewer opened through start with an image URL and a fallback drawable id. The
 * URL is resolved and loaded through ImageLoader; an empty URL or a failed load decodes the
 * fallback resource instead, and a null bitmap shows a toast and closes the screen. Once shown,
 * the image is fitted to the screen and ImageTouchListener handles one-finger horizontal drag,
 * pinch zoom, double-tap zoom toggle and single-tap close. All gestures change the shared
 * imageMatrix, starting from the savedMatrix snapshot, and touchMode records the gesture: 0 idle,
 * 1 drag, 2 pinch. checkBounds runs after each touch event to pull the image back into place.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.config.ApiUrls;
import com.talnodex.lib.image.ImageLoadListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.helper.ForegroundTracker;
import com.talnodex.userdefined.BaseActivity;

public class ImageActivity extends BaseActivity{

	/**
	 * defaultImgResId is decoded and shown when imgUrl is null or empty, or when loading fails.
	 */
	public static void start(Activity activity, String imgUrl, int defaultImgResId){
        Intent i = new Intent(activity, ImageActivity.class);
        i.putExtra("img_url", imgUrl);
        i.putExtra("default_img", defaultImgResId);
        activity.startActivity(i);
    }
	 
	private ImageView imageView2;
	/**
	 * Current transform of imageView2; fitScreen and setInitialMatrix replace it with a new
	 * instance, while gestures edit it in place.
	 */
	Matrix imageMatrix = new Matrix();
	
	/**
	 * Filled by fitToDisplay before the touch listener is attached, so every gesture and centring
	 * step can use its pixel size.
	 */
	DisplayMetrics displayMetrics;
	/** 用于地图层 **/
	Matrix savedMatrix = new Matrix();
	/** 第一个手指的状态 **/
	PointF lastPoint = new PointF();
	/**
	 * Pinch pivot, set when the second finger goes down and used for every pinch move that
	 * follows.
	 */
	PointF midPoint = new PointF();
	/**
	 * Finger distance at pinch start; during the pinch the scale is newDist / oldDist, so 300 px
	 * now against 150 px at the start gives 2x applied to savedMatrix.
	 */
	float oldDist = 1F;
	float maxScale = 4;
	/**
	 * Fit-to-screen scale from fitScreen; checkBounds snaps back to it if a pinch leaves the image
	 * smaller.
	 */
	float minScale;
	int touchMode = 0;

	private String imageUrl;
	private Bitmap bitmap;
	private ProgressBar loadingBar;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkSync();
    }
	
	@Override
	public void initView() {
		imageView2 = (ImageView)findViewById(R.id.large_image);
		loadingBar = (ProgressBar)findViewById(R.id.loading);
		imageUrl = getIntent().getStringExtra("img_url");
		final int defaultImage = getIntent().getIntExtra("default_img", 1);
		if (null != imageUrl && !imageUrl.isEmpty()) {
			// Relative server paths are made absolute before loading.
			String absoluteUrl = ApiUrls.resolveServerUrl(imageUrl);
			ImageLoader.with(this).load(absoluteUrl).into(imageView2, new ImageLoadListener<Drawable>() {
				@Override
				public void onLoadStart() {
				}
				@Override
				public void onLoadFailed(Exception e) {
					// decodeResource returns null when the id is not a decodable bitmap; showImage
					// turns that into a toast and finish.
					bitmap = BitmapFactory.decodeResource(context.getResources(), defaultImage);
					showImage();
				}
				@Override
				public void onLoadSuccess(Drawable drawable) {
					// Turned into a Bitmap because the fitting and bounds code needs the bitmap's
					// width and height.
					bitmap = ForegroundTracker.toBitmap(drawable);
					showImage();
				}
			});

		} else {// 使用默认图片
			bitmap = BitmapFactory.decodeResource(context.getResources(), defaultImage);
			showImage();
		}
	}

	@Override
	public void onSyncPrepare() {
		System.out.println("ContactInfoActivity initData()");
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_image;
	}

	/**
	 * 显示图片，图片为空时提示并退出
	 */
	private void showImage() {
		if(null == bitmap){
			Toast toast = Toast.makeText(ImageActivity.this,ResourceHelper.getString2(R.string.tupianchuxianwenti_), Toast.LENGTH_SHORT);
			toast.show();
			finish();
		}else{
			imageView2.setImageBitmap(bitmap);
			fitToDisplay();
			// The listener is attached only after a non-null bitmap is shown and displayMetrics is
			// set, and the gesture code relies on both.
			imageView2.setOnTouchListener(new ImageTouchListener());

		}
	}
	
	private void fitToDisplay() {
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		fitScreen();

	}
	
	/**
	 * Uses the smaller of the width and height ratios so the whole image fits. For example, a
	 * 1080x1920 screen and a 2160x1920 bitmap give ratios 0.5 and 1.0, so the scale is 0.5 and the
	 * image becomes 1080x960; centerImage then moves it down by (1920-960)/2 = 480.
	 */
	private void fitScreen() {

		touchMode = 0;
		imageMatrix = new Matrix();
		int bitmap_width = bitmap.getWidth();
		int bitmap_height = bitmap.getHeight();

		float scaleWidth = 0;
		float scaleHeight = 0;
		float scale = 0;

		int screen_width = displayMetrics.widthPixels;
		int screen_hight = displayMetrics.heightPixels;

		scaleWidth = ((float) screen_width) / bitmap_width;
		scaleHeight = ((float) screen_hight) / bitmap_height;
		scale = Math.min(scaleWidth, scaleHeight);//默认最小
		minScale = scale;// 记住最小缩放比例

		
		imageMatrix.postScale(scale, scale);

		// 得到变换后的矩阵的值
		float[] values = new float[9];
		imageMatrix.getValues(values);
		
		centerImage();

		imageView2.setImageMatrix(imageMatrix);

	}
	
	/**
	 * Double-tap zoom: scales the image so its height fills the screen, shifts it left by the
	 * tap's x, then lets centerImage close any gaps. On a 1080x1920 screen, a 2160x1920 bitmap
	 * gets scale 1; a tap at x=300 puts left at -300 and right at 1860, both covering the screen,
	 * so no correction is needed.
	 */
	private void setInitialMatrix(MotionEvent event) {

		touchMode = 0;
		imageMatrix = new Matrix();
		int bitmap_height = bitmap.getHeight();

		float scale = 0;

		int screen_width = displayMetrics.widthPixels;
		int screen_hight = displayMetrics.heightPixels;
 
		scale = ((float) screen_hight) / bitmap_height;
 
		imageMatrix.postScale(scale, scale);
		// 按高度铺满后，向左平移触点的横坐标
		imageMatrix.postTranslate(- event.getX(), 0);

		// 得到变换后的矩阵的值
		float[] values = new float[9];
		imageMatrix.getValues(values);
		
		centerImage();

		imageView2.setImageMatrix(imageMatrix);

	}
	/** 检查图片是否在边界内 **/
	private void checkBounds() {
		// In pinch mode the image is only corrected when its scale falls below minScale; setScale
		// also drops the translation, so centerImage then re-centres it. In every other mode the
		// image is always re-centred.
		float[] values = new float[9];
		imageMatrix.getValues(values);
		
		switch (touchMode) {
		/** 手势缩放事件处理 **/
		case 2:
			if (values[Matrix.MSCALE_X] < minScale) {
				imageMatrix.setScale(minScale, minScale);
				centerImage();
			}
			break;
		default:
			centerImage();
			break;
		}
	}
	/**
	 * Returns the transformed image as [height, width], in that order; the pinch limit reads index
	 * 0 as height.
	 */
	private float[] getImageRect() {
        Matrix m = new Matrix();
        m.set(imageMatrix);
        RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(r);
        return new float[]{r.height(),r.width()};
	}
	private void centerImage() {
		translateToCenter(true, true);
	}

	/* ***** protected method ***** */
	/**
	 * 对齐中心位置，如横向或纵向距离小于图片大小的话则不留空白间隙并居中
	 * 
	 * @param horizontal
	 *            横向
	 * @param vertical
	 *            纵向
	 */
	protected void translateToCenter(boolean horizontal, boolean vertical) {
		// Each axis is handled alone. An image smaller than the screen is centred; a larger one
		// has any gap at an edge removed. For width 2000 on a 1080 screen, left at 50 gives deltaX
		// -50, and left at -1000 with right at 1000 gives deltaX 80. The bottom-gap case uses
		// imageView2's height rather than the screen height.
		float deltaX = 0, deltaY = 0;
 
		Matrix m = new Matrix();
		m.set(imageMatrix);
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		m.mapRect(rect);

		float height = rect.height();
		float width = rect.width();

		// 相对于原点(0,0)的父容器偏移量
		if (!vertical) {
			deltaY = 0;
		} else {
			int screenHeight = displayMetrics.heightPixels;
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = imageView2.getHeight() - rect.bottom;
			}
		}

		// 相对于原点(0,0)的父容器偏移量
		if (!horizontal) {
			deltaX = 0;
		} else {
			int screenWidth = displayMetrics.widthPixels;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = screenWidth - rect.right;
			}
		}
		imageMatrix.postTranslate(deltaX, deltaY);
	}

	/* ***** private methods ***** */
	/** 取两指之间的距离 **/
	@SuppressLint("NewApi")
	private float spacing(MotionEvent event) {
		// Needs two pointers; it is only called on a second finger down and on moves in pinch
		// mode.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	/** 取中点 **/
	@SuppressLint("NewApi")
	private void midPoint(PointF point, MotionEvent event) {

		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * touch事件
	 */
	class ImageTouchListener implements View.OnTouchListener {
		/**
		 * Copies made with MotionEvent.obtain, because the system may recycle the event objects
		 * passed to onTouch.
		 */
		private MotionEvent lastDownEvent;
		private MotionEvent lastUpEvent;
		private int downX = -1, downY = -1;// 手指落下事件的位置
		/**
		 * Greatest gap in milliseconds between the previous up and the next down for a double tap.
		 */
		private final int doubleTapInterval = 200;// 双击的时间间隔
		private boolean doubleTapped = false;// 是否双击过
		private boolean zoomed = false;// 双击后放大或缩小，当前是否放大了

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// ACTION_MASK removes the pointer-index bits, so pointer down and up match whichever
			// finger caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			/** 第一个手指按下事件 **/
			case MotionEvent.ACTION_DOWN:

				// Snapshot at gesture start; drag and pinch rebuild from it on each move instead
				// of adding changes on top of each other.
				savedMatrix.set(imageMatrix);
				lastPoint.set(event.getX(), event.getY()); // 记录ImageView当前的移动位置

				downX = (int) event.getX();
				downY = (int) event.getY();
				touchMode = 1;

				doubleTapped = false;
				// A double tap switches between fitScreen and the height-filling zoom. It returns
				// early, skipping the final setImageMatrix and checkBounds, because both zoom
				// paths already set and centre the matrix.
				if (lastUpEvent != null && lastDownEvent != null) {// 处理双击事件
					if (isDoubleTap(lastDownEvent, lastUpEvent, event)) {
						doubleTapped = true;
						if (zoomed) {// 双击后的放大缩小事件

							fitScreen();
							zoomed = !zoomed;
							lastDownEvent = MotionEvent.obtain(event);
							savedMatrix.set(imageMatrix);
							return true;
						} else {
							setInitialMatrix(event);
							zoomed = !zoomed;
							lastDownEvent = MotionEvent.obtain(event);
							savedMatrix.set(imageMatrix);
							return true;
						}
					}
				}
				lastDownEvent = MotionEvent.obtain(event);
				break;

			/** 第二个手指按下事件 **/
			case MotionEvent.ACTION_POINTER_DOWN:

				oldDist = spacing(event);
				// Fingers closer than 10 px do not start a pinch, so newDist / oldDist never
				// divides by a tiny distance.
				if (oldDist > 10f) {
					savedMatrix.set(imageMatrix);
					midPoint(midPoint, event);
					touchMode = 2;
				}
				break;
			/** 手指离开屏幕 **/
			case MotionEvent.ACTION_UP:
				int x = (int) event.getX();
				int y = (int) event.getY();
				lastUpEvent = MotionEvent.obtain(event);
				// An up within 20 px of its down counts as a tap. The screen closes after 400 ms
				// unless a following down was a double tap and set doubleTapped; 400 ms is longer
				// than the 200 ms double-tap window, so a second tap arrives in time.
				if (Math.abs(downX - x) <= 20 && Math.abs(downY - y) <= 20) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							synchronized (ImageTouchListener.this) {
								if (!doubleTapped) {
									finish();// 单击空白处退出
								}
							}
						}
					}, 400);
				}
				// 继续执行，重置触摸状态
			case MotionEvent.ACTION_POINTER_UP:

				touchMode = 0;
				break;

			/** 手指在屏上移动事件 **/
			case MotionEvent.ACTION_MOVE:

				float[] values = getImageRect();//获取图片宽高

				if (touchMode == 1) {// 一个手指拖动
					
					// The drag rebuilds from savedMatrix plus the horizontal offset only, so
					// vertical finger movement is ignored.
					imageMatrix.set(savedMatrix);
					float xOffset = event.getX() - lastPoint.x;
					imageMatrix.postTranslate(xOffset, 0);// 修复移动问题

				} else if (touchMode == 2) {// 两个手指在屏幕上触摸
					float newDist = spacing(event);// 当前两指的距离

					if (newDist > 10f) {
						float scale = newDist / oldDist;

						int right = displayMetrics.heightPixels;
						
						// Zooming in stops once the image height reaches twice the screen height
						// (3840 px on a 1920 px screen), while zooming out is still allowed.
						if (values[0] >= 2*right&&scale > 1) {
							return true;
						} else {
							imageMatrix.set(savedMatrix);
							imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}

					}
				}
				break;
			}

			imageView2.setImageMatrix(imageMatrix);
			checkBounds();

			return true;
		}
		private boolean isDoubleTap(MotionEvent myLastDown, MotionEvent myLastUp, MotionEvent currentEvent) {
			boolean isDoubleTap = false;
			// A double tap needs the current down within 200 ms of the previous up and less than
			// 100 px from it, as squared distance under 10000. An offset of 60 px right and 80 px
			// down gives 3600 + 6400 = 10000, which is not less, so it does not count.
			if (currentEvent.getEventTime() - myLastUp.getEventTime() <= doubleTapInterval) {
				int ls_moveX = (int) myLastUp.getX() - (int) currentEvent.getX();
				int ls_moveY = (int) myLastUp.getY() - (int) currentEvent.getY();
				if (ls_moveX * ls_moveX + ls_moveY * ls_moveY < 10000) {
					isDoubleTap = true;
				}
			}
			return isDoubleTap;
		}
	}
}
