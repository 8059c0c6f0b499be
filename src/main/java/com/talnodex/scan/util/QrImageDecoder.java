/*
 * Decodes a barcode or QR image stored at a file path into its text, for pictures picked from the
 * gallery rather than live camera frames. The file is loaded with BitmapFactory and wrapped in a
 * luminance source and a HybridBinarizer. It is then handed to a ZXing MultiFormatReader limited
 * to 1D, QR and Data Matrix formats, and the decoded text comes back, or null when no code is
 * found.
 */
package com.talnodex.scan.util;

import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

public class QrImageDecoder {
    /**
     * 解码二维码、条形码图片
     * @param path 需要解码的图片所在路径
     * @return 二维码、条形码对应的内容
     */
    public static String decodeQrFromPath(String path) {
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);

        Vector<BarcodeFormat> barcodeFormats = new Vector<>();
        // The vector was just created empty, so this branch runs on every call and the hint always
        // carries the three format groups.
        if (barcodeFormats == null || barcodeFormats.isEmpty()) {
            barcodeFormats = new Vector<>();
            barcodeFormats.addAll(QrFormatList.ONE_D_FORMATS);
            barcodeFormats.addAll(QrFormatList.QR_CODE_FORMATS);
            barcodeFormats.addAll(QrFormatList.DATA_MATRIX_FORMATS);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormats);

        multiFormatReader.setHints(hints);
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(
                    new BinaryBitmap(
                            new HybridBinarizer(
                                    new BitmapLuminanceSource(
                                            BitmapFactory.decodeFile(path)))));
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        if (rawResult != null) {
            return rawResult.getText();
        }
        return null;
    }
}
