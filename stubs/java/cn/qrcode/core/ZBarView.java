// Stand-in for the repackaged BGA-QRCode ZBar scanner view (cn.qrcode.core.ZBarView), written from its callers; the
// behaviour is QRCodeView's: no camera or native decoder, codes come from a setting or a test.
package cn.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;

public class ZBarView extends QRCodeView {
    public ZBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
