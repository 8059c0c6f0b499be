/*
 * Preview popup for image emojis. It binds an EmojiImage either as a bundled drawable or as an
 * animated gif read from assets. It then shows the popup centred horizontally over the anchor
 * view, with its bottom edge on the anchor's top edge.
 */
package com.talnodex.im.emoji.ui.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.im.emoji.model.EmojiImage;
import com.talnodex.im.utils.GifLoader;
import com.talnodex.mgm.jdy.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class ImageEmojiPopup extends BaseEmojiPopup<EmojiImage> {

    GifImageView gifView;
    ImageView imageView;

    public ImageEmojiPopup(Context context) {
        super(context);
    }

    @Override
    int getLayoutId() {
        return R.layout.popwindow_image_emoji;
    }

    @Override
    void initViews(View contentView) {
        gifView = (GifImageView) contentView.findViewById(R.id.gif);
        imageView = (ImageView) contentView.findViewById(R.id.image);
    }

    @Override
    void bindData() {
        // Type 1 shows a static drawable looked up by file name, and type 3 shows a gif; any other
        // type changes neither view, so the previous content stays.
        int type = data.getResourceType();
        if (type == 1) {
            imageView.setVisibility(View.VISIBLE);
            gifView.setVisibility(View.GONE);
            int resId = context.getResources().getIdentifier(data.getFileName(), "drawable", context.getPackageName());
            imageView.setImageResource(resId);
        } else if (type == 3) {
            imageView.setVisibility(View.GONE);
            gifView.setVisibility(View.VISIBLE);
            String name = data.getFileName();
            AssetManager manager = context.getAssets();
            try {
                // The gif is read from emoji/resource/<fileName>.gif in the app's assets; an
                // IOException is only printed, and the gif view stays visible with whatever it
                // held.
                GifLoader.load(gifView, manager, "emoji/resource/" + name + ".gif");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    void showAt(View parentView) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (parentView == null) {
            throw new IllegalStateException("parentView is null,please setParentView");
        }
        // For example, an anchor at screen (100, 500) that is 80 wide, with content measured at
        // 120 by 150, gives x = 100 + 40 - 60 = 80 and y = 500 - 150 = 350.
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);

        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();
        popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY,
                location[0] + parentView.getWidth() / 2 - contentWidth / 2,
                location[1] - contentHeight
        );
    }
}
