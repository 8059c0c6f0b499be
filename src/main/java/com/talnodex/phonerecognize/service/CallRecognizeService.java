/*
 * Background service that watches the phone call state and, while an incoming call is ringing,
 * shows a draggable overlay card naming the caller. On ringing it asks PhoneRecognizer to look the
 * number up. The callback draws the card only if the result has params, the call has not yet gone
 * idle and overlay permission is granted; without permission it posts an event instead. The
 * overlay view is created once, reused for later calls, hidden when the phone returns to idle and
 * removed from the window manager only in onDestroy. The isIdle flag is shared between the
 * call-state listener and the asynchronous lookup callback.
 */
package com.talnodex.phonerecognize.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.phonerecognize.PhoneRecognizeEntity;
import com.talnodex.phonerecognize.PhoneRecognizer;
import com.talnodex.phonerecognize.response.FloatPermissionRequestEvent;
import com.talnodex.phonerecognize.util.OverlayPermissionChecker;
import com.talnodex.util.CommonUtils;

import de.greenrobot.event.EventBus;

/**
 * 电话识别服务 提供联系人信息
 */
public class CallRecognizeService extends Service {

    private static final String TAG = "CallRecognizeService";

    private TelephonyManager mTelephonyManager;
    private CallStateListener myPhoneStateListener;

    /**
     * Set false on ringing and true again on idle. The lookup callback checks it so that a result
     * arriving after hang-up does not show a card.
     */
    private boolean isIdle = true;


    @Override
    public IBinder onBind(Intent intent) {
        throw null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logs.info(TAG, "onCreate");
        // Both system services are fetched once here. windowManager must be set before
        // popupFloatWindow runs, because that method adds and updates the overlay through it.
        mTelephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        myPhoneStateListener = new CallStateListener();
        // 注册监听器, 监听通话状态改变
        mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private View floatingButtonView;
    private WindowManager.LayoutParams floatingButtonParams;
    private WindowManager windowManager;

    /**
     * Builds the overlay window on first use. On every call it refreshes the texts and listeners,
     * so the reused view always acts on the entity of the current call.
     */
    private void popupFloatWindow(PhoneRecognizeEntity recognizeEntity) throws Exception {


        if (floatingButtonView == null) {
            floatingButtonView = LayoutInflater.from(this).inflate(R.layout.float_phone_recognize_view, null);
            floatingButtonParams = new WindowManager.LayoutParams();
            // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, while older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                floatingButtonParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                floatingButtonParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            // NOT_FOCUSABLE and NOT_TOUCH_MODAL let touches and key input outside the card reach
            // the screen beneath it.
            floatingButtonParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            int[] screenSize = CommonUtils.getScreenSize(this);
            floatingButtonParams.format = PixelFormat.TRANSLUCENT;
            // The card is 80 percent of the screen width and starts an eighth of the width from
            // the left edge, 100 dp from the top. On a 1080 px wide screen it is 864 px wide at x
            // = 135.
            floatingButtonParams.width = (int) (1.6 * screenSize[0] / 2);
            floatingButtonParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            floatingButtonParams.gravity = Gravity.LEFT | Gravity.TOP;
            floatingButtonView.measure(View.MeasureSpec.makeMeasureSpec(screenSize[0],
                    View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(screenSize[1],
                    View.MeasureSpec.AT_MOST));
            floatingButtonParams.x = (int) (screenSize[0] * 0.125d);
            floatingButtonParams.y = CommonUtils.dp2px(this, 100.0F);
            // Added only once; later calls just make the existing view visible again.
            windowManager.addView(floatingButtonView, floatingButtonParams);
        }
        floatingButtonView.setVisibility(View.VISIBLE);
        TextView title = floatingButtonView.findViewById(R.id.title);
        TextView subTitle = floatingButtonView.findViewById(R.id.subtitle);
        title.setText(recognizeEntity.getTitle());
        subTitle.setText(recognizeEntity.getSubTitle());
        floatingButtonView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFloatView();
            }
        });
        floatingButtonView.setOnTouchListener(new View.OnTouchListener() {

            float rawX;
            float rawY;

            float downX;
            float downY;

            float startRawX;
            float startRawY;

            // Top of the visible display frame, read once when this listener is created. Raw y
            // values are shifted by it so they are measured in the same space as the window's y
            // position.
            float topOffset;

            {
                Rect frame = new Rect();
                floatingButtonView.getWindowVisibleDisplayFrame(frame);
                topOffset = frame.top;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rawX = event.getRawX();
                rawY = event.getRawY() - topOffset;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Offset of the finger inside the card, kept so that dragging moves the
                        // card without snapping its corner to the finger.
                        downX = event.getX();
                        downY = event.getY();
                        startRawX = rawX;
                        startRawY = rawY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updatePosition();
                        break;
                    case MotionEvent.ACTION_UP:
                        updatePosition();
                        // A release within 5 px of the press point on both axes counts as a tap
                        // and opens the detail screen; larger moves are only a drag. For example,
                        // pressing at (300, 400) and releasing at (303, 402) opens the detail.
                        if (Math.abs(rawX - startRawX) < 5 && Math.abs(rawY - startRawY) < 5) {
                            recognizeEntity.openDetail(CallRecognizeService.this);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }

            private void updatePosition() {
                // Places the window so the touch point stays at the same spot inside the card. For
                // a raw x of 500 with the finger 120 px into the card, x becomes 380.
                floatingButtonParams.x = (int) (rawX - downX);
                floatingButtonParams.y = (int) (rawY - downY);
                try {
                    windowManager.updateViewLayout(floatingButtonView, floatingButtonParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only hides the view. It stays attached to the window manager so the next ringing call can
     * reuse it.
     */
    private void removeFloatView(){
        if (floatingButtonView != null){
            try {
                floatingButtonView.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logs.info(TAG, "onDestroy");
        if (mTelephonyManager != null && myPhoneStateListener != null) {
            mTelephonyManager.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Detaches the overlay and clears the field. This is the only place the view is removed
        // from the window manager.
        try {
            if (floatingButtonView != null){
                windowManager.removeView(floatingButtonView);
                floatingButtonView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 自定义手机状态监听器, 监听通话过程中的各种状态
     */
    class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Idle state: hide the card and mark the line idle so that a late lookup result is
                // ignored.
                case TelephonyManager.CALL_STATE_IDLE://挂断
                    Logs.info(TAG, "挂断");
                    removeFloatView();
                    isIdle = true;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://接听
                    Logs.info(TAG, "接听");
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    isIdle = false;
                    Logs.info(TAG, "响铃:" + incomingNumber);
                    // No lookup is started for an empty number or when no user is logged in, and
                    // isIdle is already false at this point.
                    if (TextUtils.isEmpty(incomingNumber)) {
                        Logs.info(TAG,"来电号码为空，不进行识别");
                        break;
                    }
                    if (!ApiUrls.isLoggedIn()){
                        Logs.info(TAG,"未登录，不进行识别");
                        break;
                    }
                    PhoneRecognizer.recognize(incomingNumber, new DataCallback<PhoneRecognizeEntity>() {
                        @Override
                        public void onSuccess(PhoneRecognizeEntity recognizeEntity) {
                            // Entities without params come from null input or from records with no
                            // usable extra data, and are not shown.
                            if (recognizeEntity.hasParams()) {
                                if(!isIdle){
                                    if (OverlayPermissionChecker.hasOverlayPermission(CallRecognizeService.this)) {
                                        try {
                                            popupFloatWindow(recognizeEntity);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Logs.info(TAG, "弹窗失败:" + e.getMessage());
                                        }
                                    } else {
                                        Logs.info(TAG, "没有悬浮窗权限，去请求");
                                        // Nothing is shown for this call. The event goes to
                                        // whichever EventBus subscriber handles permission
                                        // requests.
                                        EventBus.getDefault().post(new FloatPermissionRequestEvent());
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String error) {
                            Logs.info(TAG,error);
                        }
                    });
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Wrappers that start or stop this service with an explicit intent. onCreate registers the
     * call listener and onDestroy unregisters it.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, CallRecognizeService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, CallRecognizeService.class));
    }
}
