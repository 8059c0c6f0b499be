/*
 * Chooses the page type for one emoji set uid and wraps the resulting view, with its tab icon, in
 * an EmojiPageItem. Uids that EmojiTypes reports as drawable names get an image page wired to the
 * click listener; all others get a text page wired to the input field.
 */
package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.widget.EditText;

import com.talnodex.im.emoji.helper.EmojiTypes;
import com.talnodex.im.emoji.info.EmojiInfoLoader;
import com.talnodex.im.emoji.model.EmojiPageItem;

/**
 * Description : emoji内容创建工厂
 */
public class EmojiPageFactory {

    public EmojiPageItem createPage(Context context, String uid, EditText editText,
            EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener) {
        // Text pages ignore the click listener, and image pages ignore the edit text.
        if (EmojiTypes.isDrawableName(uid)) {
            return createImagePage(context, uid, editText, itemClickListener);
        } else {
            return createTextPage(context, uid, editText, itemClickListener);
        }
    }

    private EmojiPageItem createTextPage(Context context, String uid, EditText editText,
            EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener) {
        EmojiPageItem pageItem = new EmojiPageItem();
        pageItem.setIcon(EmojiInfoLoader.getInstance().getIconResId(context, uid));
        EmojiWithNavigationView view = new EmojiWithNavigationView(context);
        view.setInputEditView(editText);
        // The uid is set before reload, because reload uses that uid to fetch the emoji names.
        view.setUid(uid);
        view.reload();
        pageItem.setPageView(view);
        return pageItem;
    }

    private EmojiPageItem createImagePage(Context context, String uid, EditText editText,
            EmojiKeyboardCallbacks.EmojiItemClickListener itemClickListener) {
        EmojiPageItem pageItem = new EmojiPageItem();
        pageItem.setIcon(EmojiInfoLoader.getInstance().getIconResId(context, uid));
        ImageEmojiWithNavigationView view = new ImageEmojiWithNavigationView(context);
        // The listener is set before reload, because the page builder created during reload reads
        // it only then.
        view.setEmojiItemClickListener(itemClickListener);
        view.setUid(uid);
        view.reload();
        pageItem.setPageView(view);
        return pageItem;
    }

}
