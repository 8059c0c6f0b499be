/*
 * Shows a list of text rows in a dialog and reports which row the user taps. setItems stores the
 * strings and has refreshItems rebuild rootView, with one centered TextView per string and a thin
 * divider between neighbouring rows. Each row's click handler holds its own index and text, calls
 * the listener if one is set, and then dismisses. The listener field is read at tap time, so it
 * may be set before or after the items, and the setters return the dialog for chaining.
 */
package com.talnodex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.mgm.jdy.R;
import com.talnodex.util.ViewUtils;

import java.util.List;

/**
 * 待选择文字列表弹窗
 */

public class ActionSheetDialog extends Dialog {

    /**
     * Filled by refreshItems; its children alternate between item rows and dividers.
     */
    private final LinearLayout rootView;
    private String[] items;
    private OnItemClickListener listener;

    public ActionSheetDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text_list);
        rootView = (LinearLayout) findViewById(R.id.ll_root_view);
    }

    /**
     * Writes the width into the window's attribute object; either a pixel value or a layout-params
     * constant fits. Does nothing when the dialog has no window.
     */
    public ActionSheetDialog setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            LayoutParams lp = window.getAttributes();
            lp.width = width;
        }
        return this;
    }

    public ActionSheetDialog setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        return this;
    }

    public ActionSheetDialog setItems(String[] items) {
        this.items = items;
        refreshItems();
        return this;
    }

    public ActionSheetDialog setItems(List<String> list) {
        // A null list throws here on toArray, while a null array given to the other overload just
        // leaves the dialog empty.
        this.items = list.toArray(new String[0]);
        refreshItems();
        return this;
    }

    private void refreshItems() {
        // Clearing first lets setItems be called again without the old rows remaining.
        rootView.removeAllViews();
        if (items != null) {
            int length = items.length;
            if (length > 0) {
                for (int i = 0; i < length; i ++) {
                    bindItemClick(createItemView(items[i]), items[i], i);
                    // Dividers go only between rows: three items give item, divider, item,
                    // divider, item, which is five children.
                    if (i != length - 1) {
                        createDivider();
                    }
                }
            }
        }
    }

    /**
     * index and item are final so each anonymous listener keeps the values of its own row.
     */
    private void bindItemClick(View itemView, final String item, final int index) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null ) {
                    listener.onItemClick(ActionSheetDialog.this, index, item);
                }
                dismiss();
            }
        });
    }

    private TextView createItemView(String item) {
        TextView textView  = new TextView(getContext());
        textView.setText(item);
        textView.setTextSize(16f);
        int padding = ViewUtils.dpToPx(getContext(), 10f);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(ResourceHelper.getColorValue(R.color.common_title));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The row is added to rootView here, so refreshItems only uses the returned view to attach
        // the click handler.
        rootView.addView(textView, lp);
        return textView;
    }

    private View createDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(ResourceHelper.getColorValue(R.color.divider_line));
        // The height is half a dp converted to pixels, a hairline across the full width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 0.5f));
        rootView.addView(view, lp);
        return view;
    }

    public ActionSheetDialog setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(ActionSheetDialog dialog, int index, String item);
    }
}
