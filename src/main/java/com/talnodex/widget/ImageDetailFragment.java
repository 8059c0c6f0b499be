/*
 * Shows one image from a URL or local path in a zoomable PhotoView, loads it with Glide, and lets
 * the user save or share it once it has loaded. newInstance packs the URL and two flags into the
 * arguments, and onCreate reads them back. onCreateView wires the tap, click and long-click
 * handlers, and onActivityCreated starts the load. The Glide target hides the view and shows the
 * spinner while loading, then either shows the drawable and sets loaded, or shows the error
 * drawable and clears loaded. saveImage and shareImage check loaded before they pass the view and
 * URL to the ImageSaver.
 */
package com.talnodex.widget;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImageCallbacks;
import com.talnodex.camera.ImageSaver;
import com.talnodex.lib.common.utils.ScreenUtils;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.mgm.jdy.R;

public class ImageDetailFragment extends Fragment implements ImageCallbacks.MessageCallback {
	private String imageUrl;
	private PhotoView photoView;
	private ProgressBar progressBar;
	private boolean cancelable;//点击图片时是否关闭页面
	/**
	 * When true, a long image is scaled to the screen width after loading (see fitWidth).
	 */
	private boolean autoScaleWidth;
	private ImageSaver imageSharer;

	/**
	 * Create a new instance of ImageDetailFragment
	 */
	public static ImageDetailFragment newInstance(String imageUrl,boolean cancelable,boolean autoScaleScreenWidth) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		// These keys must match the ones read back in onCreate.
		args.putString("url", imageUrl);
		args.putBoolean("isCancel",cancelable);
		args.putBoolean("autoScaleScreenWidth",autoScaleScreenWidth);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // With no arguments, the URL stays null and both flags are false.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
		cancelable = getArguments() != null && getArguments().getBoolean("isCancel");
		autoScaleWidth = getArguments() != null && getArguments().getBoolean("autoScaleScreenWidth");
		imageSharer = new ImageSaver(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		photoView = (PhotoView) v.findViewById(R.id.image);
		photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
			@Override
			public void onScaleChange(float scaleFactor, float focusX, float focusY) {
				float lastScale = photoView.getScale();
			}
		});
		// This zoom limit of 10 matches the cap that fitWidth puts on its computed scale.
		photoView.setMaximumScale(10);
		// Tap-to-close is wired only when cancelable is true; otherwise no photo-tap listener is
		// set.
		if (cancelable){
			photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
				@Override
				public void onPhotoTap(ImageView imageView, float x, float y) {
					getActivity().finish();
				}
			});
		}
		progressBar = (ProgressBar) v.findViewById(R.id.loading);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (imageClickListener != null) {
					imageClickListener.onImgClick(view);
				}
			}
		});
		photoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returns false when there is no listener, so the long press is not consumed.
				return imageClickListener != null && imageClickListener.onImageLongClick(v);
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/*本地图片路径需要加file协议*/
		if (imageUrl.startsWith("/mnt")) {
			imageUrl = "file://" + imageUrl;
        }else if (imageUrl.startsWith("/storage/")) {
        	imageUrl = "file://" + imageUrl;
        }
		// Caches the source image on disk. The error drawable given here is the one onLoadFailed
		// receives and shows.
		Glide
				.with(this)
				.load(imageUrl)
				.error(R.drawable.icon_erro_image_place_holder_big)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
				.into(new SimpleTarget<GlideDrawable>() {
					@Override
					public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
						showImage(resource, glideAnimation);
					}

					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
						// The view stays hidden while loading; showImage or onLoadFailed undoes
						// the zero alpha.
						photoView.setAlpha(0);
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						// Clearing loaded makes saveImage and shareImage report a failure instead
						// of acting on the error picture.
						loaded = false;
						photoView.setAlpha(0xFF);
						photoView.setImageDrawable(errorDrawable);
						onMessage(ResourceHelper.getString2(R.string.weizhidecuowu));
						if (getActivity() != null) {
							progressBar.setVisibility(View.GONE);
						}
					}

					public void showImage(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> animation) {
						loaded = true;
						photoView.setImageDrawable(glideDrawable);
						// Lets the attacher recompute its matrix for the new drawable before any
						// scaling is applied.
						photoView.getAttacher().update();
						if (autoScaleWidth){
							// The fit is posted, so it runs after this callback returns. The view
							// stays transparent until the fit is done, so the unfitted size is
							// never shown.
							photoView.post(new Runnable() {
								@Override
								public void run() {
									fitWidth();
									photoView.setAlpha(0xFF);
								}
							});
						}else {
							photoView.setAlpha(0xFF);
						}
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	public PhotoViewAttacher getAttacher(){
		return photoView.getAttacher();
	}

	public Bitmap getBitmap() {
		// Returns null before onCreateView has assigned the view.
		return photoView == null ? null : photoView.getDrawingCache();
	}

	private boolean isLongImage(){
		// True when the height is more than three times the width. For example, 400x1500 gives
		// 3.75. Adding +0.0 forces floating-point division.
		return (photoView.getDrawable().getIntrinsicHeight() / (photoView.getDrawable().getIntrinsicWidth() +0.0)) > 3;
	}

	private void fitWidth(){
		try {
			if (isLongImage()){
				if (getActivity() != null){
					RectF displayRect = photoView.getDisplayRect();
					// Ratio of the screen width to the current displayed width, for example 1080 /
					// 360 = 3. It is then capped at 10 to stay within the maximum scale.
					float scale = ScreenUtils.getScreenWidth(getActivity()) / (displayRect.right - displayRect.left);
					scale = Math.min(scale, 10);
					photoView.setScale(scale);
					// Drags vertically by the negated top of the display rect, which was measured
					// before setScale.
					photoView.getAttacher().onDrag(0,0 - displayRect.top);
				}
			}
		} catch (Exception e) {
			// Failures are only logged; the image keeps whatever scale it last had.
			e.printStackTrace();
		}
	}

	public void saveImage(){
		if (!loaded) {
			// Fills the action name (save) into the failure message.
			onMessage(String.format(ResourceHelper.getString2(R.string.huoqutupianshibai_), ResourceHelper.getString2(R.string.baocun)));
		} else {
			imageSharer.saveImage(photoView, imageUrl, new ImageCallbacks.SaveCallback() {
				@Override
				public void onSaved(String action, String imgPath) {
					onMessage(ResourceHelper.getString2(R.string.tupianbaocun_tip));
				}
			});
		}
	}

	public void shareImage(boolean forWX){
		if (!loaded) {
			onMessage(String.format(ResourceHelper.getString2(R.string.huoqutupianshibai_), ResourceHelper.getString2(R.string.fenxiang)));
		} else {
			imageSharer.shareImage(photoView, imageUrl, forWX);
		}
	}

	@Override
	public void onMessage(String msg) {
		// Uses the application context rather than the fragment's activity.
		ToastUtils.showToast(SOSApplication.getAppContext(), msg);
	}

	/**
	 * False until showImage runs, and set back to false when a load fails.
	 */
	private boolean loaded;

	private ImageClickListener imageClickListener;
	public interface ImageClickListener{
		void onImgClick(View view);
		boolean onImageLongClick(View view);
	}

	public void setImageClickListener(ImageClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
	}
}
