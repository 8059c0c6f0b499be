/*
 * Drives the visual feedback of the hold-to-talk button. Constructing it inflates a popup with a
 * mic image and a hint, then attaches a VoiceTouchListener to the button, which records audio and
 * reports through touchCallback. The callback shows the popup on start, changes the hint as the
 * finger moves and scales the mic drawable by loudness. On finish or error it releases the button
 * and dismisses the popup; only a finished recording is passed on to voiceListener.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.support.voice;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.mgm.jdy.R;

public class VoiceButtonView {

    private Context context;

    private View parentView;// 顶层view,为了popupWindow在他之上

    private PopupWindow popupWindow;

    private TextView voiceButton;

    private TextView hintView;

    private ImageView micImage;

    private VoiceViewListener voiceListener;

    /**
     * The touchCallback field initializer runs before this constructor body, so the field is
     * already non-null when initPopup hands it to VoiceTouchListener.
     */
    public VoiceButtonView(View parentView, TextView voiceButton) {
        this.parentView = parentView;
        this.voiceButton = voiceButton;
        this.context = parentView.getContext();
        initPopup();
    }

    public void setVoiceListener(VoiceViewListener listener) {
        voiceListener = listener;
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_voice_record, null, false);
        micImage = (ImageView) contentView.findViewById(R.id.mic_image);
        hintView = (TextView) contentView.findViewById(R.id.recording_hint);

        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // The listener is not stored here; it registers itself as the button's touch listener, and
        // that registration keeps it alive.
        new VoiceTouchListener(context, voiceButton, touchCallback);
    }

    private void showPopup() {
        if (null == popupWindow) {
            initPopup();
        }
        // Keeps onStart from showing the popup twice while it is already visible. Gravity.CENTER
        // with zero offsets places the popup in the middle of parentView's window.
        if (!popupWindow.isShowing()) {
            if (parentView == null) {
                throw new IllegalStateException("parentView is null,please setParentView");
            }
            //TODO 此处显示位置待确认
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private String getStringRes(int resId) {
        return getResources(context).getString(resId);
    }

    private Resources getResources(Context context) {
        return context.getResources();
    }

    VoiceTouchListener.TouchCallback touchCallback = new VoiceTouchListener.TouchCallback() {
        @Override
        public void onStart() {
            showPopup();
            voiceButton.setPressed(true);
            hintView.setText(getResources(context).getString(R.string.move_up_to_cancel));
            hintView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onMove(float x, float y) {
            // Touch coordinates are relative to the button, so a negative y means the finger has
            // slid above its top edge, where releasing cancels the recording in
            // VoiceTouchListener's ACTION_UP.
            if (y < 0) {
                hintView.setText(getStringRes(R.string.release_to_cancel));
                hintView.setBackgroundResource(R.drawable.recording_text_hint_bg);
            } else {
                hintView.setText(getStringRes(R.string.move_up_to_cancel));
                hintView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        @Override
        public void onAmplitude(double amplitude, long time) {
            Drawable drawable = micImage.getDrawable();
            // Maps decibels onto a drawable level in the range 0 to 10000: 0 dB gives 3000, 60 dB
            // gives 3000 + 3600 = 6600, and the loudest 16-bit reading, about 90.3 dB, gives about
            // 8418.
            drawable.setLevel((int) (3000 + 6000 * amplitude / 100));
        }

        @Override
        public void onFinish(String file, long time) {
            voiceButton.setPressed(false);
            dismissPopup();

            if (voiceListener != null) {
                voiceListener.onFinish(file, time);
            }
        }

        // Also reached on cancel, because VoiceRecorder2.cancel reports through onError, so a
        // cancelled recording dismisses the popup without ever reaching voiceListener.
        @Override
        public void onError(String message) {
            voiceButton.setPressed(false);
            dismissPopup();
        }
    };

    /**
     * Receives only completed recordings: the file path and the duration in milliseconds.
     */
    public interface VoiceViewListener {
        void onFinish(String file, long time);
    }
}
