package com.talnodex.lib.image;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Static entry of the image loading: each with() gives an {@link ImageLoader2} whose requests
 * follow the lifecycle of the given context, activity or fragment.
 */
public class ImageLoader {

    public static ImageLoader2 with(Context context) {
        return new ImageLoader2(Glide.with(context), context);
    }

    public static ImageLoader2 with(Activity activity) {
        return new ImageLoader2(Glide.with(activity), activity);
    }

    public static ImageLoader2 with(FragmentActivity activity) {
        return new ImageLoader2(Glide.with(activity), activity);
    }

    public static ImageLoader2 with(Fragment fragment) {
        return new ImageLoader2(Glide.with(fragment), fragment.getActivity());
    }

    public static File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }
}
