/*
 * Screen callbacks the picker presenter drives: the image grid, folder name, size and count
 * labels, confirm and original toggles, the limit warning and the final selected paths.
 */
package com.talnodex.picselect;

import java.util.List;

public interface PickerView {
    /**
     * 重置状态
     */
    void resetView();

    void showImages(List<ImageItem> imageItems);

    void showCurrentFolder(String text);

    void setMaxCount(int maxImageNum);

    void setTotalSizeText(String sizeText);

    void setSelectedCount(int count);

    void setOriginalChecked(boolean useOriginal);

    void setConfirmEnabled(boolean enabled);

    void setShowOriginal(boolean showOriginal);

    void showEmpty();

    void showMaxCountWarning(int size);

    void showSelectedPaths(String[] paths);
}
