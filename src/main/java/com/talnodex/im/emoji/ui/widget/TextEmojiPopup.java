/*
 * Preview popup for small emojis. It loads the item's image through EmojiManager's path lookup and
 * an EmojiUtils decode, shows the item's name without surrounding brackets, and places the popup
 * over the anchor view.
 */
package com.talnodex.im.emoji.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.emoji.EmojiManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.mgm.jdy.R;

public class TextEmojiPopup extends BaseEmojiPopup<DefaultEmojiView.EmojiItem> {

    ImageView imageView;
    TextView textView;

    public TextEmojiPopup(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.popwindow_default_emoji;
    }

    @Override
    void initViews(View contentView) {
        imageView = (ImageView) contentView.findViewById(R.id.image);
        textView = (TextView) contentView.findViewById(R.id.desc);
    }

    @Override
    void bindData() {
        String key = data.getKey();
        EmojiManager manager = EmojiManager.getInstance(context);
        String path = manager.getEmojiPath(data.getCategory(), key);
        // An empty path leaves the image from the previous show; a decode failure is logged and
        // the image is cleared.
        if (!TextUtils.isEmpty(path)) {
            try {
                Drawable dr = EmojiUtils.getDrawable(context, path);
                imageView.setImageDrawable(dr);
            } catch (Exception ex) {
                Log.w("TextEmojiPopup", "Failed to load emoji drawable: " + path, ex);
                imageView.setImageDrawable(null);
            }
        }

        String name = data.getName();
        // A name is trimmed only when it has both brackets, so [smile] becomes smile; a null or
        // empty name goes to setText unchanged.
        if (!TextUtils.isEmpty(name) && name.startsWith("[") && name.endsWith("]")) {
            name = name.substring(1, name.length() - 1);
        }
        textView.setText(name);
    }

    @Override
    void showAt(View parentView) {
        // A popup that is already showing is dismissed first, so a new show reopens it at the new
        // anchor; a null anchor then throws IllegalStateException.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (parentView == null) {
            throw new IllegalStateException("parentView is null,please setParentView");
        }
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);

        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        // x centres the content on the anchor, and y puts the popup's bottom 10 px below the
        // anchor's bottom: an anchor with top 500 and height 80, and content 150 high, gives y =
        // 500 - 150 + 80 + 10 = 440.
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
                location[0] + parentView.getWidth() / 2 - contentWidth / 2,
                location[1] - contentHeight + parentView.getHeight() + 10
        );
    }
}
