/*
 * Dialog listing 40dp-tall text rows, separated by thin divider lines, with no cancel row.
 * setItems accepts either strings or an int array. The int overload passes the array through
 * ViewUtils.getStrings and reuses the String[] path. Tapping a row reports its text and array
 * index to itemListener, if one is set, and then dismisses the dialog.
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

public class MenuDialog extends Dialog {

    private final Context context;
    private final LinearLayout menuRoot;

    private OnItemClickListener itemListener;

    /**
     * Opaque ARGB colour and a size in sp, applied to each row as createItemView builds it.
     */
    private int textColor = 0xff333333;
    private int textSize = 16;

    public interface OnItemClickListener {
        void onItemClick(String text, int position);
    }

    public MenuDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        // Must precede setContentView, since window features cannot be requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;

        setContentView(R.layout.dialog_menu);

        menuRoot = (LinearLayout) findViewById(R.id.ll_menu_root);
    }

    public MenuDialog setItems(String[] items) {
        // Clearing first makes a repeated call replace the rows; a null or empty array leaves the
        // menu empty.
        menuRoot.removeAllViews();

        if (items == null || items.length == 0) {
            return this;
        }

        int count = items.length;
        for (int index = 0; index < count; index++) {
            String text = items[index];
            View itemView = createItemView(text, index);
            menuRoot.addView(itemView);
            // Dividers go only between rows: 4 items give 4 rows and 3 dividers, 7 children in
            // all.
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

    public MenuDialog setItems(int[] items) {
        // Delegates to the String[] overload, so both overloads share the clearing, divider and
        // click behaviour.
        return setItems(ViewUtils.getStrings(items));
    }

    private View createItemView(final String text, final int position) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(context, 40.0f)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(text, position);
                }
                // Dismisses after the listener call, and also when no listener is set.
                dismiss();
            }
        });

        return textView;
    }

    public MenuDialog setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
        return this;
    }
}
