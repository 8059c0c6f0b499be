/*
 * Shows a list of text rows above a cancel view from the layout. setItems rebuilds the list from a
 * string array, creating one 48dp-tall TextView per entry with a thin divider between neighbours.
 * Tapping a row passes its text and array index to itemListener, if one is set, and then dismisses
 * the dialog. The cancel view only dismisses.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

public class CancelMenuDialog extends Dialog {

    /**
     * Kept so the row and divider views can be created after the constructor returns.
     */
    private final Context context;
    private final LinearLayout menuRoot;

    private OnItemClickListener itemListener;

    /**
     * Opaque ARGB colour and a size in sp, read by createItemView each time a row is built.
     */
    private int textColor = 0xff333333;
    private int textSize = 16;

    public interface OnItemClickListener {
        void onItemClick(String text, int position);
    }

    public CancelMenuDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;

        setContentView(R.layout.dialog_menu_cancel);

        menuRoot = (LinearLayout) findViewById(R.id.ll_menu_root);

        View cancelView = findViewById(R.id.quxiao);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public CancelMenuDialog setItems(String[] items) {
        // Clearing first lets a repeated call replace the rows; a null or empty array leaves the
        // list empty.
        menuRoot.removeAllViews();

        if (items == null || items.length == 0) {
            return this;
        }

        int count = items.length;
        for (int index = 0; index < count; index++) {
            String text = items[index];
            View itemView = createItemView(text, index);
            menuRoot.addView(itemView);
            // Dividers go only between rows, so 3 items give row, divider, row, divider, row, for
            // 5 children.
            if (index < count - 1) {
                View divider = createDivider();
                menuRoot.addView(divider);
            }
        }

        return this;
    }

    private View createDivider() {
        View divider = new View(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(context, 0.5f));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(ResourceHelper.getColorValue(R.color.divider_line));
        return divider;
    }

    /**
     * text and position are final so the click handler can capture them; itemListener is read at
     * click time, so it can be set after setItems.
     */
    private View createItemView(final String text, final int position) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(context, 48.0f)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        // The int is widened to a float and treated as sp, so 16 means 16sp.
        textView.setTextSize(textSize);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(text, position);
                }
                dismiss();
            }
        });

        return textView;
    }

    public CancelMenuDialog setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }
}
