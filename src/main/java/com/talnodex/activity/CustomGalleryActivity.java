/*
 * Shows the device's images from MediaStore in a grid, highest _ID first, and returns the chosen
 * file paths as a String[] under "all_path". Intent extras set single or multiple selection, an
 * upper limit, preselected paths, a leading camera cell and compression of the returned images.
 * The adapter and click listeners read these activity fields directly. In single mode a tap
 * returns one path at once; otherwise taps toggle selections counted against the limit, and the
 * top-right text submits them. A photo taken through the camera cell is returned first, followed
 * by the current selections.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.ResourceHelper;
import com.talnodex.camera.CameraActivity;
import com.talnodex.lib.image.ImageLoadListener;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PhotoCompressor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomGalleryActivity extends UserTrackActivity {

	private static final String TAG = CustomGalleryActivity.class.getSimpleName();

	GridView gridView;
	GalleryAdapter adapter;
	ImageView noMediaView;
	private TextView titleView;
	private TextView leftView;
	private TextView rightView;

	Handler handler;
	private boolean singleMode = false;//是否单选模式
	private boolean showCamera ;//是否显示相机

	private boolean fromUserFeedback;//是否来自意见反馈

	/**
	 * Selection limit, 9 by default. Both the toggle path and the camera cell refuse to add an
	 * image once the selected count reaches it.
	 */
	private int maxImageNum = 9;

	/**
	 * Paths to preselect on open; loadImages marks the matching items. The value may be null.
	 */
	private ArrayList<String> selectedPaths;

	/**
	 * Request code passed to CameraActivity and matched again in onActivityResult.
	 */
	private int cameraRequestCode = 10 ;

	private ItemClickListener itemClickListener = new ItemClickListener();

	private SubmitClickListener submitListener = new SubmitClickListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery_pic);
		fromUserFeedback = getIntent().getBooleanExtra("is_from_userfeedback", false);
		showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", false);
		singleMode = getIntent().getBooleanExtra("IS_SINGLE_MODE", false);
		maxImageNum = getIntent().getIntExtra("MOST_IMAGE_NUM", 9 );// 设置选择图片数量上限
		selectedPaths = getIntent().getStringArrayListExtra("SELECT_IMAGE_PATHS");

		// 设置刚进来时，titleBar对应的属性
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.top_activity_name);
		leftView = (TextView) findViewById(R.id.top_left_text);
		rightView = (TextView) findViewById(R.id.top_right_text);
		if (singleMode){
			rightView.setVisibility(View.INVISIBLE);
		}
		titleView.setText(ResourceHelper.getString(R.string.xiangce));
		leftView.setText(ResourceHelper.getString(R.string.quxiao));
		rightView.setText(ResourceHelper.getString(R.string.tijiao));
		// The submit text starts grey and disabled; the item click listener re-enables it whenever
		// the selected count is above zero.
		rightView.setTextColor(Color.parseColor("#999999"));
		rightView.setEnabled(false);
		handler = new Handler();
		gridView = (GridView) findViewById(R.id.gridGallery);
		adapter = new GalleryAdapter(getApplicationContext());
		gridView.setOnItemClickListener(itemClickListener);
		// Check marks are shown in multi-select mode, but bindViewHolder still hides them in
		// single mode and on the camera cell.
		adapter.setMultiSelect(true);
		gridView.setAdapter(adapter);
		noMediaView = (ImageView) findViewById(R.id.imgNoMedia);
		rightView.setOnClickListener(submitListener);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取媒体信息，并加载到adapter
		handler.post(new Runnable() {
			@Override
			public void run() {
				adapter.setItems(loadImages());
				updateNoMediaVisibility();
			}
		});
	}

	private void updateNoMediaVisibility() {
		if (adapter.isEmpty()) {
			noMediaView.setVisibility(View.VISIBLE);
		} else {
			noMediaView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a camera result carrying data and a path is handled; anything else leaves the
		// gallery open.
		if (requestCode == cameraRequestCode && resultCode == RESULT_OK && null != data) {
			String path = data.getStringExtra("imgfilepath");

			if (path != null) {
				// 如果是调用CameraActivity拍照
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
				List list = adapter.getSelectedItems();
				// Slot 0 holds the new photo and slots 1..n hold the current selections. With 2
				// selected the array has 3 entries, and list item i-1 goes into slot i.
				String[] urlList = new String[list.size()+1];
				for (int i = 1;i < urlList.length;i++){
					if (fromUserFeedback) {
						urlList[i] = PhotoCompressor.getInstance(this).getCompressedImage(((ImageItem)list.get(i-1)).path,
								System.currentTimeMillis());
					}else {
						urlList[i] = ((ImageItem)list.get(i-1)).path;
					}
				}

				if (fromUserFeedback) {
					urlList[0] = PhotoCompressor.getInstance(this).getCompressedImage(path, System.currentTimeMillis());
				}else {
					urlList[0] = path;
				}
				setResult(Activity.RESULT_OK, new Intent().putExtra("all_path", urlList));
				finish();
			}
		}
	}
	/**
	 * 加载手机所有图片
	 */
	private ArrayList<ImageItem> loadImages(){
		ArrayList<ImageItem> itemList = new ArrayList<>();
		String columns[] = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
		// Rows are sorted by _ID ascending and the list is reversed at the end, so the highest IDs
		// come first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media._ID);
		// A null cursor or no rows yields an empty list, which makes the no-media image visible.
		if (cursor != null && cursor.getCount() > 0){
			while (cursor.moveToNext()){
				ImageItem item = new ImageItem();
				item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
				// 如果选择图片，加载时，判断是否已被选中
				if (selectedPaths != null && selectedPaths.contains(item.path)){
					item.selected = true;
				}
				itemList.add(item);
			}
		}
		if (cursor != null) {
			cursor.close();
		}

		Collections.reverse(itemList);
		return itemList;
	}

	class GalleryAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context context;
		private ArrayList<ImageItem> items = new ArrayList();
		private boolean multiSelectMode;

		public GalleryAdapter(Context c) {
			inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			context = c;
		}

		@Override
		public int getCount() {
			// With the camera cell, position 0 is that cell and image i sits at position i+1, so
			// the count is one more than the item count.
			return showCamera ? items.size() + 1 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Takes a raw item index; callers subtract the camera offset before calling.
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A newly inflated row keeps its holder as a tag, so a recycled row reuses its child
			// views without another findViewById.
			if (convertView == null) {
				View view = inflater.inflate(R.layout.gallery_item, null);
				holder = new ViewHolder();
				holder.imageView = (ImageView) view.findViewById(R.id.imgQueue);
				holder.checkView = (ImageView) view.findViewById(R.id.imgQueueMultiSelected);
				view.setTag(holder);
				convertView = view;
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			bindViewHolder(position, holder);
			return convertView;
		}

		protected void bindViewHolder(int position, ViewHolder holder) {
			if (singleMode){
				holder.checkView.setVisibility(View.GONE);
			}else if (showCamera && position == 0){
				holder.checkView.setVisibility(View.GONE);
			} else {
				if (multiSelectMode) {
					holder.checkView.setVisibility(View.VISIBLE);
				} else {
					holder.checkView.setVisibility(View.GONE);
				}
			}
			loadThumbnail(position, holder);
		}

		private void loadThumbnail(int position, ViewHolder holder) {
			// The camera cell shows the camera drawable. Any other position maps back to an item
			// index, so position 3 with the camera shown reads items[2].
			if (showCamera && position == 0){
				holder.imageView.setScaleType(ScaleType.CENTER);
				holder.imageView.setImageResource(R.drawable.picture_camera_selector);
			}else {
				try {
					holder.imageView.setScaleType(ScaleType.CENTER_CROP);
					if (showCamera){
						position = position - 1;
					}
					ImageLoader.with(context).load(new File(items.get(position).path)).into(holder.imageView, new ImageLoadListener<Drawable>() {
						@Override
						public void onLoadStart() {
							// A flat colour is shown while loading, so a recycled cell does not
							// keep showing its previous image.
							holder.imageView.setImageResource(R.color.ts_line_color);
						}

						@Override
						public void onLoadFailed(Exception e) {

						}

						@Override
						public void onLoadSuccess(Drawable resource) {

						}
					});
					// The check view's selected state mirrors the item flag on every bind, so
					// scrolling does not lose selections.
					if (multiSelectMode) {
						holder.checkView.setSelected(items.get(position).selected);
					}
				} catch (Exception e) {
					Logs.errorWithThrowable(TAG, e.getMessage(), e);
				}
			}

		}

		public void setMultiSelect(boolean isMultiSelect) {
			multiSelectMode = isMultiSelect;
		}

		public List<ImageItem> getSelectedItems() {
			ArrayList<ImageItem> selList = new ArrayList<ImageItem>();
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i).selected)
					selList.add(items.get(i));
			}
			return selList;
		}

		/**
		 * Replaces the list and refreshes the grid; an exception while copying is logged and the
		 * grid is still refreshed.
		 */
		public void setItems(List<ImageItem> mediaList) {
			try {
				this.items.clear();
				this.items.addAll(mediaList);
			}catch (Exception e){
				Logs.errorWithThrowable(TAG, e.getMessage(), e);
			}
			notifyDataSetChanged();
		}

		/**
		 * position is an item index, and v is the tapped row; its holder's check view is updated
		 * directly without refreshing the whole grid.
		 */
		public void toggleSelection(View v, int position) {
			ArrayList<ImageItem> items = this.items;
			if (items.get(position).selected) {
				// Unselect the image
				items.get(position).selected = false;
				((ViewHolder) v.getTag()).checkView.setSelected(items.get(position).selected);

			} else {
				// Select the image if allowed based on the limit

				int maxImageNum = CustomGalleryActivity.this.maxImageNum; //图片选择上限
				// With a limit of 9 and 9 already selected, a tenth tap shows a toast naming the
				// limit and selects nothing. Unselecting is never limited.
				if (adapter.getSelectedItems().size() >= maxImageNum){
					Toast toast = Toast.makeText(CustomGalleryActivity.this, ResourceHelper.getString(R.string.zuiduozhinengxuan) + maxImageNum + ResourceHelper.getString(R.string.zhangtupiane_), Toast.LENGTH_SHORT);
					toast.show();
				}else {
					items.get(position).selected = true;
					((ViewHolder) v.getTag()).checkView.setSelected(items.get(position).selected);
				}
			}
		}

		public class ViewHolder {
			ImageView imageView;
			ImageView checkView;
		}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The camera cell is blocked at the limit, because the new photo would be returned on
			// top of the current selections.
			if (showCamera) {
				// 拍照便捷
				if (position == 0){
					int maxImageNum = CustomGalleryActivity.this.maxImageNum; //图片选择上限
					if (adapter.getSelectedItems().size() >= maxImageNum){
						Toast toast = Toast.makeText(CustomGalleryActivity.this, ResourceHelper.getString(R.string.tupianxuanzeyidashangxian__), Toast.LENGTH_SHORT);
						toast.show();
					}else {
						Intent intent = new Intent(CustomGalleryActivity.this, CameraActivity.class);
						startActivityForResult(intent, cameraRequestCode);
					}
					return;
				}
				// Drops the camera offset so the position becomes an item index for getItem and
				// toggleSelection.
				position = position - 1;
			}
			if (singleMode){
				String[] urlList = new String[]{((ImageItem)adapter.getItem(position)).path};
				Intent i = new Intent().putExtra("all_path", urlList);
				setResult(Activity.RESULT_OK, i);
				finish();
			}else {
				adapter.toggleSelection(view, position);
				// The submit text shows the live count, for example "(3) 提交", and is disabled and
				// grey again when the count drops to zero.
				if (!CollectionUtils.isEmpty(adapter.getSelectedItems())) {
					rightView.setEnabled(true);
					rightView.setTextAppearance(CustomGalleryActivity.this, R.style.new_comm_range_textview);
					rightView.setText("(" + adapter.getSelectedItems().size() + ") " + "提交");
				}else {
					rightView.setText(ResourceHelper.getString(R.string.tijiao));
					rightView.setEnabled(false);
					rightView.setTextColor(Color.parseColor("#999999"));
				}
			}
		}

	}

	class SubmitClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Selections are returned in grid order. With compression on, each path is replaced by
			// the path the compressor returns.
			List list = adapter.getSelectedItems();
			String[] urlList = new String[list.size()];
			for (int i = 0;i < urlList.length;i++){
				if (fromUserFeedback) {
					urlList[i] = PhotoCompressor.getInstance(CustomGalleryActivity.this).getCompressedImage(((ImageItem)list.get(i)).path,
							System.currentTimeMillis());
				}else {
					urlList[i] = ((ImageItem)list.get(i)).path;
				}
			}
			Intent i = new Intent().putExtra("all_path", urlList);
			setResult(Activity.RESULT_OK, i);
			finish();
		}
	}

	/**
	 * One grid entry holding its file path and selected flag. Because rows read the flag on bind,
	 * the selection survives scrolling.
	 */
	class ImageItem{
		private String path;
		private boolean selected = false;
	}

}
