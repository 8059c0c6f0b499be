/*
 * Runs the camera QR scanner for joining an enterprise and routes the decoded invite to one of two
 * join pages. onCreate checks the session phone number and camera permission, opens the camera and
 * starts an endless scan-line animation. onResume starts the preview either at once or when
 * surfaceCreated reports the surface, creating the CaptureHandler through which decodes arrive at
 * handleDecodeResult. onPause quits that handler and closes the driver, so each resume builds a
 * fresh one. A decoded string is parsed into InviteInfo, and the session's guide-line flag picks
 * register-and-apply or apply-only.
 */
package com.talnodex.user.page.joinEnt;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talnodex.ResourceHelper;
import com.talnodex.application.PageTracker;
import com.talnodex.mgm.jdy.R;
import com.talnodex.user.data.entity.GuestSession;
import com.talnodex.user.data.entity.InviteInfo;
import com.talnodex.user.helper.ActivityManagerHelper;
import com.talnodex.user.navigation.UserNavigator;
import com.talnodex.util.CommonUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.zxing.CameraManager;
import com.talnodex.zxing.CaptureActivity;
import com.talnodex.zxing.CaptureHandler;
import com.talnodex.zxing.InactivityTimer;
import com.talnodex.zxing.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 页面:扫描二维码
 *
 */
public class ScanQRCodeActivity extends CaptureActivity {

    /**
     * True between surfaceCreated and surfaceDestroyed; lets onResume reuse a surface that
     * survived a pause instead of waiting for a callback.
     */
    private boolean hasSurface;

    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Null until initCamera succeeds and again after onPause; getHandler returns it as it is.
     */
    private CaptureHandler captureHandler;
    private ViewfinderView viewfinderView;
    private FrameLayout captureFrame;
    private ImageView scanLine;
    private Thread scanLineThread;

    private String phoneNumber;
    private String passwordMD5;

    private String action;
    /**
     * Reset to null on every resume, so each CaptureHandler is built with null formats and
     * character set.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private GuestSession guest;

    @Override
    protected boolean isUserTrackEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManagerHelper.addActivity(this);
        guest = GuestSession.getGuest();
        phoneNumber = guest.getPhoneNumber();
        // Unlike the permission check below, this branch does not return, so setup continues after
        // finish().
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.wufahuoqushoujihao));
            finish();
        }
        passwordMD5 = guest.getPasswordMD5();
        setContentView(R.layout.activity_scan_qr_code);
        ButterKnife.bind(this);

        // 先检查拍照权限
        if (!CommonUtils.hasPermission(this, android.Manifest.permission.CAMERA)) {
            Toast.makeText(this, ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyong), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 初始化 CameraManager
        CameraManager.init(getApplicationContext());
        // The activity registers itself as the camera callback, so a denied permission comes back
        // through onCameraPermissionDenied.
        CameraManager.get().setCameraCallback(this);
        // Optional action extra; action stays null when the intent lacks it.
        if (getIntent().hasExtra("action")) {
            action = getIntent().getStringExtra("action");
        }

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        captureFrame = (FrameLayout) findViewById(R.id.fl_capture);


        // 扫描框位置回调,此处不处理
        viewfinderView.setCallBack(new ViewfinderView.ViewfinderViewCallback() {
            @Override
            public void onCameraRect(Rect cameraRect, int screenHeight) {
            }
        });

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        // Open failures are only printed; the page stays up, and initCamera returns without a
        // handler if the driver also fails to open.
        try {
            CameraManager.get().openCamera();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);

        // The runnable runs directly on the UI thread through runOnUiThread, which startAnimation
        // needs. The line moves from the top of its parent to 0.999 of the parent's height in 2500
        // ms and restarts forever.
        scanLineThread = new Thread(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation mouseMoveAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.0f,
                        Animation.RELATIVE_TO_PARENT, 0.999f
                );
                mouseMoveAnimation.setDuration(2500);
                mouseMoveAnimation.setRepeatCount(Animation.INFINITE);
                mouseMoveAnimation.setRepeatMode(Animation.RESTART);
                scanLine.startAnimation(mouseMoveAnimation);
            }
        });
        runOnUiThread(scanLineThread);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview on old Android versions and
        // ignored on newer ones.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // Beeping is allowed only in normal ringer mode, so silent or vibrate mode turns it off;
        // vibration is enabled either way.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        // 页面统计
        PageTracker.onPageResume(this);
    }

    /**
     * Quitting and dropping the handler here lets initCamera create a new one on resume, because
     * it builds one only when the field is null.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (captureHandler != null) {
            captureHandler.quit();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();

        PageTracker.onPagePause(this);
    }

    /**
     * Stops the inactivity timer and releases the beep player before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (scanLineThread != null) {
            scanLineThread.interrupt();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * 处理扫描结果
     *
     * @param result 结果
     */
    @Override
    public void handleDecodeResult(Result result, Bitmap barcode) {
        // Resets the inactivity timer and beeps or vibrates before parsing. An empty text, or one
        // that InviteInfo.fromUrl cannot parse, shows a toast and closes the scanner.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = result.getText();
        if (resultString.equals("")) {
            ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.wufacongcierweimazhongsaomiao1));
            finish();
        } else {
            InviteInfo inviteInfo = InviteInfo.fromUrl(resultString);
            if (inviteInfo == null) {
                ToastUtil.showToastFromApp(this, ResourceHelper.getString2(R.string.wufacongcierweimazhongsaomiao1));
                finish();
                return;
            }
            String entCode = inviteInfo.getUserEntCode();
            String deptCode = inviteInfo.getDeptCode();

            // The guide-line flag decides the target: true goes to register-and-apply, false to
            // apply-only; both receive the invite's enterprise and department codes and the
            // session phone number.
            if (guest.isGuideLine()) {
                //跳转到 注册并申请加入企业
                UserNavigator.gotoRegisterApplyJoin(this, entCode, deptCode, phoneNumber);
            } else {
                //跳转到 申请加入企业
                UserNavigator.gotoApplyJoin(this, entCode, deptCode, phoneNumber);
            }
        }
    }

    /**
     * Driver open errors end setup with no message and leave captureHandler null, so no decoding
     * starts; otherwise a handler is built once per resume.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (captureHandler == null) {
            captureHandler =
                    new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The flag keeps a repeated surfaceCreated from opening the driver again.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    /**
     * Only clears the flag; the camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return captureHandler;
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    /**
     * Builds the player at most once and only when beeping is allowed. Volume keys are routed to
     * the music stream, the raw beep is loaded at volume 0.1 and prepared synchronously. On an
     * IOException the player is dropped, so later scans vibrate without sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * Vibration length in milliseconds for each decoded code.
     */
    private static final long VIBRATE_DURATION = 200L;

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Clears the camera callback before finishing so no further camera events reach this page.
     */
    @Override
    public void onCameraPermissionDenied() {
        Toast.makeText(this, ResourceHelper.getString2(R.string.paizhaobeijinzhi_qingzaishouquan), Toast.LENGTH_SHORT).show();
        CameraManager.get().setCameraCallback((CameraManager.CameraCallback) null);
        finish();
    }

    @OnClick(R.id.top_left_text)
    public void backOnClick() {
        finish();
    }
}
