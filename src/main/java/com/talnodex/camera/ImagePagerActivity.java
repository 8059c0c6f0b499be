/*
 * Shows a swipeable pager of images, one ImageDetailFragment per path, and in edit mode lets the
 * user delete, rotate, crop or draw on the current image. The static open helpers pack the list
 * into the intent extras "image_urls" and "image_index", plus flags that onCreate reads back. The
 * adapter builds fragments from imageUrls and stores weak references in fragmentRefs, keyed by
 * position, so toolbar and dialog actions can reach the current page's fragment. The mode field
 * acts as a state machine: entering edit goes from 1 to 2, each tool goes from 2 to 3, 4, 5 or 6,
 * and exitEditMode returns to 2. Edits write a file to a cache path and swap it into imageUrls;
 * deletions are collected and returned with result code 2 when the activity finishes.
 */
package com.talnodex.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DebugUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.im.view.widget.HackyViewPager;
import com.talnodex.widget.ImageDetailFragment;
import com.talnodex.widget.dialog.BottomSlideDialog;
import com.talnodex.widget.editimage.BitmapUtils;
import com.talnodex.widget.editimage.CropImageView;
import com.talnodex.widget.editimage.ImageCropper;
import com.talnodex.widget.editimage.ImageViewTouchBase;
import com.talnodex.widget.editimage.PaintImageVIew;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片详情信息显示--放大缩小
 */
public class ImagePagerActivity extends UserTrackActivity implements
        View.OnClickListener, ImageDetailFragment.ImageClickListener {

    private View topContainer;
    private View moreView;
    private TextView leftText;
    private TextView rightText;
    private HackyViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private TextView titleText;
    /**
     * Read from the "isCancel" extra, forced to false when editMode is set, and handed to every
     * fragment through the adapter.
     */
    private boolean cancelable;
    /**
     * Taken from the "editMode" extra; it picks which branch of initViews wires the views, and
     * only the edit branch finds the tool views.
     */
    private boolean editMode;
    /**
     * Read from "autoScaleScreenWidth"; among the open helpers, only openFromActivityArrayLocal
     * sets it (to true). It is forwarded to each ImageDetailFragment.newInstance.
     */
    private boolean autoScale;
    private TextView editText;
    private LinearLayout mainLayout;
    private TextView rotateText;
    private TextView cutText;
    private LinearLayout secondLayout;
    private ImageView cancelEditView;
    private ImageView doneEditView;
    private ImageView leftRotateView;
    private ImageView rightRotateView;
    private ImageView freeCutView;
    private ImageView squareCutView;
	private TextView secondText;
	private LinearLayout rotateLayout;
	private LinearLayout cutLayout;
	private TextView freehandText;
	private TextView notesText;
	private BottomSlideDialog operationDialog;
	/**
	 * Starting page from "image_index"; a saved STATE_POSITION overrides it in onCreate.
	 */
	private int currentIndex;
	/** 处于编辑模式是否点击了删除 删除的坐标 */
	private List<Integer> deletedIndexes = new ArrayList<Integer>();
	/**
	 * Kept parallel to deletedIndexes. Each recorded index is a position in the list as it stood
	 * at that moment, so deleting position 0 twice from [a, b, c] records indexes [0, 0] and paths
	 * [a, b].
	 */
	private List<String> deletedPaths = new ArrayList<String>();
	/**
	 * Working list shown by the pager. The adapter holds this same list object, so removals and
	 * replacements show once notifyDataSetChanged runs.
	 */
	private ArrayList<String> imageUrls;
	/**
	 * Holds the same entries as imageUrls at start and loses the same position on delete, but
	 * edits never replace its entries.
	 */
	private ArrayList<String> originalUrls;
	/**
	 * Weak references let the pager drop fragments it no longer needs, so an entry may be absent
	 * or cleared; most readers check both cases before use.
	 */
	private SparseArray<WeakReference<ImageDetailFragment>> fragmentRefs;
	/**
	 * Set only in onPageSelected, so it stays 0 until a page change is reported. delete() indexes
	 * with it, while the editing methods use viewPager.getCurrentItem().
	 */
	private int currentPosition;

	/** 是否是本地图片 */
	private boolean local_path ;


	/**
	 * 0正常，1编辑模式， 2编辑内容扫描模式，3旋转模式，4裁切模式，5手绘模式 6编辑注释模式
	 */
	private int mode=0;

	private PaintImageVIew paintView;
	private CropImageView cropView;
	/**
	 * Created when crop mode starts, then released and set to null when exitEditMode leaves mode
	 * 4. It is null in every other mode, which is why the ratio setters check it.
	 */
	private ImageCropper imageCropper;
	private View line1;
	private View line2;
	private FrameLayout bottomView;

	/**
	 * Copies the list into an array and delegates. If CollectionUtils reports it empty, the
	 * problem is only logged and nothing opens.
	 */
	public static void openFromActivityList(Activity activity, int requestCode, List<String> imageUrls, int position) {
		if (CollectionUtils.isEmpty(imageUrls)) {
		    DebugUtil.logException(new IllegalArgumentException(
		            "urls can not be empty"));
		} else { 
		    String[] paths = imageUrls.toArray(new String[imageUrls.size()]);
		    openFromActivityArray(activity, requestCode, paths, position);
		} 
	}

    /**
     * Same as the list variant, but it carries localPath through, so local file paths skip server
     * URL resolution.
     */
    public static void openFromActivityListLocal(Activity activity, int requestCode, List<String> imageUrls, int position, boolean localPath) {
        if (CollectionUtils.isEmpty(imageUrls)) {
            DebugUtil.logException(new IllegalArgumentException(
                    "urls can not be empty"));
        } else {
            String[] paths = imageUrls.toArray(new String[imageUrls.size()]);
            openFromActivityArrayLocal(activity, requestCode, paths, position, localPath);
        }
    }

	/**
	 * Treats every entry as remote by passing localPath as false.
	 */
	public static void openFromActivityArray(Activity activity, int requestCode, String[] imageUrls, int position) {
        openFromActivityArrayLocal(activity,requestCode,imageUrls,position,false);
	}
	/*
		Local paths are passed on unchanged, others are resolved to server URLs
	 */
    public static void openFromActivityArrayLocal(Activity activity, int requestCode, String[] imageUrls, int position,boolean localPath) {
        if (CollectionUtils.isArrayEmpty(imageUrls)) {
            DebugUtil.logException(new IllegalArgumentException(
                    "urls can not be null"));
        } else {
            if (!localPath){
                // Resolves each entry in place, so the caller's array is overwritten with the
                // resolved URLs.
                for (int i = 0; i < imageUrls.length; i++) {
                    imageUrls[i] = ApiUrls.resolveServerUrl(imageUrls[i]);
                }
            }

            Intent i = new Intent();
            i.setClass(activity, ImagePagerActivity.class);
            i.putExtra("image_urls", imageUrls);
            i.putExtra("image_index", position);
            // This helper always asks fragments to scale images to the screen width.
            i.putExtra("autoScaleScreenWidth", true);
            i.putExtra("local_path",localPath);
            activity.startActivityForResult(i, requestCode); 
        }
    }

    /**
     * Fragment-side list variant. It converts to an array and delegates, logging instead of
     * opening when the list is empty.
     */
    public static void openFromFragmentList(Fragment fragment, int requestCode, List<String> imageUrls,
	        int position) {
		if (CollectionUtils.isEmpty(imageUrls)) {
		    DebugUtil.logException(new IllegalArgumentException(
		            "urls can not be empty"));
		} else {
		    String[] paths = imageUrls.toArray(new String[imageUrls.size()]);
		    openFromFragmentArray(fragment, requestCode, paths, position);
		} 
	} 

	public static void openFromFragmentArray(Fragment fragment, int requestCode, String[] imageUrls,
	        int position) {
	    // The intent needs the host activity as its context; a detached fragment only logs and
	    // returns.
	    FragmentActivity activity = fragment.getActivity();
	    if (activity == null) {
	        DebugUtil.logException(new IllegalStateException("activity is null"));
	        return;
	    }
		if (CollectionUtils.isArrayEmpty(imageUrls)) {
		    DebugUtil.logException(new IllegalArgumentException(
		            "urls can not be empty"));
		} else {
			 
            // Always resolves to server URLs and sends neither "local_path" nor
            // "autoScaleScreenWidth", so onCreate sees false for both.
            for (int i = 0; i < imageUrls.length; i++) {
                imageUrls[i] = ApiUrls.resolveServerUrl(imageUrls[i]);
            }

			Intent i = new Intent();
			i.setClass(activity, ImagePagerActivity.class);
			i.putExtra("image_urls", imageUrls);
			i.putExtra("image_index", position);
			// Starting through the fragment routes the result back to the fragment rather than to
			// its activity.
			fragment.startActivityForResult(i, requestCode);
		} 
	} 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.image_detail_pager);

		currentIndex = getIntent().getIntExtra("image_index", 0);
		local_path = getIntent().getBooleanExtra("local_path", false);
		String[] extraUrls = getIntent().getStringArrayExtra("image_urls");
		// Missing flags default to false, and a missing index defaults to page 0.
		cancelable = getIntent().getBooleanExtra("isCancel", false);
		editMode = getIntent().getBooleanExtra("editMode", false);
		autoScale = getIntent().getBooleanExtra("autoScaleScreenWidth", false);

		// Edit mode overrides cancelable before the adapter is built, so fragments never receive
		// true in that case.
		if (editMode) {
			cancelable = false;
		}
		// Both lists are filled entry by entry from the extra, so they are separate lists. A null
		// or empty extra leaves both empty.
		imageUrls = new ArrayList<String>();
		originalUrls = new ArrayList<String>();
		if (!CollectionUtils.isArrayEmpty(extraUrls)) {
			for (int i = 0; i < extraUrls.length; i++) {
				imageUrls.add(extraUrls[i]); 
				originalUrls.add(extraUrls[i]); 
			} 
		} 
 

		viewPager = (HackyViewPager) findViewById(R.id.pager);
		// The adapter receives the same imageUrls object that delete() and replaceCurrentPath()
		// change later.
		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
		        imageUrls, cancelable);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

            @Override
			public void onPageScrollStateChanged(int state) {
			}

            @Override
			public void onPageSelected(int position) {
				// The title is 1-based: selecting position 2 of 5 images shows "3/5".
				titleText.setText((position + 1) + "" + "/"
				        + imageUrls.size());
				currentPosition=position;
			}
		});
		
		// A restored position wins over the intent index; setCurrentItem below then applies
		// whichever value is left.
		if(savedInstanceState!=null){
			currentIndex=savedInstanceState.getInt(STATE_POSITION);
		}
		// initViews assigns titleText and fragmentRefs. It must run before setCurrentItem, because
		// a page change calls onPageSelected, which writes to titleText.
		initViews();
		viewPager.setCurrentItem(currentIndex);
	}
	

	@Override
	public void onDestroy() {
	    super.onDestroy();
	} 
	
	@Override
	protected void onStop() {
	    super.onStop(); 
	} 
	/**
	 * Bundle key that carries the pager page across recreation.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	 
    @Override
	public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Records the live pager item so onCreate can restore it after recreation.
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    private void setDeletionResult() {
		// Reuses the launching intent as result data, so its original extras go back along with
		// "index" and "path".
		Intent data = getIntent();
		int[] deletedIndexArray = new int[deletedIndexes.size()];
		String[] deletedPathArray = new String[deletedPaths.size()];
		// The lists are copied into plain arrays for the intent. If nothing was deleted, both
		// arrays are empty but result code 2 is still set.
		for (int i = 0; i < deletedIndexArray.length; i++) {
			deletedIndexArray[i] = deletedIndexes.get(i);
		} 
		for (int i = 0; i < deletedPathArray.length; i++) {
			deletedPathArray[i] = deletedPaths.get(i);
		} 
		data.putExtra("index", deletedIndexArray);
		data.putExtra("path", deletedPathArray);
		setResult(2, data);
	}

	private void showDeleteConfirm() {
		// Only the confirming button runs delete(); the other button has no listener.
		DialogManager.getInstance(this).showAlertWithButtons(
				null,
				ResourceHelper.getString2(R.string.querenshanchudangqiantupian_),
				ResourceHelper.getString2(R.string.shanchu),
				new DialogManager.DialogButtonListener() {

					@Override
					public void onDialogBottomButtonClick() {
						delete();
					}
				}, ResourceHelper.getString2(R.string.quxiao), null);
	}

	/**
	 * Records the current position and path, removes that entry from both lists, and then
	 * refreshes the adapter. Removing the only image leaves a count of 0, so the result is set and
	 * the activity finishes; e.g. 1 image, delete, count 0, finish.
	 */
	private void delete() {
		if (imageUrls.size() == 0) {
			imageUrls = null; 
		} else {
			deletedIndexes.add(currentPosition);
			deletedPaths.add(imageUrls.get(currentPosition));
			imageUrls.remove(currentPosition);
			originalUrls.remove(currentPosition);
		}
		pagerAdapter.setUrls(imageUrls);
		// Reads the count from the adapter after setUrls, so it reflects the list just changed.
		if (viewPager.getAdapter().getCount() == 0) {
			setDeletionResult();
			finish();
		} else {
			titleText.setText((currentPosition + 1) + "/" + imageUrls.size());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back always returns the deletion result and closes, in every mode. The method
			// returns false for every key, including back.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				setDeletionResult();
				finish();
			} 
		return false;
	}

    @Override
    public void onClick(View v) {
        // Routes clicks by view id across the top bar, the edit toolbars and the more icon. A
        // given id only does something if initViews registered this activity as its listener.
        int id = v.getId();
        if (id == R.id.top_left_text) {
            onLeftTextClick();

        } else if (id == R.id.top_right_text) {
            onRightTextClick();

			// 点击编辑
        } else if (id == R.id.bottom_edit) {
            enterEditMode();

			// 点击旋转
        } else if (id == R.id.rotate) {
            enterRotateMode();

			// 点击剪切
        } else if (id == R.id.cut) {
            startCrop();

			// 点击手绘
        } else if (id == R.id.freehand) {
            enterFreehandMode();

			// 点击注释
        } else if (id == R.id.notes) {
            enterNotesMode();

			// 取消编辑
        } else if (id == R.id.cancelEdit) {
            exitEditMode();

			// 完成编辑
        } else if (id == R.id.doneEdit) {
            saveEdit();

			// 向左旋转
        } else if (id == R.id.left_rotate) {
            rotateLeft();

			// 向右旋转
        } else if (id == R.id.right_rotate) {
            rotateRight();

			// 自由剪切比例
        } else if (id == R.id.cut_free) {
            setFreeCropRatio();

			// 1:1剪切
        } else if (id == R.id.cut_square) {
            setSquareCropRatio();
        } else if (id == R.id.more_iv) {
            showOperationDialog();
        }
    } 

	@Override
	public void onImgClick(View view) {
		// Tapping the image toggles the top bar. Hiding the bar also enters sticky immersive
		// fullscreen, and showing it restores normal system UI.
		boolean visible = topContainer.getVisibility() == View.VISIBLE;
		topContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            getWindow().getDecorView().setSystemUiVisibility(View
                .SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }else {
            getWindow().getDecorView().setSystemUiVisibility(View
                .SYSTEM_UI_FLAG_VISIBLE);
        }
	}

    @Override
	public boolean onImageLongClick(View view) {
		showOperationDialog();
        // Returning true consumes the long press after opening the same menu as the more icon.
        return true;
	}

	private void showOperationDialog() {
		// A new dialog is built on every call and replaces operationDialog, which onDismissClick
		// later hides.
		operationDialog = new BottomSlideDialog(this, R.layout.dialog_img_oper, true);
		View saveCurrentTV = operationDialog.findContentView(R.id.tv_save_current);
		View saveAllTV = operationDialog.findContentView(R.id.tv_save_all);
		View shareIntraTv = operationDialog.findContentView(R.id.tv_share_self);
		View shareExtraTv = operationDialog.findContentView(R.id.tv_share_out);
		View cancelTV = operationDialog.findContentView(R.id.tv_cancel);
		saveCurrentTV.setOnClickListener(new ImagePagerClickListener(ImagePagerActivity.this));
		// With more than one image, "save all" opens the selection screen with imageUrls and
		// request code 257; with a single image, that row is hidden.
		if (pagerAdapter.getCount() > 1){
			saveAllTV.setOnClickListener(new View.OnClickListener() {

				@Override
                public void onClick(View view) {
                    SelectImageInPreviewActivity.start(ImagePagerActivity.this, 1, imageUrls, 257);
					operationDialog.hide();
				}
			});
		}else{
			saveAllTV.setVisibility(View.GONE);
		}
		shareIntraTv.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View view) {
                // A single image is shared directly by its fragment (true for this row). With more
                // images, the selection screen opens with request code 258.
                if (pagerAdapter.getCount() == 1){
					ImageDetailFragment fragment = fragmentRefs.get(viewPager.getCurrentItem()).get();
					if (fragment != null){
						fragment.shareImage(true);
					}
				}else{
					SelectImageInPreviewActivity.start(ImagePagerActivity.this, 3, imageUrls, 258);
				}
				operationDialog.hide();
			}
		});
		shareExtraTv.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View view) {
                // Same as the row above, but it passes false to shareImage and uses request code
                // 259 for the multi-image case.
                if (pagerAdapter.getCount() == 1){
					ImageDetailFragment fragment = fragmentRefs.get(viewPager.getCurrentItem()).get();
					if (fragment != null){
						fragment.shareImage(false);
					}
				}else{
					SelectImageInPreviewActivity.start(ImagePagerActivity.this, 2, imageUrls, 259);
				}
				operationDialog.hide();
			}
		});
		cancelTV.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View view) {
				operationDialog.hide();
			}
		});
		operationDialog.show();
	}

	/**
	 * Hides the dialog built by showOperationDialog and asks the current page's fragment to save
	 * its image, so that dialog must already exist.
	 */
	final void onDismissClick(View view) {
		operationDialog.hide();
		ImageDetailFragment fragment = fragmentRefs.get(viewPager.getCurrentItem()).get();
		if (fragment != null){
			fragment.saveImage();
		}
	}

	/**
	 * Binds the top bar for both flows. Edit mode binds every tool view and starts in mode 1; view
	 * mode hides the right text and shows the more icon only for remote images.
	 */
	public void initViews() {

		topContainer = findViewById(R.id.top_container);
		moreView = findViewById(R.id.more_iv);
		leftText = (TextView) findViewById(R.id.top_left_text);
		rightText = (TextView) findViewById(R.id.top_right_text);

		titleText = (TextView) findViewById(R.id.top_activity_name);
		leftText.setOnClickListener(this);
		rightText.setOnClickListener(this);
		leftText.setText(ResourceHelper.getString2(R.string.fanhui));
		rightText.setText(ResourceHelper.getString2(R.string.shanchu));
		// The title starts from the intent or restored index, before the pager reports any
		// selection.
		titleText.setText((currentIndex + 1) + "" + "/" + imageUrls.size());
		viewPager.setPageMargin(0);
		// Must exist before the adapter's getItem runs, since getItem writes each new fragment
		// into it.
		fragmentRefs = new SparseArray<WeakReference<ImageDetailFragment>>();
		if (editMode) {
			// Mode 1 is the entry state; enterEditMode acts only from here.
			mode=1;
			line1 = findViewById(R.id.line1);
			line2 = findViewById(R.id.line2);
			bottomView = (FrameLayout) findViewById(R.id.bottom_view);

			editText = (TextView) findViewById(R.id.bottom_edit);
			editText.setOnClickListener(this);
			editText.setVisibility(View.VISIBLE);

			mainLayout = (LinearLayout) findViewById(R.id.ll_main);
			rotateText = (TextView) findViewById(R.id.rotate);
			rotateText.setOnClickListener(this);
			cutText = (TextView) findViewById(R.id.cut);
			cutText.setOnClickListener(this);
			freehandText = (TextView) findViewById(R.id.freehand);
			freehandText.setOnClickListener(this);
			notesText = (TextView) findViewById(R.id.notes);
			notesText.setOnClickListener(this);

			secondLayout = (LinearLayout) findViewById(R.id.ll_second);
			cancelEditView = (ImageView) findViewById(R.id.cancelEdit);
			cancelEditView.setOnClickListener(this);
			doneEditView = (ImageView) findViewById(R.id.doneEdit);
			doneEditView.setOnClickListener(this);
			secondText = (TextView) findViewById(R.id.second_text);
			rotateLayout = (LinearLayout) findViewById(R.id.ll_rotate);
			leftRotateView = (ImageView) findViewById(R.id.left_rotate);
			leftRotateView.setOnClickListener(this);
			rightRotateView = (ImageView) findViewById(R.id.right_rotate);
			rightRotateView.setOnClickListener(this);
			cutLayout = (LinearLayout) findViewById(R.id.ll_cut);
			freeCutView = (ImageView) findViewById(R.id.cut_free);
			freeCutView.setOnClickListener(this);
			squareCutView = (ImageView) findViewById(R.id.cut_square);
			squareCutView.setOnClickListener(this);
			paintView = (PaintImageVIew) findViewById(R.id.paint_view);
			paintView.setVisibility(View.GONE);
			cropView = (CropImageView) findViewById(R.id.crop_image);
			cropView.setVisibility(View.GONE);
			// Bitmaps the crop view drops are recycled right away, followed by a request for
			// garbage collection.
			cropView.setRecycler(new ImageViewTouchBase.Recycler() {
				@Override
				public void recycle(Bitmap b) {
					b.recycle();
					System.gc();
				}
			});
		} else {
			rightText.setVisibility(View.GONE); 
			moreView.setVisibility(local_path ? View.GONE : View.VISIBLE);
            moreView.setOnClickListener(this);
		}
	}

	public void onLeftTextClick() {
		// In mode 2, leaving asks for confirmation first; every other mode returns the deletion
		// result and closes at once.
		if (mode == 2) {
			DialogManager.getInstance(this).showAlertWithButtons(
					null,
					ResourceHelper.getString2(R.string.querenfangqiyibianjideneirong),
					ResourceHelper.getString2(R.string.fangqi),
					new DialogManager.DialogButtonListener() {

						@Override
						public void onDialogBottomButtonClick() {
							setDeletionResult();
							finish();
						}
					}, ResourceHelper.getString2(R.string.quxiao), null);
		} else {
			setDeletionResult();
			finish();
		}
	}

	public void onRightTextClick() {
		// In mode 1, the right text deletes. Otherwise it returns the current list under
		// "image_urls" with -1, the value of Activity.RESULT_OK.
		if (mode==1) { 
			showDeleteConfirm();
		} else {
			Intent i = new Intent();
			i.putExtra("image_urls", imageUrls);
			setResult(-1, i);
			finish();
		} 
	}

	/**
	 * 进入编辑模式
	 */
	public void enterEditMode() {
		// Acts only from mode 1. It hides the edit button, relabels the top texts, drops the left
		// icon and shows the main tool row.
		if (mode==1) {
			mode=2;
			editText.setVisibility(View.GONE);
			leftText.setText(ResourceHelper.getString2(R.string.quxiao));
			leftText.setCompoundDrawables(null, null, null, null);
			rightText.setText(ResourceHelper.getString2(R.string.queren));
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.GONE);
		} 
	} 

	@SuppressWarnings("deprecation")
	public void enterRotateMode() {
		// Acts only from mode 2. It shows the rotate buttons, then locks paging and zoom so
		// rotation applies to the page on screen.
		if (mode==2) {
			mode=3;
			mainLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			secondText.setVisibility(View.GONE);
			rotateLayout.setVisibility(View.VISIBLE);
			cutLayout.setVisibility(View.GONE);
			showTitleOnly(ResourceHelper.getString2(R.string.tupianxuanzhuan)); 
			lockEditing();
		} 
	} 
	
	
	public void enterFreehandMode() {

		// Acts only from mode 2. The pager is hidden and the paint view takes its place.
		if (mode==2) {
			mode=5;
			mainLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			rotateLayout.setVisibility(View.GONE);
			secondText.setVisibility(View.VISIBLE);
			cutLayout.setVisibility(View.GONE);
			secondText.setText(ResourceHelper.getString2(R.string.kezhijiezaitupianshangshouxiehui));
			showTitleOnly(ResourceHelper.getString2(R.string.shouhui));
			viewPager.setVisibility(View.GONE);
			paintView.setVisibility(View.VISIBLE);

			try {
				// The current entry is read as a file path. Its bitmap is decoded with the sample
				// size from BitmapUtils to limit memory.
				String path = imageUrls.get(viewPager.getCurrentItem());
				int sampleSize = BitmapUtils.computeSampleSize(path);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				Bitmap bitmap = BitmapFactory.decodeFile(path, options);
				paintView.setImageBitmap(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
	} 
	
	
	public void enterNotesMode() {
		// Acts only from mode 2. It changes the toolbar and title and shows a toast; no editing
		// state is set up, and exitEditMode returns to mode 2.
		if (mode==2) {
			mode=6;
			mainLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			rotateLayout.setVisibility(View.GONE);
			secondText.setVisibility(View.VISIBLE);
			cutLayout.setVisibility(View.GONE);
			secondText.setText(ResourceHelper.getString2(R.string.dianjitupian_tianjiazhushidian));
			showTitleOnly(ResourceHelper.getString2(R.string.bianjizhushi));
			ToastUtil.showUpdatingToast(this,ResourceHelper.getString2(R.string.kaifazhong));
		} 
	} 
	
	
	/**
	 * Hides both top texts so only the title shows; exitEditMode makes them visible again.
	 */
	public void showTitleOnly(String title){
		leftText.setVisibility(View.GONE);
		rightText.setVisibility(View.GONE);
		titleText.setText(title);
	}


	public void rotateLeft() {
		// Rotates the current page's attacher by -90. Nothing happens if the fragment reference or
		// its attacher is missing.
		WeakReference<ImageDetailFragment> weakFragment = fragmentRefs.get(viewPager.getCurrentItem());
		if (weakFragment != null){
			ImageDetailFragment fragment = weakFragment.get();
			if (fragment != null && fragment.getAttacher() != null){
				fragment.getAttacher().setRotationBy(-90);
			}
		}
	}


	public void rotateRight() {
		// Mirror of rotateLeft, using +90.
		WeakReference<ImageDetailFragment> weakFragment = fragmentRefs.get(viewPager.getCurrentItem());
		if (weakFragment != null){
			ImageDetailFragment fragment = weakFragment.get();
			if (fragment != null && fragment.getAttacher() != null){
				fragment.getAttacher().setRotationBy(90);
			}
		}
	}
	
	
	/**
	 * The shared top bar and toolbar are restored, and touch is unlocked. Then resources are torn
	 * down based on the mode still in effect, and only after that is mode set back to 2.
	 */
	public void exitEditMode() {
		leftText.setVisibility(View.VISIBLE); 
		rightText.setVisibility(View.VISIBLE); 
		titleText.setText((viewPager.getCurrentItem() + 1) + "" + "/"
		        + imageUrls.size());

		mainLayout.setVisibility(View.VISIBLE);
		secondLayout.setVisibility(View.GONE);

		restoreEditing();

		if (mode==4) {
			// Resets the ratio icons to the square-highlighted state, the same look
			// setSquareCropRatio produces.
			freeCutView.setImageResource(R.drawable.photoedit_free_normal);
			squareCutView.setImageResource(R.drawable.photoedit_square_focus);

			cropView.clear();
			cropView.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			// Released and set to null so the next crop builds a fresh cropper.
			imageCropper.release();
			imageCropper = null;
		} else if (mode==5) {
			paintView.reset();
			paintView.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
		} 
		mode=2;
	} 
	
 

	public void saveEdit() {
		// Only modes 3, 4 and 5 save anything; done does nothing in modes 2 and 6.
		if (mode==4) {
			saveCrop();
		} else if (mode==3) {
			saveRotate();
		} else if (mode==5) {
			saveFreehand();
		} 
	} 



	public void saveFreehand() {
		// The drawing cache is written as a PNG to a new cache path; PNG is lossless, so the 90
		// quality value has no effect. A null cache does nothing, and any exception returns
		// without feedback.
		Bitmap drawingCache = paintView.getDrawingCache();
		String path = createTempPath("freehand_");
		if (drawingCache != null) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(path);
				drawingCache.compress(Bitmap.CompressFormat.PNG, 90, out);
				// Closing before the path swap makes sure the file is complete first; the finally
				// clause covers the failure paths.
				out.close();
				replaceCurrentPath(path);
			} catch (Exception e) {
				return;
			} finally {
				BitmapUtils.closeQuietly(out);
			}
		} 
	}

	/**
	 * Writes the current fragment's bitmap as a PNG. Success returns early; every other path, such
	 * as a missing fragment, a null bitmap or an exception, falls through to the failure toast.
	 */
	public void saveRotate() {
		String tempPath;
		FileOutputStream out = null;

		WeakReference<ImageDetailFragment> weakFragment = fragmentRefs.get(viewPager.getCurrentItem());
		if (weakFragment != null){
			ImageDetailFragment fragment = weakFragment.get();
			Bitmap hackyDrawable = fragment != null ? fragment.getBitmap() : null;
			tempPath = createTempPath("rotate_");
			if (hackyDrawable != null) {
				try {
					out = new FileOutputStream(tempPath);
					hackyDrawable.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.close();
					replaceCurrentPath(tempPath);
					return;
				} catch (Exception e) {
				} finally {
					BitmapUtils.closeQuietly(out);
				}
			}
		}
		ToastUtil.showToast(ImagePagerActivity.this,ResourceHelper.getString2(R.string.xuanzhuanbaocunshibai));
	}

	public void saveCrop() {
		String newPath = createTempPath("crop_");
		// The cropper writes the crop to newPath from the current entry and reports whether it
		// succeeded; only success swaps the path.
		if (imageCropper.cropTo(imageUrls.get(viewPager.getCurrentItem()), newPath)) {
			replaceCurrentPath(newPath);
		} else {
			ToastUtil.showToast(ImagePagerActivity.this,ResourceHelper.getString2(R.string.jiequshibai));
		}
	}

	/**
	 * Leaves the tool mode first, returning to mode 2. It then replaces the entry at the current
	 * page with the new file and rebuilds the pages; originalUrls keeps the old entry.
	 */
	public void replaceCurrentPath(String newPath) {
		try {
			exitEditMode();
			int currentItem = viewPager.getCurrentItem();
			imageUrls.remove(currentItem); 
			imageUrls.add(currentItem, newPath);
			pagerAdapter.setUrls(imageUrls);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * 直接解析本地缓存路径作为临时文件存储路径
	 */
	public String createTempPath(String prefix) {
		String newPath;
		try {
			newPath = getExternalCacheDir().getAbsolutePath() + "/" + prefix
					+ System.currentTimeMillis() + ".png";
		} catch (Exception e) {
			newPath = getCacheDir().getAbsolutePath() + "/" + prefix
					+ System.currentTimeMillis() + ".png";
		}
		return newPath;
	} 


	/**
	 * Stops swiping between pages and zooming the current image while a tool is active.
	 */
	public void lockEditing() {
		disableViewPagerTouch();
		disableImageTouch();
	} 
	
	@SuppressWarnings("deprecation")
	public void disableViewPagerTouch() {
		this.viewPager.setLocked(true);
	}

	public void disableImageTouch() {
		// Only the current page's fragment is changed; other pages keep their zoom setting.
		WeakReference<ImageDetailFragment> weakFragment = fragmentRefs.get(viewPager.getCurrentItem());

		if (weakFragment != null){
			ImageDetailFragment fragment = weakFragment.get();
			if (fragment != null && fragment.getAttacher() != null){
				fragment.getAttacher().setZoomable(false);
			}
		}
	}
 

	/**
	 * Undoes lockEditing and is called on every exitEditMode.
	 */
	public void restoreEditing() {
		enableViewPagerTouch();
		enableImageTouch();
	}

	@SuppressWarnings("deprecation")
	public void enableViewPagerTouch() {
        viewPager.setLocked(false);
	}

	public void enableImageTouch() {
		WeakReference<ImageDetailFragment> weakFragment = fragmentRefs.get(viewPager.getCurrentItem());

		if (weakFragment != null){
			ImageDetailFragment fragment = weakFragment.get();
			if (fragment != null && fragment.getAttacher() != null){
				fragment.getAttacher().setZoomable(true);
			}
		}

	}
	
	@SuppressWarnings("deprecation")
	public void startCrop() {
		// Acts only from mode 2. The pager is replaced by the crop view, and the current entry is
		// loaded into a new cropper.
		if (mode==2) {
			mode=4;
			mainLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.VISIBLE);
			secondText.setVisibility(View.GONE);
			rotateLayout.setVisibility(View.GONE);
			cutLayout.setVisibility(View.VISIBLE);
			showTitleOnly(ResourceHelper.getString2(R.string.tupiancaiqie));
			viewPager.setVisibility(View.GONE);
			cropView.setVisibility(View.VISIBLE);
			loadCropImage(imageUrls.get(viewPager.getCurrentItem()));
		} 
	}

	public void setFreeCropRatio() {
		freeCutView.setImageResource(R.drawable.photoedit_free_focus);
		squareCutView.setImageResource(R.drawable.photoedit_square_normal);
		if (imageCropper != null) {
			// Passes 1 to the cropper, or only changes the icons when no cropper exists.
			imageCropper.setCropMode(1);
		} 
	}

	public void setSquareCropRatio() {
		freeCutView.setImageResource(R.drawable.photoedit_free_normal);
		squareCutView.setImageResource(R.drawable.photoedit_square_focus);
		if (imageCropper != null) {
			// Passes 0 to the cropper, with the same null guard as setFreeCropRatio.
			imageCropper.setCropMode(0);
		} 
	}

	public void loadCropImage(String path) {
		// Each call builds a new cropper bound to cropView; exitEditMode releases it.
		imageCropper = new ImageCropper(cropView, uiHandler);
		imageCropper.loadImage(path);
	}


    /**
     * Adapter over the activity's URL list. FragmentStatePagerAdapter destroys off-screen
     * fragments and saves their state, so fragments come and go as the user swipes.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		public ArrayList<String> urls;
		public boolean cancelable =  false;
		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> urls, boolean cancelable) {
			super(fm);
			this.urls = urls;
			this.cancelable = cancelable;
		}

		public void setUrls(ArrayList<String> newUrls) {
			// Swaps the list reference and notifies the pager; together with POSITION_NONE, this
			// rebuilds every page.
			this.urls = newUrls;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as 0 pages.
			return urls == null ? 0 : urls.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Creates a fresh fragment for the position, sets this activity as its click listener,
			// and records a weak reference that replaces any earlier one at that position.
			ImageDetailFragment fragment = ImageDetailFragment.newInstance(urls.get(position), cancelable, autoScale);
            fragment.setImageClickListener(ImagePagerActivity.this);
			fragmentRefs.put(position, new WeakReference<ImageDetailFragment>(fragment));
			return fragment;
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every fragment as gone makes the pager recreate all pages after a data
			// change, so deleted or replaced images do not linger.
			return POSITION_NONE;
		}
	}
}
