/*
 * Keeps the picker's state in one static instance: limits and flags from the launching intent, the
 * chosen images and the folder on screen. Callers run loadArguments, then attachView, then
 * restoreSelection, which loads folders through ImageFolderLoader and shows the all-images folder.
 * onItemChecked enforces the limit and refreshes the size, count and confirm controls.
 * confirmSelection then either reports raw paths or hands a copy of the selection to
 * ImageSaveTask, and the state lasts until clearInstance.
 */
package com.talnodex.picselect;

import android.content.Intent;
import android.widget.CompoundButton;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImagePickerPresenter {

    //标记显示原相机
    private boolean showCamera;
    //选择图片上限
    private int maxImageNum;
    //当前选择图片
    private List<ImageItem> selectedImages;
    //显示原图显示
    private boolean showOriginal;
    //使用原有图片
    private boolean useOriginal;
    //上次选择图片列表
    private String[] selectedPaths;
    //预览模式
    private boolean previewMode;
    //单例模式
    private static ImagePickerPresenter instance;
    //图片加载
    private ImageFolderLoader imageRepo;
    private PickerView view;
    private ImageFolder currentFolder;
    /**
     * Value CommonUtils.ensureImageDir returns for "compress"; it is passed to ImageSaveTask when
     * images are compressed.
     */
    private final String compressKey;

    static ImagePickerPresenter getInstance() {
        if (instance == null) {
            instance = new ImagePickerPresenter();
        }
        return instance;
    }

    static void clearInstance() {
        instance = null;
    }

    private ImagePickerPresenter() {
        imageRepo = new ImageFolderLoader(SOSApplication.getAppContext());
        compressKey = CommonUtils.ensureImageDir("compress");
    }

    void loadArguments(Intent intent) {
        showCamera = intent.getBooleanExtra("SHOW_CAMERA", false);

        // Defaults to 9 images when the extra is missing; a value of 1 switches to single mode.
        maxImageNum = intent.getIntExtra("MOST_IMAGE_NUM", 9);

        showOriginal = intent.getBooleanExtra("SHOW_ORIGINAL", true);
        // When the original toggle is hidden, originals are always used, and the paths from an
        // earlier pick are read for restoreSelection.
        if (!showOriginal) {
            useOriginal = true;
            selectedPaths = intent.getStringArrayExtra("SELECT_IMAGE_PATHS");
        }
        // Created only once per instance, so a second loadArguments call keeps the current
        // selection; maxImageNum here is only the initial capacity.
        if (selectedImages == null) {
            selectedImages = new ArrayList<ImageItem>(maxImageNum);
        }
    }

    void restoreSelection() {
        ImageFolder folder = imageRepo.loadFolders();
        List<ImageItem> allImage = folder.images;
        if (selectedPaths != null) {
            for (String path : selectedPaths) {
                // Looks up a new ImageItem built from the path alone, so a match depends on how
                // ImageItem defines equality; paths no longer in the media store are dropped.
                int index = allImage.indexOf(new ImageItem(path));
                if (index != -1) {
                    selectedImages.add(allImage.get(index));
                }
            }
        }
        setCurrentFolder(folder);
    }

    void submitResult() {
        List<ImageItem> allImages;
        if (previewMode) {
            allImages = copySelected();
        } else {
            allImages = currentFolder.images;
        }
        view.showImages(allImages);
        refreshView();
    }

    String getTotalSizeText() {
        long size = 0;
        for (ImageItem item : selectedImages) {
            size += new File(item.path).length();
        }
        // Sizes under 1024 KB show as whole kilobytes: 500,000 bytes is 488 KB and shows "488K".
        // 3,145,728 bytes is 3072 KB, so FormatUtils formats 3072 over 1024 with an "M" suffix.
        // File.length gives 0 for a missing file.
        if (size / 1024 < 1024) {
            return size / 1024 + "K";
        } else {
            return FormatUtils.formatRatioTwoDecimals((int) (size / 1024), 1024) + "M";
        }
    }

    boolean isFull() {
        return selectedImages.size() >= maxImageNum;
    }

    boolean isSingleMode() {
        return 1 == maxImageNum;
    }

    void onItemChecked(CompoundButton buttonView, final ImageItem image, boolean isChecked) {
        // The limit applies only when checking in multi mode; the button is unchecked again so the
        // grid matches the unchanged selection.
        if (!isSingleMode() && isChecked && isFull()) {
            view.showMaxCountWarning(maxImageNum);
            buttonView.setChecked(false);
        } else {
            if (isChecked) {
                // Single mode replaces the previous choice and, below, submits at once without a
                // confirm step.
                if (isSingleMode()) {
                    selectedImages.clear();
                }
                selectedImages.add(image);
                sortByDate(selectedImages);
            } else {
                selectedImages.remove(image);
            }
            if (isChecked && isSingleMode()) {
                submitResult();
            } else {
                refreshView();
            }
        }
    }

    private void sortByDate(List<ImageItem> items) {
        Collections.sort(items, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem o1, ImageItem o2) {
                return compareByDate(o1, o2);

            }

            public int compareByDate(ImageItem o1, ImageItem o2) {
                // Null items sort after all others; non-null items compare by date through
                // CollectionUtils.compare.
                if (o1 == null) {
                    if (o2 == null) {
                        return 0;
                    }
                    return 1;
                }
                if (o2 == null) {
                    return -1;
                }
                return CollectionUtils.compare(o1.date, o2.date);
            }
        });
    }

    private void refreshView() {
        String totalSizeText = getTotalSizeText();
        view.setTotalSizeText(totalSizeText);
        view.setSelectedCount(selectedImages.size());
        view.setConfirmEnabled(selectedImages.size() != 0);
        view.setOriginalChecked(useOriginal);

    }

    void attachView(PickerView view) {
        this.view = view;
        // Must run before restoreSelection or setCurrentFolder, which both call the view.
        view.setShowOriginal(showOriginal);
    }

    boolean isShowCamera() {
        return showCamera;
    }

    void setShowOriginal(boolean showOriginal) {
        // Stores the user's original-image choice in useOriginal; the showOriginal flag from the
        // intent is left as is.
        this.useOriginal = showOriginal;
    }

    void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    boolean isSelected(ImageItem item) {
        return selectedImages.contains(item);
    }

    private List<ImageItem> copySelected() {
        return new ArrayList<ImageItem>(selectedImages);

    }

    String[] getSelectedPaths() {
        List<String> pathList = new ArrayList<String>(selectedImages.size());
        for (ImageItem imageItem : selectedImages) {
            pathList.add(imageItem.path);
        }
        return pathList.toArray(new String[pathList.size()]);
    }

    void confirmSelection() {
        // With originals, the chosen paths are returned directly. Otherwise a snapshot of the
        // selection goes to ImageSaveTask, so later changes cannot affect the running task.
        if (useOriginal) {
            view.showSelectedPaths(getSelectedPaths());
        } else {
            // 压缩操作
            new ImageSaveTask(view, copySelected(), compressKey).execute();
        }
    }

    /** The pictures the pager shows: the selected ones in preview mode, else the current folder's. */
    List<ImageItem> getPagerImages() {
        return previewMode ? copySelected() : currentFolder.images;
    }

    List<ImageFolder> getFolders() {
        return imageRepo.getFolders();
    }

    void setCurrentFolder(ImageFolder folder) {
        currentFolder = folder;
        view.showImages(currentFolder.images);
        view.showCurrentFolder(currentFolder.name);
        refreshView();
    }
}
