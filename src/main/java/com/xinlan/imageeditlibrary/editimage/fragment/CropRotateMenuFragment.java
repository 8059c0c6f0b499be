/*
 * Crop-and-rotate menu: it switches the editing stage into crop mode, shows the current bitmap in
 * the crop panel, and lets the user rotate in 90-degree steps, restore, cancel or confirm. Confirm
 * runs CropSaveTask, which maps the on-screen crop frame back into bitmap pixels and cuts and
 * rotates that region in the background. Back on the UI thread it hands the result to the edit
 * callback and moves the line, mosaic and text layers by the same crop and rotation. rotateAngle
 * is shared by the rotate button and the task, and resetToMenu puts it back to 0.
 */
package com.xinlan.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xinlan.imageeditlibrary.ResourceIds;
import com.xinlan.imageeditlibrary.editimage.EditImageManager;
import com.xinlan.imageeditlibrary.editimage.view.CropPanelView;

public class CropRotateMenuFragment extends BaseEditFragment {
	public static final String TAG = CropRotateMenuFragment.class.getName();
	/**
	 * Bundle key under which rotateAngle survives recreation; onCreate reads it and
	 * onSaveInstanceState writes it.
	 */
	private static final String KEY_ROTATE_ANGLE="key_extra_rotate_angle";
    private View rootView;
	private View cancelButton;
	private View confirmButton;
	private View restoreButton;
	private View rotateButton;
	public CropPanelView cropPanel;
	private Bitmap originalBitmap;
	/**
	 * Accumulated rotation in degrees. Each rotate tap subtracts 90, so it runs 0, -90, -180,
	 * -270, -360 with no wrap, and the save task rotates the cut region by this value.
	 */
	private int rotateAngle = 0;
	
	public static CropRotateMenuFragment newInstance(){
		CropRotateMenuFragment fragment = new CropRotateMenuFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a recreated fragment has a saved angle; a fresh one keeps 0.
		if(savedInstanceState!=null && savedInstanceState.containsKey(KEY_ROTATE_ANGLE)){
			rotateAngle = savedInstanceState.getInt(KEY_ROTATE_ANGLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_ROTATE_ANGLE, rotateAngle);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(ResourceIds.layout.fragment_edit_image_rotate, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Log.d(TAG, "onActivityCreated");

		cancelButton = rootView.findViewById(ResourceIds.id.cancel);
		confirmButton = rootView.findViewById(ResourceIds.id.confirm);
		restoreButton = rootView.findViewById(ResourceIds.id.restore);
		rotateButton = rootView.findViewById(ResourceIds.id.rotate);

		cancelButton.setOnClickListener(new CancelClickListener());
		confirmButton.setOnClickListener(new SaveClickListener());
		restoreButton.setOnClickListener(new RestoreClickListener());
		rotateButton.setOnClickListener(new RotateClickListener());
				
        // Crop mode must be shown first, because the stage creates the crop panel lazily in
        // showCropMode and getCropPanel returns null before that.
        getStageLayout().showCropMode();
		cropPanel = getStageLayout().getCropPanel();
		// With the saved record dropped, the next setImageBitmap starts at rotation 0 with the
		// frame over the whole picture.
		cropPanel.clearRecord();

		EditImageManager.getInstance().loadBitmap(getStageLayout(),new EditImageManager.BitmapLoadCallback() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap) {
				showBitmap(bitmap);
			}
		});
	}

	private void showBitmap(Bitmap bitmap){
		// Kept so the restore button can reload the same bitmap after clearing rotation and frame.
		originalBitmap = bitmap;
		cropPanel.setImageBitmap(bitmap);
	}
		
	private void rotateTo(int degrees) {
		setRotateAngle(degrees);
		cropPanel.setBaseRotation(degrees);
	}

	private int getRotateAngle(){
		return rotateAngle;
	}

	private void setRotateAngle(int rotateAngle){
		this.rotateAngle = rotateAngle;
	}

	private final class CancelClickListener implements View.OnClickListener {
		@Override
        public void onClick(View v) {
            resetToMenu();
        }
    }
    
    //开启异步线程 保存剪切图片
    boolean saving = false;
	private final class SaveClickListener implements View.OnClickListener {
		@Override
        public void onClick(View v) {
            saveCrop();
        }
    }
	
	/**
	 * saving stops a second task from starting while one runs; it is set right after execute and
	 * cleared in applyResult once a cropped bitmap arrives.
	 */
	public void saveCrop(){
		Log.d(TAG, "保存剪切图片");
		if(saving==false){
		    // The task gets the manager's current bitmap as its only parameter.
		    new CropSaveTask().execute(new Bitmap[] { EditImageManager.getInstance().getCurrentBitmap() });
		    saving=true;
		}
	}
	
	private final class RestoreClickListener implements View.OnClickListener {
		@Override
        public void onClick(View v) {
			// The record is cleared before setImageBitmap, so applyRecord resets base rotation to
			// 0 and fits the frame to the full picture.
			setRotateAngle(0);
			cropPanel.clearRecord();
            cropPanel.setImageBitmap(originalBitmap);
        }
    }
	
	private final class RotateClickListener implements View.OnClickListener {
		@Override
        public void onClick(View v) {
			// Each tap goes 90 degrees further in the negative direction; for example, from -90
			// the next angle is -180.
			int degrees = getRotateAngle() - 90;
			rotateTo(degrees);
        }
    }

    //裁剪保存的异步线程
	private final class CropSaveTask extends AsyncTask<Bitmap, Void, Bitmap> {
		/**
		 * cropBitmap fills these fields on the worker thread and applyResult reads them
		 * afterwards, so the layer transforms match the bitmap that was cut.
		 */
		private Matrix cropMatrix = new Matrix();
		private RectF cropBounds = new RectF();
        private float rotation;
		
		/**
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			applyResult(result);
		}

		/**
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			return cropBitmap(params);
		}


		protected Bitmap cropBitmap(Bitmap... params){
			// The frame is in view coordinates. Mapping it through the inverse of the display
			// matrix gives the same area in bitmap pixels.
			RectF cropRect = cropPanel.getCropRect();
			Matrix dMatrix = cropPanel.getDisplayMatrix();//当前变换矩阵
			Matrix dMatrix2 = new Matrix();
			dMatrix.invert(dMatrix2);//dMatrix2 = inv(dMatrix)
			dMatrix2.mapRect(cropRect);//将cropRect映射回单位矩阵坐标系下
			
			Bitmap bmp = params[0];
			Matrix dMatrix3 = new Matrix();
			{
				dMatrix3.reset();
				// Rotation only; createBitmap applies it to the extracted region.
				dMatrix3.postRotate(rotateAngle);
			}

			//裁剪区域限制在图片范围内
			if(cropRect.left<0){
				cropRect.left=0;
			}
			if(cropRect.top<0){
				cropRect.top=0;
			}
			if(cropRect.right>bmp.getWidth()){
				cropRect.right=bmp.getWidth();
			}
			if(cropRect.bottom>bmp.getHeight()){
				cropRect.bottom=bmp.getHeight();
			}
			// Example: a 1000x800 bitmap with mapped frame (-10, 50, 600, 900) is clamped to (0,
			// 50, 600, 800). That gives dx 0, dy 50, dw min(1000, 600) = 600 and dh min(750, 750)
			// = 750.
			int dx = (int)cropRect.left;
			int dy = (int)cropRect.top;
			int dw = Math.min(bmp.getWidth()-(int)cropRect.left, (int)cropRect.width());
			if(dw<0){
				dw = 0;
			}
			if(dw>bmp.getWidth()){
				dw = bmp.getWidth();
			}
			int dh = Math.min(bmp.getHeight()-(int)cropRect.top, (int)cropRect.height());
			if(dh<0){
				dh = 0;
			}
			if(dh>bmp.getHeight()){
				dh = bmp.getHeight();
			}
			// With a -90 angle, the 600x750 region from the example comes back as a 750x600
			// bitmap.
			Bitmap cropBitmap = Bitmap.createBitmap(bmp, dx, dy, dw, dh, dMatrix3, true);

			cropMatrix.reset();
			// cropMatrix maps old image coordinates into the new bitmap. It shifts the frame's
			// corner to the origin, rotates about the region's centre, then shifts again so the
			// rotated frame's top-left sits at 0,0.
			cropMatrix.postTranslate(-dx, -dy);
			cropMatrix.postRotate(rotateAngle,dw>>1,dh>>1);
			RectF cropRectCopy = new RectF(cropRect);
			cropMatrix.mapRect(cropRectCopy);
			//屏幕坐标系到cropRect坐标系
			cropMatrix.postTranslate(-cropRectCopy.left, -cropRectCopy.top);
			// Bounds use the unrotated size of the clamped frame, 600x750 in the example.
			cropBounds = new RectF(0, 0, cropRect.width(), cropRect.height());
			rotation = rotateAngle;
			return cropBitmap;
		}
		
		/**
		 * 裁剪结果应用
		 * @param cropBmp
		 */
		protected void applyResult(Bitmap cropBmp) {
			super.onPostExecute(cropBmp);
			// On null nothing is applied and the fragment stays in crop mode.
			if (cropBmp != null) {
				editCallback.onBitmapReady(cropBmp);
				
	            // The drawing layers get the same bounds, matrix and angle, so strokes, mosaic and
	            // text stay aligned with the cut bitmap.
	            getStageLayout().getLinePanel().transform(cropBounds, cropMatrix, rotation);
	            getStageLayout().getMosaicPanel().transform(cropBounds, cropMatrix, rotation);   
				
	            getStageLayout().getTextPanel().setTransform(cropBounds, cropMatrix, rotation);
				
				resetToMenu();
				saving = false;
			}
		}
	}

	/**
	 * Shared by cancel and by a finished save: it clears the angle, shows the photo layer again
	 * and asks the edit controller for mode 0.
	 */
	private void resetToMenu(){
		setRotateAngle(0);
		getStageLayout().getPhotoView().setVisibility(View.VISIBLE);
		getEditController().setMode(0);
	}
}
