/*
 * Image options: a watermark switch, a size and the watermark text.
 */
package com.talnodex.plugin.bridge;

/**
 * Description :  图片参数
 *
 */

public class WaterMarkImageParams extends BaseRequest {
    public int isMark;
    public int size;
    public String text;

    public boolean needWaterMark() {
        // Only 1 turns the watermark on; 0, which is the default, and any other value leave it
        // off.
        return isMark == 1;
    }

    @Override
    public String toString() {
        return "ParamUpLoadImageContinuous{" +
                ", isMark=" + isMark +
                ", size=" + size +
                ", text='" + text + '\'' +
                '}';
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
