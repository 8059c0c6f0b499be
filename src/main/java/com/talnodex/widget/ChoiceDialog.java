package com.talnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog built from a layout whose choice views (given by id) each report themselves to the
 * listener when tapped. It sits at the bottom of the screen, full width.
 */
public class ChoiceDialog extends Dialog {

    public interface OnChoiceListener {
        void onChoice(View view);
    }

    private OnChoiceListener choiceListener;

    public ChoiceDialog(Context context, int layoutId, int[] choiceIds, int themeId) {
        super(context, themeId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        for (int id : choiceIds) {
            View choice = findViewById(id);
            if (choice != null) {
                choice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (choiceListener != null) {
                            choiceListener.onChoice(v);
                        }
                    }
                });
            }
        }
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        choiceListener = listener;
    }

    /** The window animation style of the dialog. */
    public void setAnimationStyle(int styleId) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(styleId);
        }
    }
}
