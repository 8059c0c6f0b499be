/*
 * Turns an ImageView into a press-and-hold voice input button backed by a speech recognizer.
 * Pressing checks the network, shows a volume popup centered on parentView and starts listening;
 * releasing or the recognizer's end-of-speech stops listening and shows a progress dialog that
 * times out after 10 seconds. Results are parsed from JSON and posted to the VoiceResultListener
 * on the UI thread, while errors and the timeout show a failure alert. setParentView must be
 * called before the first press with network available, otherwise showPopup throws. Detaching
 * dismisses the popup and dialog, cancels recognition and removes the pending timeout.
 */
package com.talnodex.im.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.TimeUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

/**
 * 在 ImageView 基础上拓展语音聊天输入
 */
public class VoiceInputView extends ImageView {
    private Context context;

    /**
     * Created once in the constructor; every touch reuses it.
     */
    private SpeechRecognizer speechRecognizer;

    private ImageView volumeImage;
    private PopupWindow popupWindow;

    private View parentView;
    private VoiceResultListener voiceInputListener;

    public VoiceInputView(Context context) {
        super(context, null);
        init(context);
    }

    public VoiceInputView(Context context, AttributeSet attrs){
        super(context, attrs, 0);
        init(context);
    }

    public VoiceInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 设置弹窗的 parent View
     * @param parentView
     */
    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setVoiceInputListener(VoiceResultListener voiceInputListener) {
        this.voiceInputListener = voiceInputListener;
    }

    /**
     * Field initializers such as initListener run before this body, so they are non-null when
     * initSpeech uses them.
     */
    private void init(Context context) {
        this.context = context;
        initSpeech();
        initViews();
    }

    private void initSpeech(){
        // Registers the app id from resources before the recognizer is created.
        SpeechUtility.createUtility(context, "appid=" + context.getString(R.string.app_id));
        // 创建语音识别对象
        speechRecognizer = SpeechRecognizer.createRecognizer(context, initListener);
        // 设置参数
        speechRecognizer.setParameter("language", "zh_cn");
        // 设置方言
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("speech_timeout","120000");
    }

    private void initViews() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, up and cancel return true so the view keeps receiving the rest of the press; other
        // actions go to ImageView.
        boolean result = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startVoiceRecognition();
                break;

            case MotionEvent.ACTION_UP:
                // Checked before stopping, because stopping ends listening; no dialog appears if
                // listening never started, e.g. when the network was unavailable.
                if (speechRecognizer != null && speechRecognizer.isListening()) {
                    showLoadingDialog();
                }
                stopVoiceRecognition();

                break;

            // A cancelled gesture stops without the loading dialog or timeout.
            case MotionEvent.ACTION_CANCEL:
                stopVoiceRecognition();
                break;

            default:
                result = super.onTouchEvent(event);
                break;
        }

        return result;
    }

    private void startVoiceRecognition() {
        Logs.debug("VoiceInputView", "processVoiceStart");
        // Without network neither the popup nor listening starts, so the later ACTION_UP finds
        // nothing listening.
        if(!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())){
            ToastUtils.showToast(getContext(), ResourceHelper.getString2(R.string.wangluolianjiebukeyong_qingjian));
        }else{
            // Shown before listening starts, so volumeImage exists before any onVolumeChanged
            // callback arrives.
            showPopup();

            if (speechRecognizer != null) {
                speechRecognizer.startListening(recognizerListener);
            }
        }

    }

    private void stopVoiceRecognition() {
        Logs.debug("VoiceInputView", "processVoiceStop");
        dismissPopup();

        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        dismissPopup();
        if (speechRecognizer != null) {
            // cancel, unlike stopListening, ends the session without waiting for a result.
            speechRecognizer.cancel();
        }

        DialogManager.getInstance(context).dismissProgressDialog();
        if (timeoutRunnable != null) {
            removeCallbacks(timeoutRunnable);
        }
    }

    private void createPopupWindow() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.layout_voice_input_begin, null, false);
        volumeImage = (ImageView) popupView.findViewById(R.id.tv_msc_volume);

        // The content-only PopupWindow constructor gives a 0x0 size, so width and height are set
        // to WRAP_CONTENT to make it visible.
        popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showPopup() {
        if (popupWindow == null) {
            createPopupWindow();
        }
        if (!popupWindow.isShowing()) {
            if (parentView == null) {
                // Thrown only when the popup must be shown and setParentView was never called.
                throw new IllegalStateException("parentView is null,please setParentView");
            }
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showLoadingDialog() {
        DialogManager.getInstance(context).showProgress(context.getString(R.string.workdaily_msc_loading),
                context.getString(R.string.common_please_later));

        // If neither onResult nor onError calls hideLoadingDialog within 10000 ms, timeoutRunnable
        // reports failure.
        postDelayed(timeoutRunnable, 1000 * 10);
    }

    private void hideLoadingDialog() {
        DialogManager.getInstance(context).dismissProgressDialog();

        // Removing the timeout keeps a failure alert from appearing after a result has already
        // arrived.
        if (timeoutRunnable != null) {
            removeCallbacks(timeoutRunnable);
        }
    }

    private void showRecognitionFailure() {
        DialogManager.getInstance(context).showAlert(ResourceHelper.getString2(R.string.wufashibie), ResourceHelper.getString2(R.string.wufashibienindeyuyin_jian),
                ResourceHelper.getString2(R.string.queren), new DialogManager.DialogButtonListener() {
            // The button handler does nothing further.
            @Override
            public void onDialogBottomButtonClick() {

            }
        });
    }

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logs.debug("VoiceInputView", "SpeechRecognizer init() code = " + code);
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Logs.error("error", ResourceHelper.getString2(R.string.dangqianzhengzaishuohua_yinliangda)+volume);
            // Picks one of four images: 0 or less gives msc_volume_1, 1 to 10 msc_volume_2, 11 to
            // 20 msc_volume_3, above 20 msc_volume_4; e.g. volume 15 shows msc_volume_3.
            if (volume <= 0) {
                volumeImage.setImageResource(R.drawable.msc_volume_1);
            } else if (volume > 0 && volume <= 10) {
                volumeImage.setImageResource(R.drawable.msc_volume_2);
            } else if (volume > 10 && volume <= 20) {
                volumeImage.setImageResource(R.drawable.msc_volume_3);
            } else if (volume > 20) {
                volumeImage.setImageResource(R.drawable.msc_volume_4);
            }
        }

        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {
            // End of speech detected by the recognizer is handled like a release: stop, then wait
            // for the result behind the dialog.
            stopVoiceRecognition();
            showLoadingDialog();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            final String result = JsonUtils.parseResult(recognizerResult.getResultString());
            // Delivered through post so the listener runs on the UI thread; isLast is not
            // consulted, so each result reaches it.
            post(new Runnable() {
                @Override
                public void run() {
                    if (voiceInputListener != null) {
                        voiceInputListener.onVoiceResult(result);
                    }
                }
            });
            hideLoadingDialog();
            stopVoiceRecognition();
        }

        @Override
        public void onError(SpeechError speechError) {
            hideLoadingDialog();
            showRecognitionFailure();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    /**
     * Posted by showLoadingDialog and removed by hideLoadingDialog or detach.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideLoadingDialog();
            showRecognitionFailure();
        }
    };

    /**
     * Receives the text parsed from the recognizer's result string.
     */
    public interface VoiceResultListener {
        void onVoiceResult(String result);
    }

}
