/*
 * Keeps the chooser's directory history and its selection set, and lists directories for the view.
 * forward saves the scroll state of the current top entry, pushes a new entry and lists it, while
 * goBack pops and lists the entry below or reports that the stack is at its root. Listing runs on
 * the IO executor, flags each FileItem against the shared selection and the size limit, sorts the
 * items and hands them to the view with the entry whose scroll state should be restored.
 */
package com.talnodex.filechooser.presenter;

import com.talnodex.base.ThreadPools;
import com.talnodex.base.callback.SimpleCallback;
import com.talnodex.base.presenter.BasePresenter;
import com.talnodex.filechooser.model.ChooserParams;
import com.talnodex.filechooser.model.FileItem;
import com.talnodex.filechooser.model.ScrollPosition;
import com.talnodex.filechooser.view.FileChooseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

public class FileChoosePresenter extends BasePresenter<FileChooseView> {

	/**
	 * The top entry is the directory on screen; its offset and position are written only when
	 * navigating away from it.
	 */
	private Stack<ScrollPosition> history = new Stack<>();
	private ChooserParams config;

	/**
	 * Selection is kept across directories and is seeded in the constructor; add, check and remove
	 * are synchronized because isSelected is also called from the IO thread during listing.
	 */
	private HashSet<FileItem> selectedFiles = new HashSet<FileItem>();


	public FileChoosePresenter(FileChooseView view, ChooserParams config) {
		this.attachView(view);
		this.config = config;

		//已经选中的文件
		for (String path : config.getSelectedFiles()) {
			File file = new File(path);
			if (file.exists() && file.canRead()) {
				// Missing or unreadable paths are dropped without notice, so the starting count
				// can be lower than the configured list.
				selectedFiles.add(FileItem.build(file));
			}
		}
	}

	private void loadDirectory(final ScrollPosition directory, final SimpleCallback callback) {
		ThreadPools.getIoExecutor().execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(directory.getPath());
				List<FileItem> files = new ArrayList<FileItem>();
				// 无法读取的目录返回 null，按空目录处理
				File[] children = file.listFiles();
				if (children != null) {
					for (File temp : children) {
						// Entries are kept only when readable and their reported length is above
						// zero.
						if (temp.canRead() && temp.length() > 0 && temp.canRead()) {
							FileItem item = FileItem.build(temp);
							item.setSelected(isSelected(item));
							// Selectable only when strictly smaller than the limit: with a limit
							// of 1024, a 1024-byte file is listed but marked not selectable.
							item.setCanSelected(temp.length() < config.getFileSizeLimit());
							files.add(item);
						}
					}
				}
				Collections.sort(files);
				callback.onDone();
				// The view receives the entry itself so it can restore that entry's saved scroll
				// state; a fresh forward entry carries position 0 and offset 0.
				getView().showFiles(files, directory);
			}

		});
	}

	/**
	 * Stores the current scroll state into the top entry, then loads the target. The new entry is
	 * pushed on the calling thread before its listing starts.
	 */
	public void forward(String path, float offset, int position) {
		// 先保存原本的位置
		if (!history.isEmpty()) {
			ScrollPosition position1 = history.peek();
			position1.setOffset(offset);
			position1.setPosition(position);
		}

		// 创建新的位置
		final ScrollPosition target = new ScrollPosition(path, 0, 0);

		history.push(target);
		loadDirectory(target, new SimpleCallback() {
			@Override
			public void onDone() {

			}

			@Override
			public void onFailure(int code, String message) {

			}
		});

	}

	/**
	 * @return 是否退出了
	 */
	public boolean goBack() {
		// With zero or one entry there is nothing to return to, so true tells the caller to close;
		// otherwise the top is popped and the entry below is reloaded with its saved scroll state.
		if (history.size() != 1 && history.size() != 0) {
			history.pop();
			loadDirectory(history.peek(), new SimpleCallback() {
				@Override
				public void onDone() {

				}

				@Override
				public void onFailure(int code, String message) {

				}
			});
			return false;
		} else {
			return true;
		}
	}

	public int getSelectedCount() {
		return selectedFiles.size();
	}

	/**
	 * Returns the live set, which the activity iterates for its summary and its result.
	 */
	public HashSet<FileItem> getSelectedFiles() {
		return selectedFiles;
	}

	public synchronized void addSelected(FileItem item) {
		selectedFiles.add(item);
	}

	public synchronized boolean isSelected(FileItem item) {
		return selectedFiles.contains(item);
	}

	public synchronized void removeSelected(FileItem item) {
		selectedFiles.remove(item);
	}
}
