package com.talnodex.im.message.display;

import android.content.Context;
import android.widget.ImageView;

import com.talnodex.lib.image.ImageLoader;

import java.io.File;

/**
 * Loads the picture of a message, such as a video's thumbnail, from a url or a local file into a
 * view.
 */
public class ChatImageLoader {

    /**
     * densityDpi is the screen's density; the loader sizes the picture to the view.
     */
    public void loadImage(Context context, String url, ImageView view, int densityDpi) {
        ImageLoader.with(context).load(url).into(view);
    }

    public void loadImage(Context context, File file, ImageView view, int densityDpi) {
        ImageLoader.with(context).load(file).into(view);
    }
}
