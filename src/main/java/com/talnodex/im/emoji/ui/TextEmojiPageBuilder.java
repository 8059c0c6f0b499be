/*
 * Builds grid pages for a text emoji set, reserving the last cell of each page for a delete key.
 * Items are cut into pages one smaller than the grid, each page gets the delete key appended, and
 * each cell gets a display name looked up through EmojiUtils for the set uid. A long-press drag
 * previews the cell under the finger in a shared popup. The item callback either inserts that
 * emoji's name into the input field or deletes from it. setUid must be called before buildPages,
 * since page creation reads uid.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.talnodex.ResourceHelper;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.emoji.ui.adapter.EmojiGridAdapter;
import com.talnodex.im.emoji.ui.widget.DefaultEmojiView;
import com.talnodex.im.emoji.ui.widget.LongPressGridView;
import com.talnodex.im.emoji.ui.widget.TextEmojiPopup;
import com.talnodex.mgm.jdy.R;

import java.util.ArrayList;
import java.util.List;

public class TextEmojiPageBuilder extends EmojiKeyboardCallbacks<String> {

    private List<View> pageViews;
    private String uid;

    private EditText inputEditView;
    private TextEmojiPopup popupPreview;

    public TextEmojiPageBuilder(Context context, EditText inputEditView, List<String> items) {
        super(context, items);
        this.inputEditView = inputEditView;
    }

    @Override
    public EmojiKeyboardCallbacks build() {
        return buildPages();
    }

    public TextEmojiPageBuilder setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public TextEmojiPageBuilder buildPages() {
        int count = getItemCount();
        int countOfPage = getPageCount();
        int countPerPage = getEmojisPerPage();

        // Recreated on each call, so rebuilding replaces earlier pages instead of appending to
        // them.
        pageViews = new ArrayList<>();
        for (int i = 0; i < countOfPage; i++) {
            // Uses the same slicing as image pages. For example, with 20 per page, 45 items and a
            // page count of 3, the pages hold indexes 0-19, 20-39 and 40-44, and each page then
            // gains the delete key.
            int toIndex = Math.min((i + 1) * countPerPage, count);
            List<String> items = new ArrayList<>();
            items.addAll(getItems().subList(countPerPage * i, toIndex));
            View pageView = createPageView(getContext(), items);
            pageViews.add(pageView);
        }
        return this;
    }

    @Override
    public List<View> getPageViews() {
        return pageViews;
    }

    /**
     * 每页的表情数，留出一格给删除键
     */
    @Override
    public int getEmojisPerPage() {
        // Columns times rows minus one; for example, a 7 by 3 grid holds 20 emojis plus the delete
        // key.
        return getContext().getResources().getInteger(R.integer.emoji_count_of_each_row)
                * getContext().getResources().getInteger(R.integer.emoji_row_of_each_page) - 1;
    }

    @Override
    protected View createPageView(final Context context, final List<String> items) {
        View view = View.inflate(context, R.layout.view_emoji_page_default, null);
        LongPressGridView gridView = (LongPressGridView) view.findViewById(R.id.gridview);

        final List<DefaultEmojiView.EmojiItem> emojiItems = new ArrayList<>();
        // This changes the page's own list, which is a copy made in buildPages. The delete key
        // therefore sits at the last position, and positions in items and emojiItems line up for
        // the callbacks below.
        items.add("key_delete");
        for (String each : items) {
            DefaultEmojiView.EmojiItem item = new DefaultEmojiView.EmojiItem(uid, each);
            // Regular cells get their emoji name from EmojiUtils for this uid; the delete cell
            // gets its label from a string resource.
            if (!TextUtils.equals(each, "key_delete")) {
                String emojiName = EmojiUtils.getEmojiName(context, uid, each);
                item.setName(emojiName);
            } else {
                item.setName(ResourceHelper.getString2(R.string.shanchu));
            }
            emojiItems.add(item);
        }
        final EmojiGridAdapter adapter = new EmojiGridAdapter(context, emojiItems, 2);
        gridView.setAdapter(adapter);
        gridView.setOnItemLongClickMoveListener(new LongPressGridView.OnItemLongClickMoveListener() {
            @Override
            public void onItemLongClickMove(AdapterView<?> parent, View view, int position, int action) {
                if (action == 1) {
                    // Out-of-range positions and the last cell, which is the delete key, close any
                    // open preview instead of showing one. With 21 cells, position 20 shows no
                    // popup.
                    if (position < 0 || position >= emojiItems.size() || position == emojiItems.size() - 1) {
                        if (popupPreview != null && popupPreview.isShowing()) {
                            popupPreview.dismiss();
                        }
                        return;
                    }

                    DefaultEmojiView.EmojiItem item = (DefaultEmojiView.EmojiItem) adapter.getItem(position);
                    if (popupPreview == null) {
                        // Created on first use and shared by every page of this builder.
                        popupPreview = new TextEmojiPopup(getContext());
                    }
                    popupPreview.show(view, item);
                } else {
                    // Any action other than 1 closes the preview.
                    if (popupPreview != null && popupPreview.isShowing()) {
                        popupPreview.dismiss();
                    }
                }
            }

            @Override
            public void onItemLongClick(AdapterView<?> parent, View view, int position) {
                // Bounds are checked against items, which already includes the delete key, so the
                // last cell reaches the delete branch.
                if (position >= 0 && position < items.size()) {
                    String currentItem = items.get(position);
                    try {
                        if ("key_delete".equals(currentItem)) {
                            EmojiUtils.deleteEmoji(inputEditView);
                        } else {
                            // The name is looked up the same way as for the grid label, so the
                            // inserted text matches the name shown in the cell.
                            String name = EmojiUtils.getEmojiName(context, uid, currentItem);
                            EmojiUtils.insertEmoji(context, inputEditView, name);
                        }
                    } catch (Exception e) {
                        // Failures are logged and swallowed, so the exception does not propagate
                        // out of the grid callback.
                        Log.e("TextEmojiPageBuilder", "emoji insert/delete failed", e);
                    }
                }
            }
        });
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

}
