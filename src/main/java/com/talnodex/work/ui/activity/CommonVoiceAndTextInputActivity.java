/*
 * Lets the user edit a piece of text by typing or by dictating through the iFlytek
 * SpeechRecognizer, then hands the text back to the caller. Intent extras set the hint, the
 * starting text, the optional title, the header name and whether editing is allowed. The confirm
 * button is enabled only while the trimmed text is non-empty, and confirming returns the text as
 * "new_content" with RESULT_OK. Pressing the voice button asks for microphone permission and
 * starts recognition with a volume popup. Releasing the button or reaching the end of speech stops
 * recording and shows a progress dialog; a result, an error or a 20-second timer dismisses it, and
 * recognized text is inserted at the cursor.
 */
package com.talnodex.work.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.DialogManager;
import com.talnodex.log.Logs;
import com.talnodex.mgm.jdy.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionHelper;
import com.talnodex.util.JsonUtils;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.dialog.MessageDialog;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommonVoiceAndTextInputActivity extends UserTrackActivity implements View.OnClickListener {
    private TextView topLeftText;
    private TextView rightText;
    private TextView titleText;
    private ScrollView scrollView;
    private EditText contentEdit;
    private TextView activityNameText;

    /**
     * Created on the first press that gets permission and reused for later presses; it stays null
     * until then, so the release handler and teardown check it before use.
     */
    private SpeechRecognizer mIat;//语音识别器
    //弹出dialog
    private PopupWindow mVolumePopupWindow;
    private ImageView mVolumeIcon;
    private ImageView mVoiceBtn;
    /**
     * Set by startTimeout and cancelled and cleared by hideLoading, so the next showLoading gets a
     * fresh Timer, because a cancelled java.util.Timer cannot schedule again.
     */
    private Timer mTimeoutTimer;

    /**
     * Built on the first failure and shown again for later failures.
     */
    MessageDialog mMessageDialog;
    int ret = 0;// 函数调用返回值
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logs.debug("CommonVoiceAndTextInputActivity", "SpeechRecognizer init() code = " + code);
        }
    };
    /**
     * Receives the callbacks of each session started in startListening.
     */
    private RecognizerListener mRecoListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Logs.error("error", ResourceHelper.getString2(R.string.dangqianzhengzaishuohua_yinliangda) + i);
            // Maps the volume level onto four icons: 0 or below gives msc_volume_1, 1 to 10 gives
            // msc_volume_2, 11 to 20 gives msc_volume_3 and above 20 gives msc_volume_4; a level
            // of 15 shows msc_volume_3.
            if (i <= 0) {
                mVolumeIcon.setImageResource(R.drawable.msc_volume_1);
            } else if (i > 0 && i <= 10) {
                mVolumeIcon.setImageResource(R.drawable.msc_volume_2);
            } else if (i > 10 && i <= 20) {
                mVolumeIcon.setImageResource(R.drawable.msc_volume_3);
            } else if (i > 20) {
                mVolumeIcon.setImageResource(R.drawable.msc_volume_4);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            System.out.println(ResourceHelper.getString2(R.string.kaishishuohua));
        }

        @Override
        public void onEndOfSpeech() {
            System.out.println(ResourceHelper.getString2(R.string.jieshushuohua));
            // The recognizer has heard the end of speech, so the popup closes and loading shows
            // until onResult or onError arrives.
            stopListening();
            showLoading();
        }

        /**
         * 最终结果
         * @param recognizerResult
         * @param b
         */
        @Override
        public void onResult(RecognizerResult recognizerResult, boolean b) {
            //解析json
            String mJsonParser = JsonUtils.parseResult(recognizerResult.getResultString());
            // Inserted at the selection start rather than appended, so dictation lands at the
            // cursor and any selected text stays in place; since initViews puts the cursor at the
            // end, the first result follows the starting text.
            contentEdit.getText().insert(contentEdit.getSelectionStart(), mJsonParser);
            // The result ends the wait, which also cancels the pending timeout.
            hideLoading();
            stopListening();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
        }

        /**
         * 失败
         * @param speechError
         */
        @Override
        public void onError(SpeechError speechError) {
            System.out.println(speechError.getPlainDescription(true));
            hideLoading();
            showErrorDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_voice_text_input);
        initViews();
    }

    /**
     * Each extra falls back to an empty string, or to true for "can_edit", when its key is absent,
     * but the Intent must carry an extras bundle.
     */
    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText(null);
        topLeftText.setOnClickListener(this);
        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        String activityName = getIntent().getExtras().getString("activity_name", "");
        activityNameText.setText(activityName);
        activityNameText.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.top_right_text);
        rightText.setText(ResourceHelper.getString2(R.string.queding));
        rightText.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);
        contentEdit = (EditText) findViewById(R.id.content);
        contentEdit.setHint(getIntent().getExtras().getString("hint_content", ""));
        contentEdit.setText(getIntent().getExtras().getString("original_content", ""));
        // Moves the cursor to the end so typing and dictation continue after the starting text.
        Selection.setSelection(contentEdit.getText(), contentEdit.getText().length());
        String lefttoptitle = getIntent().getExtras().getString("left_top_title", "");
        // Without a title the title view is hidden and the scroll view gets 318dp; with a title it
        // gets 270dp, leaving room for the title.
        if (TextUtils.isEmpty(lefttoptitle)) {
            titleText.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = TimeUtils.dpToPx(this, 318.0F);
            scrollView.setLayoutParams(params);
        } else {
            titleText.setText(lefttoptitle);
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.height = TimeUtils.dpToPx(this, 270.0F);
            scrollView.setLayoutParams(params);
        }
        // Applies the same rule as the TextWatcher below once to the starting text, because the
        // watcher only fires on later changes; a start of "   " counts as empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            rightText.setTextColor(Color.parseColor("#999999"));
            rightText.setEnabled(false);
        }
        //引入view
        mVoiceBtn = (ImageView) findViewById(R.id.xunfei_btn);
        // Inflated with no parent because it becomes the popup's own content; mVolumeIcon is then
        // updated from onVolumeChanged.
        View mVolumeView = LayoutInflater.from(this).inflate(R.layout.layout_msc, null, false);
        mVolumeIcon = (ImageView) mVolumeView.findViewById(R.id.tv_msc_volume);
        //设置dialog样式
        mVolumePopupWindow = new PopupWindow(mVolumeView);
        mVolumePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mVolumePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets up the speech SDK with the app id from resources; this has to happen before
        // createRecognizer is called in startListening.
        SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
        //设置语音识别btn点击事件
        mVoiceBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Permission is requested on every press, and recognition starts only from
                // onGranted.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下动作开始录音
                    PermissionHelper.requestPermissionsInFragment(getSupportFragmentManager(),
                            PermissionConstants.MICROPHONE,
                            new PermissionCallback() {
                                @Override
                                public void onGranted(@NonNull List<String> permissionsGranted) {
                                    // 权限已经获取
                                    startListening();
                                }

                                @Override
                                public void onDenied(@NonNull List<String> permissionsDenied) {
                                    showToast(ResourceHelper.getString2(R.string.baoqian_ninweishouquangaiyingyongluyinquanxian));
                                }
                            },
                            "micro_phone");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//放开动作结束
                    if (mIat != null) {
                        System.out.println(mIat.isListening());
                        // Loading is shown only when this release ends a session that is still
                        // listening, so a release after onEndOfSpeech has already stopped it does
                        // not show loading again.
                        if (mIat != null && mIat.isListening()) {
                            showLoading();
                        }
                        stopListening();
                    }
                }
                // Returning false leaves the event unconsumed, so other touch handling on the
                // button still runs.
                return false;
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text decides the state, so whitespace alone keeps confirm grey and
                // disabled; non-empty text restores the normal style.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    rightText.setTextColor(Color.parseColor("#999999"));
                    rightText.setEnabled(false);
                } else {
                    rightText.setTextAppearance(CommonVoiceAndTextInputActivity.this, R.style.new_comm_range_textview);
                    rightText.setEnabled(true);
                }
            }
        });
        // In read-only mode, removing the key listener blocks typing, and hiding the confirm and
        // voice buttons removes the other ways to change or return the text.
        if (!getIntent().getExtras().getBoolean("can_edit", true)) {
            contentEdit.setKeyListener(null);
            rightText.setVisibility(View.GONE);
            mVoiceBtn.setVisibility(View.GONE);
        }
    }

    private void showToast(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Back closes without setting a result, while confirm returns the text.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {
            String editContent = contentEdit.getText().toString();
            // Confirm is disabled while the trimmed text is empty, so this untrimmed check is a
            // second guard.
            if (TextUtils.isEmpty(editContent)) {
                ToastUtil.showLongToast(this, ResourceHelper.getString2(R.string.neirongbunengweikong));
            } else {
                Intent intent = new Intent();
                intent.putExtra("new_content", editContent);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 開始錄音
     */
    private void startListening() {
        // The popup is shown only when it is not already showing, so repeated presses do not stack
        // it.
        if (mVolumePopupWindow != null) {
            if (!mVolumePopupWindow.isShowing()) {
                View view = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_common_voice_text_input, null, false);
                mVolumePopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        }
        if (mIat == null) {
            mIat = SpeechRecognizer.createRecognizer(this, initListener);
        }
        // Parameters are applied again before every session, including when the recognizer is
        // reused.
        setRecognizerParams();
        ret = mIat.startListening(mRecoListener);
    }

    /**
     * 結束錄音
     */
    private void stopListening() {
        //結束錄音
        if (mVolumePopupWindow != null) {
            if (mVolumePopupWindow.isShowing()) {
                mVolumePopupWindow.dismiss();
            }
        }
        // Stops recording but keeps the recognizer for the next press; onDestroy calls cancel as
        // well.
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    /**
     * Sets the session to Mandarin Chinese with a speech timeout of 120000 ms, which is two
     * minutes.
     */
    @SuppressLint("SdCardPath")
    public void setRecognizerParams() {
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置录音超时时间
        mIat.setParameter("speech_timeout", "120000");
    }

    /**
     * Every display of the progress dialog schedules a 20-second timeout.
     */
    private void showLoading() {
        DialogManager.getInstance(this).showProgress(getString(R.string.workdaily_msc_loading), getString(R.string.common_please_later));
        startTimeout();
    }

    /**
     * Works when no dialog or timer is active, because the timer is null-checked before it is
     * cancelled.
     */
    private void hideLoading() {
        DialogManager.getInstance(this).dismissProgressDialog();
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    private void showErrorDialog() {
        // Posted to the UI thread because startTimeout also calls this from the Timer's background
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mMessageDialog != null) {
                    mMessageDialog.show();
                } else {
                    mMessageDialog = new MessageDialog(CommonVoiceAndTextInputActivity.this,
                            ResourceHelper.getString2(R.string.wufashibie),
                            ResourceHelper.getString2(R.string.wufashibienindeyuyin_jian));
                    mMessageDialog.show();
                    mMessageDialog.setOnConfirmListener(new MessageDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            mMessageDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reuses an existing timer. Unless hideLoading cancels it first, the task runs after 20000 ms,
     * closes the progress dialog and reports that recognition failed.
     */
    private void startTimeout() {
        if (mTimeoutTimer == null) {
            mTimeoutTimer = new Timer();
        }
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, so the loading dialog is dismissed
                // on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                showErrorDialog();
            }
        }, 20000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ends any session or popup left over when the activity returns to the foreground.
        stopListening();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the progress dialog and cancels its timeout, and ends the popup and any
        // recognition, so none of them outlives this activity.
        hideLoading();
        stopListening();
        if (mIat != null) {
            // After stopping, cancel discards the recognizer's session before the activity goes
            // away.
            mIat.cancel();
        }
        super.onDestroy();
    }

}
