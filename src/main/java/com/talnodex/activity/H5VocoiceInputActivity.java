/*
 * Lets the user edit a piece of text by typing or by press-and-hold dictation, and returns the
 * result to the caller. initViews reads the title and starting text from the intent extras and
 * wires the controls. Pressing the microphone image asks for microphone permission and starts
 * recognition once it is granted; releasing it stops recording. While the final result is awaited,
 * a progress dialog runs with a 20-second Timer. SpeechResultListener inserts recognized text at
 * the cursor, and the confirm button returns the text under "new_content" with RESULT_OK.
 */
package com.talnodex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.lib.common.utils.ToastUtils;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改内容- 语音输入
 */
public class H5VocoiceInputActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * Holds the text that is returned on confirm, and dictated text is inserted into it. It is set
     * to GONE whenever its trimmed text is empty, and hintLayout is shown in its place.
     */
    private EditText contentEdit;
    private TextView leftText;
    private TextView activityNameText;
    private TextView rightText;
    private LinearLayout hintLayout;
    private ImageView voiceImage;
    private ImageView volumeImage;
    /**
     * Built once in initViews around the volume layout; startRecognition shows it and
     * stopRecognition dismisses it.
     */
    private PopupWindow popupWindow;
    /**
     * Created lazily by scheduleTimeout and cancelled and nulled by dismissProgress, so each
     * dismissal forces a new Timer for the next timeout.
     */
    private Timer timer;

    /**
     * 语音识别对象
     */
    private SpeechRecognizer recognizer;
    /**
     * Stores the return code of the latest startListening call.
     */
    int listenCode = 0;

    /**
     * 语音识别初始化监听器
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // The init code is only logged; startRecognition goes ahead whatever the code is.
            Logs.debug("H5VocoiceInputActivity", "SpeechRecognizer init() code = " + code);
        }
    };
    /**
     * One listener instance is reused for every startListening call, so each of its callbacks
     * works on this activity's views.
     */
    private RecognizerListener recognizerListener = new H5VocoiceInputActivity.SpeechResultListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_vocoice_input);

        // The intent must carry an extras bundle, because initViews reads "activity_name" and
        // "original_content" from getExtras() without a null check.
        initViews();
    }

    private void initViews() {
        leftText = (TextView) findViewById(R.id.top_left_text);
        leftText.setText(R.string.back);
        leftText.setOnClickListener(this);

        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        // Defaults to an empty title when the key is absent.
        String activityName = getIntent().getExtras().getString("activity_name", "");
        activityNameText.setText(activityName);
        activityNameText.setOnClickListener(this);

        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText(ResourceHelper.getString2(R.string.queding));
        rightText.setOnClickListener(this);

        contentEdit = (EditText) findViewById(R.id.content);
        String originalContent = getIntent().getExtras().getString("original_content", "");
        contentEdit.setText(originalContent);
        // Puts the cursor at the end, so dictation inserted at the selection start is appended
        // after the original text.
        Selection.setSelection(contentEdit.getText(), contentEdit.getText().length());

        hintLayout = (LinearLayout) findViewById(R.id.layout_hint);
        // The check uses trimmed text, so a starting text of "   " counts as empty: the hint is
        // shown and the edit field is hidden.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            hintLayout.setVisibility(View.VISIBLE);
            contentEdit.setVisibility(View.GONE);
        } else {
            hintLayout.setVisibility(View.GONE);
            contentEdit.setVisibility(View.VISIBLE);
        }
        //初次进入，输入框为空时，确定业务不可点击
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            rightText.setTextColor(Color.parseColor("#999999"));
            rightText.setEnabled(false);
        }

        voiceImage = (ImageView) findViewById(R.id.img_voice);

        // Inflated without a parent because it becomes the popup's content; onVolumeChanged
        // updates the volumeImage found inside it.
        View voiceLayout = LayoutInflater.from(this).inflate(R.layout.layout_msc, null, false);
        volumeImage = (ImageView) voiceLayout.findViewById(R.id.tv_msc_volume);
        popupWindow = new PopupWindow(voiceLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The speech utility is set up with the app id here, before startRecognition creates any
        // recognizer.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
        voiceImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Recognition starts only inside onGranted. If the finger lifts before permission
                // arrives, ACTION_UP finds no recognizer (on first use) or one that is not
                // listening.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    PermissionHelper.requestPermissionsInFragment(H5VocoiceInputActivity.this.getSupportFragmentManager(), PermissionConstants.MICROPHONE, new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> list) {
                            startRecognition();
                        }

                        @Override
                        public void onDenied(@NonNull List<String> list) {
                            showToast(ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
                        }
                    }, "micro_phone");
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    if(recognizer != null){
                        Logs.debug("H5VocoiceInputActivity", Boolean.toString(recognizer.isListening()));
                        // The spinner and timeout appear only if recording is still live at
                        // release. If onEndOfSpeech already ran, it has shown them itself.
                        if(recognizer.isListening()){
                            showListeningProgress();
                        }
                        stopRecognition();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });
        // The watcher is attached after setText, so the initial text does not fire it; the two
        // checks above set the starting state instead.
        addTextWatcher();
    }

    private void showToast(String msg) {
        ToastUtil.showToastFromApp(this, msg);
    }

    private void addTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the same rule as initViews on every edit: trimmed-empty text greys out and
                // disables confirm and swaps in the hint.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    rightText.setTextColor(Color.parseColor("#999999"));
                    rightText.setEnabled(false);
                    hintLayout.setVisibility(View.VISIBLE);
                    contentEdit.setVisibility(View.GONE);
                } else {
                    // Reapplying the style replaces the grey colour that was set while the text
                    // was empty.
                    rightText.setTextAppearance(H5VocoiceInputActivity.this, R.style.new_comm_range_textview);
                    rightText.setEnabled(true);
                    hintLayout.setVisibility(View.GONE);
                    contentEdit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            // The untrimmed text is returned, so "  hi " comes back as-is. The isEmpty check only
            // catches a truly empty string, because the watcher already disables confirm for
            // whitespace-only text.
            String inputContent = contentEdit.getText().toString();
            if (TextUtils.isEmpty(inputContent)) {
                ToastUtil.showToast(this, ResourceHelper.getString2(R.string.neirongbunengweikong));
            } else {
                Intent intent = new Intent();
                intent.putExtra("new_content", inputContent);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void startRecognition(){
        // With no network the method returns before showing the popup or creating a recognizer.
        if (!TimeUtils.isNetworkAvailable(SOSApplication.getAppContext())) {
            // 网络未连接 ，取消操作
            ToastUtils.showToast(this, ResourceHelper.getString2(R.string.wangluolianjiebukeyong_qingjian));
            return;
        }
        // The popup is shown centred, and only if it is not already showing, so a repeated press
        // does not show it twice.
        if(popupWindow != null && !popupWindow.isShowing()){
            View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.activity_h5_vocoice_input, null);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        // The recognizer is created once and reused for later presses; onDestroy cancels it.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(this, initListener);
        }

        // Parameters are applied before every start, so each session uses the same language,
        // accent and timeout.
        setRecognizerParams();
        listenCode = recognizer.startListening(recognizerListener);
    }

    private void stopRecognition(){
        if (popupWindow != null && popupWindow.isShowing()) {
            // A failed dismiss is logged rather than thrown, so stopListening below still runs.
            try {
                popupWindow.dismiss();
            }catch (Exception e) {
                Logs.errorWithThrowable("H5VocoiceInputActivity", e.getMessage(), e);
            }
        }
        // Stopping ends recording only; the recognition result still arrives later through
        // onResult.
        if(recognizer != null)
            recognizer.stopListening();
    }

    /**
     * Receives the recognizer's callbacks and turns them into text insertion, spinner handling and
     * volume images.
     */
    class SpeechResultListener implements com.iflytek.cloud.RecognizerListener {
        @Override
        public void onBeginOfSpeech() {
            Logs.debug("H5VocoiceInputActivity", ResourceHelper.getString2(R.string.kaishishuohua));
        }

        @Override
        public void onError(SpeechError error) {
            Logs.error("H5VocoiceInputActivity", error.getPlainDescription(true));
            // On error the spinner and its timeout go first, then the failure alert, which only
            // appears while isActivityAlive() holds.
            dismissProgress();
            showNoRecognitionDialog();
        }

        @Override
        public void onEndOfSpeech() {
            Logs.debug("H5VocoiceInputActivity", ResourceHelper.getString2(R.string.jieshushuohua));
            // When the speaker falls silent, recording and the popup end, and the spinner with its
            // 20-second timeout covers the wait for the result.
            stopRecognition();
            showListeningProgress();
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Every onResult call inserts its parsed text, whether or not isLast is set.
            String recognitionResult = JsonUtils.parseResult(result.getResultString());
            // Insertion happens at the cursor; for example, with the cursor at 5 the text goes in
            // after the fifth character. It fires the watcher, which reveals the edit field and
            // enables confirm.
            contentEdit.getText().insert(contentEdit.getSelectionStart(), recognitionResult);
            // Dismissing here also cancels the timer, so the 20-second failure alert does not
            // follow a successful result.
            dismissProgress();
            stopRecognition();
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Maps volume into four images: 0 or below gives msc_volume_1, 1–10 gives
            // msc_volume_2, 11–20 gives msc_volume_3 and above 20 gives msc_volume_4. For example,
            // 15 shows msc_volume_3.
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
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    }

    /**
     * 设置语音识别参数
     */
    @SuppressLint("SdCardPath")
    public void setRecognizerParams() {
        // 设置语言
        recognizer.setParameter("language", "zh_cn");
        // 设置语言区域
        recognizer.setParameter("accent", "mandarin");
        // 设置录音超时时间（毫秒）
        recognizer.setParameter("speech_timeout", "120000");
    }

    /**
     * 语音识别 耗时操作 进度条
     */
    private void showListeningProgress(){
        // The spinner and its timeout appear only while isActivityAlive() holds.
        if (isActivityAlive()) {
            DialogManager.getInstance(this).showProgress(getString(R.string.workdaily_msc_loading), getString(R.string.common_please_later));
            // The timeout is scheduled only together with the spinner, so every timeout has a
            // dialog to dismiss.
            scheduleTimeout();
        }
    }

    /**
     * 转圈
     */
    private void dismissProgress() {
        // Cancelling the timer drops any pending timeout task, and nulling it makes
        // scheduleTimeout build a fresh Timer.
        DialogManager.getInstance(this).dismissProgressDialog();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 语音识别失败提示
     */
    private void showNoRecognitionDialog() {
        if (isActivityAlive()) {
            DialogManager.getInstance(this).showAlert(ResourceHelper.getString2(R.string.wufashibie), ResourceHelper.getString2(R.string.wufashibienindeyuyin_jian),
                    ResourceHelper.getString2(R.string.queren), new DialogManager.DialogButtonListener() {
                        @Override
                        public void onDialogBottomButtonClick() {
                        }
                    });
        }
    }

    private void scheduleTimeout() {
        // A second call before dismissProgress adds another task to the same Timer, so two
        // timeouts can be pending.
        if (timer == null) {
            timer = new Timer();
        }
        // A one-shot task fires after 20 * 1000 = 20000 ms unless dismissProgress cancels it
        // first.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logs.error("jdoe", "rroe---> timer run()...");
                // This runs on the Timer's background thread, so both steps go to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        showNoRecognitionDialog();
                    }
                });
            }
        }, 20 * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any recording and popup still running when the activity returns to the foreground are
        // stopped.
        stopRecognition();
    }

    @Override
    protected void onDestroy() {
        // 结束的时候移除语音识别结果弹框
        // The timeout, the volume popup and any recognition end here too.
        dismissProgress();
        // cancel comes after stopListening and discards whatever session the recognizer still
        // holds.
        stopRecognition();
        if (recognizer != null) {
            recognizer.cancel();
        }
        super.onDestroy();
    }
}
