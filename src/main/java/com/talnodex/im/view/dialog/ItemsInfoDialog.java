/*
 * Builds a vertical list dialog from a list of strings and reports which row was tapped.
 * newInstance stores a copy of the list in the arguments under "title", initData reads it back,
 * and initViews adds one centered TextView per string to the root LinearLayout, with a thin
 * divider between rows. A tap dismisses the dialog and passes the row's index, text and view to
 * the listener. onDismiss clears the listener, so it has to be set again for each showing.
 */
package com.talnodex.im.view.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.ResourceHelper;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.jdy.R;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemsInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Read from the arguments in initData. It stays null when the dialog has no arguments.
     */
    private List<String> items;
    private ItemClickListener itemClickListener;

    public static ItemsInfoDialog newInstance(List<String> items) {
        ItemsInfoDialog infoDialog = new ItemsInfoDialog();
        Bundle args = new Bundle();
        // Bundle stores string lists only as ArrayList, hence the copy. The key "title" holds the
        // whole item list.
        args.putStringArrayList("title", new ArrayList<String>(items));
        infoDialog.setArguments(args);
        return infoDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.items_parent_view;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            this.items = args.getStringArrayList("title");
        }
    }

    @Override
    protected void initViews(View view) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the rows' own drawing shows.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // Every row is 250dp wide and 55dp tall; the divider shares that width and is 0.5dp tall.
        int heightPx = DensityUtil.dip2px(getActivity(), 55);
        int widthPx = DensityUtil.dip2px(getActivity(), 250);
        LinearLayout.LayoutParams lpText = new LinearLayout.LayoutParams(widthPx, heightPx);

        int heightPxLine = DensityUtil.dip2px(getActivity(), 0.5f);
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(widthPx, heightPxLine);

        for (int i = 0; i < items.size(); i++) {
            TextView dialogTextItem = new TextView(getActivity());
            dialogTextItem.setGravity(Gravity.CENTER);

            String line = items.get(i);
            // Rows whose text begins with the R.string.shanchu string are drawn in main_red; all
            // others, including empty ones, are drawn in light_black.
            if (!TextUtils.isEmpty(line) && line.startsWith(
                ResourceHelper.getString(R.string.shanchu))) {
                dialogTextItem.setTextColor(getResources().getColor(R.color.main_red));
            } else {
                dialogTextItem.setTextColor(getResources().getColor(R.color.light_black));
            }
            // Index and text are kept as view tags so the single shared onClick can tell rows
            // apart.
            dialogTextItem.setTag(R.id.position, i);
            dialogTextItem.setTag(R.id.data, items.get(i));
            dialogTextItem.setText(items.get(i));
            dialogTextItem.setOnClickListener(this);
            ((LinearLayout) view).addView(dialogTextItem, lpText);
            // Dividers go only between rows: three items give three rows and two lines.
            if (i != items.size() - 1) {
                View viewLine = new View(getActivity());
                viewLine.setBackgroundColor(
                    getActivity().getResources().getColor(R.color.divider_line));
                ((LinearLayout) view).addView(viewLine, lpLine);
            }
        }
    }

    @Override
    public void onClick(View v) {
        dismissSafely();
        // The tags were set as an Integer and a String in initViews, so these casts match.
        int position = (int) v.getTag(R.id.position);
        String item = (String) v.getTag(R.id.data);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item, v);
        }
    }

    public interface ItemClickListener {

        void onItemClick(int position, String item, View view);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clearing the listener ends the dialog's reference to the caller once it is dismissed.
        itemClickListener = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // 如果fragment的onSaveInstanceState方法已经被调用，show会抛出IllegalStateException，此处忽略
        }
    }
}
