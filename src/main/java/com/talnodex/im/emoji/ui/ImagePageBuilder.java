/*
 * Splits a list of emoji images into grid pages, one view per page, and wires each grid to a
 * preview popup and a click listener. Page size comes from two integer resources: rows times items
 * per row. During a long-press drag, the builder shares one lazily created popup and the last
 * highlighted cell across all its pages. The item callback forwards the image's uid and priority
 * to the listener held by the superclass.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.application.SOSApplication;
import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.im.emoji.ui.adapter.EmojiGridAdapter;
import com.talnodex.im.emoji.ui.widget.ImageEmojiPopup;
import com.talnodex.im.emoji.ui.widget.LongPressGridView;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 表情图片页面构造器
 */
public class ImagePageBuilder extends EmojiKeyboardCallbacks<EmojiImage> {

    private List<View> pageViews;
    private ImageEmojiPopup popupPreview;
    /**
     * Cell highlighted by the previous drag event; used to clear its selected state when the drag
     * moves to another cell.
     */
    private View lastSelectedView;

    public ImagePageBuilder(Context context, List<EmojiImage> items) {
        super(context, items);
        // The list is created once here, so each buildPages call appends to it rather than
        // replacing it.
        initPageViews();
    }

    @Override
    public EmojiKeyboardCallbacks build() {
        return buildPages();
    }

    private void initPageViews() {
        pageViews = new ArrayList<>();
    }

    public ImagePageBuilder buildPages() {
        // Page i takes items from i*countPerPage up to the smaller of (i+1)*countPerPage and
        // count. For example, with 8 per page, 19 items and a page count of 3, the pages hold
        // indexes 0-7, 8-15 and 16-18.
        int count = getItemCount();
        int countOfPage = getPageCount();
        int countPerPage = getEmojisPerPage();
        for (int i = 0; i < countOfPage; i++) {
            int toIndex = Math.min((i + 1) * countPerPage, count);
            // The slice is copied, so each page keeps its own list independent of the shared item
            // list.
            List<EmojiImage> items = new ArrayList<>();
            items.addAll(getItems().subList(countPerPage * i, toIndex));
            View pageView = createPageView(getContext(), items);
            pageViews.add(pageView);
        }
        return this;
    }

    @Override
    protected List<View> getPageViews() {
        return pageViews;
    }

    @Override
    public int getEmojisPerPage() {
        return getContext().getResources().getInteger(R.integer.rows_image_emoji)
                * getContext().getResources().getInteger(R.integer.count_each_row_image_emoji);
    }

    @Override
    protected View createPageView(Context context, final List<EmojiImage> items) {
        View pageView = View.inflate(context, R.layout.view_emoji_page_image, null);
        LongPressGridView gridView = (LongPressGridView) pageView.findViewById(R.id.gridview);
        final EmojiGridAdapter adapter = new EmojiGridAdapter(SOSApplication.getAppContext(), items, 4);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickMoveListener(new LongPressGridView.OnItemLongClickMoveListener() {
            @Override
            public void onItemLongClickMove(AdapterView<?> parent, View view, int position, int action) {
                // Action 1 with a valid position shows the preview for that cell and highlights
                // it. Any other action, or an out-of-range position, hides the popup and
                // unhighlights the reported view.
                if (action == 1 && position >= 0 && position < items.size()) {
                    EmojiImage item = items.get(position);
                    // The popup is created on first use and reused for every later drag on any
                    // page of this builder.
                    if (popupPreview == null) {
                        popupPreview = new ImageEmojiPopup(getContext());
                    }
                    popupPreview.show(view, item);
                    view.setSelected(true);
                } else {
                    if (popupPreview != null && popupPreview.isShowing()) {
                        popupPreview.dismiss();
                    }
                    view.setSelected(false);
                }

                // When the drag moves to another cell, the earlier cell is unhighlighted, so at
                // most one cell stays selected.
                if (lastSelectedView != null && lastSelectedView != view) {
                    lastSelectedView.setSelected(false);
                }

                lastSelectedView = view;
            }

            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position) {
                // Positions outside the page list are ignored, and a missing listener makes the
                // event a no-op.
                if (position >= 0 && position < items.size()) {
                    EmojiImage item = items.get(position);
                    EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener = getItemClickListener();
                    if (itemClickListener != null) {
                        itemClickListener.onEmojiItemClick(view, item.getUid(), item.getPriority());
                    }
                }
            }
        });

        // A transparent selector stops the grid from drawing its default highlight, so only the
        // selected state set above marks a cell.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return pageView;
    }
}
