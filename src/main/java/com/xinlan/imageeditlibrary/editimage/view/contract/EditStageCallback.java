/*
 * The editing stage as the drawing tools see it: it switches to the line, text, mosaic or crop
 * mode or hides all modes, reports which mode is current, and hands out the PhotoView and each
 * mode's panel.
 */
package com.xinlan.imageeditlibrary.editimage.view.contract;

import com.github.chrisbanes.photoview.PhotoView;
import com.xinlan.imageeditlibrary.editimage.view.CropPanelView;
import com.xinlan.imageeditlibrary.editimage.view.LinePanelView;
import com.xinlan.imageeditlibrary.editimage.view.MosaicPanelView;
import com.xinlan.imageeditlibrary.editimage.view.TextPanelView;

/**
 * The editing stage: switches the editing mode and hands out its layers.
 */
public interface EditStageCallback {
    void showLineMode();

    void showTextMode();

    void showMosaicMode();

    void showCropMode();

    int getCurrentMode();

    void hideAllModes();

    PhotoView getPhotoView();

    LinePanelView getLinePanel();

    TextPanelView getTextPanel();

    CropPanelView getCropPanel();

    MosaicPanelView getMosaicPanel();
}
