/*
 * Holds fixed, unmodifiable lists of ZXing barcode formats, grouped into linear codes, QR codes
 * and Data Matrix, for handing to a decoder.
 */
package com.talnodex.scan.util;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The barcode formats that a scan tries, by family.
 */
public final class QrFormatList {

    /**
     * Ten linear formats; adding to or removing from the list throws.
     */
    public static final List<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableList(Arrays.asList(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.CODABAR));

    public static final List<BarcodeFormat> QR_CODE_FORMATS =
            Collections.singletonList(BarcodeFormat.QR_CODE);

    public static final List<BarcodeFormat> DATA_MATRIX_FORMATS =
            Collections.singletonList(BarcodeFormat.DATA_MATRIX);

    /**
     * Never instantiated; only the constants are used.
     */
    private QrFormatList() {
    }
}
