/*
 * Runs the camera scanning page: once camera permission is granted it sets up the camera manager,
 * preview surface, scan-line animation and beep, and a CaptureHandler delivers decoded frames to
 * handleDecodeResult. A code can also come from a gallery picture, decoded on a background
 * executor by QrImageDecoder and posted back through uiHandler. Camera text is returned to the
 * caller as "sncode" when the page was opened for a bill code, where the gallery button is hidden;
 * other camera text and all gallery text go to ScanResultPresenter, whose outcomes arrive through
 * the view callbacks. The decode handler exists only while a surface is present and the page is
 * resumed.
 */
package com.talnodex.scan.view.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talnodex.ResourceHelper;
import com.talnodex.activity.CustomGalleryActivity;
import com.talnodex.application.PageTracker;
import com.talnodex.base.ThreadPools;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.scan.result.ScanResultAddFriend;
import com.talnodex.scan.result.ScanResultLoginInfo;
import com.talnodex.scan.presenter.ScanResultPresenter;
import com.talnodex.scan.util.QrImageDecoder;
import com.talnodex.scan.view.ScanLoginInfoView;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.util.ToastUtil;
import com.talnodex.zxing.CameraManager;
import com.talnodex.zxing.CaptureActivity;
import com.talnodex.zxing.CaptureHandler;
import com.talnodex.zxing.InactivityTimer;
import com.talnodex.zxing.ViewfinderView;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;
import java.util.List;
import java.util.Vector;

/**
 * 二维码界面
 * 判断扫描结果类型，解析信息
 * 登录页面：跳转至AuthorizeLoginActivity页面
 *
 */
public class ScanLoginInfoActivity extends CaptureActivity
        implements ScanLoginInfoView {

    /**
     * Default for the "option" extra when the caller sets none; any value other than
     * OPTION_SCAN_BILL_CODE gives the normal scan flow.
     */
    public final static int INVALID_OPTION = 1110;
    public static final int OPTION_SCAN_BILL_CODE = 1111;//扫码-SN

    /**
     * Opens the scanner for a result; with OPTION_SCAN_BILL_CODE the decoded text comes back in
     * the caller's onActivityResult as the "sncode" extra with RESULT_OK.
     */
    public static void startForResult(Activity activity, int requestCode, int option) {
        Intent intent = new Intent(activity, ScanLoginInfoActivity.class);
        intent.putExtra("option", option);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume only calls initCamera while
     * it is true.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;

    private String action;
    /**
     * Created in initCamera after openDriver succeeds, then quit and nulled in onPause; null means
     * no decoding is running, and getHandler hands out this value.
     */
    private CaptureHandler decodeHandler;
    private Thread animThread;
    private ScanResultPresenter presenter;
    private Context appContext;
    private Activity activity;
    @BindView(R.id.viewfinder_view)
    public ViewfinderView viewfinderView;
    @BindView(R.id.fl_capture)
    public FrameLayout fl_capture;
    @BindView(R.id.capture_scan_line)
    public ImageView scanLine;
    @BindView(R.id.top_right_text)
    public View top_right_text;
    @BindView(R.id.ll_bottom)
    public View ll_bottom;

    private int option;

    @Override
    protected boolean isUserTrackEnabled() {
        return false;
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener
            = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.seekTo(0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initView run only on grant, so on denial every field they set stays null
        // and the page just finishes.
        PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(),
                PermissionConstants.CAMERA,
                new PermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        initData();
                        initView();
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions) {
                        showToastRes(R.string.baoqian_ninweishouquangaiyingyong);
                        finish();
                    }
                }, "camera");
    }

    private void showToastRes(int resId) {
        ToastUtil.showToast(this, resId);
    }

    private void initData() {
        presenter = new ScanResultPresenter(this);
        appContext = getApplicationContext();
        activity = this;

        //初始化 CameraManager
        CameraManager.init(getApplicationContext());
        // Registers this page for camera callbacks such as onCameraPermissionDenied, which
        // unregisters it again.
        CameraManager.get().setCameraCallback(this);

        action = getIntent().getStringExtra("action");
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        option = getIntent().getIntExtra("option", INVALID_OPTION);

    }

    private void initView() {
        setContentView(R.layout.activity_scan_qr_code);
        ButterKnife.bind(this);
        // In bill-code mode the gallery entry and the bottom bar are hidden, so only the camera
        // can supply a code there.
        if (OPTION_SCAN_BILL_CODE == option) {
            top_right_text.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
        viewfinderView.setCallBack(new ViewfinderView.ViewfinderViewCallback() {
            @Override
            public void onCameraRect(Rect rect, int value) {

            }
        });

        // An openCamera failure is only logged; the page stays open and openDriver is still tried once
        // the surface exists.
        try {
            CameraManager.get().openCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }

        animThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Slides the scan line from the top of its parent down to 0.999 of the parent
                // height; with repeat count -1 (infinite) and RESTART it sweeps downward every
                // 2500 ms.
                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.999f);
                animation.setDuration(2500);
                animation.setRepeatCount(-1);
                animation.setRepeatMode(Animation.RESTART);
                scanLine.startAnimation(animation);

            }
        });
        // runOnUiThread calls the Runnable's run on the main thread, where view animations are
        // started; the Thread wrapper itself is not started here.
        runOnUiThread(animThread);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // initData has just set hasSurface to false and the callback is not installed yet, so the
        // else branch is taken and surfaceCreated opens the camera.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The beep is only prepared in normal ringer mode, so silent or vibrate mode gives no
        // sound; vibration stays on regardless.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Must follow the playBeep decision above, since initBeep creates no player when playBeep
        // is false.
        initBeep();
        vibrate = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the camera after onPause closed it, but only if the surface survived; otherwise
        // surfaceCreated does it, and the null check avoids a second handler.
        if (hasSurface && decodeHandler == null) {
            initCamera(((SurfaceView) findViewById(R.id.preview_view)).getHolder());
        }
        PageTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is nulled so the next onResume or surfaceCreated builds a fresh one once the
        // driver is reopened.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }
        CameraManager cameraManager = CameraManager.get();
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        PageTracker.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        // These null checks matter because a denied permission finishes the page before initData
        // and initView set these fields.
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }

        if(animThread != null) {
            animThread.interrupt();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 扫描二维码文字处理
     *
     * @param rawResult
     */
    @Override
    public void handleDecodeResult(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        final String content = rawResult.getText();
        // An empty decode shows a toast and closes the page instead of passing text on.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.wufacongcierweimazhongsaomiao));
            this.finish();
            return;
        }
        // Bill-code mode skips the presenter and hands the raw text back to the caller started
        // through startForResult.
        if (option == OPTION_SCAN_BILL_CODE) {
            Intent intent = new Intent();
            intent.putExtra("sncode", content);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return;
        }

        // Every other text goes to the presenter, whose outcomes arrive through the view callbacks
        // below.
        presenter.handleScanResult(content);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Either exception returns with no handler, so the preview runs without decoding until
        // initCamera succeeds on a later resume or surface creation.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException e) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (decodeHandler == null) {
            decodeHandler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second initCamera if the holder reports creation again.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag stops onResume from opening the camera on a surface that no longer
        // exists.
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        // Null until openDriver has succeeded and again after onPause, so callers have to expect
        // null.
        return decodeHandler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeep() {
        if (playBeep && mediaPlayer == null) {
            // Play the beep on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                // Plays at a tenth of full volume on both channels.
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load drops the player, so later scans just skip the beep while still
                // vibrating.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms on each decoded result.
            vibrator.vibrate(200L);
        }
    }


    @Override
    public void onCameraPermissionDenied() {
        ToastUtil.showToast(this, R.string.paizhaobeijinzhi_qingzaishouquan);
        // Detaches this page from the camera manager before finishing, undoing the
        // setCameraCallback call in initData.
        CameraManager.get().setCameraCallback((CameraManager.CameraCallback) null);
        finish();
    }

    @OnClick(R.id.top_left_text)
    public void backOnClick() {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void gotoChoosePic() {
        Intent intent = new Intent(this, CustomGalleryActivity.class);
        intent.putExtra("SHOW_CAMERA", true);
        intent.putExtra("IS_SINGLE_MODE", true);
        // Request code 100 is matched in onActivityResult; single mode means one picked path is
        // expected back.
        startActivityForResult(intent, 100);
    }


    @Override
    public void showToast(final String toast) {
        // Posted with runOnUiThread so this callback can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(activity, toast);
            }
        });
    }

    @Override
    public void showAuthorizePage(ScanResultLoginInfo.LoginInfo loginInfo) {
        Intent intent = new Intent(activity, AuthorizeLoginActivity.class);
        // The login info travels under the "scan_login_info" extra, and the scanner finishes so
        // back does not return to it.
        intent.putExtra("scan_login_info", loginInfo);
        startActivity(intent);
        finish();
    }

    @Override
    public void openUrl(URL url) {
        // A null URL is ignored and the scanner stays open.
        if (url != null) {
            WebBrowserActivity.start(this, url.toString());
            finish();
        }
    }

    @Override
    public void onScanFailed(ScanResultAddFriend.FriendInfo friendInfo) {
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with data from the gallery request 100 is handled; a cancel does
        // nothing.
        if (null != data && requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String[] allPath = data.getStringArrayExtra("all_path");
            if (allPath != null && allPath.length > 0) {
                // Only the first path is decoded, matching the single-selection mode requested.
                final String path = allPath[0];
                // Decoding a full image runs on a pooled worker to keep it off the main thread,
                // and the result is posted back through uiHandler.
                ThreadPools.getCachedExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        final String decodeResult = QrImageDecoder.decodeQrFromPath(path);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // activity is set in initData, so this skips handling when the
                                // page never got camera permission.
                                if (activity != null) {
                                    if (TextUtils.isEmpty(decodeResult)) {
                                        showToast(ResourceHelper.getString2(R.string.wufacongcierweimazhongsaomiao));
                                    } else {
                                        presenter.handleScanResult(decodeResult);
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                showToast(ResourceHelper.getString2(R.string.weixuanzerenhetupian));
            }
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OptionType {
    }
}
