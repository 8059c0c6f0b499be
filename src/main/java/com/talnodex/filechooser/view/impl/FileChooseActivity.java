/*
 * Android screen that shows directory listings from FileChoosePresenter in a RecyclerView and
 * turns row taps into navigation or selection. initData builds the config and presenter before
 * initLayout binds views and requests the root directory. Listings arrive in showFiles from a
 * worker thread and are applied on the UI thread. Back and the top-left label step up one level
 * through presenter.goBack or close at the root, and the selected button returns the chosen paths
 * as a string list under ChooserParams.RESULT.
 */
package com.talnodex.filechooser.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.ResourceHelper;
import com.talnodex.filechooser.model.ChooserParams;
import com.talnodex.filechooser.model.FileItem;
import com.talnodex.filechooser.model.ScrollPosition;
import com.talnodex.filechooser.presenter.FileChoosePresenter;
import com.talnodex.filechooser.view.FileChooseView;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class FileChooseActivity extends BaseActivity implements FileChooseView {

	@BindView(R.id.file_list) RecyclerView fileList;
	@BindView(R.id.selected) Button selected;
	@BindView(R.id.operate) RelativeLayout operate;
	@BindView(R.id.top_activity_name) TextView topActivityName;
	@BindView(R.id.top_left_text) TextView topLeftText;
	@BindView(R.id.already_select) TextView alreadySelect;
	@BindView(R.id.tv_close) TextView tvClose;

	private FileChooserAdapter adapter;

	/**
	 * Shared by reference with the adapter; showFiles replaces its contents in place so the
	 * adapter sees them.
	 */
	private List<FileItem> files = new ArrayList<>();

	private FileChoosePresenter presenter;

	private ChooserParams config;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_file_choose);
		ButterKnife.bind(this);
		topActivityName.setText(R.string.fasongwenjian);
		alreadySelect.setVisibility(View.GONE);
		// showFiles posts its work to the UI thread, which is busy in this method, so the adapter
		// created below exists before any listing is applied.
		presenter.forward(config.getRootPath(), 0, 0);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		fileList.setLayoutManager(layoutManager);
		adapter = new FileChooserAdapter(this, files);

		adapter.setItemClickListener(new FileChooserAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(FileItem item, int position) {
				if (item.isDirectory()) {
					//点击子文件夹，
					// 要记录子文件夹的路径， item的路径
					// 子文件夹所在父文件夹的滑动位置,
					// 子文件夹的滑动位置

					float offset = getScrollOffset();
					int p = getScrollPosition();
					// Stores the current directory's first visible position and that row's pixel
					// offset on the current history entry before descending.
					presenter.forward(item.getPath(), offset, p);
				} else {
					//点击文件，
					//没大小限制，可以直接选中，可以取消选中
					if (!item.isCanSelected()) {
						// Files at or above the size limit are refused with a toast; the first
						// ".00" in the formatted limit is removed, so a text such as 200.00 MB
						// would read 200 MB.
						String fileSize = FileSizeFormatter.formatFileSize(config.getFileSizeLimit());
						Toast toast = Toast.makeText(FileChooseActivity.this, String.format(ResourceHelper.getString2(R.string.qingxuanze_yixiade), fileSize.replaceFirst("\\.00", "")), Toast.LENGTH_SHORT);
						toast.show();
						return;
					}
					// The flag is toggled first and rolled back if the count limit refuses it:
					// with a limit of 20 and 20 selected, a new tap sets it, finds 20 >= 20,
					// clears it and shows a toast.
					item.setSelected(!item.isSelected());
					//是否选中
					if (item.isSelected()) {
						if (presenter.getSelectedCount() >= config.getLimit()) {
							item.setSelected(false);
							Toast toast = Toast.makeText(FileChooseActivity.this, String.format(ResourceHelper.getString2(R.string.ziudaokeyixuanze_gewenjian), config.getLimit()), Toast.LENGTH_SHORT);
							toast.show();
							return;
						}
						presenter.addSelected(item);
					} else {
						//判断是否已选中
						if (presenter.isSelected(item)) {
							// Removal only happens when the set holds an equal item.
							presenter.removeSelected(item);
						}
					}
					// Both the summary bar and every visible row are redrawn, since each checkbox
					// is drawn from its item's flag.
					refreshSelection();
					adapter.notifyDataSetChanged();
				}
			}
		});
		fileList.setAdapter(adapter);
		// Starts with the button disabled and the summary hidden unless the presenter seeded
		// preselected files.
		refreshSelection();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		config = ChooserParams.build(getIntent());
		presenter = new FileChoosePresenter(this, config);
	}

	@Override
	public void showFiles(final List<FileItem> files, final ScrollPosition position) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FileChooseActivity.this.files.clear();
				FileChooseActivity.this.files.addAll(files);
				// Restores the first visible position and pixel offset saved when leaving this
				// directory; a fresh entry scrolls to the top.
				restoreScroll(position.getPosition(), (int) position.getOffset());
				adapter.notifyDataSetChanged();
			}
		});

	}

	@OnClick(R.id.top_left_text)
	public void onClick() {
		tryFinish();
	}

	/**
	 * 尝试关闭页面，
	 */
	private void tryFinish() {
		// goBack returns true only at the root, so each press walks up one level and the screen
		// closes from the root.
		if (presenter.goBack()) {
			finish();
		}
	}

	/**
	 * 返回监听
	 */
	@Override
	public void onBackPressed() {
		tryFinish();
	}

	private void refreshSelection() {
		HashSet<FileItem> selectedFiles = presenter.getSelectedFiles();
		if (CollectionUtils.isEmpty(selectedFiles)) {
			selected.setEnabled(false);
			alreadySelect.setVisibility(View.GONE);
		} else {
			selected.setEnabled(true);
			alreadySelect.setVisibility(View.VISIBLE);
			// The count fills the resource string's format argument, and the summed size is
			// appended in parentheses.
			alreadySelect.setText(String.format(ResourceHelper.getString2(R.string.yixuanzele_gewenjian) + " (" + formatSelectedSize(selectedFiles) + ")", selectedFiles.size()));
		}
	}

	/**
	 * Sums item lengths; an empty set gives 0.
	 */
	private String formatSelectedSize(HashSet<FileItem> selectedFile) {
		long totle = 0L;
		for (FileItem item : selectedFile) {
			totle += item.getLength();
		}
		return FileSizeFormatter.formatFileSize(totle);
	}

	@OnClick(R.id.selected)
	public void ok() {
		// Paths come out in HashSet iteration order, which has no defined ordering.
		HashSet<FileItem> items = presenter.getSelectedFiles();
		ArrayList<String> results = new ArrayList<>();
		for (FileItem item : items) {
			results.add(item.getPath());
		}
		Intent data = new Intent();
		data.putStringArrayListExtra(ChooserParams.RESULT, results);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 获取今当前的偏移数字
	 */
	private float getScrollOffset() {
		//文件列表的线性布局管理器
		LinearLayoutManager layoutManager = (LinearLayoutManager) fileList.getLayoutManager();
		//可见窗口上面第一个
		View firstview = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
		// Top edge in pixels of the first visible row, zero or negative once it is partly scrolled
		// off.
		return firstview.getTop();
	}

	/**
	 * 获取当前第一个可见项的位置
	 */
	private int getScrollPosition() {
		//文件列表的线性布局管理器
		LinearLayoutManager layoutManager = (LinearLayoutManager) fileList.getLayoutManager();
		int position = layoutManager.findFirstVisibleItemPosition();
		Logs.info("FileChooseActivity", "getPosition = " + position);
		return position;
	}

	private void restoreScroll(int position, int offset) {
		LinearLayoutManager layoutManager = (LinearLayoutManager) fileList.getLayoutManager();
		// Places the row at position with its top edge offset pixels from the list top, the
		// inverse of what getScrollPosition and getScrollOffset read.
		layoutManager.scrollToPositionWithOffset(position, offset);
	}

	@OnClick(R.id.tv_close)
	public void close() {
		// Finishes without setting a result, so the caller gets a cancelled result with no data.
		finish();
	}
}
