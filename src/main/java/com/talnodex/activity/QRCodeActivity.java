package com.talnodex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnodex.ResourceHelper;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.InviteInfo;
import com.talnodex.util.ScreenshotHelper;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.CommonUtils;

import java.io.File;
import java.util.Hashtable;

public class QRCodeActivity extends UserTrackActivity implements View.OnClickListener {

    private ImageView qrImageView;
    private String deptCode;
    private LinearLayout saveLayout;
    /**
     * 图片保存的路径
     * 如果为null表示是第一次保存
     */
    private String savedPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_code);
        deptCode = getIntent().getStringExtra("deptCode");
        initViews();

        // Runs after initViews, which finds qrImageView.
        generateQrCode();
    }

    private void initViews() {
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.top_activity_name);
        title.setText(ResourceHelper.getString2(R.string.qiyeerweima));

        qrImageView = (ImageView) findViewById(R.id.iv_qr);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);

        saveLayout = (LinearLayout) findViewById(R.id.ll_save);
        TextView entName = (TextView) findViewById(R.id.textView10);
        entName.setText(UserInfo.getUserInfo().getEntName());
    }

    private void generateQrCode() {
        InviteInfo info = new InviteInfo();
        info.setUid(UserInfo.getUserInfo().getUid());
        info.setName(UserInfo.getUserInfo().getName());
        info.setUserEntCode(UserInfo.getUserInfo().getUserEntCode());
        info.setEntName(UserInfo.getUserInfo().getEntName());
        // A "deptCode" extra overrides the user's own org code in the invite.
        if (!TextUtils.isEmpty(deptCode)) {
            info.setDeptCode(deptCode);
        } else {
            info.setDeptCode(UserInfo.getUserInfo().getOrgCode());
        }

        String url = InviteInfo.toUrl(info);

        Bitmap bitmap = createQrBitmap(url);
        qrImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.top_left_text) {
            finish();

        } else if (i == R.id.share) {
            shareImage();
        } else if (i == R.id.save) {
            saveImage(true);
        }
    }

    private void saveImage(boolean showPath) {
        // Saves at most once per screen. Later saves and shares reuse the same file, since the
        // code cannot change here.
        if (savedPath == null) {
            // Captures the layout as shown, including the enterprise name, not just the bare code.
            saveLayout.setDrawingCacheEnabled(true);
            saveLayout.buildDrawingCache();
            Bitmap bitmap = saveLayout.getDrawingCache();

            // File name is the current milliseconds plus ".jpeg".
            savedPath = CommonUtils.getPicDirPath() + System.currentTimeMillis()+".jpeg";
            ScreenshotHelper.saveBitmap(bitmap, savedPath);

            // Media scan makes the saved file appear in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedPath)));
            sendBroadcast(intent);
            saveLayout.destroyDrawingCache();
        }

        if (showPath) {
            ToastUtil.showToast(this, ResourceHelper.getString2(R.string.baocunchenggong_) + savedPath);
        }
    }

    private void shareImage() {
        // Share saves first, without the toast, when nothing is saved yet.
        if (savedPath == null) {
            saveImage(false);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        Uri uri = Uri.fromFile(new File(savedPath));
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, ResourceHelper.getString2(R.string.qingxuanze)));
    }

    private Bitmap createQrBitmap(String text) {
        Bitmap bitmap = null;
        try {
            // Null or empty text yields a null bitmap, which leaves the image view empty.
            if (text != null && !"".equals(text) && text.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置编码
                // 176dp; at density 2.0 that is 352 px per side.
                int width = CommonUtils.dp2px(this, 176);// 设置宽度
                int height = CommonUtils.dp2px(this, 176);// 设置高度
                BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
                // Row-major: index y*width+x, so 352×352 gives 123,904 pixels. Set modules are
                // opaque black, others opaque white.
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        if (bitMatrix.get(x, y))
                            pixels[y * width + x] = 0xff000000;
                        else
                            pixels[y * width + x] = 0xffffffff;
                    }
                }

                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            }
        } catch (WriterException e) {
            // On an encoding failure the bitmap stays null.
            e.printStackTrace();
        }
        return bitmap;
    }
}
