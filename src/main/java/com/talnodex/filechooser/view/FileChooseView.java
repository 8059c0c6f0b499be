/*
 * Callback through which the presenter delivers a sorted directory listing together with the
 * scroll state to restore.
 */
package com.talnodex.filechooser.view;

import com.talnodex.filechooser.model.FileItem;
import com.talnodex.filechooser.model.ScrollPosition;

import java.util.List;

public interface FileChooseView {

	void showFiles(List<FileItem> files, ScrollPosition pos);
}
